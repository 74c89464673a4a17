/*
 * Answers ContentDirectory calls from an in-memory object list, where CreateObject adds an item
 * and its upload and media URLs hold the item's bytes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in for a plain UPnP media server on 127.0.0.1: a ContentDirectory over a small content
 * list of its own (folders Music and Photos) with Browse, Search, CreateObject,
 * GetSearchCapabilities and GetSystemUpdateID. CreateObject adds an item to the list (into Music
 * or Photos by its class when any container will do) and gives it an importUri; bytes POSTed there
 * become the item's size, and its res URL serves them. Search criteria: "*" or clauses
 * 'property op "value"' joined by "and", op one of =, contains, derivedfrom.
 */
public class MediaServer extends MediaDevice {
	public static final String TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
	public static final String NAME = "Stand-in media server";
	private static final Pattern CLAUSE = Pattern.compile("\\s*(\\S+)\\s+(=|contains|derivedfrom)\\s+\"([^\"]*)\"\\s*");
	/** Each object: id, parentID, upnp:class, dc:title, upnp:artist, MIME type, duration, size, content (bytes as ISO-8859-1). */
	private final List<String[]> mObjects = new ArrayList<>();
	private int mUpdateId = 1;

	public MediaServer() {
		super("5f9ec1b3-0000-4000-8000-00000000d001", TYPE, NAME);
		addService("ContentDirectory", "Browse:ObjectID,BrowseFlag,Filter,StartingIndex,RequestedCount,SortCriteria:Result,NumberReturned,"
				+ "TotalMatches,UpdateID", "Search:ContainerID,SearchCriteria,Filter,StartingIndex,RequestedCount,SortCriteria:Result,"
				+ "NumberReturned,TotalMatches,UpdateID", "CreateObject:ContainerID,Elements:ObjectID,Result", "GetSearchCapabilities::SearchCaps",
				"GetSystemUpdateID::Id");
		add("0", "-1", "object.container", "Root", "", "", "");
		add("1", "0", "object.container.storageFolder", "Music", "", "", "");
		add("2", "0", "object.container.storageFolder", "Photos", "", "", "");
		add("11", "1", "object.item.audioItem.musicTrack", "Morning Song", "Stand-in Band", "audio/mpeg", "0:03:05");
		add("12", "1", "object.item.audioItem.musicTrack", "Evening Song", "Stand-in Band", "audio/mpeg", "0:04:10");
		add("13", "1", "object.item.audioItem.musicTrack", "Night Song", "Other Band", "audio/mpeg", "0:02:30");
		add("21", "2", "object.item.imageItem.photo", "Beach", "", "image/jpeg", "");
	}

	private String[] add(String... o) {
		String[] object = { o[0], o[1], o[2], o[3], o[4], o[5], o[6], "3", "abc" };
		mObjects.add(object);
		return object;
	}

	private String[] find(String id) {
		for (String[] o : mObjects) {
			if (o[0].equals(id)) {
				return o;
			}
		}
		return null;
	}

	private List<String[]> children(String id) {
		List<String[]> list = new ArrayList<>();
		for (String[] o : mObjects) {
			if (o[1].equals(id)) {
				list.add(o);
			}
		}
		return list;
	}

	private String url(String kind, String id) {
		return location().replace(DESCRIPTION, "/" + kind + "/" + id);
	}

