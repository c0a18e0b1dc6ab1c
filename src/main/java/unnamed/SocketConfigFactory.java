/*
 * SocketFactory that creates sockets through the platform default factory and applies the same
 * settings to each one before returning it. Every createSocket overload stores its result in
 * lastSocket, so that field holds this instance's most recently created socket. getInstance lazily
 * creates one shared instance.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class SocketConfigFactory extends SocketFactory {
    public static SocketConfigFactory instance;
    public static SocketFactory defaultFactory = SocketFactory.getDefault();
    public Socket lastSocket;

    public static SocketConfigFactory getInstance() {
        if (instance == null)
            instance = new SocketConfigFactory();
        return instance;
    }

    /**
     * Turns keep-alive off, sets a read timeout of 1500000 ms (25 minutes) and leaves Nagle's
     * algorithm on, since TCP_NODELAY is false.
     */
    public static void configure(Socket socket) throws IOException {
        socket.setKeepAlive(false);
        socket.setSoTimeout(1500000);
        socket.setTcpNoDelay(false);
    }

    @Override
    public Socket createSocket() throws IOException {
        // An IOException from creation or from configure propagates to the caller; if configure
        // fails, lastSocket still holds the new socket.
        lastSocket = defaultFactory.createSocket();
        SocketConfigFactory.configure(lastSocket);
        return lastSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        lastSocket = defaultFactory.createSocket(host, port);
        SocketConfigFactory.configure(lastSocket);
        return lastSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        lastSocket = defaultFactory.createSocket(host, port);
        SocketConfigFactory.configure(lastSocket);
        return lastSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        lastSocket = defaultFactory.createSocket(host, port, localHost, localPort);
        SocketConfigFactory.configure(lastSocket);
        return lastSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        lastSocket = defaultFactory.createSocket(address, port, localAddress, localPort);
        SocketConfigFactory.configure(lastSocket);
        return lastSocket;
    }
}
