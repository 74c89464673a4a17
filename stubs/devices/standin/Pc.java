package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for a PC that takes remote control: a UPnP root device of the remote-PC type, found by
 * SSDP and described over HTTP on its loopback address (127.0.0.1 unless given). It takes the app's
 * datagrams on UDP port 2003 of that address, decodes and prints each one (connect, mouse, key,
 * game key, text, app command, run path), answers a connect and the icon-list request over TCP to
 * the sender's port 2003 from that address, and says exit when it stops while a phone is connected.
 * Nothing runs on the PC: a run is only printed.
 */
public class Pc extends UpnpDevice {
	public static final String TYPE = "urn:samsung.com:device:RemotePC:1";
	public static final String NAME = "Study PC";
	public static final int PORT = 2003;
	/** The apps the icon list offers: the full path the PC runs, and a colour for its icon. */
	public static final String[] APPS = { "C:\\Windows\\System32\\notepad.exe", "C:\\Windows\\System32\\calc.exe",
			"C:\\Users\\Public\\Desktop\\Paint (2).lnk" };
	private static final int[] COLOURS = { 0x3c78c8, 0x3ca05a, 0xc85a28 };
	private static final int CONNECTION = 901, APPLICATION = 902, KEY = 1, MOUSE = 2, GAME_KEY = 101, PATH_SIZE = 520;
	private static final String[] MOUSE_ACTIONS = { "", "", "move", "left down", "left up", "right down", "right up", "double click",
			"long click", "wheel" };

	private final List<String> mLines = new ArrayList<String>();
	private DatagramSocket mUdp;
	private Thread mUdpThread;
	private volatile int mAnswer = 0;
	private volatile InetAddress mPhone;

	private final String mName;

	public Pc() {
		this("5f9ec1b3-0000-4000-8000-00000000b001", NAME, "127.0.0.1");
	}

	/** A PC of the given name on another loopback address, such as 127.0.0.2. */
	public Pc(String uuid, String name, String host) {
		super(uuid, TYPE);
		mName = name;
		mHost = host;
	}

	@Override
	protected String deviceFields() {
		return "<friendlyName>" + mName + "</friendlyName><manufacturer>Stand-in</manufacturer><modelName>PC stand-in</modelName>"
				+ "<modelNumber>1.0</modelNumber><modelDescription>PC stand-in on loopback</modelDescription>";
	}

	/** What the PC's user answers the next connects: 0 accepts, 1 denies, -1 leaves them unanswered. */
	public void setAnswer(int answer) {
		mAnswer = answer;
	}

	/** The lines printed so far, one for each datagram taken and each answer sent. */
	public List<String> lines() {
		synchronized (mLines) {
			return new ArrayList<String>(mLines);
		}
	}

	/** The PC's user quits the server: the connected phone is told the session ended. */
	public void exit() {
		InetAddress phone = mPhone;
		if (phone != null) {
			mPhone = null;
			tell(phone, CONNECTION, 1, 2, null);
		}
	}

	/** The PC drops off the network: it leaves the group without telling the phone. */
	public void vanish() {
		mPhone = null;
		stop();
	}

	@Override
	protected void open() throws IOException {
		super.open();
		mUdp = new DatagramSocket(new InetSocketAddress(mHost, PORT));
		mUdp.setSoTimeout(500);
		mUdpThread = new Thread(this::receive, "Pc-udp");
		mUdpThread.setDaemon(true);
		mUdpThread.start();
	}

	@Override
	protected void close() {
		exit();
		mUdp.close();
		try {
			mUdpThread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		super.close();
	}

	private void print(String line) {
		System.out.println("[" + mName + "] " + line);
		synchronized (mLines) {
			mLines.add(line);
		}
	}

	private void receive() {
		byte[] buf = new byte[2048];
		while (!mUdp.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				mUdp.receive(p);
			} catch (SocketTimeoutException e) {
				continue;
			} catch (IOException e) {
				return;
			}
			if (p.getLength() >= 24) {
				handle(ByteBuffer.wrap(p.getData(), 0, p.getLength()), p.getLength(), p.getAddress());
			}
		}
	}

