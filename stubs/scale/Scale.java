// Stand-in for the two scale boards: sends "<prefix><weight in kg>kg" UDP packets for both scales
// about every 200 ms to the program, with weights typed on standard input, and prints every packet
// that the program sends back (decoded with the program's b4rserializator). It answers "Get" with a
// values string, stores the values of "Set", zeroes both weights on "tare" and says so on "restart".
//
// Run after the build:  java -cp target/classes stubs/scale/Scale.java
// Settings (system property or environment variable): scale.host / SCALE_HOST (default 127.0.0.1),
// scale.port / SCALE_PORT (default 51142). The prefixes are perfix1/perfix2 of ~/RMAC/bpr.dat
// (default wne and wnf), read again whenever that file changes.
// Get answer: "Get,hx001,<divition>,<point>,<full>,<vazne>,<weight1>,<weight2>,0,0,<nozeroweight>"
// (terms 8 and 9 are reserved and always 0).

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import bpr.rmac.ir.b4rserializator;

public class Scale {
    static volatile double weight1, weight2;
    // divition, point, full, vazne, nozeroweight
    static final String[] values = {"1", "3", "30000", "1000", "0"};
    static String prefix1 = "wne", prefix2 = "wnf";
    static long settingsTime = -1;

    public static void main(String[] args) throws Exception {
        InetAddress host = InetAddress.getByName(setting("scale.host", "SCALE_HOST", "127.0.0.1"));
        int port = Integer.parseInt(setting("scale.port", "SCALE_PORT", "51142"));
        DatagramSocket socket = new DatagramSocket();
        b4rserializator serializer = new b4rserializator();
        System.out.println("Scales sending to " + host.getHostAddress() + ":" + port + " from port " + socket.getLocalPort()
                + ". Type 1=<kg> or 2=<kg> to set one scale, <kg1> <kg2> to set both, q to quit.");

        Thread sender = new Thread(() -> {
            while (true) {
                try {
                    readPrefixes();
                    send(socket, host, port, prefix1 + String.format(Locale.ROOT, "%.3f", weight1) + "kg");
                    send(socket, host, port, prefix2 + String.format(Locale.ROOT, "%.3f", weight2) + "kg");
                    Thread.sleep(200);
                } catch (Exception e) {
                    System.out.println("send failed: " + e);
                }
            }
        });
        sender.setDaemon(true);
        sender.start();

        Thread receiver = new Thread(() -> {
            byte[] buf = new byte[8192];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    byte[] data = java.util.Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength());
                    Object[] items;
                    try {
                        items = serializer._convertbytestoarray(data);
                    } catch (IllegalArgumentException e) {
                        System.out.println("program sent (not serialized): " + new String(data, StandardCharsets.UTF_8));
                        continue;
                    }
                    System.out.println("program sent: " + java.util.Arrays.toString(items));
                    handle(items, socket, p);
                } catch (Exception e) {
                    System.out.println("receive failed: " + e);
                }
            }
        });
        receiver.setDaemon(true);
        receiver.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("q"))
                System.exit(0);
            try {
                String[] t = line.split("\\s+");
                if (line.startsWith("1=")) {
                    weight1 = Double.parseDouble(line.substring(2).trim());
                } else if (line.startsWith("2=")) {
                    weight2 = Double.parseDouble(line.substring(2).trim());
                } else if (t.length == 2) {
                    double a = Double.parseDouble(t[0]), b = Double.parseDouble(t[1]);
                    weight1 = a;
                    weight2 = b;
                } else if (!line.isEmpty()) {
                    throw new NumberFormatException();
                }
                System.out.println("scale 1: " + weight1 + " kg, scale 2: " + weight2 + " kg");
            } catch (NumberFormatException e) {
                System.out.println("? use 1=<kg>, 2=<kg>, <kg1> <kg2> or q");
            }
        }
        // Without standard input (or after it ends) the scales go on sending until the process is stopped.
        Thread.currentThread().join();
    }

    static void handle(Object[] items, DatagramSocket socket, DatagramPacket from) throws Exception {
        String cmd = items.length > 0 ? (String) items[0] : "";
        switch (cmd) {
            case "Get": {
                String reply;
                synchronized (values) {
                    reply = String.join(",", "Get", "hx001", values[0], values[1], values[2], values[3],
                            String.format(Locale.ROOT, "%.3f", weight1), String.format(Locale.ROOT, "%.3f", weight2),
                            "0", "0", values[4]);
                }
                byte[] b = reply.getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(b, b.length, from.getAddress(), from.getPort()));
                System.out.println("answered: " + reply);
                break;
            }
            case "Set":
                synchronized (values) {
                    for (int i = 0; i < values.length && i + 1 < items.length; i++)
                        values[i] = (String) items[i + 1];
                }
                System.out.println("stored divition, point, full, vazne, nozeroweight = " + String.join(", ", values));
                break;
            case "tare":
                weight1 = 0;
                weight2 = 0;
                System.out.println("tare: both scales are at 0 kg");
                break;
            case "restart":
                System.out.println("restart: the scale boards restart");
                break;
            default:
                break;
        }
    }

    static void send(DatagramSocket socket, InetAddress host, int port, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        socket.send(new DatagramPacket(b, b.length, host, port));
    }

    /** perfix1/perfix2 of ~/RMAC/bpr.dat (read with the runtime library's File.ReadMap) when it changed. */
    static void readPrefixes() {
        try {
            String dir = File.DirData("RMAC");
            long time = new java.io.File(dir, "bpr.dat").lastModified();
            if (time == settingsTime)
                return;
            settingsTime = time;
            String p1 = "wne", p2 = "wnf";
            if (File.Exists(dir, "bpr.dat")) {
                Map m = File.ReadMap(dir, "bpr.dat");
                p1 = nonEmpty(m.Get("perfix1"), p1);
                p2 = nonEmpty(m.Get("perfix2"), p2);
            }
            System.out.println("prefixes: " + p1 + " " + p2);
            prefix1 = p1;
            prefix2 = p2;
        } catch (Exception e) {
            System.out.println("cannot read bpr.dat: " + e);
        }
    }

    static String nonEmpty(Object o, String otherwise) {
        return o == null || o.toString().isEmpty() ? otherwise : o.toString();
    }

    static String setting(String property, String env, String otherwise) {
        String v = System.getProperty(property);
        if (v == null)
            v = System.getenv(env);
        return v == null || v.isEmpty() ? otherwise : v;
    }
}
