/*
 * Starts a washer's AP-mode setup as soon as it is constructed: it shows a cancellable
 * "connecting" popup, registers a listener with the shared APModeManager and sends it the scan
 * result and password. The listener's callbacks close the popup, clear the listener, and then
 * either show a result dialog or broadcast the outcome to the finish action as a "Result" extra of
 * "connected" or "Disconnect". setWifiCon and connect build and add a WifiConfiguration for the
 * scanned network. For a WPA network the key is set only by setWifiCon, so it must run before
 * connect. apModeInitialize cancels setup and drops the manager.
 */
package com.sec.android.allShareControlTab.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.washer.APModeManager;

public class WasherApConnectUtil {
	private final String		TAG	= WasherApConnectUtil.class.getSimpleName();

	private Context				context			= null;
	private ScanResult			result			= null;
	private WifiManager			wifi			= null;
	private WifiConfiguration	wifiCon			= null;
	private String				password		= null;
	private CommonDialog		searchPopup		= null;
	private CommonDialog		dialog			= null;
	private APModeManager		apMode			= null;

	private String				successTitle	= null;
	private String				successDesc		= null;
	private String				failTitle		= null;
	private String				failDesc		= null;
	
	private Vibrator			mVib			= null;
	private Washer_Defines 		mWasherDefine	= null;
	  
