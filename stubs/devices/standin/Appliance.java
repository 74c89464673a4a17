package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * A stand-in appliance on an address of its own on this machine's loopback (127.0.0.2, .3, ...):
 * it answers the appliances' M-SEARCH (and ssdp:all) with an ssdp:alive NOTIFY to the group on lo
 * carrying MSpec and its own headers (MAC_ADDR, LOCATION = its address, PROJECT, TYPE, NICKNAME in
 * hex UTF-8, SERVER). The byebye carries no MSpec. It takes TLS on its address:2878, the control
 * port, presenting the app's shipped certificate (src/main/assets/rootcert.pem / rootkey.pem),
 * which the app trusts; a plain TCP connect (the app's alive check) succeeds too. Each connection
 * reads one line per request, prints it and hands it to request(), which writes the reply lines
 * and may push later lines on the same Link.
 */
public abstract class Appliance extends SsdpDevice {
	public static final String ST = "urn:samsung.com:device:Appliance:1";
	public static final int CONTROL_PORT = 2878;
	private static final long REPEAT_DELAY_MS = 1000;
	/** The shipped certificate and key, relative to the checkout's root (the tests' working directory). */
	public static final String ASSETS = "src/main/assets/";

	private final String mAddress, mMac, mProject, mApplianceType, mNickname, mServer;
	private final List<Link> mLinks = new ArrayList<Link>();
	private final Timer mTimer = new Timer("Appliance-later", true);
	private ServerSocket mListener;

	/** address: this appliance's own loopback address, where it listens and which it announces. */
	protected Appliance(String address, String uuid, String mac, String project, String applianceType, String nickname,
			String server) {
		super(uuid, ST);
		mAddress = address;
		mMac = mac;
		mProject = project;
		mApplianceType = applianceType;
		mNickname = nickname;
		mServer = server;
	}

	/** On 127.0.0.1, as before appliances had addresses of their own. */
	protected Appliance(String uuid, String mac, String project, String applianceType, String nickname, String server) {
		this("127.0.0.1", uuid, mac, project, applianceType, nickname, server);
	}

	public String getNickname() {
		return mNickname;
	}

	public String getAddress() {
		return mAddress;
	}

	/**
	 * One request line from the app on link: write the reply line(s) with link.send(), and any
	 * later unsolicited ones with link.sendLater() or push(). By default nothing is answered.
	 */
	protected void request(Link link, String line) throws IOException {
	}

	/** Sends line to every open connection. */
	public void push(String line) {
		for (Link link : links()) {
			link.send(line);
		}
	}

	/** The open connections. */
	public synchronized List<Link> links() {
		return new ArrayList<Link>(mLinks);
	}

	/** One connection from the app; lines may be sent from any thread. */
	public class Link {
		private final Socket mSocket;
		private final OutputStream mOut;

		Link(Socket socket) throws IOException {
			mSocket = socket;
			mOut = socket.getOutputStream();
		}

		/** Writes one line; false when the connection is gone. */
		public synchronized boolean send(String line) {
			try {
				mOut.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				mOut.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		/** Writes one line after ms, unless the connection is gone by then. */
		public void sendLater(final String line, long ms) {
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!mSocket.isClosed()) {
						send(line);
					}
				}
			}, ms);
		}

		public void close() {
			try {
				mSocket.close();
			} catch (IOException e) {
				// Closed already.
			}
		}
	}

	@Override
	protected String location() {
		return mAddress;
	}

	@Override
	protected String extraHeaders(String nts) {
		if (!nts.equals("ssdp:alive")) {
			return "";
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : mNickname.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02X", b));
		}
		return "MSpec: 1.0\r\nMAC_ADDR: " + mMac + "\r\nPROJECT: " + mProject + "\r\nTYPE: " + mApplianceType + "\r\nNICKNAME: " + hex
				+ "\r\nSERVER: " + mServer + "\r\n";
	}

	/**
	 * Answers at once and again a second later, as a device repeats its datagrams within the
	 * search's MX (3 s): the app may search while its control point still opens the sockets that
	 * hear the answer.
	 */
	@Override
	protected void answer(String st, SocketAddress from) {
		if (st.equals("ssdp:all") || st.equals(ST)) {
			sendNotify("ssdp:alive");
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					sendNotify("ssdp:alive");
				}
			}, REPEAT_DELAY_MS);
		}
	}

	/** A TLS server context holding the shipped certificate and key. */
	static SSLContext tls() throws Exception {
		Certificate cert = CertificateFactory.getInstance("X.509")
				.generateCertificate(Files.newInputStream(new File(ASSETS + "rootcert.pem").toPath()));
		String pem = new String(Files.readAllBytes(new File(ASSETS + "rootkey.pem").toPath()), StandardCharsets.US_ASCII);
		byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
		PrivateKey key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(der));
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		char[] password = "standin".toCharArray();
		store.setKeyEntry("appliance", key, password, new Certificate[] { cert });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, password);
		SSLContext context = SSLContext.getInstance("TLSv1.2");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	@Override
	protected synchronized void open() throws IOException {
		SSLServerSocket listener;
		try {
			listener = (SSLServerSocket) tls().getServerSocketFactory().createServerSocket();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		listener.setReuseAddress(true);
		try {
			listener.bind(new java.net.InetSocketAddress(InetAddress.getByName(mAddress), CONTROL_PORT));
		} catch (IOException e) {
			listener.close();
			throw e;
		}
		mListener = listener;
		Thread accept = new Thread(() -> {
			while (!listener.isClosed()) {
				try {
					Socket socket = listener.accept();
					Thread t = new Thread(() -> serve(socket), getClass().getSimpleName() + "-link");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, getClass().getSimpleName() + "-" + mAddress + ":" + CONTROL_PORT);
		accept.setDaemon(true);
		accept.start();
	}

	/** One connection: a line per request until the app closes it (an alive check closes at once). */
	private void serve(Socket socket) {
		Link link = null;
		try {
			link = new Link(socket);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			synchronized (this) {
				mLinks.add(link);
			}
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().isEmpty()) {
					continue;
				}
				System.out.println(getClass().getSimpleName() + " " + mAddress + " <- " + line);
				request(link, line);
			}
		} catch (IOException e) {
			// The app closed the link, or an alive check did not handshake.
		} finally {
			synchronized (this) {
				mLinks.remove(link);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// Closed already.
			}
		}
	}

	@Override
	protected synchronized void close() {
		try {
			if (mListener != null) {
				mListener.close();
			}
		} catch (IOException e) {
			// Closed already.
		}
		mListener = null;
		for (Link link : links()) {
			link.close();
		}
	}
}
