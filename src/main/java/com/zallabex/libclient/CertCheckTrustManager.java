/*
 * Decides whether a server's TLS certificate chain is accepted during a handshake, by either of
 * two routes. When a callback is supplied, only the leaf certificate is handed to it, and a
 * negative answer rejects the connection. With no callback, the decision is delegated to the
 * platform's default X509 trust manager, which is looked up afresh on each check. Client
 * certificates are never accepted.
 */
package com.zallabex.libclient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that asks a callback whether the server certificate is trusted.
 */
class CertCheckTrustManager implements X509TrustManager
{
    /**
     * May be null; a null callback makes checkServerTrusted fall back to the platform default
     * validation instead of asking anyone.
     */
    private client_ssl.TrustCertCallback callback;

    CertCheckTrustManager(client_ssl.TrustCertCallback cb)
    {
        this.callback = cb;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        // Any call fails, so this manager can only serve the client side of a connection and never
        // vouches for a peer's client certificate.
        throw new CertificateException("checkClientTrusted called!");
    }

    public void checkServerTrusted( X509Certificate[] chain, String authType )
        throws CertificateException
    {
        // chain[0] is read below, so an empty chain is rejected here rather than failing with an
        // index error.
        if( chain.length == 0 ) {
            throw new IllegalArgumentException("TrustManager presented with an empty chain!");
        }

        // A null callback means standard validation of the whole chain against the default trust
        // store, with its exceptions passed through unchanged.
        if (callback == null) {
            defaultTrustManager().checkServerTrusted(chain, authType);
        } else if (!callback.doesUserTrustCert(chain[0])) {
            throw new CertificateException("Certificate not trusted");
        }
    }

    /**
     * Builds a new factory on every call and returns the first X509TrustManager it yields; failure
     * to obtain one surfaces as CertificateException so checkServerTrusted keeps its declared
     * exception type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException
    {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the JVM's default trusted certificates.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        // An empty array advertises no acceptable issuers to the peer.
        return new X509Certificate[0];
    }
}
