package com.android.mail.imap;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager, so a chain it rejects
 * still throws CertificateException.
 */
final class PlatformTrustManager implements X509TrustManager {
    private final X509TrustManager platformTrustManager;

    PlatformTrustManager() {
        this.platformTrustManager = loadPlatformTrustManager();
    }

    /**
     * Uses the default algorithm and a null KeyStore, so the factory uses the system trust store.
     * The first X509TrustManager found is used. If there is none, or the factory fails, an
     * IllegalStateException is thrown.
     */
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.platformTrustManager.getAcceptedIssuers();
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        this.platformTrustManager.checkServerTrusted(certs, authType);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        this.platformTrustManager.checkClientTrusted(certs, authType);
    }
}
