/*
 * A response is either built to answer a request, with its code set directly, or filled from a
 * received reply, in which case the code comes from the status line. getHeader joins the status
 * line and the headers for sending. The status line's reason phrase comes from a small table of
 * codes.
 */
package com.sec.android.allshare.stack.upnp.http;

import com.sec.android.allshare.stack.util.DLog;

public class HTTPResponse extends HTTPPacket {
	private static final String TAG = "HTTPResponse";
	private int mStatusCode = 0;

	public HTTPResponse() {
	}

	/**
	 * An answer to req in its HTTP version, closing the connection as HTTPServer does; null for no
	 * request.
	 */
	public static HTTPResponse buildHTTPResponse(HTTPRequest req) {
		if (req == null)
			return null;
		HTTPResponse res = new HTTPResponse();
		res.setVersion(req.getVersion());
		res.setConnection("close");
		return res;
	}

	public void setStatusCode(int code) {
		mStatusCode = code;
	}

	/**
	 * The code that was set, else the one in the received status line; 0 when nothing was received.
	 */
	public int getStatusCode() {
		// A code set to 0 counts as unset, so the received status line decides.
		if (mStatusCode != 0)
			return mStatusCode;
		try {
			return Integer.parseInt(getFirstLineToken(1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isSuccessful() {
		int code = getStatusCode();
		// For example, 204 counts as success, while 100 and 304 do not.
		return 200 <= code && code < 300;
	}

	public String getStatusLineString() {
		return "HTTP/" + getVersion() + " " + getStatusCode() + " " + getReasonPhrase(getStatusCode()) + "\r\n";
	}

	public String getHeader() {
		return getStatusLineString() + getHeaderString() + "\r\n";
	}

	public void print() {
		DLog.d_stack(TAG, getHeader() + getContentString());
	}

	private static String getReasonPhrase(int code) {
		switch (code) {
		case 100:
			return "Continue";
		case 200:
			return "OK";
		case 400:
			return "Bad Request";
		case 404:
			return "Not Found";
		case 406:
			return "Not Acceptable";
		case 412:
			return "Precondition Failed";
		case 417:
			return "Expectation Failed";
		case 500:
			return "Internal Server Error";
		// An unlisted code gets an empty phrase, so a status line for 201 ends with "201 \r\n".
		default:
			return "";
		}
	}
}
