/*
 * Runs a TLS handshake on loopback between the socket factory AirconControlAPI builds and a local
 * server. The server's key and trust material both come from the keystore that factory wrote, and
 * the test checks that one line crosses. A pass shows the client presents a certificate the server
 * accepts and trusts the one the server presents.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SSLSocketFactoryHelperTest {

	@Test
	public void airconFactoryHandshakesWithServerHoldingShippedPair() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SSLSocket client = null;
		// The factory the air conditioner's request threads use; it also writes the keystore.
		SSLSocketFactory factory = new AirconControlAPI(context, "AA:BB").createSocketFactory();

		// The stand-in appliance presents the shipped certificate and asks for the client's.
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		// The file is read from the cache directory, so createSocketFactory must run before this
		// load.
		store.load(new FileInputStream(context.getCacheDir() + "/newkeystore"), SSLSocketFactoryHelper.STORE_PASSWORD);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, SSLSocketFactoryHelper.STORE_PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Loading one store into both factories makes the server present and accept the same pair.
		tmf.init(store);
		SSLContext server = SSLContext.getInstance("TLS");
		server.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Port 0 lets the system choose a free port, read back later through getLocalPort; a
		// backlog of 1 covers the single client.
		final SSLServerSocket listen = (SSLServerSocket) server.getServerSocketFactory()
				.createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// With client authentication required, the handshake fails unless the factory's socket
		// offers a certificate the server trusts.
		listen.setNeedClientAuth(true);
		Thread appliance = new Thread(new Runnable() {
			public void run() {
				try {
					SSLSocket s = (SSLSocket) listen.accept();
					OutputStream out = s.getOutputStream();
					// The trailing newline lets readLine on the client return.
					out.write("<Response Type=\"GetToken\" Status=\"Ready\"/>\n".getBytes("UTF-8"));
					out.flush();
					s.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		appliance.start();
		try {
			client = (SSLSocket) factory.createSocket("127.0.0.1", listen.getLocalPort());
			// A ten-second read timeout makes the test fail rather than hang if the server thread
			// dies.
			client.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			// The handshake runs on this first read, so a failure on either side surfaces here.
			assertEquals("<Response Type=\"GetToken\" Status=\"Ready\"/>", in.readLine());
		} finally {
			if (client != null)
				client.close();
			listen.close();
		}
	}
}
