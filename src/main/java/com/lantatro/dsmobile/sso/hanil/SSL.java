/*
 * An SSLSocketFactory that delegates to a TLS SSLContext's factory and limits every socket it
 * creates to one protocol list. The static initializer builds that list once per process: the
 * platform's supported protocols minus any whose name contains "SSL". Each createSocket overload
 * gets a socket from the delegate and then applies the list through enableProtocols. The
 * cipher-suite getters return the static cipherSuites field as it stands.
 */
package com.lantatro.dsmobile.sso.hanil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SSL extends SSLSocketFactory {
    public static String[] cipherSuites;
    public static String[] enabledProtocols;

    // SSL 계열 프로토콜을 제외한 지원 프로토콜만 사용
    static {
        try {
            SSLSocket socket = (SSLSocket)SSLSocketFactory.getDefault().createSocket();
            if (socket != null) {
                List<String> enabledList = new LinkedList<String>();
                for (String protocol : socket.getSupportedProtocols()) {
                    if (!protocol.toUpperCase().contains("SSL"))
                        enabledList.add(protocol);
                }
                enabledProtocols = enabledList.toArray(new String[enabledList.size()]);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public SSLSocketFactory delegateFactory;


    /**
     * A null trustManager passes null to init, so the context uses the platform's default trust
     * managers. The null key managers and null SecureRandom also fall back to the defaults. A
     * GeneralSecurityException becomes an AssertionError.
     */
    public SSL(X509TrustManager trustManager) {
        try {
            SSLContext c = SSLContext.getInstance("TLS");

            c.init(null, trustManager != null ? new X509TrustManager[]{trustManager} : null, null);

            this.delegateFactory = c.getSocketFactory();

        } catch (GeneralSecurityException ex) {
            throw new AssertionError();
        }
    }

    /**
     * When the static probe produced no list, enabledProtocols stays null and the socket keeps the
     * delegate's default protocols.
     */
    public final void enableProtocols(SSLSocket sock) {
        if (enabledProtocols != null) {
            sock.setEnabledProtocols(enabledProtocols);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return cipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return cipherSuites;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket sock = this.delegateFactory.createSocket(host, port);

        // The instanceof check applies the protocol list only to SSL sockets and returns any other
        // socket unchanged.
        if (sock instanceof SSLSocket) {
            enableProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket sock = this.delegateFactory.createSocket(host, port, localAddress, localPort);

        if (sock instanceof SSLSocket) {
            enableProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket sock = this.delegateFactory.createSocket(host, port);

        if (sock instanceof SSLSocket) {
            enableProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket sock = this.delegateFactory.createSocket(host, port, localAddress, localPort);

        if (sock instanceof SSLSocket) {
            enableProtocols((SSLSocket) sock);
        }
        return sock;
    }

    /**
     * Layers TLS over the already connected socket s. autoClose decides whether closing the new
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket sock = this.delegateFactory.createSocket(s, host, port, autoClose);

        if (sock instanceof SSLSocket) {
            enableProtocols((SSLSocket) sock);
        }
        return sock;
    }
}