	public WasherApConnectUtil(Context context, ScanResult result, String password , Device.DeviceType devicetype) {
		this.context = context;
		this.result = result;
		this.password = password;
		mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mWasherDefine = new Washer_Defines();

		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiCon = new WifiConfiguration();
		// WifiConfiguration expects a plain-text SSID in double quotes, so an SSID of MyWasher
		// becomes "MyWasher".
		wifiCon.SSID = "\"".concat(result.SSID).concat("\"");
		// The network starts disabled, and connect switches it to enabled just before adding it.
		wifiCon.status = WifiConfiguration.Status.DISABLED;
		wifiCon.priority = 40;
		successTitle = context.getString(R.string.ac_setting_complete_title);
		successDesc = context.getString(R.string.ac_setting_complete_desc);
		failTitle = context.getString(R.string.ac_setting_fail_title);
		
		failDesc = context.getString(R.string.Washer_ConnectFail_Dialog_Title);
		
		dialog = new CommonDialog(this.context, Define.Popup.TEXT_1_BUTTON);
		// The manager comes from the shared GetInstance. This object sets its listener on it later
		// and clears it when the flow ends.
		apMode = APModeManager.GetInstance();

		searchPopup = new CommonDialog(context, Define.Popup.SEARCH_CANCEL);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				// Cancelling only stops setup and closes the popup; no result broadcast is sent
				// from here.
				apMode.cancelEasySetup();
				searchPopup.close();
			}
		};
		searchPopup.setNegativeButton(listener);
		searchPopup.setText(context.getString(R.string.ac_connecting));
		// The popup is shown before sendAPSetupInfo, so it is visible while the manager works.
		searchPopup.show();
		APModeManager.IEventListener listr = new APModeManager.IEventListener() {
			@Override
			public void onAPSetupConnected(ERROR error) {
				LogUtil.i(TAG, "onAPSetupConnected() " + error.toString());
				if (searchPopup != null && searchPopup.isShowing())
					searchPopup.dismiss();
				// The listener is cleared before the dialog is built, the same first step
				// onAPModeConnected takes.
				apMode.setEventListener(null);
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vib();
						dialog.dismiss();
						exitControl(true);
					}
				};
				View.OnClickListener faillistener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vib();
						dialog.dismiss();

						BackTutorial();
					}
				};
				// The outcome is chosen by comparing the error's string form to "SUCCESS", and any
				// other value takes the failure branch. On success, OK broadcasts "connected"
				// through exitControl(true). On failure, either the button or Back runs
				// BackTutorial, which broadcasts "Disconnect".
				if (error.toString().equals("SUCCESS")) {
					dialog.setPositiveButton(listener);
					dialog.setTitle(successTitle);
					dialog.setText(successDesc);
					dialog.show();
				} else {
					dialog.setTitle(failTitle);
					dialog.setText(failDesc);
					dialog.setPositiveButton(faillistener);
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							switch(keyCode){
							case KeyEvent.KEYCODE_BACK:
								{
									// Acting only on ACTION_DOWN keeps the key-up of the same
									// press from running BackTutorial a second time.
									if(event.getAction() == KeyEvent.ACTION_DOWN) {
										dialog.dismiss();
										BackTutorial();									
									}
								}
								break;
							}
							// Returning false lets the dialog's own key handling run as well.
							return false;
						}
					});
					dialog.show();
				}
			}

			@Override
			public void onAPModeConnected(ERROR error) {
				// On success this only closes the popup. The result dialog is left to
				// onAPSetupConnected. A failure ends the flow at once with a "Disconnect"
				// broadcast.
				apMode.setEventListener(null);
				if (error.toString().equals("SUCCESS")) {
					if (searchPopup != null && searchPopup.isShowing())
						searchPopup.dismiss();
				} else {
					exitControl(false);
				}
			}
		};
		// The listener is registered before the send, so callbacks raised by sendAPSetupInfo reach
		// it.
		apMode.setEventListener(listr);
		apMode.sendAPSetupInfo(context, result, password);
	};
	
	/**
	 * apMode is checked for null because apModeInitialize may already have cleared it.
	 */
	public void BackTutorial()
	{
		if (apMode != null) {
			apMode.cancelEasySetup();
			apMode.setEventListener(null);
		}
		// This uses the same action and extra key as exitControl, so a receiver gets both kinds of
		// exit in one form.
		Intent intent_send = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.ApModeFinishAction");
		intent_send.putExtra("Result", "Disconnect");
		context.sendBroadcast(intent_send); 
	}

	/**
	 * Broadcasts "connected" to the finish action when search is true, else "Disconnect".
	 */
	public void exitControl(boolean search) {
		Intent intent_send = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.ApModeFinishAction");
		intent_send.putExtra("Result", search ? "connected" : "Disconnect");
		context.sendBroadcast(intent_send); 
	}

	/**
	 * Protocols are cleared first. When the capabilities contain "WPA" (WPA2 matches too), the WPA
	 * bit sets are filled and the password is stored quoted as the pre-shared key; for other
	 * networks no key is set.
	 */
	public void setWifiCon() {
		wifiCon.allowedProtocols.clear();
		if (result.capabilities.contains("WPA")) {
			wifiCon.allowedAuthAlgorithms.set(0);
			wifiCon.allowedProtocols.set(1);
			wifiCon.allowedKeyManagement.set(1);
			wifiCon.allowedPairwiseCiphers.set(2);
			wifiCon.allowedPairwiseCiphers.set(1);
			wifiCon.allowedGroupCiphers.set(3);
			wifiCon.allowedGroupCiphers.set(2);
			wifiCon.preSharedKey = "\""
					.concat(password)
					.concat("\"");
		}
	}
	

	/**
	 * addNetwork returns -1 on failure, and then nothing else is done. Otherwise the id is stored,
	 * Wi-Fi is switched on, the config is updated, the network is enabled with disableOthers true,
	 * and the configuration is saved.
	 */
	public void connect() {
		wifiCon.status = WifiConfiguration.Status.ENABLED;
		int netid = wifi.addNetwork(wifiCon);
		if (netid != -1) {
			wifiCon.networkId = netid;
			wifi.setWifiEnabled(true);
			wifi.updateNetwork(wifiCon);
			wifi.enableNetwork(netid, true);
			wifi.saveConfiguration();
		}
	}

	private void vib() {
		// Each button press gives a 50 ms vibration.
		mVib.vibrate(50);
	}
	
	public void apModeInitialize() {
		if (apMode != null) {
			apMode.cancelEasySetup();
			apMode.setEventListener(null);
			apMode = null;
		}
	}
}
