/*
 * Keeps one unit's attributes in an ordered map that request(), report() and a daemon clock all
 * change under the object's lock, so each pushed Status update reads a settled value. Each request
 * line is parsed into attributes by regex, logged by Type and dispatched; DeviceControl replies
 * before it applies, so its updates follow the response. Cycle lengths are 50 minutes for the
 * dryer, 29 for QuickWash and otherwise 40 plus three per letter of the name, so Normal gives 58.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a washer or a dryer on this machine's loopback (an Appliance: SSDP on lo, TLS on
 * its own address:2878, one XML line per request, each printed). new Washer() is an LCD washer
 * (project Grace) on 127.0.0.3, led() an LED washer (SAMSUNGWASHER) on 127.0.0.4, dryer() a dryer
 * on 127.0.0.5. It pairs (GetToken: Ready, then Completed with its token once the user has "pressed
 * Smart Control", pairDelay later), takes AuthToken with that token, answers DeviceList and
 * DeviceState (smart control on, a cycle, a stage, a time left that counts down while running),
 * applies DeviceControl (cycle, Start, Pause, Stop) and pushes one Status update per attribute the
 * command changed, takes ChangeNickname (announced from then on) and APConnectionConfig.
 */
public class Washer extends Appliance {
	public static final String NAME = "Laundry";
	private static final Pattern ATTR = Pattern.compile("\\b(\\w+)=\"([^\"]*)\"");

	/** Real milliseconds of one of the unit's minutes while a cycle runs. */
	public volatile long minute = 60000;
	/** Time the user takes to press Smart Control after GetToken's Ready. */
	public volatile long pairDelay = 2000;
	/** The last APConnectionConfig's attributes, as sent. */
	public volatile String apConfig;
	/** Each request's Type, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private final boolean mDryer;
	private final String mToken, mDuid;
	private final Map<String, String> mState = new LinkedHashMap<String, String>();
	private String mName;
	private int mTotal;
	private Timer mClock;

	public Washer() {
		this("127.0.0.3", "5f9ec1b3-0000-4000-8000-00000000d001", "02AC00000002", "Grace", "WasherMachine", NAME,
				"SSDP stand-in/1.0 LCD");
	}

	/** The LED washer, which the app pairs through its step dialogs. */
	public static Washer led() {
		return new Washer("127.0.0.4", "5f9ec1b3-0000-4000-8000-00000000d002", "02AC00000003", "SAMSUNGWASHER", "WasherMachine",
				"Utility", "SSDP stand-in/1.0");
	}

	public static Washer dryer() {
		return new Washer("127.0.0.5", "5f9ec1b3-0000-4000-8000-00000000d003", "02AC00000004", "YUKON", "Dryer", "Dryer",
				"SSDP stand-in/1.0");
	}

	private Washer(String address, String uuid, String mac, String project, String type, String nickname, String server) {
		super(address, uuid, mac, project, type, nickname, server);
		mDryer = type.equals("Dryer");
		mToken = "TK" + mac;
		mDuid = "D" + mac;
		mName = nickname;
		mState.put("WM_FUN_POWER", "On");
		mState.put("WM_FUN_SMARTCONTROL", "On");
		mState.put("WM_FUN_OPERATION", "Stop");
		mState.put("WM_FUN_COURSE_LIST", mDryer ? "TimeDry/QuickDry/AirFluff/Refresh/WrinkleAway"
				: "Normal/QuickWash/HeavyDuty/DEEPSTEAM/Towel/Kidswear/Gardening/Nursery");
		course(mDryer ? "TimeDry" : "Normal");
	}

	/** The name the unit has now (ChangeNickname sets it). */
	public synchronized String name() {
		return mName;
	}

	/** A value of the unit's state, by attribute id. */
	public synchronized String get(String id) {
		return mState.get(id);
	}

	/** Sets a value as the unit itself would (an error, smart control off, ...) and reports it. */
	public synchronized void report(String id, String value) {
		mState.put(id, value);
		push(update(id));
	}

	@Override
	protected String extraHeaders(String nts) {
		return super.extraHeaders(nts).replace("NICKNAME: " + hex(getNickname()), "NICKNAME: " + hex(name()));
	}

