/*
 * An immutable name and value pair, so Node changes an attribute by replacing the whole pair.
 */
package com.sec.android.allshare.stack.upnp.xml;

public class Attribute {
	private final String mName;
	private final String mValue;

	public Attribute(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
