/*
 * Presents the file descriptor of an existing DatagramSocket as a java.net.Socket. The constructor
 * gives Socket a DatagramSocketImpl that records only the descriptor and the datagram socket's
 * local port. Every operation that impl overrides throws UnsupportedOperationException, so the
 * object carries those two values but cannot connect, transfer data, change options or close.
 */
package socket;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

public class DatagramBackedSocket extends Socket {
    public DatagramBackedSocket(DatagramSocket socket, FileDescriptor fd)
        throws SocketException {
        // Uses Socket's protected constructor that takes a SocketImpl, so no stream socket is
        // created or bound here.
        super(new DatagramSocketImpl(socket, fd));
    }

    public static class DatagramSocketImpl extends java.net.SocketImpl {
        public DatagramSocketImpl(DatagramSocket socket, FileDescriptor fd) {
            super();
            // The port is read only once, here, so later changes to the datagram socket are not
            // reflected; the DatagramSocket object itself is not kept.
            this.localport = socket.getLocalPort();
            // Stores the caller's descriptor object by reference in SocketImpl's protected field.
            this.fd = fd;
        }

        @Override
        public void accept(SocketImpl newSocket) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public int available() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void bind(InetAddress host, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * close throws as well, so this impl never closes the descriptor; its lifetime stays with
         * whoever owns it.
         */
        @Override
        public void close() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void connect(String host, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void connect(InetAddress address, int port)
            throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void connect(SocketAddress remoteAddr, int timeout)
            throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void create(boolean isStreaming) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            throw new UnsupportedOperationException();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void listen(int backlog) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void sendUrgentData(int value) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setOption(int optID, Object val) throws SocketException {
            throw new UnsupportedOperationException();
        }
    }
}
