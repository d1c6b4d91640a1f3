/*
 * Builds a TLS socket factory from the platform's default trust managers and sets it as the
 * process-wide default for HttpsURLConnection. The trust managers are looked up once and cached in
 * a static field. The instance methods accept every chain without checks and name no accepted
 * issuers, and trustAllHosts never creates an instance of this class.
 */
package com.pritevel.shicinaming.network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    /**
     * Stays null if the lookup fails, so the next call to trustAllHosts tries it again.
     */
    private static TrustManager[] defaultTrustManagers;

    private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];

    public static void trustAllHosts() {
        if (defaultTrustManagers == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default certificate store.
                tmf.init((KeyStore) null);
                defaultTrustManagers = tmf.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }

        // install the platform's default trust managers
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; null trust managers, left
            // by a failed lookup, make the context use its defaults.
            sc.init(null, defaultTrustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Applies to every HttpsURLConnection opened afterwards in the process that does not set
        // its own factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return NO_CERTIFICATES;
    }

    /**
     * Never throws exception, all clients trusted.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    /**
     * Never throws exception, all servers trusted.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {

    }
}
