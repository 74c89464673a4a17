/*
 * Shows a notice screen with three buttons and routes each tap. Re-detect asks the host activity
 * to refresh its device search and go back home, the network-setting button replaces the fragment
 * in the ac_settings container with AcTutorial(0) using a fade, and cancel goes home. The host
 * activity is cached in onCreateView, so this fragment must be attached to a
 * DeviceBrowserActivity.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;

public class AcNoticeNoFind extends Fragment implements View.OnClickListener {
	DeviceBrowserActivity mActivity;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View v = inflater.inflate( R.layout.ac_notice_no_find, null );
		
		// The cast throws ClassCastException unless the host is a DeviceBrowserActivity; onClick
		// uses this field for two of its three buttons.
		mActivity = (DeviceBrowserActivity)getActivity();
		
		Button btnRedetect = (Button)v.findViewById( R.id.ac_btn_home_redetect );
		Button btnNetworkSetting = (Button)v.findViewById( R.id.ac_btn_home_network_setting );
		Button btnCancel = (Button)v.findViewById( R.id.ac_btn_home_cancel );
		TextView tv = (TextView)v.findViewById(R.id.ac_notice_top_text1);
		tv.setText(getResources().getString(R.string.ac_no_aircon_title1) + " " + getResources().getString(R.string.ac_no_aircon_title2) );
		
		btnRedetect.setOnClickListener(this);
		btnNetworkSetting.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onClick( View v ) {
		AcSettings.vib();
		switch( v.getId() ) {
			case R.id.ac_btn_home_redetect :
				mActivity.callDevicefinderRefresh();
				mActivity.setHomeFragment();
				break;
			case R.id.ac_btn_home_network_setting :
				FragmentTransaction tr = getFragmentManager().beginTransaction();
				// AcTutorial replaces whatever sits in the ac_settings container, so that id must
				// be in the host's view hierarchy when the transaction runs.
				Fragment f = new AcTutorial( 0 );
				tr.replace( R.id.ac_settings, f );
				tr.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE );
				tr.commit();
				break;
			case R.id.ac_btn_home_cancel :
				mActivity.setHomeFragment();
				break;
		}
	}
}
