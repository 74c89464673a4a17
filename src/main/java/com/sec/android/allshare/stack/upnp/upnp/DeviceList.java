/*
 * A plain list of devices; getDevice(n) is only get(n) under another name.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import java.util.ArrayList;

public class DeviceList extends ArrayList<Device> {
	private static final long serialVersionUID = 1L;

	public Device getDevice(int n) {
		return get(n);
	}
}
