/*
 * Draws the air conditioner title bar, labelled with the current device's name, or with a generic
 * air-conditioner string when no device is selected. Its home button disconnects that device,
 * clears the global selection and returns to the device browser.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

public class AcTitleBar extends Fragment implements OnClickListener{

	Vibrator mVib;
	/**
	 * Stays null when no device was selected at creation, and onClick then skips the disconnect.
	 */
	AirconController mACController = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passes the container with a false attach flag, so the fragment manager attaches the
		// inflated layout itself.
		View v = inflater.inflate(R.layout.ac_title_bar, container, false);

		Button btnHome = (Button)v.findViewById(R.id.ac_titlebar_btn);
		btnHome.setOnClickListener(this);
		TextView tv = (TextView)v.findViewById(R.id.ac_titlebar_title);
		if(GlobalVariables.getCurrentDevice() != null){
			mACController = (AirconController) GlobalVariables.getCurrentDevice();	
			tv.setText(mACController.getName());
		}else{
			tv.setText(getResources().getString(R.string.aircon));
		}
		mVib = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		return v;
	}

	@Override
	public void onClick(View v) {
		mVib.vibrate(50);
		
		if (null != mACController) {
			mACController.disconnect();
		}

		// Cleared even when no controller was held, so other screens see no selected device.
		GlobalVariables.setCurrentDevice(null);

		Intent intent = new Intent(getActivity(), DeviceBrowserActivity.class);
		// CLEAR_TOP finishes any activities above an existing device browser in the task, and
		// SINGLE_TOP lets that instance receive the intent instead of being re-created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}
}
