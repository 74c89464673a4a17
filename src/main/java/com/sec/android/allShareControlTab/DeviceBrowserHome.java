/*
 * Shows the device browser home screen by inflating the home layout and switching the hosting
 * activity's title fragment to the home style with a blank title. On creation it also clears the
 * global current device and empty device type, then notifies the activity's listener that the
 * device list changed.
 */
package com.sec.android.allShareControlTab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.allShareControlTab.util.GlobalVariables;

public class DeviceBrowserHome  extends Fragment  {
	private DeviceBrowserActivity mdbActivity = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.browser_home, null);
		// The activity reference is captured here, and onResume relies on it having been set
		// because it dereferences mdbActivity without a null check.
		mdbActivity = DeviceBrowserActivity.getThis();
		mdbActivity.setTitleFragment(DeviceBrowserTitleFragment.BROWSER_TITLE_HOME, " ");
		GlobalVariables.setCurrentDevice(null);
		GlobalVariables.setEmptyDeviceType(null);
		mdbActivity.onDeviceBrowserListener.OnNotifyDeviceListChanged();
		return v;
	}

	@Override
	public void onResume() {
		// Resuming reapplies the home title and notifies the listener again, but it leaves the
		// global selections as they are.
		mdbActivity.setTitleFragment(DeviceBrowserTitleFragment.BROWSER_TITLE_HOME, " ");
		mdbActivity.onDeviceBrowserListener.OnNotifyDeviceListChanged();
		super.onResume();
	}
}
