/*
 * Serves UPnP services built from action strings alone: it generates each SCPD, turns a SOAP call
 * into a map of named texts for act, and keeps GENA subscribers whose NOTIFYs go out one at a time
 * from a single daemon thread.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * What the plain UPnP media stand-ins share: services described by their action lists (SCPD
 * generated from them), SOAP control at /NAME/control, GENA eventing at /NAME/event with LastChange
 * NOTIFYs to the subscribers' callbacks. A subclass answers each action from its own state.
 */
public abstract class MediaDevice extends UpnpDevice {
	/** Thrown by an action to answer with a UPnP error. */
	protected static class UpnpError extends Exception {
		final int mCode;

		public UpnpError(int code, String description) {
			super(description);
			mCode = code;
		}
	}

	private final String mName;
	/** Service short name, its actions as "Name:in,args:out,args". */
	private final Map<String, String[]> mServices = new LinkedHashMap<>();
	/** SID, {service, callback URL, SEQ}. */
	private final Map<String, Object[]> mSubscribers = new LinkedHashMap<>();
	private final ExecutorService mEvents = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "stand-in events");
		t.setDaemon(true);
		return t;
	});

	protected MediaDevice(String uuid, String type, String name) {
		super(uuid, type);
		mName = name;
	}

	protected void addService(String name, String... actions) {
		mServices.put(name, actions);
	}

	/** The state variables of a service's SCPD beyond the plain strings. */
	protected String stateVariables(String service) {
		return "";
	}

	/** Answers action of service with the values of its out arguments, in order. */
	protected abstract String[] act(String service, String action, Map<String, String> in) throws UpnpError;

	/** The LastChange value told to a new subscriber of service. */
	protected String lastChange(String service) {
		return null;
	}

	private static String type(String service) {
		return "urn:schemas-upnp-org:service:" + service + ":1";
	}

	@Override
	protected String deviceFields() {
		StringBuilder sb = new StringBuilder("<friendlyName>" + mName + "</friendlyName><manufacturer>Stand-in</manufacturer>"
				+ "<modelName>" + getClass().getSimpleName() + " stand-in</modelName><modelNumber>1.0</modelNumber><serviceList>");
		for (String s : mServices.keySet()) {
			sb.append("<service><serviceType>" + type(s) + "</serviceType><serviceId>urn:upnp-org:serviceId:" + s + "</serviceId><SCPDURL>/"
					+ s + "/scpd.xml</SCPDURL><controlURL>/" + s + "/control</controlURL><eventSubURL>/" + s + "/event</eventSubURL></service>");
		}
		return sb.append("</serviceList>").toString();
	}

	private String scpd(String service) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>");
		for (String spec : mServices.get(service)) {
			String[] p = spec.split(":", -1);
			sb.append("<action><name>" + p[0] + "</name><argumentList>");
			for (int d = 1; d <= 2; d++) {
				for (String arg : p[d].isEmpty() ? new String[0] : p[d].split(",")) {
					sb.append("<argument><name>" + arg + "</name><direction>" + (d == 1 ? "in" : "out") + "</direction>"
							+ "<relatedStateVariable>" + related(arg) + "</relatedStateVariable></argument>");
				}
			}
			sb.append("</argumentList></action>");
		}
		return sb.append("</actionList><serviceStateTable>" + stateVariables(service) + "</serviceStateTable></scpd>").toString();
	}

	/** The state variable an argument relates to. */
	protected String related(String arg) {
		return "A_ARG_TYPE_" + arg;
	}

	@Override
	protected String respond(HttpExchange ex, String path) throws IOException {
		String[] p = path.split("/");
		if (p.length != 3 || !mServices.containsKey(p[1])) {
			return super.respond(ex, path);
		}
		String service = p[1];
		if (p[2].equals("scpd.xml")) {
			return scpd(service);
		}
		if (p[2].equals("event")) {
			return subscription(ex, service);
		}
		if (!p[2].equals("control")) {
			return null;
		}
		String action = ex.getRequestHeaders().getFirst("SOAPACTION").replace("\"", "").split("#")[1];
		String spec = null;
		for (String s : mServices.get(service)) {
			spec = s.startsWith(action + ":") ? s : spec;
		}
		try {
			if (spec == null) {
				throw new UpnpError(401, "Invalid Action");
			}
			// The arguments go to act as they arrive, without being checked against the action's
			// in list, so missing or extra ones reach act rather than getting the 402 Invalid Args
			// a UPnP device answers.
			Map<String, String> in = new LinkedHashMap<>();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).getElementsByTagNameNS("*", "Body").item(0);
			NodeList args = body.getElementsByTagName("*").item(0).getChildNodes();
			for (int i = 0; i < args.getLength(); i++) {
				Node n = args.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					in.put(n.getNodeName(), n.getTextContent());
				}
			}
			String[] outNames = spec.split(":", -1)[2].isEmpty() ? new String[0] : spec.split(":", -1)[2].split(",");
			String[] out = act(service, action, in);
			StringBuilder sb = new StringBuilder("<u:" + action + "Response xmlns:u=\"" + type(service) + "\">");
			for (int i = 0; i < outNames.length; i++) {
				sb.append("<" + outNames[i] + ">" + escape(out[i]) + "</" + outNames[i] + ">");
			}
			return envelope(sb.append("</u:" + action + "Response>").toString());
		} catch (UpnpError e) {
			return envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError "
					+ "xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + e.mCode + "</errorCode><errorDescription>"
					+ e.getMessage() + "</errorDescription></UPnPError></detail></s:Fault>");
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
	}

	public static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String subscription(HttpExchange ex, String service) {
		String method = ex.getRequestMethod(), sid = ex.getRequestHeaders().getFirst("SID");
		synchronized (mSubscribers) {
			if (method.equals("UNSUBSCRIBE")) {
				return mSubscribers.remove(sid) == null ? null : "";
			}
			if (sid == null) {
				String callback = ex.getRequestHeaders().getFirst("CALLBACK");
				sid = "uuid:" + UUID.randomUUID();
				// Only one callback is taken: the outer angle brackets are stripped, so a CALLBACK
				// listing several URLs, which UPnP allows, becomes one string such as a><b rather
				// than a list to try in turn.
				mSubscribers.put(sid, new Object[] { service, callback.substring(1, callback.length() - 1), 0L });
				String value = lastChange(service);
				if (value != null) {
					send(sid, value);
				}
			} else if (!mSubscribers.containsKey(sid)) {
				return null;
			}
		}
		ex.getResponseHeaders().set("SID", sid);
		// The timeout is always 1800 seconds, whatever the request asks, and nothing here ever
		// expires a subscription, unlike a UPnP device, which drops subscribers that do not renew
		// in time.
		ex.getResponseHeaders().set("TIMEOUT", "Second-1800");
		return "";
	}

	/** Sends a LastChange event to every subscriber of service, in order, after the current answer. */
	protected void notifyChange(String service, String lastChange) {
		synchronized (mSubscribers) {
			for (Map.Entry<String, Object[]> s : mSubscribers.entrySet()) {
				if (s.getValue()[0].equals(service)) {
					send(s.getKey(), lastChange);
				}
			}
		}
	}

	private void send(String sid, String lastChange) {
		Object[] sub = mSubscribers.get(sid);
		long seq = (Long) sub[2];
		sub[2] = seq + 1;
		String body = "<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property><LastChange>"
				+ escape(lastChange) + "</LastChange></e:property></e:propertyset>";
		mEvents.execute(() -> {
			try {
				Thread.sleep(100); // the subscriber reads its SID from the answer first
				URL url = new URL((String) sub[1]);
				byte[] b = body.getBytes(StandardCharsets.UTF_8);
				try (Socket socket = new Socket(url.getHost(), url.getPort())) {
					OutputStream out = socket.getOutputStream();
					out.write(("NOTIFY " + url.getPath() + " HTTP/1.1\r\nHOST: " + url.getAuthority() + "\r\nCONTENT-TYPE: text/xml\r\n"
							+ "NT: upnp:event\r\nNTS: upnp:propchange\r\nSID: " + sid + "\r\nSEQ: " + seq + "\r\nContent-Length: " + b.length
							+ "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(b);
					out.flush();
					socket.getInputStream().read();
				}
			} catch (Exception e) {
				// the subscriber has gone
			}
		});
	}
}
