/*
 * Shows the three-step tutorial for putting the air conditioner into AP mode and connecting to it.
 * Cancel re-enables the host activity's Wi-Fi check and leaves, either to the settings home or to
 * the no-device notice. Start disables that check, shows a non-cancelable connecting popup and
 * asks APModeManager to connect. The listener then commits a prepared move to AcApList on success,
 * or shows a failure dialog otherwise. onDestroyView cancels any pending connection and detaches
 * the listener.
 */
package com.sec.android.allShareControlTab.ac.fragment;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.aircon.APModeManager;

import java.util.Locale;

public class AcTutorial extends Fragment implements OnClickListener{

	int route;
	CommonDialog dialog;
	CommonDialog searchPop;
	/**
	 * Shared with the AP mode listener, which reads this field when the result arrives, so a
	 * second Start tap replaces the transaction it will commit.
	 */
	FragmentTransaction ft;
	WifiManager wifi;
	APModeManager apMode = null;
	AcGlobalData global;

	public AcTutorial(){

	}

	public AcTutorial(int route){
		this.route = route;
	}

	@SuppressLint("DefaultLocale") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.ac_tutorial, null);

		global = (AcGlobalData)getActivity().getApplicationContext();

		ImageView ac01 = (ImageView)v.findViewById(R.id.ac_tutorial_img_01);
		String language = Locale.getDefault().getLanguage();
		// Korean-language devices get the Korean tutorial image; every other language gets the
		// English one.
		if(language.equals(Locale.KOREAN.toString()) || language.equals(Locale.KOREA.toString()))
			ac01.setImageResource(R.drawable.home_tutorial_img_ac_01);
		else
			ac01.setImageResource(R.drawable.home_tutorial_img_ac_01_en);
		
		TextView title1 = (TextView)v.findViewById(R.id.ac_tutorial_title1);
		TextView desc1 = (TextView)v.findViewById(R.id.ac_tutorial_desc1);
		TextView title2 = (TextView)v.findViewById(R.id.ac_tutorial_title2);
		TextView desc2 = (TextView)v.findViewById(R.id.ac_tutorial_desc2);
		TextView title3 = (TextView)v.findViewById(R.id.ac_tutorial_title3);
		TextView desc3 = (TextView)v.findViewById(R.id.ac_tutorial_desc3);

		title1.setText(getActivity().getString(R.string.ac_setting_mode));
		title2.setText(getActivity().getString(R.string.ac_indicator_confirm));
		title3.setText(getActivity().getString(R.string.ac_start_setup));

		// The first and third descriptions are parsed as HTML, so their markup is rendered as
		// styled text; the second is shown as is.
		Spanned description1 = Html.fromHtml(getActivity().getString(R.string.ac_tutorial_desc1));
		Spanned description3 = Html.fromHtml(getActivity().getString(R.string.ac_tutorial_desc3));

		desc1.setText(description1);
		desc2.setText(getActivity().getString(R.string.ac_tutorial_desc2));
		desc3.setText(description3);



		Button btnStart = (Button)v.findViewById(R.id.ac_btn_tutorial_start);
		Button btnCancel = (Button)v.findViewById(R.id.ac_btn_tutorial_cancel);

		btnStart.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		return v;
	}

	@Override
	public void onResume() {

		LogUtil.ifn("jse", "AcTutorial Resume");

		LogUtil.ifn("jse", "receiver wifi setting 4 APmode");

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		AcSettings.vib();

		switch(v.getId()){

		case R.id.ac_btn_tutorial_cancel :
			// Which exit is taken depends on the host activity; under any other host the button
			// does nothing beyond vibrating.
			if(( getActivity()) instanceof SettingMainActivity){
				SettingMainActivity settingMain = (SettingMainActivity)getActivity();
				settingMain.setWifiCheckPermit(true);
				settingMain.setHomeFragment(0);
			}else if(( getActivity()) instanceof DeviceBrowserActivity){
				DeviceBrowserActivity.getThis().setWifiCheckPermit(true);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				Fragment f = new AcNoticeNoFind();
				ft.replace(R.id.ac_settings, f);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
			break;
		case R.id.ac_btn_tutorial_start :

			if(( getActivity()) instanceof DeviceBrowserActivity){
				DeviceBrowserActivity.getThis().setWifiCheckPermit(false);
			}else if(( getActivity()) instanceof SettingMainActivity){
				((SettingMainActivity)getActivity()).setWifiCheckPermit(false);
			}
			
			// prepared here, committed only once the AP mode connection succeeds
			ft = getFragmentManager().beginTransaction();
			Fragment f = new AcApList();
			ft.replace(R.id.ac_settings, f);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			
			// Failure dialog, built ahead of time and shown from the listener when the connection
			// does not succeed.
			dialog = new CommonDialog(getActivity(), Define.Popup.TEXT_1_BUTTON);
			dialog.setTitle(getResources().getString(R.string.ac_connect_fail));
			dialog.setText(getResources().getString(R.string.ac_connect_fail_desc));
			apMode = APModeManager.GetInstance();
			
			searchPop = new CommonDialog(getActivity(), Define.Popup.SEARCH_CANCEL);
			
			// Popup's cancel detaches the listener first, so a late result neither commits the
			// transaction nor opens the failure dialog, and then cancels the attempt.
			OnClickListener cancel = new OnClickListener() {
				@Override
				public void onClick(View view) {
					AcSettings.vib();
					apMode.setEventListener(null);
					apMode.cancelConnectAPMode();
					if (searchPop.isShowing()) {
						searchPop.close();
					}
				}
			};
			
			searchPop.setNegativeButton(cancel);
			// Non-cancelable, so Back cannot hide it; only the cancel button or a connection
			// result closes it.
			searchPop.setCancelable(false);
			searchPop.setText(getActivity().getString(R.string.ac_connecting));
						

			APModeManager.IEventListener listener = new APModeManager.IEventListener() {
				@Override
				public void onAPSetupConnected(ERROR err) {
				}

				@Override
				public void onAPModeConnected(ERROR err) {
					if(searchPop.isShowing())
						searchPop.dismiss();
					// Success is recognized by the error value's string form; any other value
					// counts as failure.
					if(err.toString().equals("SUCCESS")){
						apMode.setEventListener(null);
						// Allows state loss because the result can arrive after the activity has
						// saved its state, when a plain commit would throw.
						ft.commitAllowingStateLoss();
					}else if(dialog != null && !dialog.isShowing()){
						dialog.show();
					}
				}

			};

			// Registered before connecting so the result of this attempt reaches it.
			apMode.setEventListener(listener);
			if(!searchPop.isShowing()){
				searchPop.show();
			}
			apMode.connectAPMode(getActivity());
			
			
			
			break;
		}

	}

	@Override
	public void onDestroyView() {
		// Tears down any attempt still running and detaches the listener, so no result reaches it
		// once this view is gone.
		if(apMode != null){
			apMode.cancelConnectAPMode();
			apMode.cancelEasySetup();
			apMode.setEventListener(null);
			apMode = null;
		}
		if(searchPop != null && searchPop.isShowing())
			searchPop.dismiss();
		super.onDestroyView();

	}

}
