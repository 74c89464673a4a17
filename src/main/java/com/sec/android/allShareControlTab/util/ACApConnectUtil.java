/*
 * Runs one access-point setup session for an air conditioner. The constructor builds the success,
 * failure and progress dialogs and shows the progress dialog. It then registers a listener on the
 * shared APModeManager and sends it the scanned network and password. The listener's results
 * decide which dialog appears, and the dialog buttons either broadcast an intent or cancel the
 * setup. setWifiCon and connect separately turn the same ScanResult into a phone-side Wi-Fi
 * configuration, and setWifiCon must run before connect for a WPA key to be included.
 * apModeInitialize tears the session down.
 */
package com.sec.android.allShareControlTab.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.View;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.aircon.APModeManager;

public class ACApConnectUtil {
	/**
	 * Cleared when onAPSetupConnected gets a non-SUCCESS result, and set again only by a
	 * successful onAPModeConnected. After one failure, a later SUCCESS still shows the failure
	 * dialog until AP mode reconnects.
	 */
	boolean DIALOG_PERMIT = true;
	
	Vibrator mVib;
	private void vib() {
		// A short 50 ms haptic tap given on each button press in this class.
		mVib.vibrate(50);
	}

	public void exitControl(){
		Intent intent = new Intent(context , DeviceBrowserActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing DeviceBrowserActivity and finishes the
		// activities above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	} 

	Context context;
	Intent intent ;

	WifiManager wifi; 
	WifiConfiguration wifiCon;
	ScanResult result;

	String successTitle, successDesc, failTitle, failDesc, password;

	CommonDialog dialogSuccess;
	CommonDialog dialogFail;
	CommonDialog searchPopup;
	CommonDialog searchPopup2;

	APModeManager apMode = null;

	public ACApConnectUtil(Context context, ScanResult result,  String password, Device.DeviceType type) {
		this.context = context;
		this.result = result; 
		this.password = password;

		LogUtil.ifn("jse ScanResult", result.SSID.toString());

		wifi = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
		mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		//make WifiConfiguration
		wifiCon = new WifiConfiguration();
		// Android expects a plain SSID wrapped in double quotes, so a network named Home is stored
		// as "Home" with the quotes included.
		wifiCon.SSID = "\"".concat(result.SSID).concat("\"");
		// Stays DISABLED until connect switches it to ENABLED.
		wifiCon.status = WifiConfiguration.Status.DISABLED;
		wifiCon.priority = 40;

		successTitle = context.getString(R.string.ac_setting_complete_title);
		successDesc = context.getString(R.string.ac_setting_complete_desc);

		failTitle = context.getString(R.string.ac_setting_fail_title);
		failDesc = context.getString(R.string.ac_setting_fail_desc);

		dialogSuccess = new CommonDialog(this.context, Define.Popup.TEXT_1_BUTTON);
		View.OnClickListener success = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				dialogSuccess.dismiss();
				Intent intent = new Intent("AIRCON_INTENT_FILTER_COMPLETE_AP_SETTING_0614");
				context.sendBroadcast(intent);
			}
		};
		dialogSuccess.setPositiveButton(success);
		dialogSuccess.setTitle(successTitle);
		dialogSuccess.setText(successDesc);	

		dialogFail = new CommonDialog(this.context, Define.Popup.TEXT_1_BUTTON);
		View.OnClickListener failListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				// Re-allows the activity's Wi-Fi check, stops both setup stages and detaches the
				// listener before broadcasting the move back to the tutorial.
				DeviceBrowserActivity.getThis().setWifiCheckPermit(true);
				apMode.cancelEasySetup();
				apMode.cancelConnectAPMode();
				apMode.setEventListener(null);
				Intent intent = new Intent("AIRCON_INTENT_FILTER_GO_TUTORIAL_1724");
				context.sendBroadcast(intent);
				dialogFail.dismiss();
			}			
		};
		dialogFail.setPositiveButton(failListener);
		dialogFail.setTitle(failTitle);
		dialogFail.setText(failDesc);

		// apMode is assigned after the click listeners above are created, but they read it only
		// when clicked, so it is set by then.
		apMode = APModeManager.GetInstance();

		searchPopup = new CommonDialog(context, Define.Popup.SEARCH_CANCEL);
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				// Same teardown as the failure button, but it closes the progress popup instead.
				DeviceBrowserActivity.getThis().setWifiCheckPermit(true);
				apMode.cancelEasySetup();
				apMode.cancelConnectAPMode();
				apMode.setEventListener(null);
				Intent intent = new Intent("AIRCON_INTENT_FILTER_GO_TUTORIAL_1724");
				context.sendBroadcast(intent);
				searchPopup.close();
			}
		};
		searchPopup.setNegativeButton(cancel);
		searchPopup.setText(context.getString(R.string.ac_connecting));
		// The progress popup is visible from construction until onAPSetupConnected dismisses it or
		// the user cancels.
		searchPopup.show();

		searchPopup2 = new CommonDialog(context, Define.Popup.SEARCH_CANCEL);
		// searchPopup2 gets the same cancel button and text as searchPopup.
		searchPopup2.setNegativeButton(cancel);
		searchPopup2.setText(context.getString(R.string.ac_connecting));

		APModeManager.IEventListener listener = new APModeManager.IEventListener() {
			@Override
			public void onAPSetupConnected(ERROR err) {
				LogUtil.ifn("jse APSettingReturnErr", err.toString());
				if(!err.toString().equals("SUCCESS")) {
					DIALOG_PERMIT = false;
				}
				searchPopup.dismiss();
				if(err.toString().equals("SUCCESS") && DIALOG_PERMIT) {
					if(dialogSuccess != null) {
						if(!dialogSuccess.isShowing()) {
							dialogSuccess.show();
						}
					}
				} else {
					dialogFail.show();
				}
				// Detaches itself after one result, so later events from the shared manager are
				// not handled here.
				apMode.setEventListener(null);
			}

			@Override
			public void onAPModeConnected(ERROR err) {
				// Detaches first; a failed AP-mode connection sends the user back through
				// exitControl.
				apMode.setEventListener(null);
				if(err.toString().equals("SUCCESS")) {
					if(searchPopup2 != null) {
						DIALOG_PERMIT = true;
						searchPopup2.dismiss();
					}
				} else {
					exitControl();
				}
			}
		};
		// Registered before sendAPSetupInfo so the listener is in place when the request starts.
		apMode.setEventListener(listener);
		apMode.sendAPSetupInfo(context, result, password);
	}

	public void setWifiCon() {
		// Only allowedProtocols is reset; the other bitsets keep earlier values. Capabilities
		// containing WPA, e.g. [WPA2-PSK-CCMP], get an RSN, WPA-PSK setup accepting CCMP and TKIP,
		// and any other network is left as it was.
		wifiCon.allowedProtocols.clear();
		if(result.capabilities.contains("WPA")) {
			wifiCon.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiCon.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiCon.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiCon.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiCon.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiCon.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiCon.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);   
			// The passphrase is quoted the same way as the SSID.
			wifiCon.preSharedKey = "\"".concat(password).concat("\"");
		}
	}

	public void connect() {
		wifiCon.status = WifiConfiguration.Status.ENABLED;
		// addNetwork returns -1 on failure, and in that case nothing else is attempted.
		int netId = wifi.addNetwork(wifiCon);
		if (netId != -1) {
			wifiCon.networkId = netId;
			wifi.setWifiEnabled(true);
			wifi.updateNetwork(wifiCon);
			// Passing true disables other saved networks so the device joins this one;
			// saveConfiguration then persists it.
			wifi.enableNetwork(netId, true);
			wifi.saveConfiguration();
		}
	}

	public void apModeInitialize() {
		// Cancels both setup stages, detaches the listener and drops the reference; a second call
		// does nothing because apMode is then null.
		if(apMode != null) {
			apMode.cancelEasySetup();
			apMode.cancelConnectAPMode();
			apMode.setEventListener(null);
			apMode = null;
		}
	}
}
