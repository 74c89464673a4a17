package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * An appliance on 127.0.0.1: it answers the appliances' M-SEARCH (and ssdp:all) with an ssdp:alive
 * NOTIFY to the group on lo carrying MSpec and its own headers (MAC_ADDR, LOCATION = its IP,
 * PROJECT, TYPE, NICKNAME in hex UTF-8, SERVER). All appliances share one TCP listener on
 * 127.0.0.1:2878, the appliances' control port, open while any of them runs; for now it accepts
 * and closes each connection (what the app's alive check needs). The byebye carries no MSpec.
 */
public abstract class Appliance extends SsdpDevice {
	public static final String ST = "urn:samsung.com:device:Appliance:1";
	public static final int CONTROL_PORT = 2878;
	private static ServerSocket sListener;
	private static int sRunning = 0;

	private final String mMac, mProject, mApplianceType, mNickname, mServer;

	protected Appliance(String uuid, String mac, String project, String applianceType, String nickname, String server) {
		super(uuid, ST);
		mMac = mac;
		mProject = project;
		mApplianceType = applianceType;
		mNickname = nickname;
		mServer = server;
	}

	public String getNickname() {
		return mNickname;
	}

	@Override
	protected String location() {
		return "127.0.0.1";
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

	@Override
	protected void answer(String st, SocketAddress from) {
		if (st.equals("ssdp:all") || st.equals(ST)) {
			sendNotify("ssdp:alive");
		}
	}

	@Override
	protected void open() throws IOException {
		synchronized (Appliance.class) {
			if (sRunning++ > 0) {
				return;
			}
			final ServerSocket listener = new ServerSocket();
			listener.setReuseAddress(true);
			try {
				listener.bind(new InetSocketAddress("127.0.0.1", CONTROL_PORT));
			} catch (IOException e) {
				sRunning--;
				listener.close();
				throw e;
			}
			sListener = listener;
			Thread accept = new Thread(() -> {
				while (!listener.isClosed()) {
					try {
						serve(listener.accept());
					} catch (IOException e) {
						return;
					}
				}
			}, "Appliance-" + CONTROL_PORT);
			accept.setDaemon(true);
			accept.start();
		}
	}

	/** One connection to the control port; later issues speak the appliances' protocol here. */
	static void serve(Socket socket) throws IOException {
		socket.close();
	}

	@Override
	protected void close() {
		synchronized (Appliance.class) {
			if (--sRunning == 0) {
				try {
					sListener.close();
				} catch (IOException e) {
					// Closed already.
				}
				sListener = null;
			}
		}
	}
}
