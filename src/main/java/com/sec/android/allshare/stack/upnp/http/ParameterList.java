/*
 * A HashMap from query parameter names to their values, filled by HTTPRequest.getParameterList.
 */
package com.sec.android.allshare.stack.upnp.http;

import java.util.HashMap;

/**
 * The query parameters of a request URI, decoded, by name.
 */
public class ParameterList extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/**
	 * "" when there is no such parameter.
	 */
	public String getValue(String name) {
		// A missing name reads as "", the same as a parameter with an empty value.
		String value = get(name);
		return (value == null) ? "" : value;
	}
}
