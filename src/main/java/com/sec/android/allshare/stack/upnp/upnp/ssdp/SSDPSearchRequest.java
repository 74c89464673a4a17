/*
 * Fills in the M-SEARCH method, the "*" target and the MAN, MX and ST headers, with mx written as
 * decimal text.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.upnp.http.HTTPRequest;

/**
 * An M-SEARCH for st; toString gives the datagram text once setHost has named the destination.
 */
public class SSDPSearchRequest extends HTTPRequest {

	public SSDPSearchRequest(String st, int mx) {
		setMethod("M-SEARCH");
		setURI("*");
		setHeader("MAN", "\"ssdp:discover\"");
		setHeader("MX", Integer.toString(mx));
		setHeader("ST", st);
	}
}