	/** Decodes one datagram: 12 bytes of the phone's MAC, what, arg1, arg2, then its form's body. */
	private void handle(ByteBuffer b, int length, InetAddress from) {
		String mac = new String(b.array(), 0, 12, StandardCharsets.US_ASCII).trim();
		b.position(12);
		int what = b.getInt(), arg1 = b.getInt(), arg2 = b.getInt();
		if (what == CONNECTION) {
			b.getInt(); // the controller type
			int nameLength = b.getInt();
			String name = new String(b.array(), 32, Math.max(0, Math.min(nameLength, length - 32)), StandardCharsets.UTF_8);
			if (arg2 == 0) {
				int answer = mAnswer;
				print("connect from " + name + " (" + mac + ") at " + from.getHostAddress() + ": "
						+ (answer == 0 ? "accepted" : answer == 1 ? "denied" : "unanswered"));
				mPhone = answer == 0 ? from : null;
				if (answer >= 0) {
					tell(from, CONNECTION, 1, answer, null);
				}
			} else {
				mPhone = null;
				print("disconnect from " + name);
			}
		} else if (what == APPLICATION && arg1 == 14 && length >= 24 + PATH_SIZE) {
			print("run " + path(b.array(), 24));
		} else if (what == APPLICATION && arg1 == 2 && arg2 == 0) {
			print("icon list requested");
			for (int i = 0; i < APPS.length; i++) {
				tell(from, APPLICATION, 3, 0, i);
			}
		} else if (what == APPLICATION) {
			print("app command " + arg1 + "/" + arg2);
		} else if (what == MOUSE) {
			int action = b.getInt();
			String name = action >= 0 && action < MOUSE_ACTIONS.length ? MOUSE_ACTIONS[action] : "action " + action;
			print("mouse " + name + (action == 2 ? " " + arg1 + "," + arg2 : action == 9 ? " " + arg2 : ""));
		} else if (what == KEY) {
			int flags = b.getInt();
			String modifiers = ((flags & 8) != 0 ? "ctrl+" : "") + ((flags & 4) != 0 ? "alt+" : "");
			switch (flags & 3) {
			case 3:
				print("key " + modifiers + "vk " + arg1);
				break;
			case 2:
				print("key " + modifiers + "char '" + (char) arg1 + "'");
				break;
			default:
				print("key " + modifiers + "keycode " + arg1 + (arg2 == 59 ? " shift" : "") + ((flags & 3) == 1 ? " hangul" : ""));
				break;
			}
		} else if (what == GAME_KEY) {
			print("game key " + (arg1 == 0 ? "down" : "up") + " " + arg2);
		} else {
			print("unknown " + what + "/" + arg1 + "/" + arg2);
		}
	}

	private static String path(byte[] bytes, int offset) {
		int end = offset;
		while (end < offset + PATH_SIZE && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, offset, end - offset, StandardCharsets.UTF_8);
	}

	/**
	 * One message to the phone's TCP port: the header what, arg1, arg2, then for an app entry its
	 * path (520 bytes) and PNG icon, else 16 zero bytes.
	 */
	private void tell(InetAddress phone, int what, int arg1, int arg2, Integer app) {
		try (Socket s = new Socket()) {
			s.bind(new InetSocketAddress(mHost, 0)); // the phone knows the PC by the address it sends to
			s.connect(new InetSocketAddress(phone, PORT), 2000);
			s.setSoTimeout(2000);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			if (app == null) {
				out.writeInt(what);
				out.writeInt(arg1);
				out.writeInt(arg2);
				out.write(new byte[16]);
				print("told " + (arg2 == 0 ? "accepted" : arg2 == 1 ? "denied" : "exit"));
			} else {
				byte[] icon = png(COLOURS[app]);
				byte[] path = new byte[PATH_SIZE];
				byte[] name = APPS[app].getBytes(StandardCharsets.UTF_8);
				System.arraycopy(name, 0, path, 0, name.length);
				out.writeInt(what);
				out.writeInt(arg1);
				out.writeInt(icon.length);
				out.write(path);
				out.write(icon);
				print("sent icon " + APPS[app]);
			}
			out.flush();
			s.shutdownOutput();
			s.getInputStream().read(); // the phone closes once it has read the message
		} catch (IOException e) {
			print("phone unreachable: " + e.getMessage());
		}
	}

	/** A 16x16 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[4096];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(OutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
