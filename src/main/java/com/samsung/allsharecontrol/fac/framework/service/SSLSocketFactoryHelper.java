/*
 * createSocketFactory makes one pass per call. It parses the certificate, strips and decodes the
 * key, builds an in-memory store and saves it. It then gives that same store to both the key
 * manager and the trust manager factories, so the client presents and accepts one certificate.
 * readAsset collects an asset's bytes for the first two steps. Nothing is cached, and each call
 * overwrites the file.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import android.content.Context;
import android.util.Base64;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the TLS client factory of the appliance links (air conditioner, washer, dryer) from a PEM
 * certificate and its PEM PKCS#8 private key in the app's assets. Both are written into a keystore
 * at keystorePath. The pair is the client's own certificate, and the certificate is also the only
 * trusted one: an appliance must present it or a certificate signed by it. Host names are not
 * checked, as appliances are reached by IP address.
 */
public class SSLSocketFactoryHelper {

	private static final String TAG = "SSLSocketFactoryHelper";
	/**
	 * Protects both the key entry and the saved file. KeyManagerFactory must get the same password
	 * to unwrap the key.
	 */
	static final char[] STORE_PASSWORD = "keystore".toCharArray();

	/**
	 * Returns null when an asset is missing or unreadable; the request threads then wait for a
	 * factory and give up. Synchronized because the services may build it at the same time and
	 * share the keystore path.
	 */
	public static synchronized SSLSocketFactory createSocketFactory(Context context, String certName,
			String keyName, String keystorePath) {
		try {
			Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(readAsset(context, certName)));
			String keyPem = new String(readAsset(context, keyName), "US-ASCII");
			// Removes each armour line, meaning any run of capitals and spaces between five
			// dashes, and then all whitespace, which leaves the Base64 body. A header such as
			// BEGIN RSA PRIVATE KEY also matches, but the body must still be PKCS#8.
			byte[] keyDer = Base64.decode(keyPem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""), Base64.DEFAULT);
			// The key factory uses the certificate's algorithm, so the key must be of the same
			// kind. Any failure here ends in the catch with a null result.
			PrivateKey key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
					.generatePrivate(new PKCS8EncodedKeySpec(keyDer));

			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with nulls creates an empty store; setKeyEntry would throw on a store that
			// was never loaded.
			store.load(null, null);
			store.setKeyEntry("client", key, STORE_PASSWORD, new Certificate[] { cert });
			store.setCertificateEntry("root", cert);
			FileOutputStream out = new FileOutputStream(keystorePath);
			try {
				store.store(out, STORE_PASSWORD);
			} finally {
				out.close();
			}

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, STORE_PASSWORD);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(store);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			DebugLog.errorMessage(TAG, "createSocketFactory() " + e);
			return null;
		}
	}

	private static byte[] readAsset(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the asset, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
