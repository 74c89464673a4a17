/*
 * Every getter looks its value up in the held Bundle on each call, so nothing is parsed ahead of
 * time and the device always reflects the Bundle's current contents.
 */
package com.sec.android.allsharecontrol.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A Device read from the Bundle that framework/BundleCreator writes; the TV and PC controllers
 * hand their Device calls on to it.
 */
public class DeviceImpl extends Device {
	private final Bundle mBundle;

	public DeviceImpl(Bundle bundle) {
		// A null Bundle becomes an empty one, so the getters then give null, UNKNOWN or an empty
		// list instead of throwing.
		mBundle = bundle == null ? new Bundle() : bundle;
	}

	@Override
	public String getID() {
		return mBundle.getString("BUNDLE_STRING_ID");
	}

	@Override
	public String getName() {
		return mBundle.getString("BUNDLE_STRING_DEVICE_NAME");
	}

	@Override
	public String getModelName() {
		return mBundle.getString("BUNDLE_STRING_DEVICE_MODELNAME");
	}

	@Override
	public DeviceDomain getDeviceDomain() {
		String domain = mBundle.getString("BUNDLE_ENUM_DEVICE_DOMAIN");
		// A missing name gives UNKNOWN, but a name that is not a constant makes valueOf throw
		// IllegalArgumentException.
		return domain == null ? DeviceDomain.UNKNOWN : DeviceDomain.valueOf(domain);
	}

	@Override
	public DeviceType getDeviceType() {
		String type = mBundle.getString("BUNDLE_ENUM_DEVICE_TYPE");
		return type == null ? DeviceType.UNKNOWN : DeviceType.valueOf(type);
	}

	@Override
	public Uri getIcon() {
		return mBundle.getParcelable("BUNDLE_PARCELABLE_DEVICE_DEFAULT_ICON");
	}

	@Override
	public ArrayList<Icon> getIconList() {
		ArrayList<Icon> icons = new ArrayList<Icon>();
		ArrayList<Parcelable> list = mBundle.getParcelableArrayList("BUNDLE_PARCELABLE_DEVICE_DEFAULT_ICONLIST");
		if (list != null) {
			for (Parcelable p : list) {
				// Each element must be a Bundle or the cast throws. Missing ints read as 0 and
				// missing strings read as null.
				Bundle b = (Bundle) p;
				icons.add(new Icon((Uri) b.getParcelable("ICON_URI"), b.getInt("ICON_DEPTH"), b.getInt("ICON_WIDTH"),
						b.getInt("ICON_HEIGHT"), b.getString("ICON_MIMETYPE")));
			}
		}
		// Builds a new list on each call, so changing it does not affect the device.
		return icons;
	}

	@Override
	public String getIPAdress() {
		return mBundle.getString("BUNDLE_STRING_DEVICE_IP_ADDRESS");
	}

	@Override
	public String getNIC() {
		return mBundle.getString("BUNDLE_STRING_BOUND_INTERFACE");
	}
}
