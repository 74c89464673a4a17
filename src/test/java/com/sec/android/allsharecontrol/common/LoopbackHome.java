/*
 * Helper shared by the discovery tests. It serves UPnP descriptions, an SCPD and a SOAP answer
 * from an HttpServer on loopback, and multicasts SSDP lines on lo. The constructor reads the
 * device types from the app's own discovery config, so announcements carry types the finder
 * searches for. until drives the Robolectric main looper while polling a condition and repeating
 * sends, which is how tests wait for the finder's threads. stop must be called to release the HTTP
 * port.
 */
package com.sec.android.allsharecontrol.common;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;

import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allsharecontrol.framework.DiscoveryConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Plain test data on 127.0.0.1: a UPnP TV and PC whose descriptions are served over HTTP and
 * announced by SSDP multicast on interface lo only. Ids carry a tag of their own, so neither other
 * runs sharing port 1900 nor the lists that outlive a test mix their devices with these.
 */
public class LoopbackHome {
	/**
	 * First eight characters of a random UUID; the TV and PC ids are built from it.
	 */
	public final String tag = UUID.randomUUID().toString().substring(0, 8);
	public final String TV = "tv-" + tag, PC = "pc-" + tag;
	private static final String SVC = "urn:test:service:MainTVAgent2:1";
	private final HttpServer mHttp;
	private final String mTvType, mPcType;

	public LoopbackHome(Context context) throws IOException {
		String tv = null, pc = null;
		// Keeps the last search target containing MainTV or RemotePC from the first discovery
		// config; a type with no match stays null.
		for (String t : DiscoveryConfig.load(context)[0].getSearchDeviceTargetList()) {
			tv = t.contains("MainTV") ? t : tv;
			pc = t.contains("RemotePC") ? t : pc;
		}
		mTvType = tv;
		mPcType = pc;
		// Bound to port 0 on loopback; announce reads the chosen port into LOCATION.
		mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mHttp.createContext("/", this::serve);
		mHttp.start();
	}

	public void stop() {
		mHttp.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), out = "";
		if (path.equals("/tv")) {
			// Only the TV has a service. Its control URL answers GetDTVInformation with an escaped
			// DTVInformation document.
			out = desc(mTvType, TV, "<serviceList><service><serviceType>" + SVC + "</serviceType><SCPDURL>/scpd</SCPDURL>"
					+ "<controlURL>/ctl</controlURL><eventSubURL>/evt</eventSubURL></service></serviceList>");
		} else if (path.equals("/pc")) {
			out = desc(mPcType, PC, "");
		} else if (path.equals("/scpd")) {
			out = "<scpd><actionList><action><name>GetDTVInformation</name><argumentList><argument><name>Result</name>"
					+ "<direction>out</direction></argument><argument><name>DTVInformation</name><direction>out</direction>"
					+ "</argument></argumentList></action></actionList></scpd>";
		} else if (path.equals("/ctl")) {
			out = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:GetDTVInformationResponse xmlns:u=\""
					+ SVC + "\"><Result>OK</Result><DTVInformation>&lt;SupportTVVersion&gt;2012&lt;/SupportTVVersion&gt;"
					+ "</DTVInformation></u:GetDTVInformationResponse></s:Body></s:Envelope>";
		}
		byte[] b = out.getBytes(UTF_8);
		// Length -1 tells HttpServer there is no body, which is what unknown paths get.
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private String desc(String type, String uuid, String services) {
		return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>" + type
				+ "</deviceType><friendlyName>" + uuid + "</friendlyName><manufacturer>Test</manufacturer><modelName>M1</modelName>"
				+ "<UDN>uuid:" + uuid + "</UDN>" + services + "</device></root>";
	}

	/** A NOTIFY (nts ssdp:alive or ssdp:byebye) for the TV or the PC. */
	public void announce(String uuid, String nts) {
		// Any uuid other than TV is announced as the PC, with the PC's type and description path.
		String type = TV.equals(uuid) ? mTvType : mPcType;
		ssdp("NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: http://127.0.0.1:"
				+ mHttp.getAddress().getPort() + (TV.equals(uuid) ? "/tv" : "/pc") + "\r\nNT: " + type + "\r\nNTS: " + nts
				+ "\r\nUSN: uuid:" + uuid + "::" + type + "\r\n\r\n");
	}

	/** Sends text to the SSDP group on interface lo. */
	public static void ssdp(String text) {
		byte[] b = text.getBytes(UTF_8);
		// Bound to the loopback address and sent through interface lo, so the packet stays on this
		// machine; port 0 picks any free source port.
		try (MulticastSocket s = new MulticastSocket(new InetSocketAddress("127.0.0.1", 0))) {
			s.setNetworkInterface(NetworkInterface.getByName("lo"));
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName("239.255.255.250"), 1900));
		} catch (IOException e) {
			// Wrapped unchecked so ssdp can be called from Runnable lambdas.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the main looper until done holds, for at most 10 s, calling resend every 500 ms (the
	 * control point starts on its own thread, so the first packets may find nobody listening).
	 */
	public static boolean until(Callable<Boolean> done, Runnable resend) throws Exception {
		// Up to 100 rounds of 100 ms looper time, about 10 s in all. resend runs on rounds 0, 5,
		// 10 and so on, every 500 ms. done is checked once more after the loop so the last round
		// counts.
		for (int i = 0; i < 100 && !done.call(); i++) {
			if (resend != null && i % 5 == 0) {
				resend.run();
			}
			AppHost.run(100);
		}
		return done.call();
	}
}
