/*
 * A plain list of services; getService(n) only forwards to get(n).
 */
package com.sec.android.allshare.stack.upnp.upnp;

import java.util.ArrayList;

public class ServiceList extends ArrayList<Service> {
	private static final long serialVersionUID = 1L;

	public Service getService(int n) {
		return get(n);
	}
}
