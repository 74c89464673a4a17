/*
 * Robolectric tests that run a real ControlPoint against an in-process HttpServer playing one root
 * device. An SSDP NOTIFY or an M-SEARCH answer carries the description URL. The control point
 * fetches the description and SCPD over HTTP, then reports the device through the listener, which
 * fills mAdded or mRemoved. Tests then post SOAP actions to /ctl, where serve records the request
 * and answers, or subscribe to /evt and deliver a GENA NOTIFY to the recorded callback. setUp
 * starts the HTTP server before the control point so the LOCATION URL is live when the first
 * announcement arrives.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import com.sec.android.allshare.stack.upnp.upnp.device.IDeviceChangeListener;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Drives the ControlPoint against a TV stand-in served on 127.0.0.1. SSDP stays on the loopback
 * interface: NOTIFYs go by unicast to the control point's port 1900, the M-SEARCH is answered by
 * unicast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlPointTest {
	private static final String TYPE = "urn:samsung.com:device:MainTVServer2:1";
	private static final String SVC = "urn:samsung.com:service:MainTVAgent2:1";
	/**
	 * Description with one service whose SCPD, control and event URLs all lead back to serve.
	 */
	private static final String DESC = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>" + TYPE
			+ "</deviceType><friendlyName>Test TV</friendlyName><manufacturer>Samsung</manufacturer><modelName>UN55</modelName>"
			+ "<UDN>uuid:tv-1</UDN><sec:ProductCap>Y2012</sec:ProductCap><serviceList><service><serviceType>" + SVC
			+ "</serviceType><SCPDURL>/scpd</SCPDURL><controlURL>/ctl</controlURL><eventSubURL>/evt</eventSubURL></service>"
			+ "</serviceList></device></root>";
	/**
	 * RESULT adds the Result out argument and closes the argument list and the action, so SCPD
	 * reuses it to end both actions.
	 */
	private static final String RESULT = "<argument><name>Result</name><direction>out</direction></argument></argumentList></action>";
	private static final String SCPD = "<scpd><actionList><action><name>RunBrowser</name><argumentList><argument><name>BrowserURL</name>"
			+ "<direction>in</direction></argument>" + RESULT + "<action><name>StopBrowser</name><argumentList>" + RESULT
			+ "</actionList></scpd>";
	/**
	 * SOAP fault whose UPnPError errorCode, 501, is what getControlStatus is expected to report.
	 */
	private static final String FAULT = "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
			+ "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>501</errorCode></UPnPError></detail></s:Fault>";

	private HttpServer mServer;
	private ControlPoint mCp;
	private String mLocation;
	/**
	 * Written on the HttpServer thread and read by the test thread, hence volatile.
	 */
	private volatile String mBody, mCallback;
	private volatile boolean mChunked;
	/**
	 * Listener callbacks arrive on control point threads; blocking queues let tests wait with poll
	 * and a timeout.
	 */
	private final BlockingQueue<Device> mAdded = new LinkedBlockingQueue<Device>();
	private final BlockingQueue<Device> mRemoved = new LinkedBlockingQueue<Device>();

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port; mLocation is built from the port actually bound.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::serve);
		mServer.start();
		mLocation = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/desc";
		mCp = new ControlPoint();
		// Discovery is limited to interface lo, with loopback allowed, and searches only for TYPE.
		mCp.setDiscoveryInfos(new DiscoveryInfo[] { new DiscoveryInfo.Builder().setNI("lo").setSupportLoopback(true)
				.addMulticastAddress("239.255.255.250").addSearchTarget(TYPE).build() });
		mCp.addDeviceChangeListener(new IDeviceChangeListener() {
			public void deviceAdded(Device dev) {
				mAdded.add(dev);
			}

			public void deviceRemoved(Device dev) {
				mRemoved.add(dev);
			}
		});
		// start must succeed before any test sends SSDP, or nothing would be listening.
		assertTrue(mCp.start());
	}

	@After
	public void tearDown() {
		// The control point is stopped first so it no longer fetches from the server being shut
		// down.
		mCp.stop();
		mServer.stop(0);
	}

	private void serve(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath(), out = "";
		int code = 200;
		if (path.equals("/desc")) {
			out = DESC;
		} else if (path.equals("/scpd")) {
			out = SCPD;
		} else if (path.equals("/ctl")) {
			mBody = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			// A body naming StopBrowser gets 500 and the FAULT envelope; anything else gets a
			// RunBrowser response with Result OK.
			code = mBody.contains("StopBrowser") ? 500 : 200;
			out = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + (code == 500 ? FAULT
					: "<u:RunBrowserResponse xmlns:u=\"" + SVC + "\"><Result>OK</Result></u:RunBrowserResponse>") + "</s:Body></s:Envelope>";
		} else if (ex.getRequestMethod().equals("SUBSCRIBE")) {
			// Reached only for paths other than /desc, /scpd and /ctl. It keeps the CALLBACK
			// header and answers with a fixed SID and timeout.
			mCallback = ex.getRequestHeaders().getFirst("CALLBACK");
			ex.getResponseHeaders().add("SID", "uuid:sub-1");
			ex.getResponseHeaders().add("TIMEOUT", "Second-1800");
		}
		byte[] b = out.getBytes(UTF_8);
		// In HttpServer a length of -1 means no body and 0 means chunked transfer, so mChunked
		// switches a non-empty reply to chunked encoding.
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : mChunked ? 0 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private void ssdp(String text, SocketAddress to) throws Exception {
		// SSDP lines must end in CRLF, so callers write \n and it is converted here.
		byte[] b = text.replace("\n", "\r\n").getBytes(UTF_8);
		// A throwaway socket on the loopback address, on any free port, sends the single datagram.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			s.send(new DatagramPacket(b, b.length, to));
		}
	}

	private void notify(String nts) throws Exception {
		ssdp("NOTIFY * HTTP/1.1\nHOST: 239.255.255.250:1900\nCACHE-CONTROL: max-age=1800\nLOCATION: " + mLocation + "\nNT: " + TYPE
				+ "\nNTS: " + nts + "\nUSN: uuid:tv-1::" + TYPE + "\n\n", new InetSocketAddress("127.0.0.1", 1900));
	}

	private Device announce() throws Exception {
		notify("ssdp:alive");
		// Waits up to 10 s for the description fetch and the deviceAdded callback.
		Device dev = mAdded.poll(10, SECONDS);
		assertNotNull(dev);
		return dev;
	}

	private void checkDevice(Device dev) {
		assertTrue(dev.isRootDevice());
		assertEquals("uuid:tv-1", dev.getUDN());
		assertEquals("Test TV", dev.getFriendlyName());
		assertEquals("UN55", dev.getModelName());
		assertEquals("Y2012", dev.getSECProductCapability());
		assertEquals(mLocation, dev.getLocation());
		assertEquals(SVC, dev.getServiceList().getService(0).getServiceType());
		// getDevice by id must return the same tree the listener received, not a second parse.
		assertSame(dev.getRootNode(), mCp.getDevice(dev.getID()).getRootNode());
	}

	@Test
	public void rootDeviceFoundByMSearch() throws Exception {
		// The test joins the SSDP group on port 1900 of lo so it can receive the control point's
		// M-SEARCH.
		try (MulticastSocket tv = new MulticastSocket(1900)) {
			tv.joinGroup(new InetSocketAddress("239.255.255.250", 1900), NetworkInterface.getByName("lo"));
			tv.setSoTimeout(500);
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			// Up to 20 rounds while no device is added. Each round searches, waits at most 500 ms
			// for a datagram, answers an M-SEARCH by unicast to its sender, then pauses 500 ms.
			// Other datagrams are ignored.
			for (int i = 0; i < 20 && mAdded.isEmpty(); i++) {
				mCp.search();
				try {
					tv.receive(p);
				} catch (SocketTimeoutException e) {
					continue;
				}
				if (new String(p.getData(), 0, p.getLength(), UTF_8).startsWith("M-SEARCH"))
					ssdp("HTTP/1.1 200 OK\nCACHE-CONTROL: max-age=1800\nLOCATION: " + mLocation
							+ "\nST: upnp:rootdevice\nUSN: uuid:tv-1::upnp:rootdevice\n\n", p.getSocketAddress());
				Thread.sleep(500);
			}
		}
		// The device may have come in any round, so the queue is polled again with a timeout.
		checkDevice(mAdded.poll(10, SECONDS));
	}

	@Test
	public void rootDeviceFoundByNotify() throws Exception {
		checkDevice(announce());
	}

	@Test
	public void byebyeRemovesDevice() throws Exception {
		String id = announce().getID();
		notify("ssdp:byebye");
		// A byebye with the same USN removes the device and notifies the listener.
		assertEquals("uuid:tv-1", mRemoved.poll(10, SECONDS).getUDN());
		assertNull(mCp.getDevice(id));
	}

	@Test
	public void actionPostedAndOutputRead() throws Exception {
		Action action = announce().getAction("RunBrowser");
		// The ampersand in the value must reach the server XML-escaped, as the next assertion
		// checks.
		action.setArgumentValue("BrowserURL", "http://x/?a=1&b=2");
		assertTrue(action.postControlAction());
		assertTrue(mBody, mBody.contains("<u:RunBrowser xmlns:u=\"" + SVC + "\"><BrowserURL>http://x/?a=1&amp;b=2</BrowserURL>"));
		assertEquals("OK", action.getArgument("Result").getValue());
	}

	@Test
	public void chunkedAnswerIsRead() throws Exception {
		Action action = announce().getAction("RunBrowser");
		// Set after announce so the description and SCPD still come with a fixed length; only the
		// control answer is chunked.
		mChunked = true;
		action.setArgumentValue("BrowserURL", "http://x/");
		assertTrue(action.postControlAction());
		assertEquals("OK", action.getArgument("Result").getValue());
	}

	@Test
	public void soapFaultGivesItsErrorCode() throws Exception {
		Action action = announce().getAction("StopBrowser");
		assertFalse(action.postControlAction());
		// The post returns false, and the control status carries the UPnP error code from the
		// fault rather than the HTTP 500.
		assertEquals(501, action.getControlStatus().getCode());
	}

	@Test
	public void unknownActionIsNull() throws Exception {
		assertNull(announce().getAction("NoSuchAction"));
	}

	@Test
	public void genaNotifyReachesEventListener() throws Exception {
		Device dev = announce();
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		// The listener records sid, seq and name=value on one line for a single string comparison.
		mCp.addEventListener((sid, seq, name, value) -> events.add(sid + " " + seq + " " + name + "=" + value));
		assertTrue(mCp.subscribe(dev.getService("MainTVAgent2")));
		// CALLBACK holds the URL in angle brackets; dropping the first and last character gives
		// the bare URL.
		URL cb = new URL(mCallback.substring(1, mCallback.length() - 1));
		String body = "<e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property><LastChange>&lt;Event/&gt;</LastChange>"
				+ "</e:property></e:propertyset>";
		try (Socket s = new Socket(cb.getHost(), cb.getPort())) {
			// A hand-written GENA NOTIFY with the SID the server issued and SEQ 3. Content-Length
			// uses body.length(), which equals the byte count because the body is ASCII.
			s.getOutputStream().write(("NOTIFY " + cb.getPath() + " HTTP/1.1\r\nHOST: " + cb.getAuthority() + "\r\nNT: upnp:event\r\n"
					+ "NTS: upnp:propchange\r\nSID: uuid:sub-1\r\nSEQ: 3\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes(UTF_8));
			assertEquals("HTTP/1.1 200 OK", new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine());
		}
		// The escaped LastChange text must reach the listener unescaped as <Event/>.
		assertEquals("uuid:sub-1 3 LastChange=<Event/>", events.poll(10, SECONDS));
	}
}