	private String didl(List<String[]> objects, boolean importUri) {
		StringBuilder sb = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
				+ "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		for (String[] o : objects) {
			boolean container = o[2].startsWith("object.container");
			String tag = container ? "container" : "item";
			sb.append("<" + tag + " id=\"" + o[0] + "\" parentID=\"" + o[1] + "\" restricted=\"1\""
					+ (container ? " childCount=\"" + children(o[0]).size() + "\"" : "") + "><dc:title>" + escape(o[3]) + "</dc:title><upnp:class>"
					+ o[2] + "</upnp:class>");
			sb.append(o[4].isEmpty() ? "" : "<upnp:artist>" + escape(o[4]) + "</upnp:artist>");
			if (!container) {
				sb.append("<res protocolInfo=\"http-get:*:" + o[5] + ":*\" size=\"" + o[7] + "\"" + (o[6].isEmpty() ? "" : " duration=\"" + o[6] + "\"")
						+ (importUri ? " importUri=\"" + url("upload", o[0]) + "\"" : "") + ">" + url("media", o[0]) + "</res>");
			}
			sb.append("</" + tag + ">");
		}
		return sb.append("</DIDL-Lite>").toString();
	}

	/** Result, NumberReturned, TotalMatches and UpdateID for a page of list. */
	private String[] page(List<String[]> list, Map<String, String> in) {
		int start = Integer.parseInt(in.get("StartingIndex")), count = Integer.parseInt(in.get("RequestedCount"));
		int end = count == 0 ? list.size() : Math.min(list.size(), start + count);
		List<String[]> page = list.subList(Math.min(start, end), end);
		return new String[] { didl(page, false), "" + page.size(), "" + list.size(), "" + mUpdateId };
	}

	private boolean matches(String[] o, String criteria) throws UpnpError {
		if (criteria.trim().equals("*")) {
			return true;
		}
		for (String clause : criteria.split("(?i)\\s+and\\s+")) {
			Matcher m = CLAUSE.matcher(clause);
			int field = !m.matches() ? -1 : m.group(1).equals("upnp:class") ? 2 : m.group(1).equals("dc:title") ? 3 : m.group(1).equals("upnp:artist") ? 4 : -1;
			if (field < 0) {
				throw new UpnpError(708, "Unsupported or invalid search criteria");
			}
			String value = o[field], wanted = m.group(3);
			boolean ok = m.group(2).equals("=") ? value.equals(wanted)
					: m.group(2).equals("contains") ? value.toLowerCase().contains(wanted.toLowerCase()) : value.startsWith(wanted);
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	private boolean isUnder(String[] o, String containerId) {
		for (String[] p = o; p != null; p = find(p[1])) {
			if (p[1].equals(containerId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected synchronized String[] act(String service, String action, Map<String, String> in) throws UpnpError {
		switch (action) {
		case "Browse": {
			String[] o = find(in.get("ObjectID"));
			if (o == null) {
				throw new UpnpError(701, "No such object");
			}
			// Filter and SortCriteria are ignored: every object comes with all its properties in
			// list order, and any BrowseFlag other than BrowseMetadata browses children rather
			// than being refused.
			return page(in.get("BrowseFlag").equals("BrowseMetadata") ? List.<String[]>of(o) : children(o[0]), in);
		}
		case "Search": {
			List<String[]> found = new ArrayList<>();
			for (String[] o : mObjects) {
				if (o[2].startsWith("object.item") && isUnder(o, in.get("ContainerID")) && matches(o, in.get("SearchCriteria"))) {
					found.add(o);
				}
			}
			return page(found, in);
		}
		case "CreateObject":
			return create(in.get("ContainerID"), in.get("Elements"));
		case "GetSearchCapabilities":
			return new String[] { "dc:title,upnp:class,upnp:artist" };
		default:
			return new String[] { "" + mUpdateId };
		}
	}

	private String[] create(String containerId, String elements) throws UpnpError {
		try {
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(elements.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("item").item(0);
			String cls = item.getElementsByTagName("upnp:class").item(0).getTextContent();
			String title = item.getElementsByTagName("dc:title").item(0).getTextContent();
			Element res = (Element) item.getElementsByTagName("res").item(0);
			if (cls.isEmpty() || title.isEmpty() || res == null) {
				throw new UpnpError(712, "Bad metadata");
			}
			if (containerId.equals("DLNA.ORG_AnyContainer")) {
				containerId = cls.startsWith("object.item.audioItem") ? "1" : cls.startsWith("object.item.imageItem") ? "2" : "0";
			}
			String[] parent = find(containerId);
			if (parent == null || !parent[2].startsWith("object.container")) {
				throw new UpnpError(710, "No such container");
			}
			String[] o = add("u" + mObjects.size(), containerId, cls, title, "", res.getAttribute("protocolInfo").split(":")[2], "");
			// A created item has size 0 and no content until bytes are POSTed to its importUri;
			// the res text sent in Elements is not kept.
			o[7] = "0";
			o[8] = "";
			// SystemUpdateID rises here and on upload, but nothing is evented: lastChange stays
			// null and notifyChange is never called, so ContentDirectory subscribers hear nothing,
			// unlike a UPnP server, where SystemUpdateID is an evented variable.
			mUpdateId++;
			return new String[] { o[0], didl(List.<String[]>of(o), true) };
		} catch (UpnpError e) {
			throw e;
		} catch (Exception e) {
			throw new UpnpError(712, "Bad metadata");
		}
	}

	@Override
	protected byte[] respondBytes(HttpExchange ex, String path) throws IOException {
		String[] p = path.split("/");
		String[] o = p.length == 3 && (p[1].equals("media") || p[1].equals("upload")) ? find(p[2]) : null;
		if (o == null) {
			return super.respondBytes(ex, path);
		}
		synchronized (this) {
			if (p[1].equals("upload") && ex.getRequestMethod().equals("POST")) {
				byte[] b = ex.getRequestBody().readAllBytes();
				o[7] = "" + b.length;
				o[8] = new String(b, StandardCharsets.ISO_8859_1);
				mUpdateId++;
				return new byte[0];
			}
			return p[1].equals("media") ? o[8].getBytes(StandardCharsets.ISO_8859_1) : null;
		}
	}
}
