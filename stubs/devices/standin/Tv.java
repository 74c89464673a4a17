package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a TV on this machine, a plain one that lets the app's code run: a UPnP root device
 * of the TV type with its MainTVAgent2 service, found by SSDP and described over HTTP on 127.0.0.1
 * (or another 127.x address). The service answers the SOAP actions the app posts, takes GENA
 * SUBSCRIBE and sends NOTIFY with LastChange to each subscriber when the power, source, channel or
 * browser changes, and serves the binary channel list and the programme guide. The remote-control
 * link (the framing IAppControlAPI documents) is a listener on an ephemeral port of the same
 * address: it grants authorisation, or refuses it or lets it time out, answers the keyboard state
 * and keeps its state from what it receives. Each key and event it gets is printed and kept in
 * order.
 */
public class Tv extends UpnpDevice {
	public static final String TYPE = "urn:samsung.com:device:MainTVServer2:1";
	public static final String SERVICE = "urn:samsung.com:service:MainTVAgent2:1";
	public static final String NAME = "Living room TV";
	public static final String HOME_PAGE = "http://home.tv.local/";
	private static final String[][] SOURCES = { { "0", "TV" }, { "57", "HDMI1" }, { "58", "HDMI2" } };
	// major, minor, PTC, programme number, shown number, name
	private static final Object[][] CHANNELS = { { 7, 1, 30, 3, "7", "News 7" }, { 9, 1, 32, 4, "9", "Sports" },
			{ 200, 1, 45, 9, "200", "Movies" } };
	// In arguments, then out arguments, of each action.
	private static final String[][] ACTIONS = { { "GetDTVInformation", "", "Result,DTVInformation" },
			{ "SyncRemoteControlPannel", "", "Result,TemplateType" }, { "GetSourceList", "", "Result,SourceList" },
			{ "GetCurrentExternalSource", "", "Result,CurrentExternalSource,ID" },
			{ "GetChannelListURL", "", "Result,ChannelListVersion,SupportChannelList,ChannelListURL,ChannelListType,SatelliteID" },
			{ "GetCurrentMainTVChannel", "", "Result,CurrentChannel" },
			{ "GetAllProgramInformationURL", "AntennaMode,Channel", "Result,AllProgramInformationURL" },
			{ "GetCurrentProgramInformationURL", "", "Result,CurrentProgInfoURL" },
			{ "GetDetailProgramInformation", "AntennaMode,Channel,StartTime", "Result,DetailProgramInformation" },
			{ "RunBrowser", "BrowserURL", "Result" }, { "StopBrowser", "", "Result" },
			{ "GetCurrentBrowserURL", "", "Result,BrowserURL" }, { "GetCurrentBrowserMode", "", "Result,BrowserMode" },
			{ "SendBrowserCommand", "BrowserCommand", "Result" } };
	// Each channel's programmes: title, start, end, from the channel's name.
	private static final String[][] SCHEDULE = { { "Morning", "06:00:00", "12:00:00" }, { "Afternoon", "12:00:00", "18:00:00" },
			{ "Evening", "18:00:00", "23:59:59" } };

	/** What the TV answers to the link's AUTH line: "1" or "2" grant, "0" refuses, "timeout"; "wait" none. */
	public volatile String auth = "1";
	public volatile boolean power = true;
	public volatile int source = 0, channel = 0, previousChannel = 0, volume = 10;
	public volatile boolean mute = false, keyboardOpen = false, browserOpen = false;
	public volatile String text = "", browserUrl = "", browserMode = "Tab";
	public volatile int zoom = 100, pointerX = 960, pointerY = 540;
	private final String mName;
	private final List<String> mReceived = new ArrayList<String>();
	private final List<String> mHistory = new ArrayList<String>();
	private int mHistoryAt = -1;
	private String mDigits = "";
	private int mDownX, mDownY;
	private final int mLinkPort;
	private ServerSocket mLinkServer;
	private volatile Writer mLink;
	private final Map<String, String> mSubscribers = new ConcurrentHashMap<String, String>();
	private final AtomicInteger mSeq = new AtomicInteger(); // SIDs and event keys

