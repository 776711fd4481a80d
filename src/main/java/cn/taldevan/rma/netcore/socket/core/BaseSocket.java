/*
 * Subclass of java.net.Socket that adds no behaviour; each constructor hands its arguments to the
 * matching Socket constructor. Constructors that name a destination connect at once and throw
 * IOException on failure, and SocketEngine uses the (InetAddress, int) form.
 */
package cn.taldevan.rma.netcore.socket.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;

public class BaseSocket extends Socket {

    public BaseSocket() {
    }

    public BaseSocket(String dstName, int dstPort) throws IOException {
        super(dstName, dstPort);
    }

    public BaseSocket(Proxy proxy) {
        super(proxy);
    }

    public BaseSocket(InetAddress dstAddress, int dstPort) throws IOException {
        super(dstAddress, dstPort);
    }

    /**
     * The boolean stream variants reach Socket's deprecated constructors, where false asks for a
     * datagram socket.
     */
    public BaseSocket(InetAddress dstAddress, int dstPort, boolean stream) throws IOException {
        super(dstAddress, dstPort, stream);
    }

    public BaseSocket(String dstName, int dstPort, boolean stream) throws IOException {
        super(dstName, dstPort, stream);
    }

    public BaseSocket(InetAddress dstAddress, int dstPort, InetAddress srcAddress, int srcPort) throws IOException {
        super(dstAddress, dstPort, srcAddress, srcPort);
    }

    public BaseSocket(String dstName, int dstPort, InetAddress srcAddress, int srcPort) throws IOException {
        super(dstName, dstPort, srcAddress, srcPort);
    }
}
