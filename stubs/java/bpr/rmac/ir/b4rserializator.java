// Stand-in for the serializer class that the program shares with the scale boards (own code, written
// from this program's callers): turns an array of values into one UDP packet and back.
//
// Byte format of a packet:
//   byte 0          0x7E (start byte)
//   byte 1          the item count, 0..255
//   then per item   2 bytes big-endian length n (0..65535), then n bytes: the UTF-8 bytes of the
//                   item's string form (String.valueOf(item); null is written as the empty string)
// Nothing follows the last item. _convertbytestoarray returns the items as Strings.
package bpr.rmac.ir;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;

public class b4rserializator {
    public static final int START = 0x7E;

    public String _initialize(BA ba) {
        return "";
    }

    public byte[] _serialize(Object[] items) {
        if (items.length > 255)
            throw new IllegalArgumentException("Too many items: " + items.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(START);
        out.write(items.length);
        for (Object item : items) {
            byte[] b = (item == null ? "" : String.valueOf(item)).getBytes(StandardCharsets.UTF_8);
            if (b.length > 0xFFFF)
                throw new IllegalArgumentException("Item too long: " + b.length + " bytes");
            out.write(b.length >> 8);
            out.write(b.length & 0xFF);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public Object[] _convertbytestoarray(byte[] data) {
        if (data.length < 2 || (data[0] & 0xFF) != START)
            throw new IllegalArgumentException("Not a serialized packet");
        Object[] items = new Object[data[1] & 0xFF];
        int pos = 2;
        for (int i = 0; i < items.length; i++) {
            if (pos + 2 > data.length)
                throw new IllegalArgumentException("Packet ends inside item " + i);
            int n = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
            pos += 2;
            if (pos + n > data.length)
                throw new IllegalArgumentException("Packet ends inside item " + i);
            items[i] = new String(data, pos, n, StandardCharsets.UTF_8);
            pos += n;
        }
        return items;
    }
}
