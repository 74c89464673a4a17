/*
 * A plain list of icons; getIcon(n) only forwards to get(n).
 */
package com.sec.android.allshare.stack.upnp.upnp;

import java.util.ArrayList;

public class IconList extends ArrayList<Icon> {
	private static final long serialVersionUID = 1L;

	public Icon getIcon(int n) {
		return get(n);
	}
}
