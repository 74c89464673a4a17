package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an air conditioner on this machine: an appliance of project MICHELANGELO (or
 * JUNGFRAU), type Aircon, on 127.0.0.2:2878, found by its SSDP NOTIFY. It speaks the units' line
 * protocol: pairing (GetToken answered Ready, then an Update Completed with a new token once its
 * "remote" is pressed, which happens by itself after REMOTE_MS), AuthToken (a token it did not give
 * is refused), DeviceList, DeviceState, DeviceControl (answered, then one Status update per changed
 * attribute), Get/Set/DeleteSchedule, ChangeNickname (announced from then on) and APConnectionConfig
 * (the easy setup on its own access point). It keeps its state as the attributes it reports.
 */
public class AirConditioner extends Appliance {
	public static final String NAME = "Bedroom";
	public static final String ADDRESS = "127.0.0.2";
	public static final String DUID = "D1";
	/** The delay after which its remote control is "pressed" during pairing. */
	public static final long REMOTE_MS = 1500;
	private static final Pattern ATTR = Pattern.compile("<Attr ID=\"(\\w+)\" Value=\"([^\"]*)\"");

	private final Map<String, String> mAttrs = new LinkedHashMap<String, String>();
	private final Map<Integer, String> mSchedules = new LinkedHashMap<Integer, String>();
	private final Set<String> mTokens = new HashSet<String>();
	private final List<String> mRequests = new ArrayList<String>();
	private int mNextId = 1;
	private String mNickname = Washer.hex(NAME), mApConfig;

	public AirConditioner() {
		this("MICHELANGELO");
	}

	public AirConditioner(String project) {
		super(ADDRESS, "5f9ec1b3-0000-4000-8000-00000000c001", "02AC00000001", project, "Aircon", NAME, "SSDP stand-in/1.0");
		String[][] initial = { { "AC_FUN_POWER", "On" }, { "AC_FUN_OPMODE", "Cool" }, { "AC_FUN_TEMPSET", "24" },
				{ "AC_FUN_TEMPNOW", "27" }, { "AC_FUN_WINDLEVEL", "Auto" }, { "AC_FUN_DIRECTION", "Center" },
				{ "AC_FUN_COMODE", "Off" }, { "AC_FUN_SLEEP", "0" }, { "AC_ADD_AUTOCLEAN", "Off" }, { "AC_ADD_HUMIDI", "Off" },
				{ "AC_FUN_OPERATION", "Family" }, { "AC_ADD_VOLUME", "66" }, { "AC_ADD_SPI", "Off" },
				{ "AC_ADD2_OPTIONCODE", "49149" } };
		for (String[] attr : initial) {
			mAttrs.put(attr[0], attr[1]);
		}
	}

	/** An attribute of its state, e.g. AC_FUN_TEMPSET. */
	public synchronized String get(String id) {
		return mAttrs.get(id);
	}

	/** Sets an attribute as if changed on the unit itself (no update is pushed). */
	public synchronized void set(String id, String value) {
		mAttrs.put(id, value);
	}

	/** Its schedules as the ScheduleInfo elements it reports, by id. */
	public synchronized Map<Integer, String> schedules() {
		return new LinkedHashMap<Integer, String>(mSchedules);
	}

	/** The request lines it has received. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(mRequests);
	}

	/** The name it holds and announces, UTF-8 in hex as ChangeNickname gives it. */
	public synchronized String nickname() {
		return mNickname;
	}

	/** The ConnectionConfig element of the last APConnectionConfig, or null. */
	public synchronized String apConfig() {
		return mApConfig;
	}

	@Override
	protected String extraHeaders(String nts) {
		return super.extraHeaders(nts).replace("NICKNAME: " + Washer.hex(getNickname()), "NICKNAME: " + nickname());
	}

	private static String attr(String line, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(line);
		return m.find() ? m.group(1) : null;
	}

	private static String ok(String type) {
		return "<Response Type=\"" + type + "\" Status=\"Okay\" DUID=\"" + DUID + "\"/>";
	}

