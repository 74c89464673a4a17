package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The SSDP part every stand-in shares: a socket on port 1900 (SO_REUSEADDR, as the app's control
 * point binds it too) in the group 239.255.255.250 on the loopback interface only. It sends
 * ssdp:alive at start and ssdp:byebye at stop, both to the group on lo, and hands each M-SEARCH
 * from a loopback sender to answer(). Nothing leaves lo. It stops by itself after LIFETIME_MS.
 */
public abstract class SsdpDevice {
	public static final String GROUP = "239.255.255.250";
	public static final int PORT = 1900;
	private static final long LIFETIME_MS = 10 * 60 * 1000;

	protected final String mUuid;
	protected final String mType;
	private MulticastSocket mSocket;
	private Thread mThread;

	protected SsdpDevice(String uuid, String type) {
		mUuid = uuid;
		mType = type;
	}

	/** The LOCATION header: the description URL, or an appliance's bare IP. */
	protected abstract String location();

	/** Answers an M-SEARCH for the target st from the searcher at from. */
	protected abstract void answer(String st, SocketAddress from);

	/** Header lines added to a NOTIFY of the given NTS, each ending in CRLF. */
	protected String extraHeaders(String nts) {
		return "";
	}

	/** Opens what the device serves besides SSDP; called before the first NOTIFY. */
	protected void open() throws IOException {
	}

	/** Closes what open() opened; called after the byebye. */
	protected void close() {
	}

	public synchronized void start() throws IOException {
		open();
		NetworkInterface lo = NetworkInterface.getByName("lo");
		MulticastSocket socket = new MulticastSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(PORT));
		socket.setNetworkInterface(lo);
		socket.joinGroup(new InetSocketAddress(GROUP, PORT), lo);
		socket.setSoTimeout(500);
		mSocket = socket;
		mThread = new Thread(this::receive, getClass().getSimpleName() + "-ssdp");
		mThread.setDaemon(true);
		mThread.start();
		// Only this one ssdp:alive is ever sent, and it is not repeated before the 1800-second
		// max-age runs out, unlike the UPnP device architecture, under which a device re-sends its
		// advertisements periodically while it stays available.
		sendNotify("ssdp:alive");
	}

	public synchronized void stop() {
		if (mSocket == null) {
			return;
		}
		sendNotify("ssdp:byebye");
		mSocket.close();
		mSocket = null;
		if (Thread.currentThread() != mThread) {
			try {
				mThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		close();
	}

	private void receive() {
		MulticastSocket socket = mSocket;
		long end = System.currentTimeMillis() + LIFETIME_MS;
		byte[] buf = new byte[4096];
		while (!socket.isClosed() && System.currentTimeMillis() < end) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
			} catch (SocketTimeoutException e) {
				continue;
			} catch (IOException e) {
				return;
			}
			String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
			String st = header(text, "ST");
			// Any M-SEARCH with an ST header is handed on whatever its MAN header says, whereas
			// UPnP devices answer only a search whose MAN is "ssdp:discover".
			if (text.startsWith("M-SEARCH") && st != null && p.getAddress().isLoopbackAddress()) {
				answer(st, p.getSocketAddress());
			}
		}
		if (!socket.isClosed()) {
			stop(); // the lifetime is over
		}
	}

	/** The value of a header of an SSDP text, or null. */
	public static String header(String text, String name) {
		for (String line : text.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	protected void sendNotify(String nts) {
		// Each NOTIFY carries only the device type as NT, whereas a UPnP root device also
		// announces upnp:rootdevice, its bare uuid and each of its service types.
		send("NOTIFY * HTTP/1.1\r\nHOST: " + GROUP + ":" + PORT + "\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: " + location()
				+ "\r\nNT: " + mType + "\r\nNTS: " + nts + "\r\nUSN: uuid:" + mUuid + "::" + mType + "\r\n" + extraHeaders(nts) + "\r\n",
				new InetSocketAddress(GROUP, PORT));
	}

	/** Sends text to the group on lo, or to a loopback searcher. */
	protected void send(String text, SocketAddress to) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		MulticastSocket socket = mSocket;
		try {
			if (socket != null) {
				socket.send(new DatagramPacket(b, b.length, to));
			}
		} catch (IOException e) {
			// The socket closed while stopping.
		}
	}
}
