/*
 * Holds one evented variable's name and value as given; neither can change after construction.
 */
package com.sec.android.allshare.stack.upnp.upnp.event;

/**
 * One evented state variable of a NOTIFY: its name and new value.
 */
public class Property {
	private final String mName;
	private final String mValue;

	public Property(String name, String value) {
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