	@Override
	protected synchronized void request(Link link, String line) {
		mRequests.add(line);
		String type = attr(line.substring(Math.max(0, line.indexOf("<Request"))), "Type");
		if ("GetToken".equals(type)) {
			String token = "TOKEN" + (1000 + mTokens.size());
			mTokens.add(token);
			link.send("<Response Type=\"GetToken\" Status=\"Ready\"/>");
			link.sendLater("<Update Type=\"GetToken\" Status=\"Completed\" Token=\"" + token + "\"/>", REMOTE_MS);
		} else if ("AuthToken".equals(type)) {
			link.send(mTokens.contains(attr(line, "Token"))
					? "<Response Type=\"AuthToken\" Status=\"Okay\" StartFrom=\"2013-01-01/01:00:00\"/>"
					: "<Response Type=\"AuthToken\" Status=\"Fail\" ErrorCode=\"301\"/>");
		} else if ("DeviceList".equals(type)) {
			link.send("<Response Type=\"DeviceList\" Status=\"Okay\"><DeviceList><Device DUID=\"" + DUID
					+ "\" GroupID=\"AC\" ModelID=\"M1\"/></DeviceList></Response>");
		} else if ("DeviceState".equals(type)) {
			StringBuilder state = new StringBuilder("<Response Type=\"DeviceState\" Status=\"Okay\"><DeviceState><Device DUID=\""
					+ DUID + "\" GroupID=\"AC\" ModelID=\"M1\">");
			for (Map.Entry<String, String> a : mAttrs.entrySet()) {
				state.append("<Attr ID=\"").append(a.getKey()).append("\" Type=\"RW\" Value=\"").append(a.getValue()).append("\"/>");
			}
			link.send(state.append("</Device></DeviceState></Response>").toString());
		} else if ("DeviceControl".equals(type)) {
			link.send(ok(type));
			Matcher m = ATTR.matcher(line);
			while (m.find()) {
				if (!m.group(2).equals(mAttrs.put(m.group(1), m.group(2)))) {
					push("<Update Type=\"Status\"><Status DUID=\"" + DUID + "\" GroupID=\"AC\" ModelID=\"M1\"><Attr ID=\"" + m.group(1)
							+ "\" Type=\"RW\" Value=\"" + m.group(2) + "\"/></Status></Update>");
				}
			}
		} else if ("GetSchedule".equals(type)) {
			StringBuilder list = new StringBuilder("<Response Type=\"GetSchedule\" Status=\"Okay\" DUID=\"" + DUID + "\">");
			for (String info : mSchedules.values()) {
				list.append(info);
			}
			link.send(list.append("</Response>").toString());
		} else if ("SetSchedule".equals(type)) {
			int id = mNextId++;
			int start = line.indexOf("<ScheduleInfo");
			mSchedules.put(id, "<ScheduleInfo ScheduleID=\"" + id + "\"" + line.substring(start + 13, line.indexOf("</ScheduleInfo>"))
					+ "</ScheduleInfo>");
			link.send(ok(type));
		} else if ("DeleteSchedule".equals(type)) {
			String id = attr(line, "ScheduleID");
			mSchedules.remove(Integer.valueOf(id));
			link.send("<Response Type=\"DeleteSchedule\" Status=\"Okay\" ScheduleID=\"" + id + "\"/>");
		} else if ("ChangeNickname".equals(type)) {
			mNickname = attr(line, "Nickname");
			link.send(ok(type));
			sendNotify("ssdp:alive");
		} else if ("APConnectionConfig".equals(type)) {
			mApConfig = line.substring(line.indexOf("<ConnectionConfig"), line.indexOf("/>", line.indexOf("<ConnectionConfig")) + 2);
			link.send("<Response Type=\"APConnectionConfig\" Status=\"Okay\"/>");
		} else {
			link.send("<Response Type=\"" + type + "\" Status=\"Fail\" ErrorCode=\"100\"/>");
		}
	}
}
