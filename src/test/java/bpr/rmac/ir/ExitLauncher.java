package bpr.rmac.ir;

import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * For ExitTest, in a process of its own: starts the program (Station.start), then takes the exit
 * path args[0]. Exits 2 itself when the program has not ended the process in 30 s.
 */
public final class ExitLauncher {
    public static void main(String[] args) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("EXIT: process ends")));
        try {
            Station.start();
            System.out.println("EXIT: started");
            if (args[0].equals("doubleClick")) {
                Station.click("lblBachNo", null, 2);
                System.out.println("EXIT: closed " + Station.closeMessage());
                Thread.sleep(1000);
                System.out.println("EXIT: running after close");
                Station.click("lblBachNo", null, 2);
                Station.answer("Yes");
            } else if (args[0].equals("closeWindow")) {
                Station.later(() -> {
                    Window w = main._mainform.getObject();
                    w.fireEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSE_REQUEST));
                });
            } else {
                try {
                    Station.postMap("/Commands", "apikey", Station.COMMANDS_KEY, "query", args[0]);
                } catch (java.io.IOException ended) {
                    // the process ended during the request
                }
            }
            Thread.sleep(30000);
            System.out.println("EXIT: still running after 30 s");
            System.exit(2);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
