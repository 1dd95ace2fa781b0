/*
 * Wraps an already connected socket in a client-mode SSL socket and runs the handshake
 * immediately. Certificate checks go to a CertCheckTrustManager built with the registered
 * TrustCertCallback. A completed handshake stores its cipher suite in the client_env through
 * CipherSuiteListener. setup replaces the shared instance, and getInstance creates one without
 * callbacks if none exists. Handshake failures go to the ExceptionCallback, which makes startSSL
 * return null, or are rethrown when no callback is set.
 */
package com.zallabex.libclient;

import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class client_ssl {
    private TrustCertCallback trustCallback;
    private ExceptionCallback exceptionCallback;

    private static client_ssl instance = null;

    private client_ssl(TrustCertCallback tcc, ExceptionCallback ent) {
        trustCallback = tcc;
        exceptionCallback = ent;
    }

    /**
     * Must run before getInstance for these callbacks to take effect. References already handed
     * out keep their old callbacks.
     */
    public static void setup(TrustCertCallback tcc, ExceptionCallback ent) {
        instance = new client_ssl(tcc, ent);
    }

    public static client_ssl getInstance() {
        if(instance == null) {
            // Created lazily with no callbacks, so this instance rethrows every SSL setup failure.
            instance = new client_ssl(null, null);
        }

        return instance;
    }

    public Socket startSSL(Socket sock, String target, client_env env) throws Exception {
        Socket ssl_sock = null;
        try {
            CertCheckTrustManager trust = new CertCheckTrustManager(trustCallback);

            SSLContext sc = SSLContext.getInstance("SSL");
            // No key managers are given, so the client offers no certificate.
            sc.init(null, new TrustManager[] { trust }, new SecureRandom());

            // The host name comes from target and the port from the existing socket. Passing true
            // means closing the SSL socket also closes the underlying socket.
            ssl_sock = sc.getSocketFactory().createSocket(sock, target, sock.getPort(), true);


            ((SSLSocket)ssl_sock).setUseClientMode(true);
            ((SSLSocket)ssl_sock).setNeedClientAuth(false);

            ((SSLSocket)ssl_sock).addHandshakeCompletedListener(new CipherSuiteListener(env));

            ((SSLSocket)ssl_sock).startHandshake();
        } catch (Exception ent) {
            // When a handler is present, the error is handled here and null is returned, so
            // callers must check for null.
            if(exceptionCallback != null) {
                exceptionCallback.handle(ent);
            } else {
                //If there is no registered exception handler, simply throw the exception again
                throw ent;
            }

            return null;
        }

        return ssl_sock;
    }

    public static interface TrustCertCallback {
        public boolean doesUserTrustCert(X509Certificate cert);
    }

    public static interface ExceptionCallback {
        public void handle(Exception ent);
    }

    static class CipherSuiteListener implements HandshakeCompletedListener {
        private client_env env;

        public CipherSuiteListener(client_env client_environment) {
            env = client_environment;
        }

        @Override
        public void handshakeCompleted(HandshakeCompletedEvent event) {
            // Runs once the handshake completes and records the negotiated cipher suite on the
            // environment.
            env.set_encrypt_desc(event.getCipherSuite());
        }
    }
}
