/*
 * Static helpers: each call to getXMLParser returns a new parser object, and getHostURL builds a
 * base HTTP URL.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.upnp.xml.Parser;
import com.sec.android.allshare.stack.upnp.xml.parser.DoaXMLParser;

public class UPnP {

	private UPnP() {
	}

	public static Parser getXMLParser() {
		return new DoaXMLParser();
	}

	/**
	 * "http://host:port" + uri, with an IPv6 host in brackets.
	 */
	public static String getHostURL(String host, int port, String uri) {
		String hostAddr = NetworkUtils.isIPv6Address(host) ? "[" + host + "]" : host;
		return "http://" + hostAddr + ":" + port + uri;
	}
}
