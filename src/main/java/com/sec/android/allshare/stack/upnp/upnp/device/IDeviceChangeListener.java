/*
 * Callbacks told when a device is added or removed.
 */
package com.sec.android.allshare.stack.upnp.upnp.device;

import com.sec.android.allshare.stack.upnp.upnp.Device;

public interface IDeviceChangeListener {
	void deviceAdded(Device dev);

	void deviceRemoved(Device dev);
}
