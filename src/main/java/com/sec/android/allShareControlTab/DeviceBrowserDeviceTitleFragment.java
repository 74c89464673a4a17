/*
 * Supplies a fragment whose view is the device title layout, inflated against the container
 * without being attached to it. Its click listener reacts only to the home button id: it calls
 * DeviceBrowserActivity.vib and then logs. Clicks from any other view id fall through the switch
 * and do nothing.
 */
package com.sec.android.allShareControlTab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.util.LogUtil;

public class DeviceBrowserDeviceTitleFragment extends Fragment {
	private final String TAG = DeviceBrowserDeviceTitleFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing the container with a false attach flag keeps the inflater from attaching the inflated
		// layout to it.
		LinearLayout lLayout = (LinearLayout) inflater.inflate(R.layout.browser_fragment_device_title, container, false);
		
		return lLayout;
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.df_btnHome:
				DeviceBrowserActivity.vib();
				LogUtil.ifn(TAG, "Click home Btn");
				break;
			}
		}
	};
}
