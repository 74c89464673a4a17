/*
 * A plain list of properties; getProperty(n) only forwards to get(n).
 */
package com.sec.android.allshare.stack.upnp.upnp.event;

import java.util.ArrayList;

public class PropertyList extends ArrayList<Property> {
	private static final long serialVersionUID = 1L;

	public Property getProperty(int n) {
		return get(n);
	}
}
