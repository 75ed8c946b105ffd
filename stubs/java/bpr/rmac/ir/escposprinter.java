// Stand-in for the ESC/POS printer library that the program calls (own code, written from this
// program's callers): opens the serial port named by main._printserial through jssc (9600 8N1) and
// writes ESC/POS commands and text to it.
package bpr.rmac.ir;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;
import jssc.SerialPort;

public class escposprinter {
    private SerialPort port;
    private Charset charset = charsetOf("IBM437");

    /** Opens main._printserial (closing a port opened before) and sends ESC @ (initialize). */
    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        if (port != null && port.isOpened())
            port.closePort();
        port = null;
        SerialPort p = new SerialPort(main._printserial);
        p.openPort();
        try {
            p.setParams(SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        } catch (Exception e) {
            p.closePort();
            throw e;
        }
        port = p;
        write(new byte[] {27, '@'});
        return "";
    }

    /** ESC 7 n1 n2 n3: heating dots (n1+1)*8 = 80, heating time 80 (800 us), interval 2 (20 us). */
    public String _set_heat_density() throws Exception {
        write(new byte[] {27, '7', 9, 80, 2});
        return "";
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public String _setalignment(int n) throws Exception {
        write(new byte[] {27, 'a', (byte) n});
        return "";
    }

    /** Selects the code page for this and later text, then writes text in it. */
    public String _setcodepage(String text, String codePage) throws Exception {
        charset = charsetOf(codePage);
        return _printtext(text);
    }

    public String _printtext(String text) throws Exception {
        write(text.getBytes(charset));
        return "";
    }

    private void write(byte[] b) throws Exception {
        if (port == null || !port.isOpened())
            throw new IllegalStateException("The printer port is not open");
        if (!port.writeBytes(b))
            throw new java.io.IOException("Writing to " + port.getPortName() + " failed");
    }

    private static Charset charsetOf(String name) {
        try {
            return Charset.forName(name);
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }
}
