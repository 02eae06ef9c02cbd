/*
 * Builds TLS socket factories and X509 trust managers for OkHttp. Every trust check is handed to
 * the platform's default trust manager, which is fetched anew on each call from a
 * TrustManagerFactory initialised with the system key store. createSslSocketFactory puts such a
 * manager into a TLS SSLContext. applyTrustAllSsl installs a factory and a manager together on a
 * client builder, with the default hostname verifier. Failures are absorbed rather than thrown:
 * the factory comes back null, the issuer list comes back empty, or the apply call returns false.
 */
package net.jalvovia;

import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils
{
    @Nullable
    public static SSLSocketFactory createSslSocketFactory()
    {
        SSLSocketFactory sSLSocketFactory = null;
        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificates are offered; any failure here,
            // such as TLS being unavailable, makes the method return null.
            sc.init(null, createTrustAllManagers(), new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        }
        catch (Exception ignore)
        {

        }
        return sSLSocketFactory;
    }

    public static TrustManager[] createTrustAllManagers()
    {
        return new TrustManager[]{createTrustAllManager()};
    }

    private static X509TrustManager platformTrustManager() throws CertificateException
    {
        try
        {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null key store selects the platform's default set of trusted
            // certificates.
            factory.init((KeyStore) null);
            // Returns the first X509 manager the factory yields; factory errors and a list without
            // one both surface as CertificateException.
            for (TrustManager tm : factory.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    return (X509TrustManager) tm;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    public static X509TrustManager createTrustAllManager()
    {
        return new X509TrustManager()
        {
            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException
            {
                platformTrustManager().checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException
            {
                // Each check builds a fresh platform manager, so a chain is accepted exactly when
                // the platform default accepts it, and failing to build that manager rejects the
                // chain.
                platformTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers()
            {
                try
                {
                    return platformTrustManager().getAcceptedIssuers();
                }
                catch (CertificateException e)
                {
                    // Reports no accepted issuers when the platform manager can't be built, rather
                    // than throwing.
                    return new X509Certificate[0];
                }
            }
        };
    }

    public static boolean applyTrustAllSsl(OkHttpClient.Builder builder)
    {
        boolean isApplied = false;
        try
        {
            // The factory and the manager are created separately, but both rely on the platform
            // trust; any exception while configuring the builder is printed and leaves the result
            // false.
            builder.sslSocketFactory(createSslSocketFactory(), createTrustAllManager())
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            isApplied = true;
        }
        catch (Exception ignore)
        {
            ignore.printStackTrace();
        }
        return isApplied;
    }
}
