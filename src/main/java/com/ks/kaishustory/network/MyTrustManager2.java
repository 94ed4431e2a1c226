/*
 * Wraps another X509TrustManager and hands each client check, server check and accepted-issuer
 * query straight to it. Trust decisions, and any CertificateException, therefore come unchanged
 * from the wrapped manager.
 */
package com.ks.kaishustory.network;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class MyTrustManager2 implements X509TrustManager {
    /**
     * Every method dereferences this field, and the constructor does not check it for null.
     */
    private X509TrustManager tm;

    public MyTrustManager2(X509TrustManager tm) {
        this.tm = tm;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        tm.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        tm.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return tm.getAcceptedIssuers();
    }

}