	public Tv() {
		this("5f9ec1b3-0000-4000-8000-00000000a001", NAME, "127.0.0.1", 55000); // the port the app calls by default
	}

	public Tv(String uuid, String name) {
		this(uuid, name, "127.0.0.1", 0);
	}

	/** A TV at another loopback address, its link on the given port (0: any). */
	public Tv(String uuid, String name, String host, int linkPort) {
		super(uuid, TYPE);
		mName = name;
		mHost = host;
		mLinkPort = linkPort;
	}

	/** The port of the remote-control link. */
	public int linkPort() {
		return mLinkServer.getLocalPort();
	}

	/** The keys and events received so far, each as printed. */
	public List<String> received() {
		synchronized (mReceived) {
			return new ArrayList<String>(mReceived);
		}
	}

	/** The channel shown now: its number and name. */
	public String channel() {
		return CHANNELS[channel][4] + " " + CHANNELS[channel][5];
	}

	public String source() {
		return SOURCES[source][1];
	}

	private void log(String entry) {
		System.out.println("Tv[" + mName + "] " + entry);
		synchronized (mReceived) {
			mReceived.add(entry);
		}
	}

	@Override
	protected String deviceFields() {
		return "<friendlyName>" + mName + "</friendlyName><manufacturer>Stand-in TV</manufacturer><modelName>TV stand-in</modelName>"
				+ "<modelNumber>1.0</modelNumber><modelDescription>TV stand-in on loopback</modelDescription>"
				+ "<sec:ProductCap>Y2012,Resolution:1920X1080,</sec:ProductCap><sec:ASFProductType>TV</sec:ASFProductType>"
				+ "<sec:deviceID>TV0001</sec:deviceID><serviceList><service><serviceType>" + SERVICE + "</serviceType>"
				+ "<serviceId>urn:samsung.com:serviceId:MainTVAgent2</serviceId><SCPDURL>" + SCPD + "</SCPDURL>"
				+ "<controlURL>/control</controlURL><eventSubURL>/event</eventSubURL></service></serviceList>";
	}

