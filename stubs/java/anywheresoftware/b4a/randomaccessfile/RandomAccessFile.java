// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): reads and writes numbers and whole objects at positions of a file or byte array.
//
// Object format of WriteObject / ReadObject (multi-byte numbers in the chosen byte order; file based
// access is big endian):
//   record  = flag (1 byte: 0 plain, 1 deflated) + int32 payload length + payload
//   payload = value, deflated (java.util.zip Deflater, zlib format) when the flag is 1
//   value   = tag (1 byte) + data:
//     0 null | 1 String: int32 byte count + UTF-8 bytes | 2 Integer: int32 | 3 Long: int64
//     4 Double: 8 bytes IEEE | 5 Float: 4 bytes IEEE | 6 Boolean: 1 byte (0/1)
//     7 byte[]: int32 count + bytes | 8 array (Object[], String[], other arrays): int32 count + values
//     9 List: int32 count + values | 10 Map: int32 count + (key value) pairs
// Wrappers are written as the object they hold. ReadObject gives null, String, boxed numbers,
// Boolean, byte[], Object[], ArrayList and LinkedHashMap.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RandomAccessFile {
    private java.io.RandomAccessFile file;
    private byte[] data;
    private ByteOrder order = ByteOrder.BIG_ENDIAN;
    private long position;

    /** Works on the file dir/name. */
    public void Initialize(String dir, String name, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, name), readOnly ? "r" : "rw");
        data = null;
        position = 0;
    }

    /** Works on the array (in place while writes fit, on a grown copy beyond its end). */
    public void Initialize3(byte[] data, boolean littleEndian) {
        this.data = data;
        file = null;
        order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        position = 0;
    }

    /** The position after the last read or write. */
    public long getCurrentPosition() {
        return position;
    }

    public void Close() throws IOException {
        if (file != null)
            file.close();
        file = null;
        data = null;
    }

    public void WriteObject(Object o, boolean compress, long position) throws IOException {
        Encoder e = new Encoder();
        e.value(o);
        byte[] payload = e.out.toByteArray();
        if (compress) {
            Deflater d = new Deflater();
            d.setInput(payload);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished())
                z.write(buf, 0, d.deflate(buf));
            d.end();
            payload = z.toByteArray();
        }
        ByteBuffer header = ByteBuffer.allocate(5).order(order).put((byte) (compress ? 1 : 0)).putInt(payload.length);
        write(position, header.array());
        write(position + 5, payload);
        this.position = position + 5 + payload.length;
    }

    public Object ReadObject(long position) throws IOException {
        ByteBuffer header = ByteBuffer.wrap(read(position, 5)).order(order);
        byte flag = header.get();
        int length = header.getInt();
        byte[] payload = read(position + 5, length);
        if (flag == 1) {
            Inflater inf = new Inflater();
            inf.setInput(payload);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try {
                while (!inf.finished()) {
                    int n = inf.inflate(buf);
                    if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
                        throw new IOException("Truncated compressed object");
                    raw.write(buf, 0, n);
                }
            } catch (DataFormatException ex) {
                throw new IOException(ex);
            } finally {
                inf.end();
            }
            payload = raw.toByteArray();
        } else if (flag != 0) {
            throw new IOException("Not an object at position " + position);
        }
        Object o;
        try {
            o = value(ByteBuffer.wrap(payload).order(order));
        } catch (RuntimeException ex) {
            throw new IOException("Malformed object at position " + position, ex);
        }
        this.position = position + 5 + length;
        return o;
    }

    private void write(long pos, byte[] b) throws IOException {
        if (file != null) {
            file.seek(pos);
            file.write(b);
            return;
        }
        // Writing past the end moves to a longer copy, so 10 bytes at position 8 of a 12-byte
        // array give an 18-byte array while the caller's array stays as it was; the library's
        // Initialize3 instead treats the buffer as having a constant size.
        if (pos + b.length > data.length)
            data = Arrays.copyOf(data, (int) (pos + b.length));
        System.arraycopy(b, 0, data, (int) pos, b.length);
    }

    private byte[] read(long pos, int n) throws IOException {
        if (n < 0)
            throw new IOException("Bad length " + n);
        byte[] b = new byte[n];
        if (file != null) {
            file.seek(pos);
            file.readFully(b);
        } else {
            if (pos < 0 || pos + n > data.length)
                throw new IOException("Read past the end of the data");
            System.arraycopy(data, (int) pos, b, 0, n);
        }
        return b;
    }

    private class Encoder {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void bytes(ByteBuffer b) {
            out.write(b.array(), 0, b.position());
        }

        ByteBuffer buf(int size) {
            return ByteBuffer.allocate(size).order(order);
        }

        void tagInt(int tag, int v) {
            out.write(tag);
            bytes(buf(4).putInt(v));
        }

        void value(Object o) {
            if (o instanceof AbsObjectWrapper)
                o = ((AbsObjectWrapper<?>) o).getObject();
            if (o == null) {
                out.write(0);
            } else if (o instanceof String) {
                byte[] b = ((String) o).getBytes(StandardCharsets.UTF_8);
                tagInt(1, b.length);
                out.write(b, 0, b.length);
            } else if (o instanceof Integer) {
                tagInt(2, (Integer) o);
            } else if (o instanceof Long) {
                out.write(3);
                bytes(buf(8).putLong((Long) o));
            } else if (o instanceof Double) {
                out.write(4);
                bytes(buf(8).putDouble((Double) o));
            } else if (o instanceof Float) {
                out.write(5);
                bytes(buf(4).putFloat((Float) o));
            } else if (o instanceof Boolean) {
                out.write(6);
                out.write((Boolean) o ? 1 : 0);
            } else if (o instanceof byte[]) {
                byte[] b = (byte[]) o;
                tagInt(7, b.length);
                out.write(b, 0, b.length);
            } else if (o.getClass().isArray()) {
                int n = Array.getLength(o);
                tagInt(8, n);
                for (int i = 0; i < n; i++)
                    value(Array.get(o, i));
            } else if (o instanceof java.util.List) {
                java.util.List<?> l = (java.util.List<?>) o;
                tagInt(9, l.size());
                for (Object item : l)
                    value(item);
            } else if (o instanceof java.util.Map) {
                java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
                tagInt(10, m.size());
                for (java.util.Map.Entry<?, ?> en : m.entrySet()) {
                    value(en.getKey());
                    value(en.getValue());
                }
            } else {
                throw new IllegalArgumentException("Cannot write objects of type " + o.getClass().getName());
            }
        }
    }

    private static Object value(ByteBuffer b) throws IOException {
        byte tag = b.get();
        switch (tag) {
        case 0:
            return null;
        case 1: {
            byte[] s = new byte[b.getInt()];
            b.get(s);
            return new String(s, StandardCharsets.UTF_8);
        }
        case 2:
            return b.getInt();
        case 3:
            return b.getLong();
        case 4:
            return b.getDouble();
        case 5:
            return b.getFloat();
        case 6:
            return b.get() != 0;
        case 7: {
            byte[] a = new byte[b.getInt()];
            b.get(a);
            return a;
        }
        case 8: {
            Object[] a = new Object[b.getInt()];
            for (int i = 0; i < a.length; i++)
                a[i] = value(b);
            return a;
        }
        case 9: {
            int n = b.getInt();
            ArrayList<Object> l = new ArrayList<>();
            for (int i = 0; i < n; i++)
                l.add(value(b));
            return l;
        }
        case 10: {
            int n = b.getInt();
            LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < n; i++)
                m.put(value(b), value(b));
            return m;
        }
        default:
            throw new IOException("Unknown object tag " + tag);
        }
    }
}