	@Override
	protected synchronized void request(Link link, String line) throws IOException {
		Map<String, String> a = attrs(line);
		String type = a.get("Type");
		requests.add(type);
		if ("GetToken".equals(type)) {
			link.send("<Response Type=\"GetToken\" Status=\"Ready\"/>");
			link.sendLater("<Update Type=\"GetToken\" Status=\"Completed\" Token=\"" + mToken + "\"/>", pairDelay);
		} else if ("AuthToken".equals(type)) {
			link.send(mToken.equals(a.get("Token")) ? "<Response Type=\"AuthToken\" Status=\"Okay\" StartFrom=\"2026-12-14/09:00:00\"/>"
					: "<Response Type=\"AuthToken\" Status=\"Fail\" ErrorCode=\"401\"/>");
		} else if ("DeviceList".equals(type)) {
			link.send("<Response Type=\"DeviceList\" Status=\"Okay\"><DeviceList>" + device("Device", "/>") + "</DeviceList></Response>");
		} else if ("DeviceState".equals(type)) {
			StringBuilder attrs = new StringBuilder();
			for (String id : mState.keySet()) {
				attrs.append(attr(id));
			}
			link.send("<Response Type=\"DeviceState\" Status=\"Okay\">" + device("Device", ">") + attrs + "</Device></Response>");
		} else if ("DeviceControl".equals(type)) {
			link.send("<Response Type=\"DeviceControl\" Status=\"Okay\" DUID=\"" + mDuid + "\" CommnadID=\"" + a.get("CommandID") + "\"/>");
			control(a.get("ID"), a.get("Value"));
		} else if ("ChangeNickname".equals(type)) {
			mName = new String(unhex(a.get("Nickname")), StandardCharsets.UTF_8);
			link.send("<Response Type=\"ChangeNickname\" Status=\"Okay\"/>");
			sendNotify("ssdp:alive");
		} else if ("APConnectionConfig".equals(type)) {
			apConfig = "SSID=" + a.get("SSID") + " AuthMode=" + a.get("AuthMode") + " EncryptType=" + a.get("EncryptType") + " Key1="
					+ a.get("Key1");
			link.send("<Response Type=\"APConnectionConfig\" Status=\"Okay\"/>");
		} else {
			link.send("<Response Type=\"" + type + "\" Status=\"Fail\" ErrorCode=\"404\"/>");
		}
	}

	/** A DeviceControl's attribute: applied, then each changed attribute pushed as its own update. */
	private void control(String id, String value) {
		if ("WM_FUN_COURSE".equals(id) && !value.equals(mState.get(id))) {
			course(value);
			push(update("WM_FUN_COURSE"));
			push(update("WM_FUN_OTLEFT"));
		} else if ("WM_FUN_OPERATION".equals(id) && !value.equals(mState.get(id))) {
			mState.put(id, value);
			push(update(id));
			if (value.equals("Start")) {
				tick();
			} else if (mClock != null) {
				mClock.cancel();
				mClock = null;
			}
		}
	}

	/** Sets the cycle with its full time, at its first stage. */
	private void course(String name) {
		mTotal = mDryer ? 50 : name.equals("QuickWash") ? 29 : 40 + name.length() * 3;
		mState.put("WM_FUN_COURSE", name);
		mState.put("WM_FUN_OTLEFT", String.valueOf(mTotal));
		mState.put("WM_FUN_PROGRESS", mDryer ? "Drying" : "Wash");
		mState.put("WM_FUN_OPERATION_PROGRESS", "0");
	}

	/** Counts a running cycle down a minute at a time, through its stages to Finish. */
	private void tick() {
		mClock = new Timer("Washer-clock", true);
		mClock.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (Washer.this) {
					if (mClock == null || !"Start".equals(mState.get("WM_FUN_OPERATION"))) {
						return;
					}
					int left = Integer.parseInt(mState.get("WM_FUN_OTLEFT")) - 1;
					String stage = left == 0 ? "Finish" : mDryer ? (left * 10 < mTotal ? "Cooling" : "Drying")
							: left * 3 > mTotal * 2 ? "Wash" : left * 3 > mTotal ? "Rinse" : "Spin";
					mState.put("WM_FUN_OTLEFT", String.valueOf(left));
					mState.put("WM_FUN_OPERATION_PROGRESS", String.valueOf((mTotal - left) * 100 / mTotal));
					push(update("WM_FUN_OTLEFT"));
					push(update("WM_FUN_OPERATION_PROGRESS"));
					if (!stage.equals(mState.get("WM_FUN_PROGRESS"))) {
						mState.put("WM_FUN_PROGRESS", stage);
						push(update("WM_FUN_PROGRESS"));
					}
					if (left == 0) {
						mState.put("WM_FUN_OPERATION", "Stop");
						push(update("WM_FUN_OPERATION"));
						mClock.cancel();
						mClock = null;
					}
				}
			}
		}, minute, minute);
	}

	private String device(String tag, String end) {
		return "<" + tag + " DUID=\"" + mDuid + "\" GroupID=\"G1\" ModelID=\"" + (mDryer ? "Dryer" : "Washer") + "\"" + end;
	}

	private String attr(String id) {
		return "<Attr ID=\"" + id + "\" Type=\"RW\" Value=\"" + mState.get(id) + "\"/>";
	}

	private String update(String id) {
		return "<Update Type=\"Status\">" + device("Status", ">") + attr(id) + "</Status></Update>";
	}

	/** A request line's attributes by name (the last of a name wins). */
	static Map<String, String> attrs(String line) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		for (Matcher m = ATTR.matcher(line); m.find();) {
			a.put(m.group(1), m.group(2));
		}
		return a;
	}

	static String hex(String s) {
		StringBuilder hex = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	static byte[] unhex(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
