/*
 * Wraps the answer to a SUBSCRIBE and reads the SID and the granted timeout from its headers.
 */
package com.sec.android.allshare.stack.upnp.upnp.event;

import com.sec.android.allshare.stack.upnp.http.HTTPResponse;
import com.sec.android.allshare.stack.upnp.util.StringUtil;

public class SubscriptionResponse extends HTTPResponse {

	public SubscriptionResponse(HTTPResponse res) {
		set(res);
	}

	public String getSID() {
		return getHeaderValue("SID");
	}

	/**
	 * Seconds granted by "TIMEOUT: Second-N"; -1 for "Second-infinite", 0 without the header.
	 */
	public long getTimeout() {
		String value = getHeaderValue("TIMEOUT");
		int idx = value.indexOf('-');
		// Everything after the first '-' is taken, so Second-1800 gives 1800. Second-INFINITE also
		// gives -1, because the match ignores case.
		String seconds = (idx < 0) ? "" : value.substring(idx + 1);
		if (seconds.equalsIgnoreCase("infinite"))
			return -1;
		return StringUtil.toLong(seconds);
	}
}
