/*
 * Builds the SSLSocketFactory and X509TrustManager pair that HttpServiceFactory hands to OkHttp.
 * Given a certificate stream, createTrustManagers parses it, puts it in an in-memory keystore and
 * stores the hex form of its public key in the static pinnedPublicKey. buildSslSettings then wraps
 * the resulting trust manager in PinningTrustManager; without a usable certificate it uses the
 * platform default trust manager. PinningTrustManager accepts a server chain if it passes system
 * trust or the bundled certificate, and one of its public keys matches pinnedPublicKey.
 */
package com.smart.river.wifimanage.common.http;

import android.os.Build;

import com.smart.river.wifimanage.util.Logger;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 为SSL证书配置
 */

public final class SslConfig {

    /**
     * Shared by every PinningTrustManager and written only by createTrustManagers. A later call
     * with a different certificate changes the pin for all existing instances.
     */
    private static String pinnedPublicKey = "";

    /**
     * 根据证书创建 TrustManager
     *
     * @param certificate 证书
     * @return TrustManager
     */
    private static TrustManager[] createTrustManagers(InputStream... certificate) {
        // Only certificate[0] is read and further streams are ignored. Null or empty input gives
        // null, which makes buildSslSettings use system trust.
        if (certificate == null || certificate.length <= 0) return null;

        try {
            CertificateFactory certificateFactory;
            if (Build.VERSION.SDK_INT >= 28) {
                certificateFactory = CertificateFactory.getInstance("X.509", "AndroidOpenSSL");
            } else {
                certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            }

            Certificate ca = certificateFactory.generateCertificate(certificate[0]);

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore; it must happen before any entry can be
            // set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // The hex of the encoded public key, read as a positive BigInteger, so leading zero
            // nibbles are dropped: bytes 0A FF give aff, not 0aff. checkServerTrusted encodes keys
            // the same way, so the strings stay comparable.
            pinnedPublicKey = new BigInteger(1, ca.getPublicKey().getEncoded()).toString(16);
            TrustManagerFactory trustManagerFactory;
            trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());

            // The certificate now sits under two aliases; the trust managers returned come from
            // this second factory.
            keyStore.setCertificateEntry("0", ca);
            trustManagerFactory.init(keyStore);

            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure, a null stream included, is printed and ends in null, so callers fall
            // back to system trust instead of failing.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 构建ssl配置
     *
     * @param certificate 证书
     * @return ssl配置
     */
    public static SslSettings buildSslSettings(InputStream... certificate) {
        SslSettings sslSettings = new SslSettings();
        try {
            TrustManager[] trustManagers = createTrustManagers(certificate);

            SSLContext sSLContext = SSLContext.getInstance("TLS");
            // 自定义证书校验，证书不可用时使用系统默认校验
            X509TrustManager trustManager = (trustManagers != null) ?
                    new PinningTrustManager(findX509TrustManager(trustManagers)) : createDefaultTrustManager();

            // The context gets exactly one trust manager, the same object stored in trustManager,
            // so the socket factory and OkHttp's own checks use the same trust.
            sSLContext.init(null, new TrustManager[]{trustManager}, null);
            sslSettings.sslSocketFactory = sSLContext.getSocketFactory();
            sslSettings.trustManager = trustManager;
            Logger.info("TAG", "sSLSocketFactory: " + sslSettings.sslSocketFactory);
            Logger.info("TAG", "trustManager: " + sslSettings.trustManager);

            return sslSettings;
        } catch (NoSuchAlgorithmException e) {
            // These checked exceptions become AssertionError. Thrown during HttpServiceFactory's
            // class initialisation, such an error stops that class from loading.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static X509TrustManager createDefaultTrustManager() throws
            NoSuchAlgorithmException,
            KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null keystore loads the platform's installed CA certificates.
        trustManagerFactory.init((KeyStore) null);
        return findX509TrustManager(trustManagerFactory.getTrustManagers());
    }

    /**
     * SSL配置结果
     */
    public static final class SslSettings {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Used to validate your customized certificates.
     */
    static final class PinningTrustManager implements X509TrustManager {
        /**
         * delegateTrustManager is built on the bundled certificate; defaultTrustManager is the
         * system one.
         */
        private X509TrustManager defaultTrustManager, delegateTrustManager;

        public PinningTrustManager(X509TrustManager delegateTrustManager) throws
                KeyStoreException,
                NoSuchAlgorithmException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            defaultTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.delegateTrustManager = delegateTrustManager;
            Logger.info("TAG", "  === TrustManagerFactory.getDefaultAlgorithm():" + TrustManagerFactory.getDefaultAlgorithm());
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
            Logger.info("TAG", "checkClientTrusted：" + x509Certificates.length);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates,
                                       String authType) throws CertificateException {
            Logger.info("TAG", "checkServerTrusted：" + x509Certificates.length);
            if (x509Certificates == null) {
                throw new IllegalArgumentException("checkServerTrusted:x509Certificate array isnull");
            }

            if (!(x509Certificates.length > 0)) {
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
            }
            Logger.info("TAG", "authType：" + authType);
            // A null authType is rejected by the else branch at the end.
            if (null != authType) {
                try {
                    // Every manager from a fresh system-default factory must accept the chain. The
                    // first rejection jumps to the catch, where the bundled-certificate delegate
                    // gets a second try and any exception it throws propagates.
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager trustManagers[] = trustManagerFactory.getTrustManagers();
                    for (TrustManager trustManager : trustManagers) {
                        ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates,
                                authType);
                    }
                } catch (Exception e) {
                    if (delegateTrustManager == null) {
                        throw new CertificateException(e);
                    }
                    delegateTrustManager.checkServerTrusted(x509Certificates, authType);
                }

                // 验证公钥
                List<String> encodeds = new ArrayList<>();
                // Whichever check passed, the chain must also carry the pinned key. The hex key of
                // every certificate is collected, so a match on the leaf or on any certificate the
                // server sends is enough: chain [leaf, intermediate] passes if either key equals
                // pinnedPublicKey.
                for (int i = 0; i < x509Certificates.length; i++) {
                    PublicKey publicKey = x509Certificates[i].getPublicKey();
                    encodeds.add(new BigInteger(1, publicKey.getEncoded()).toString(16));
                }

                boolean expected = encodeds.contains(pinnedPublicKey);
                Logger.info("TAG", "expected：" + expected);
                Logger.info("TAG", "encodeds：" + encodeds);
                Logger.info("TAG", "pinningPublicKey：" + pinnedPublicKey);
                if (!expected) {
                    throw new CertificateException("checkServerTrusted: Expected public key: "
                            + pinnedPublicKey + ", got public key:" + encodeds);
                }
            } else {
                throw new CertificateException("checkServerTrusted: AuthType is null");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns a new empty array on each call.
            X509Certificate[] x509Certificates = new X509Certificate[0];
            Logger.info("TAG", "x509Certificates：" + x509Certificates.length);
            return x509Certificates;
        }
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }

        return null;
    }
}
