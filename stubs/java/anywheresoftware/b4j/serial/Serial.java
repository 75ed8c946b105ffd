// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): a serial port, over jssc.
package anywheresoftware.b4j.serial;

import anywheresoftware.b4a.objects.collections.List;
import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class Serial {
    private SerialPort port;

    /** Prepares the object (it raises no events); a port that is still open from before is closed. */
    public void Initialize(String eventName) throws SerialPortException {
        Close();
    }

    /** The names of the serial ports found on this machine (e.g. /dev/ttyUSB0). */
    public List ListPorts() {
        List l = new List();
        l.Initialize();
        for (String name : SerialPortList.getPortNames())
            l.Add(name);
        return l;
    }

    public void Open(String portName) throws SerialPortException {
        Close();
        SerialPort p = new SerialPort(portName);
        p.openPort();
        port = p;
    }

    /**
     * Sets the line. parity and stopBits take jssc's values: parity 0 none, 1 odd, 2 even, 3 mark,
     * 4 space; stopBits 1 one, 2 two, 3 one and a half. The program's SetParams(9600, 8, 0, 1) is
     * therefore 9600 baud, 8 data bits, no parity, one stop bit (8N1). A port that takes the line
     * settings but not the modem lines (a pseudo terminal) reports false: that is only printed.
     */
    public void SetParams(int baudRate, int dataBits, int parity, int stopBits) throws SerialPortException {
        if (!port.setParams(baudRate, dataBits, stopBits, parity))
            System.err.println("Serial " + port.getPortName() + ": the port did not accept every setting");
    }

    public void Close() throws SerialPortException {
        if (port != null && port.isOpened())
            port.closePort();
        port = null;
    }
}