	@Override
	protected String scpd() {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion>"
				+ "<major>1</major><minor>0</minor></specVersion><actionList>");
		for (String[] a : ACTIONS) {
			s.append("<action><name>").append(a[0]).append("</name><argumentList>");
			for (int d = 1; d <= 2; d++) {
				for (String arg : a[d].split(",")) {
					if (!arg.isEmpty()) {
						s.append("<argument><name>").append(arg).append("</name><direction>").append(d == 1 ? "in" : "out")
								.append("</direction><relatedStateVariable>A_ARG_TYPE_").append(arg).append("</relatedStateVariable></argument>");
					}
				}
			}
			s.append("</argumentList></action>");
		}
		return s.append("</actionList><serviceStateTable><stateVariable sendEvents=\"yes\"><name>LastChange</name>"
				+ "<dataType>string</dataType></stateVariable></serviceStateTable></scpd>").toString();
	}

	@Override
	protected byte[] respondBytes(HttpExchange ex, String path) throws IOException {
		if (path.equals("/channels.dat")) {
			log("GET channel list");
			ByteBuffer b = ByteBuffer.allocate(4 + 124 * CHANNELS.length).order(ByteOrder.LITTLE_ENDIAN);
			b.put((byte) 1).put((byte) 0).putShort((short) CHANNELS.length);
			for (Object[] c : CHANNELS) {
				b.putShort((short) 2).putShort((short) (int) c[0]).putShort((short) (int) c[1]).putShort((short) (int) c[2])
						.putShort((short) (int) c[3]).putShort((short) 0);
				b.put(padded((String) c[4], 8)).putShort((short) 0).putShort((short) ((String) c[5]).length()).put(padded((String) c[5], 93));
				b.put(new byte[7]);
			}
			return b.array();
		}
		return super.respondBytes(ex, path);
	}

	private static byte[] padded(String s, int n) {
		byte[] b = new byte[n];
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(t, 0, b, 0, t.length);
		return b;
	}

	@Override
	protected String respond(HttpExchange ex, String path) throws IOException {
		if (path.equals("/event") && ex.getRequestMethod().equals("SUBSCRIBE")) {
			String callback = ex.getRequestHeaders().getFirst("CALLBACK");
			String sid = ex.getRequestHeaders().getFirst("SID");
			// No initial event follows a new subscription here, whereas under GENA the device
			// sends each new subscriber an initial NOTIFY with SEQ 0 carrying the current evented
			// values.
			if (callback != null) {
				sid = "uuid:" + mUuid + "-sub" + mSeq.getAndIncrement();
				// Stripping every angle bracket turns a CALLBACK that lists several URLs into one
				// joined string, so only a single URL works here; GENA has the device try each
				// listed URL in turn until one accepts.
				mSubscribers.put(sid, callback.replaceAll("[<>]", "").trim());
				log("SUBSCRIBE " + mSubscribers.get(sid));
			}
			// A renewal is answered with whatever SID it carried, even one never issued or none at
			// all, whereas GENA has the device refuse an unknown SID with 412 Precondition Failed.
			ex.getResponseHeaders().set("SID", sid);
			// The timeout is always 1800 seconds, and an entry is dropped only when a NOTIFY to it
			// fails, never when that time runs out unrenewed, unlike GENA, where a subscription
			// lapses unless it is renewed before expiry.
			ex.getResponseHeaders().set("TIMEOUT", "Second-1800");
			return "";
		}
		if (path.equals("/control")) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String action = ex.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", "");
			return soap(action, body);
		}
		if (path.equals("/epg_all.xml") || path.equals("/epg_current.xml")) {
			String query = ex.getRequestURI().getQuery();
			int c = query == null ? channel : Integer.parseInt(query.substring(query.indexOf('=') + 1));
			boolean all = path.equals("/epg_all.xml");
			log("GET " + (all ? "all" : "current") + " programmes " + CHANNELS[c][4]);
			StringBuilder s = new StringBuilder(all ? "<AllProgramInformationList>" : "<CurrentProgramInformation>");
			for (String[] p : SCHEDULE) {
				s.append(programme(all ? "AllProgramInformation" : "ProgramInfo", c, p));
			}
			return s.append(all ? "</AllProgramInformationList>" : "</CurrentProgramInformation>").append('\n').toString();
		}
		return super.respond(ex, path);
	}

	private static String programme(String root, int c, String[] p) {
		return "<" + root + "><ProgTitle>" + CHANNELS[c][5] + " " + p[0] + "</ProgTitle><StartTime>" + p[1] + "</StartTime><EndTime>"
				+ p[2] + "</EndTime><DetailInfo>" + p[0] + " on " + CHANNELS[c][5] + "</DetailInfo><ChInfo>" + CHANNELS[c][4]
				+ "</ChInfo></" + root + ">";
	}

	private static String arg(String body, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&") : "";
	}

	/** The channel index of a Channel argument, by its MajorCh and MinorCh. */
	private static int channelOf(String xml) {
		for (int i = 0; i < CHANNELS.length; i++) {
			if (arg(xml, "MajorCh").equals(CHANNELS[i][0].toString()) && arg(xml, "MinorCh").equals(CHANNELS[i][1].toString())) {
				return i;
			}
		}
		return -1;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private synchronized String soap(String action, String body) {
		String base = location().replace(DESCRIPTION, "");
		String result = "OK";
		List<String> out = new ArrayList<String>();
		switch (action) {
		case "GetDTVInformation":
			out.add("DTVInformation=<DTVInformation><SupportTVVersion>2012</SupportTVVersion></DTVInformation>");
			break;
		case "SyncRemoteControlPannel":
			out.add("TemplateType=" + (browserOpen ? "FullBrowser" : "Default"));
			break;
		case "GetSourceList":
			StringBuilder list = new StringBuilder("<SourceList>");
			for (String[] s : SOURCES) {
				list.append("<Source><ID>").append(s[0]).append("</ID><SourceType>").append(s[1]).append("</SourceType></Source>");
			}
			out.add("SourceList=" + list.append("</SourceList>"));
			break;
		case "GetCurrentExternalSource":
			out.add("CurrentExternalSource=" + SOURCES[source][1]);
			out.add("ID=" + SOURCES[source][0]);
			break;
		case "GetChannelListURL":
			out.add("ChannelListVersion=1");
			out.add("SupportChannelList=Yes");
			out.add("ChannelListURL=" + base + "/channels.dat");
			out.add("ChannelListType=0x01");
			out.add("SatelliteID=0");
			break;
		case "GetCurrentMainTVChannel":
			Object[] c = CHANNELS[channel];
			out.add("CurrentChannel=<Channel><ChType>DTV</ChType><MajorCh>" + c[0] + "</MajorCh><MinorCh>" + c[1] + "</MinorCh><PTC>" + c[2]
					+ "</PTC><ProgNum>" + c[3] + "</ProgNum></Channel>");
			break;
		case "GetAllProgramInformationURL":
			int all = channelOf(arg(body, "Channel"));
			result = all < 0 ? "NOTOK_InvalidCh" : "OK";
			out.add("AllProgramInformationURL=" + (all < 0 ? "" : base + "/epg_all.xml?ch=" + all));
			break;
		case "GetCurrentProgramInformationURL":
			out.add("CurrentProgInfoURL=" + base + "/epg_current.xml?ch=" + channel);
			break;
		case "GetDetailProgramInformation":
			int d = channelOf(arg(body, "Channel"));
			String time = arg(body, "StartTime").replaceAll(".*T", "");
			String detail = "";
			for (String[] p : SCHEDULE) {
				if (d >= 0 && time.compareTo(p[1]) >= 0 && time.compareTo(p[2]) < 0) {
					detail = programme("DetailProgramInformation", d, p);
				}
			}
			result = detail.isEmpty() ? "NOTOK_InvalidCh" : "OK";
			out.add("DetailProgramInformation=" + detail);
			break;
		case "RunBrowser":
			open(arg(body, "BrowserURL"));
			browserOpen = true;
			notifyChange("BrowserOpened");
			break;
		case "StopBrowser":
			browserOpen = false;
			notifyChange("BrowserClosed");
			break;
		case "GetCurrentBrowserURL":
			out.add("BrowserURL=" + browserUrl);
			break;
		case "GetCurrentBrowserMode":
			out.add("BrowserMode=" + browserMode);
			break;
		case "SendBrowserCommand":
			result = browserOpen ? browse(arg(body, "BrowserCommand")) : "NOTOK_BrowserNotOpened";
			break;
		default:
			// An action not in the switch still gets a normal Response envelope, only without a
			// Result element, whereas UPnP control answers an unknown action with HTTP 500 and a
			// SOAP Fault carrying UPnPError 401, Invalid Action.
			result = null;
		}
		String args = body.replaceAll("(?s).*<u:" + action + "[^>]*>(.*)</u:" + action + ">.*", "$1");
		log("SOAP " + action + (args.isEmpty() || args.contains("Envelope") ? "" : " " + args) + " -> " + result);
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + "Response xmlns:u=\"" + SERVICE + "\">");
		if (result != null) {
			s.append("<Result>").append(result).append("</Result>");
		}
		for (String o : out) {
			int eq = o.indexOf('=');
			s.append('<').append(o, 0, eq).append('>').append(esc(o.substring(eq + 1))).append("</").append(o, 0, eq).append('>');
		}
		return s.append("</u:").append(action).append("Response></s:Body></s:Envelope>").toString();
	}

	private void open(String url) {
		while (mHistory.size() > mHistoryAt + 1) {
			mHistory.remove(mHistory.size() - 1);
		}
		mHistory.add(url);
		mHistoryAt = mHistory.size() - 1;
		browserUrl = url;
	}

	private String browse(String command) {
		switch (command) {
		case "GoHomepage":
			open(HOME_PAGE);
			break;
		case "GoBack":
		case "GoForward":
			int to = mHistoryAt + (command.equals("GoBack") ? -1 : 1);
			if (to < 0 || to >= mHistory.size()) {
				return "NOTOK_NoPage";
			}
			mHistoryAt = to;
			browserUrl = mHistory.get(to);
			break;
		case "Stop":
		case "Refresh":
			break;
		case "SetZoomIn":
			zoom += 25;
			break;
		case "SetZoomOut":
			zoom -= 25;
			break;
		case "SetZoomDefault":
			zoom = 100;
			break;
		case "SetTabMode":
			browserMode = "Tab";
			break;
		case "SetPointerMode":
			browserMode = "Pointer";
			break;
		default:
			return "NOTOK_UnknownCommand";
		}
		return "OK";
	}

	/** Sends each subscriber a NOTIFY whose LastChange names what changed, e.g. PowerOff. */
	private void notifyChange(String what) {
		// One counter serves all subscribers and also numbers the SIDs, so a subscriber's events
		// may start above 0 and skip values; GENA keeps a separate SEQ for each subscription,
		// starting at 0 and rising by one per event.
		final int seq = mSeq.getAndIncrement();
		String value = esc("<Event><" + what + "/></Event>");
		byte[] body = ("<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property><LastChange>" + value
				+ "</LastChange></e:property></e:propertyset>").getBytes(StandardCharsets.UTF_8);
		log("NOTIFY LastChange " + what);
		for (Map.Entry<String, String> subscriber : mSubscribers.entrySet()) {
			URI uri = URI.create(subscriber.getValue());
			new Thread(() -> {
				try (Socket s = new Socket(uri.getHost(), uri.getPort())) {
					OutputStream out = s.getOutputStream();
					out.write(("NOTIFY " + uri.getPath() + " HTTP/1.1\r\nHOST: " + uri.getHost() + ":" + uri.getPort()
							+ "\r\nCONTENT-TYPE: text/xml; charset=\"utf-8\"\r\nNT: upnp:event\r\nNTS: upnp:propchange\r\nSID: " + subscriber.getKey()
							+ "\r\nSEQ: " + seq + "\r\nCONTENT-LENGTH: " + body.length + "\r\nCONNECTION: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(body);
					out.flush();
					// Only the first line of the reply is read and its status is never checked, so
					// a subscriber that answers with an error stays subscribed; only a failed
					// connection or write removes it.
					new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
				} catch (IOException e) {
					mSubscribers.remove(subscriber.getKey()); // that control point is gone
				}
			}, "Tv-notify").start();
		}
	}

	/**
	 * A key, as the link delivers it or as the TV's own remote gives it: changes the state and
	 * tells the subscriber what changed.
	 */
	public synchronized void key(String key, int mode) {
		log("KEY " + key + " " + mode);
		if (key.matches("KEY_[0-9]")) {
			mDigits += key.substring(4);
		} else if (key.equals("KEY_ENTER") && !mDigits.isEmpty()) {
			for (int i = 0; i < CHANNELS.length; i++) {
				if (CHANNELS[i][4].equals(mDigits)) {
					tune(i);
				}
			}
			mDigits = "";
		} else if (key.equals("KEY_POWEROFF")) {
			power = false;
			notifyChange("PowerOff");
		} else if (key.equals("KEY_VOLUP") || key.equals("KEY_VOLDOWN")) {
			volume = Math.max(0, Math.min(100, volume + (key.equals("KEY_VOLUP") ? 1 : -1)));
			mute = false;
		} else if (key.equals("KEY_MUTE")) {
			mute = !mute;
		} else if (key.equals("KEY_CHUP") || key.equals("KEY_CHDOWN")) {
			tune((channel + (key.equals("KEY_CHUP") ? 1 : CHANNELS.length - 1)) % CHANNELS.length);
		} else if (key.equals("KEY_PRECH")) {
			tune(previousChannel);
		} else if (key.equals("KEY_SOURCE")) {
			source = (source + 1) % SOURCES.length;
			notifyChange("SourceChanged");
		}
	}

	private void tune(int to) {
		if (SOURCES[source][1].equals("TV") && to != channel) {
			previousChannel = channel;
			channel = to;
			notifyChange("ChannelChanged");
		}
	}

	/** The user answers the waiting authorisation on the TV: "1" grants, "0" refuses. */
	public void answer(String result) {
		log("answered " + result);
		send("AUTH " + result);
	}

	/** The TV opens its keyboard, as when a text field on it takes focus. */
	public void openKeyboard() {
		keyboardOpen = true;
		log("keyboard opened");
		send("KEYBOARD_STATUS 2");
	}

	/** Text typed on the TV itself; the app is sent the whole text. */
	public void typeOnTv(String typed) {
		text = typed;
		log("typed on the TV: " + typed);
		send("TEXT " + Base64.getEncoder().encodeToString(typed.getBytes(StandardCharsets.UTF_8)));
	}

	private void send(String line) {
		Writer link = mLink;
		try {
			if (link != null) {
				synchronized (link) {
					link.write(line + "\n");
					link.flush();
				}
			}
		} catch (IOException e) {
			System.out.println("Tv[" + mName + "] link: " + e);
		}
	}

	private static String text(String field) {
		return new String(Base64.getDecoder().decode(field), StandardCharsets.UTF_8);
	}

	private void serveLink() {
		ServerSocket server = mLinkServer;
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> link(s), "Tv-link");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void link(Socket s) {
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] f = line.split(" ", -1);
				switch (f[0]) {
				case "AUTH":
					log("AUTH " + text(f[3]) + " from " + text(f[1]) + " -> " + auth);
					if (auth.equals("timeout")) {
						out.write("AUTH_TIMEOUT\n");
					} else {
						mLink = out;
						if (!auth.equals("wait")) {
							out.write("AUTH " + auth + "\n");
						}
					}
					out.flush();
					break;
				case "KEY":
					key(text(f[1]), Integer.parseInt(f[2]));
					break;
				case "TEXT":
					text = text(f[1]);
					log("TEXT " + text);
					break;
				case "TEXT_END":
					keyboardOpen = false;
					log("TEXT_END");
					send("KEYBOARD_STATUS 1");
					break;
				case "KEYBOARD_STATUS":
					log("KEYBOARD_STATUS");
					send("KEYBOARD_STATUS " + (keyboardOpen ? 2 : 1));
					break;
				case "TOUCH":
				case "TOUCH_2011":
					touch(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]));
					break;
				case "BYE":
					log("BYE");
					if (mLink == out) {
						mLink = null;
					}
					return;
				default:
					log(line);
				}
			}
		} catch (IOException e) {
			System.out.println("Tv[" + mName + "] link closed: " + e);
		}
	}

	/** Touch 11 down, 13 move by the offset (p1, p2) from the down point, 12 up. */
	private synchronized void touch(int type, int p1, int p2) {
		if (type == 11) {
			mDownX = pointerX;
			mDownY = pointerY;
			log("TOUCH down");
		} else if (type == 13) {
			pointerX = Math.max(0, Math.min(1919, mDownX + p1));
			pointerY = Math.max(0, Math.min(1079, mDownY + p2));
			log("TOUCH move " + p1 + "," + p2 + " pointer " + pointerX + "," + pointerY);
		} else if (type == 12) {
			log("TOUCH up");
		}
	}

	@Override
	protected void open() throws IOException {
		super.open();
		mLinkServer = new ServerSocket(mLinkPort, 5, InetAddress.getByName(mHost));
		Thread t = new Thread(this::serveLink, "Tv-link-accept");
		t.setDaemon(true);
		t.start();
	}

	@Override
	protected void close() {
		super.close();
		try {
			mLinkServer.close();
		} catch (IOException e) {
			// Already closed.
		}
	}
}
