/*
 * Builds an Apache DefaultHttpClient whose https scheme on port 443 uses a socket factory with its
 * own trust and host-name handling. AcceptAllTrustManager's checks return without throwing, so
 * every chain passes. AcceptAllSocketFactory initialises its own TLS context with that manager and
 * sets the allow-all host name verifier, and both createSocket overrides take their sockets from
 * that context. getHttpClient registers the factory and keeps the client's default https scheme
 * when the TLS context can't be made.
 */
package com.tencent.hrtx.service.organization.util;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An HTTP client for old systems whose certificate store lacks the servers' issuers: its https
 * connections take every certificate and host name.
 */
public class AcceptAllHttpsClient {

    private static final class AcceptAllTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array names no accepted issuers.
            return new X509Certificate[0];
        }
    }

    /** Makes its sockets with a TLS context that trusts every certificate. */
    private static final class AcceptAllSocketFactory extends SSLSocketFactory {
        /**
         * getInstance runs as a field initialiser, so a missing TLS algorithm surfaces through the
         * constructor's GeneralSecurityException.
         */
        private final SSLContext context = SSLContext.getInstance("TLS");

        AcceptAllSocketFactory() throws GeneralSecurityException {
            // A null key store only sets up the superclass; the sockets themselves come from
            // context.
            super((KeyStore) null);
            context.init(null, new TrustManager[] {new AcceptAllTrustManager()}, null);
            setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
        }

        @Override
        public Socket createSocket() throws IOException {
            return context.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // This overload layers TLS over an already connected socket, which the client uses for
            // https connections; it goes through context just like the unconnected form.
            return context.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }

    public static HttpClient getHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // Registering under "https" replaces the scheme the registry already held under that
            // name.
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new AcceptAllSocketFactory(), 443));
        } catch (GeneralSecurityException e) {
            // the client keeps the default https scheme
        }
        return client;
    }
}
