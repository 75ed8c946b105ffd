// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): files and folders. DirAssets is a marker for the classpath folder Files/.
package anywheresoftware.b4a.objects.streams;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void InitializeToBytesArray(int startSize) {
            setObject(new ByteArrayOutputStream(Math.max(startSize, 32)));
        }

        public byte[] ToBytesArray() {
            return ((ByteArrayOutputStream) getObject()).toByteArray();
        }

        public void WriteBytes(byte[] data, int start, int length) throws IOException {
            getObject().write(data, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirApp() {
        return System.getProperty("user.dir");
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    /** The folder name in the user's home folder, created when missing. */
    public static String DirData(String name) {
        // The folder is always under user.home on every system, unlike the B4J library's DirData,
        // which on Windows gives a folder under the user's AppData\Roaming and elsewhere the same
        // path as DirApp.
        java.io.File f = new java.io.File(System.getProperty("user.home"), name);
        f.mkdirs();
        return f.getPath();
    }

    /** dir joined with name; a name starting with "/" still lands inside dir. */
    public static String Combine(String dir, String name) {
        return new java.io.File(dir, name).getPath();
    }

    private static URL asset(String name) {
        return File.class.getClassLoader().getResource("Files/" + name);
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir))
            return asset(name) != null;
        return new java.io.File(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) {
        if (name.isEmpty() || ASSETS.equals(dir))
            return false;
        return new java.io.File(dir, name).delete();
    }

    public static void MakeDir(String parent, String dir) throws IOException {
        java.io.File f = new java.io.File(parent, dir);
        if (!f.isDirectory() && !f.mkdirs())
            throw new IOException("Cannot create folder " + f);
    }

    private static InputStream open(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            InputStream in = File.class.getClassLoader().getResourceAsStream("Files/" + name);
            if (in == null || name.isEmpty())
                throw new FileNotFoundException("Asset not found: " + name);
            return in;
        }
        return new FileInputStream(new java.io.File(dir, name));
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        try (InputStream in = open(dirSource, fileSource);
                OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
            in.transferTo(out);
        }
    }

    /** Copies everything from in to out, then closes both streams. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        // Closing out as well differs from the library's Copy2, which closes only the input stream
        // when it is done.
        try (in; out) {
            in.transferTo(out);
        }
    }

    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream in = open(dir, name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        Files.writeString(new java.io.File(dir, name).toPath(), text, StandardCharsets.UTF_8);
    }

    /** Reads a file written by WriteMap: key=value lines, '\', '=', CR and LF escaped with '\'. */
    public static Map ReadMap(String dir, String name) throws IOException {
        Map map = new Map();
        map.Initialize();
        for (String line : ReadString(dir, name).split("\n")) {
            if (line.endsWith("\r"))
                line = line.substring(0, line.length() - 1);
            if (line.isEmpty())
                continue;
            int eq = -1;
            for (int i = 0; i < line.length() && eq < 0; i++) {
                if (line.charAt(i) == '\\')
                    i++;
                else if (line.charAt(i) == '=')
                    eq = i;
            }
            if (eq < 0)
                throw new IOException("Bad map line in " + name + ": " + line);
            map.Put(unescape(line.substring(0, eq)), unescape(line.substring(eq + 1)));
        }
        return map;
    }

    public static void WriteMap(String dir, String name, Map map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            sb.append(escape(BA.ObjectToString(e.getKey()))).append('=')
                    .append(escape(BA.ObjectToString(e.getValue()))).append('\n');
        WriteString(dir, name, sb.toString());
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("=", "\\=").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, name));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, name), append));
        return w;
    }

    /** A URL string for the file (for assets, the classpath resource's URL). */
    public static String GetUri(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            URL u = asset(name);
            if (u == null || name.isEmpty())
                throw new FileNotFoundException("Asset not found: " + name);
            return u.toExternalForm();
        }
        return new java.io.File(dir, name).toURI().toString();
    }
}
