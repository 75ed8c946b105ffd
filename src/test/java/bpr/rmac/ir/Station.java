package bpr.rmac.ir;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The running program for the tests: started once per JVM as its own main starts it, with a scale
 * board (this class's UDP socket) sending both weights, the serial printer on a socat pty, and
 * helpers that click its views, answer its dialogs and call its HTTP interface.
 */
final class Station {
    static final Path RUN = Paths.get(System.getProperty("user.dir"));
    static final Path PRINTED = RUN.resolveSibling("printed.bin");
    /** The program's data folder, where bpr.dat, logs.txt and the date scripts are. */
    static final Path RMAC = Paths.get(File.DirData("RMAC"));
    static final String API_KEY = "API_KEY_PLACEHOLDER";
    static final String COMMANDS_KEY = "YOUR_API_KEY";
    private static boolean started;
    private static DatagramSocket scale;
    private static volatile double kg1, kg2;
    private static volatile boolean sending = true;
    private static final BlockingQueue<String[]> fromProgram = new LinkedBlockingQueue<>();
    private static final HttpClient http = HttpClient.newHttpClient();

    private Station() {
    }

    /** Starts the program once: fresh working folder and settings, prefixes wne/wnf saved. */
    static synchronized void start() throws Exception {
        if (started)
            return;
        started = true;
        clean(RUN);
        clean(Paths.get(System.getProperty("user.home")));
        Files.deleteIfExists(PRINTED);
        serialPrinter();
        Map settings = new Map();
        settings.Initialize();
        settings.Put("perfix1", "wne");
        settings.Put("perfix2", "wnf");
        File.WriteMap(File.DirData("RMAC"), "bpr.dat", settings);
        scaleBoards();
        Thread t = new Thread(() -> main.main(new String[0]), "program");
        t.setDaemon(true);
        t.start();
        await("the HTTP server", () -> get("/ping").startsWith("Device is up"));
        await("the first material", () -> mycode._kalalist_formul.IsInitialized()
                && mycode._kalalist_formul.getSize() > 0 && !mycode._currentmaterial.materialName.isEmpty());
        await("the cycle waiting for weight", () -> mycode._checkweighttimer.getEnabled());
    }

    private static void clean(Path dir) throws IOException {
        if (!Files.isDirectory(dir))
            return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
        }
    }

    /** The ESC/POS printer: a pty linked as /dev/ttyUSB0 whose bytes land in target/printed.bin. */
    private static void serialPrinter() throws Exception {
        Process p = new ProcessBuilder("socat", "-u", "PTY,link=/dev/ttyUSB0,raw,echo=0",
                "OPEN:" + PRINTED + ",creat,append").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        await("the serial printer", () -> Files.exists(Paths.get("/dev/ttyUSB0")));
    }

    private static void scaleBoards() throws Exception {
        scale = new DatagramSocket();
        Thread send = new Thread(() -> {
            while (true) {
                try {
                    if (sending) {
                        packet(String.format(java.util.Locale.US, "wne%.3fkg", kg1));
                        packet(String.format(java.util.Locale.US, "wnf%.3fkg", kg2));
                    }
                    Thread.sleep(100);
                } catch (Exception e) {
                    return;
                }
            }
        }, "scale boards");
        send.setDaemon(true);
        send.start();
        Thread receive = new Thread(() -> {
            byte[] buf = new byte[8192];
            b4rserializator s = new b4rserializator();
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    scale.receive(p);
                    Object[] items = s._convertbytestoarray(Arrays.copyOf(p.getData(), p.getLength()));
                    fromProgram.add(Arrays.stream(items).map(String::valueOf).toArray(String[]::new));
                } catch (Exception e) {
                    return;
                }
            }
        }, "scale receiver");
        receive.setDaemon(true);
        receive.start();
    }

    /** Sends one packet from the scale boards to the program. */
    static void packet(String text) throws IOException {
        byte[] b = text.getBytes("ASCII");
        scale.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), 51142));
    }

    /** The weights (kg) that scale 1 and scale 2 report from now on. */
    static void weigh(double scale1, double scale2) {
        kg1 = scale1;
        kg2 = scale2;
    }

    /** Whether the scale boards send at all. */
    static void signal(boolean on) {
        sending = on;
    }

    /** The next packet the program sent to the scale boards whose first item is command. */
    static String[] packetFromProgram(String command) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (String[] p; (p = fromProgram.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
            if (p[0].equals(command))
                return p;
        throw new AssertionError("no " + command + " packet from the program");
    }

    static void forgetPackets() {
        fromProgram.clear();
    }

    /** Everything the serial printer has received so far. */
    static String printed() throws IOException {
        return Files.exists(PRINTED) ? new String(Files.readAllBytes(PRINTED), "IBM437") : "";
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs on the JavaFX thread and waits for the result. */
    static <T> T fx(Callable<T> c) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable e) {
                f.completeExceptionally(e);
            }
        });
        try {
            return f.get(20, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Exception)
                throw (Exception) e.getCause();
            throw e;
        }
    }

    static void fxRun(Action a) throws Exception {
        fx(() -> {
            a.run();
            return null;
        });
    }

    /** Runs on the JavaFX thread without waiting: for what opens a form or a dialog and waits on it. */
    static void later(Action a) {
        Platform.runLater(() -> {
            try {
                a.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    static void await(String what, Check condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.ok())
                    return;
            } catch (Exception ignored) {
                // not yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void awaitFx(String what, Check c) throws Exception {
        await(what, () -> fx(c::ok));
    }

    /** The showing windows, newest first. */
    private static java.util.List<Window> windows() {
        java.util.List<Window> w = new ArrayList<>(Window.getWindows());
        java.util.Collections.reverse(w);
        w.removeIf(x -> !x.isShowing() || x.getScene() == null);
        return w;
    }

    /** The first node with this id (and this text, when given) in the showing windows, newest first. */
    static Node find(String id, String text) {
        for (Window w : windows()) {
            Node n = find(w.getScene().getRoot(), id, text);
            if (n != null)
                return n;
        }
        return null;
    }

    private static Node find(Node n, String id, String text) {
        if (id.equalsIgnoreCase(n.getId()) && (text == null || text.equals(textOf(n))) && n.isVisible())
            return n;
        java.util.List<Node> kids = new ArrayList<>();
        if (n instanceof Parent)
            kids.addAll(((Parent) n).getChildrenUnmodifiable());
        if (n instanceof javafx.scene.control.TabPane)
            for (javafx.scene.control.Tab t : ((javafx.scene.control.TabPane) n).getTabs())
                if (t.getContent() != null)
                    kids.add(t.getContent());
        if (n instanceof javafx.scene.control.ScrollPane && ((javafx.scene.control.ScrollPane) n).getContent() != null)
            kids.add(((javafx.scene.control.ScrollPane) n).getContent());
        for (Node k : kids) {
            Node f = find(k, id, text);
            if (f != null)
                return f;
        }
        return null;
    }

    private static String textOf(Node n) {
        if (n instanceof Labeled)
            return ((Labeled) n).getText();
        if (n instanceof TextInputControl)
            return ((TextInputControl) n).getText();
        return null;
    }

    /** The text of the view with this id (null when it is not showing). */
    static String text(String id) throws Exception {
        return fx(() -> {
            Node n = find(id, null);
            return n == null ? null : textOf(n);
        });
    }

    /** Waits for a view with this id to show. */
    static void shows(String id) throws Exception {
        awaitFx(id + " to show", () -> find(id, null) != null);
    }

    /** Clicks the view with this id (and this text), as a touch on the screen does. */
    static void click(String id, String text, int clicks) throws Exception {
        awaitFx(id + " " + (text == null ? "" : text), () -> find(id, text) != null);
        later(() -> {
            Node n = find(id, text);
            if (n instanceof ButtonBase)
                ((ButtonBase) n).fire();
            else
                Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, clicks,
                        false, false, false, false, true, false, false, true, false, false, null));
        });
    }

    static void click(String id) throws Exception {
        click(id, null, 1);
    }

    static void click(String id, String text) throws Exception {
        click(id, text, 1);
    }

    /** Waits for a message box and presses its button with this text; returns the message. */
    static String answer(String button) throws Exception {
        awaitFx("a message box", () -> dialog() != null);
        return fx(() -> {
            DialogPane d = dialog();
            for (javafx.scene.control.ButtonType t : d.getButtonTypes())
                if (t.getText().equals(button)) {
                    Platform.runLater(((ButtonBase) d.lookupButton(t))::fire);
                    return d.getContentText();
                }
            throw new AssertionError("no button " + button + " in " + d.getButtonTypes());
        });
    }

    private static DialogPane dialog() {
        for (Window w : windows())
            if (w.getScene().getRoot() instanceof DialogPane)
                return (DialogPane) w.getScene().getRoot();
        return null;
    }

    /** Whether a form other than the main window is showing. */
    static boolean formShowing() throws Exception {
        return fx(() -> windows().stream().anyMatch(w -> w != main._mainform.getObject()));
    }

    /** Closes every window but the main one (forms and message boxes left by a test). */
    static void closeForms() throws Exception {
        for (int i = 0; i < 5 && formShowing(); i++) {
            fxRun(() -> {
                for (Window w : windows())
                    if (w != main._mainform.getObject() && w instanceof Stage)
                        ((Stage) w).close();
            });
            Thread.sleep(200);
        }
    }

    /** A setting of bpr.dat (null when missing). */
    static String setting(String key) throws Exception {
        Object v = File.ReadMap(File.DirData("RMAC"), "bpr.dat").Get(key);
        return v == null ? null : v.toString();
    }

    /** Writes a setting of bpr.dat on the program's thread; removes it for null. */
    static void setting(String key, String value) throws Exception {
        fxRun(() -> {
            if (value == null)
                mycode._removesetting("bpr.dat", key);
            else
                mycode._writesetting("bpr.dat", key, value);
        });
    }

    /** Opens the main window's menu and presses its item. */
    static void menu(String item) throws Exception {
        click("lblMenu");
        awaitFx("the menu", () -> main._pnlmenu.getVisible());
        click("btnsMenu", item);
    }

    static boolean showing(String id) throws Exception {
        return fx(() -> find(id, null) != null);
    }

    /** Closes the showing message box as its close button does; returns its message. */
    static String closeMessage() throws Exception {
        awaitFx("a message box", () -> dialog() != null);
        return fx(() -> {
            DialogPane d = dialog();
            Window w = d.getScene().getWindow();
            Platform.runLater(() -> w.fireEvent(new javafx.stage.WindowEvent(w, javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST)));
            return d.getContentText();
        });
    }

    /** Waits for the message box to close and its sub to finish. */
    static void noDialog() throws Exception {
        awaitFx("the box to close", () -> dialog() == null);
        fx(() -> null);
    }

    /** Tees System.out, where the program logs, into a buffer until closed. */
    static final class Log extends java.io.OutputStream implements AutoCloseable {
        private final java.io.PrintStream original = System.out;
        private final java.io.ByteArrayOutputStream copy = new java.io.ByteArrayOutputStream();

        Log() {
            System.setOut(new java.io.PrintStream(this, true));
        }

        @Override
        public synchronized void write(int b) {
            write(new byte[] { (byte) b }, 0, 1);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            original.write(b, off, len);
            copy.write(b, off, len);
        }

        synchronized String text() {
            return copy.toString(java.nio.charset.StandardCharsets.UTF_8);
        }

        @Override
        public void close() {
            System.setOut(original);
        }
    }

    static String get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:51044" + path)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    static HttpResponse<byte[]> post(String path, String contentType, byte[] body) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:51044" + path))
                .header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    /** Posts a request map written with RandomAccessFile.WriteObject, as the device's clients do. */
    static String postMap(String path, Object... keysAndValues) throws Exception {
        return new String(post(path, "application/octet-stream", writeObject(keysAndValues)).body(), "UTF-8");
    }

    static byte[] writeObject(Object... keysAndValues) throws IOException {
        java.util.Map<Object, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        byte[] buf = new byte[1 << 16];
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize3(buf, false);
        raf.WriteObject(m, false, 0);
        return Arrays.copyOf(buf, (int) raf.getCurrentPosition());
    }

    /** Runs an INSERT, UPDATE or DELETE on the program's database (fixtures and clean-up). */
    static void exec(String sql, Object... args) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + RUN.resolve("db.db"));
                java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++)
                st.setObject(i + 1, args[i]);
            st.executeUpdate();
        }
    }

    /** The rows of a query on the program's database, as lists of column texts. */
    static java.util.List<java.util.List<String>> rows(String sql, Object... args) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + RUN.resolve("db.db"));
                java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++)
                st.setObject(i + 1, args[i]);
            java.util.List<java.util.List<String>> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    java.util.List<String> row = new ArrayList<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                        row.add(rs.getString(i));
                    rows.add(row);
                }
            }
            return rows;
        }
    }
}
