/*
 * Serves the description and SCPD on an ephemeral loopback HTTP port that location() reports in
 * SSDP replies, answering 404 for a null body and 500 for a SOAP fault.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A UPnP root device on 127.0.0.1 (or another loopback address): answers M-SEARCH (ssdp:all, upnp:rootdevice or its type) by
 * unicast and serves its description and SCPD over HTTP on an ephemeral port. Subclasses give the
 * description's fields and extend respond() for control and eventing.
 */
public abstract class UpnpDevice extends SsdpDevice {
	public static final String DESCRIPTION = "/description.xml";
	public static final String SCPD = "/scpd.xml";
	/** The loopback address it serves on and answers from. */
	protected String mHost = "127.0.0.1";
	private HttpServer mHttp;

	protected UpnpDevice(String uuid, String type) {
		super(uuid, type);
	}

	/** The description's device fields after deviceType and UDN, serviceList included. */
	protected abstract String deviceFields();

	/** The SCPD of the device's service. */
	protected String scpd() {
		return "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major><minor>0</minor>"
				+ "</specVersion><actionList></actionList><serviceStateTable></serviceStateTable></scpd>";
	}

	/** The body for a request, or null for 404. */
	protected String respond(HttpExchange ex, String path) throws IOException {
		if (path.equals(DESCRIPTION)) {
			return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:sec=\"urn:stand-in:extension\">"
					+ "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + mType + "</deviceType><UDN>uuid:"
					+ mUuid + "</UDN>" + deviceFields() + "</device></root>";
		}
		return path.equals(SCPD) ? scpd() : null;
	}

	@Override
	protected String location() {
		return "http://" + mHost + ":" + mHttp.getAddress().getPort() + DESCRIPTION;
	}

	@Override
	protected void answer(String st, SocketAddress from) {
		// A UPnP root device answers ssdp:all once for its root, UDN, device type and each service
		// type; this one sends a single reply typed as the device and ignores uuid: searches.
		if (st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.equals(mType)) {
			String target = st.equals("ssdp:all") ? mType : st;
			send("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location() + "\r\nSERVER: Linux UPnP/1.0 stand-in/1.0"
					+ "\r\nST: " + target + "\r\nUSN: uuid:" + mUuid + "::" + target + "\r\n\r\n", from);
		}
	}

	@Override
	protected void open() throws IOException {
		mHttp = HttpServer.create(new InetSocketAddress(mHost, 0), 0);
		mHttp.createContext("/", this::serve);
		mHttp.start();
	}

	@Override
	protected void close() {
		mHttp.stop(0);
	}

	/** The body for a request as bytes, or null for 404; by default respond() in UTF-8. */
	protected byte[] respondBytes(HttpExchange ex, String path) throws IOException {
		String body = respond(ex, path);
		return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] body = respondBytes(ex, ex.getRequestURI().getPath());
		byte[] b = body == null ? new byte[0] : body;
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
		ex.sendResponseHeaders(body == null ? 404 : new String(b, StandardCharsets.UTF_8).contains(":Fault>") ? 500 : 200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
