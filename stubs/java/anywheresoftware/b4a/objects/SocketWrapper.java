// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): a UDP socket that raises <event>_PacketArrived on the JavaFX thread, and the
// server socket's local address lookup.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class UDPSocket {
        private DatagramSocket socket;

        /** Binds port on all interfaces and receives packets of up to bufferSize bytes in the background. */
        public void Initialize(BA ba, String eventName, int port, int bufferSize) throws SocketException {
            DatagramSocket s = new DatagramSocket(port);
            socket = s;
            String sub = eventName.toLowerCase() + "_packetarrived";
            Thread t = new Thread(() -> {
                byte[] buf = new byte[bufferSize > 0 ? bufferSize : 8192];
                while (!s.isClosed()) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(p);
                    } catch (IOException e) {
                        if (!s.isClosed())
                            BA.printException(e, true);
                        continue;
                    }
                    UDPPacket packet = new UDPPacket();
                    packet.data = Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength());
                    packet.length = packet.data.length;
                    packet.host = p.getAddress().getHostAddress();
                    packet.port = p.getPort();
                    ba.raiseEventFromDifferentThread(packet, sub, packet);
                }
            }, "udp-receive-" + port);
            t.setDaemon(true);
            t.start();
        }

        /** Sends the packet to its host and port; an empty host means this machine. */
        public void Send(UDPPacket packet) throws IOException {
            InetAddress to = InetAddress.getByName(packet.host == null || packet.host.isEmpty() ? "127.0.0.1" : packet.host);
            socket.send(new DatagramPacket(packet.data, packet.offset, packet.length, to, packet.port));
        }

        public void Close() {
            if (socket != null)
                socket.close();
        }

        public static class UDPPacket {
            private byte[] data;
            private int offset, length, port;
            private String host;

            public void Initialize(byte[] data, String host, int port) {
                this.data = data;
                this.offset = 0;
                this.length = data.length;
                this.host = host;
                this.port = port;
            }

            public byte[] getData() {
                return data;
            }

            public int getOffset() {
                return offset;
            }

            public int getLength() {
                return length;
            }

            public String getHostAddress() {
                return host;
            }

            public int getPort() {
                return port;
            }
        }
    }

    public static class ServerSocketWrapper {
        /** Only the address lookup is used by this program, so nothing listens here. */
        public void Initialize(BA ba, int port, String eventName) {
        }

        /** The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
        public String GetMyIP() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!ni.isUp() || ni.isLoopback())
                        continue;
                    for (InetAddress a : Collections.list(ni.getInetAddresses()))
                        if (a instanceof Inet4Address)
                            return a.getHostAddress();
                }
            } catch (SocketException e) {
                BA.printException(e, true);
            }
            return "127.0.0.1";
        }

        /** Nothing listens here, so there is nothing to release. */
        public void Close() {
        }
    }
}
