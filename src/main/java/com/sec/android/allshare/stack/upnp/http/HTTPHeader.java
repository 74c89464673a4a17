/*
 * A single header held as a name and value, either parsed from a "Name: value" line or given
 * directly.
 */
package com.sec.android.allshare.stack.upnp.http;

public class HTTPHeader {
	private String mName = "";
	private String mValue = "";

	/**
	 * Splits "Name: value" at the first colon. A line without one gives a header with no name.
	 */
	public HTTPHeader(String line) {
		int idx = (line == null) ? -1 : line.indexOf(':');
		if (idx < 0)
			return;
		// Only the first colon splits the line, so "Host: a:80" gives the name "Host" and the
		// value "a:80", both trimmed.
		mName = line.substring(0, idx).trim();
		mValue = line.substring(idx + 1).trim();
	}

	public HTTPHeader(String name, String value) {
		mName = name;
		mValue = value;
	}

	public boolean hasName() {
		return mName != null && mName.length() > 0;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}
}
