/*
 * Defines the read-only view that every controller device offers. Subclasses decide where each
 * value comes from; DeviceImpl, for example, reads them from a Bundle.
 */
package com.sec.android.allsharecontrol.common;

import android.net.Uri;

import java.util.ArrayList;

/**
 * A device found on the network or attached to this host, as the controllers expose it.
 */
public abstract class Device {

	/**
	 * DeviceImpl maps stored names back with valueOf, so renaming a constant breaks reading the
	 * old name.
	 */
	public enum DeviceType {
		DEVICE_TV_CONTROLLER, DEVICE_PC_CONTROLLER, DEVICE_AIRCON, DEVICE_WASHER, DEVICE_DRYER, DEVICE_AVPLAYER,
		DEVICE_IMAGEVIEWER, DEVICE_PROVIDER, DEVICE_FILERECEIVER, DEVICE_KIES, UNKNOWN
	}

	public enum DeviceDomain {
		LOCAL_NETWORK, MY_DEVICE, REMOTE_NETWORK, UNKNOWN
	}

	public Device() {
	}

	public abstract String getID();

	public abstract String getName();

	public abstract String getModelName();

	public abstract DeviceDomain getDeviceDomain();

	public abstract DeviceType getDeviceType();

	public abstract Uri getIcon();

	public abstract ArrayList<Icon> getIconList();

	public abstract String getIPAdress();

	public abstract String getNIC();
}
