/*
 * Provides an X509TrustManager that logs each check and validates server chains against the
 * platform's default trust manager. createSSLSocketFactory builds a TLS SSLContext around it. The
 * nested HostnameVerifier logs the host and then defers to HttpsURLConnection's default verifier.
 * The factory and the verifier are meant to be used together on one HTTPS client.
 */
package com.ks.kaishustory.network.service;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 用来处理https
 */

public class TrustAllCerts implements X509TrustManager {
    /**
     * Log tag shared by the trust manager and the nested hostname verifier.
     */
    private static final String TAG = "TrustAllCerts";
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Only logs; it throws nothing, so no client chain is ever rejected here.
        Log.e(TAG, "checkClientTrusted: " + authType );
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Log.e(TAG, "checkServerTrusted: " + authType );
        // A chain that the platform trust store does not accept throws CertificateException from
        // this call, so the handshake fails.
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuer list is advertised to the peer.
        return new X509Certificate[0];
    }

    // The platform's default trust manager, used to validate server certificates
    private static X509TrustManager systemTrustManager() throws CertificateException {
        // The factory is looked up again on every server check; passing a null KeyStore makes init
        // load the platform's default trust store.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }


    /**
     * Any exception during setup is swallowed, so this returns null on failure and callers must
     * handle a null factory.
     */
    public static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory sSLSocketFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; server checks go through
            // this class.
            sc.init(null, new TrustManager[]{new  TrustAllCerts()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return sSLSocketFactory;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            Log.e(TAG, "verify: " + hostname + " session " + session.getPeerHost());
            // Logging aside, the result is whatever the platform's default verifier decides for
            // this host and session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
