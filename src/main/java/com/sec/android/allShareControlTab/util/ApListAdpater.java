/*
 * Lists scanned Wi-Fi networks and starts appliance AP setup from a tapped row. Each row reads a
 * ScanResult from its HashMap and shows its SSID with a lock or unlock icon graded by signal
 * strength. Tapping an EAP network shows a warning, and any other network opens a password dialog
 * guarded by mFlagDialogShowing. On OK, the auth mode from makeApConfigRequest selects the
 * password check. A valid entry builds ACApConnectUtil or WasherApConnectUtil, whose constructor
 * starts setup, and apModeInitialize or WasherApModeInitialize later tear that session down.
 */
package com.sec.android.allShareControlTab.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.allsharecontrol.da.util.Validator;
import com.samsung.allsharecontrol.washer.dataset.APConnectionConfigRequest;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allsharecontrol.common.Device;

import java.util.ArrayList;
import java.util.HashMap;

public class ApListAdpater extends BaseAdapter {
	private final String TAG = ApListAdpater.class.getSimpleName();

	private Context mContext = null;
	private ArrayList<HashMap<String, ScanResult>> mListHashMap = null;

	private int mResource = 0;
	private String[] mFrom = null;
	private int[] mTo = null;
	private LayoutInflater mInflater = null;
	private int mImageViewID = 0;
	/**
	 * True from a tap until the password dialog is dismissed, cancelled or accepted. A failed
	 * password check keeps it true, so repeated taps cannot stack dialogs.
	 */
	private boolean mFlagDialogShowing = false;

	/**
	 * Its SECURITY_* values are instance fields, so comparisons go through this instance.
	 */
	private WifiSecurityUtil securityutil = new WifiSecurityUtil();
	private Vibrator mVib = null;
	private CommonDialog noSupportEAP;
	private EditText passwordEditText;

	/**
	 * Each holds the most recently created session so the initialize methods can cancel it; each
	 * accepted dialog replaces the previous reference.
	 */
	private ACApConnectUtil acConnectUtil = null;
	private WasherApConnectUtil mWasherConnectUtil = null;
	private Device.DeviceType mDeviceType;

	public ApListAdpater(Context context, ArrayList<HashMap< String, ScanResult>> data, int resource,
			String[] from, int[] to, int ImageViewID, Device.DeviceType deviceType) {
		mContext = context;
		mListHashMap = data;
		mDeviceType = deviceType;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mImageViewID = ImageViewID;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public int getCount() {
		return mListHashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return mListHashMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are identified only by position.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Todo :check View Holder Pattern
		if(v == null) {
			// A recycled row view is reused when given. Inflating with a null parent means the
			// layout root's parameters are not applied.
			v = mInflater.inflate(mResource, null);
		}

		// A new warning dialog is built on every getView call and overwrites the field. The click
		// listeners read the field at click time, so they show the latest one.
		noSupportEAP = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
		noSupportEAP.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
		noSupportEAP.setText(mContext.getResources().getString(R.string.Washer_APList_EAP_Text));

		TextView textview = (TextView) v.findViewById(mTo[0]);

		HashMap<String, ScanResult> map = mListHashMap.get(position);
		// mFrom[0] is the map key and mTo[0] is the TextView id; only the first entry of each
		// array is used.
		final ScanResult result = map.get(mFrom[0]);
		textview.setText(result.SSID.toString());

		// signal power
		int signalPower = result.level;

		// security
		String capabilities = result.capabilities;
		int security = securityutil.getSecurity(result);

		// imageview status
		ImageView imageView = (ImageView) v.findViewById(mImageViewID);

		Drawable imageDrawable;

		// Levels in dBm fall into four icons: -90 or lower is 00, -89 to -80 is 01, -79 to -70 is
		// 02, and above -70 is 03, so -85 picks 01. Open networks get the unlock set and all
		// others get the lock set.
		if (security == securityutil.SECURITY_NONE) {
			// open
			if (signalPower <= -90) {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_unrock_00);
			} else if (signalPower > -90 && signalPower <= -80) {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_unrock_01);
			} else if (signalPower > -80 && signalPower <= -70) {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_unrock_02);
			} else {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_unrock_03);
			}
		} else {
			// lock
			if (signalPower <= -90) {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_rock_00);
			} else if (signalPower > -90 && signalPower <= -80) {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_rock_01);
			} else if (signalPower > -80 && signalPower <= -70) {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_rock_02);
			} else {
				imageDrawable = mContext.getResources().getDrawable(
						R.drawable.home_icon_wifi_rock_03);
			}
		}

		imageView.setBackgroundDrawable((imageDrawable));

		// add click event to listview item
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				// The test upper-cases capabilities, so a lowercase eap also triggers the warning.
				if (result.capabilities.toUpperCase().contains("EAP")) {
					if(!noSupportEAP.isShowing()) {
						noSupportEAP.show();
					}
				} else {
					// The flag is raised before the dialog opens, so taps are ignored while a
					// dialog is open.
					if (!mFlagDialogShowing) {
						mFlagDialogShowing = true;

						showApConnectDialog(result);
					}
				}
			}
		});

		return v;
	}

	private void showApConnectDialog(ScanResult scanResult) {
		String ssid = scanResult.SSID;
		String capabilities = scanResult.capabilities;
		int signalPower = scanResult.level;

		String level = getSignalPowerText(signalPower);

		int security = securityutil.getSecurity(scanResult);
		String securitytext = null;

		final CommonDialog dialog = new CommonDialog(mContext, Define.Popup.PASSWORD);
		dialog.setTitle(ssid.toString());
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// getSecurity checks WEP before PSK and EAP, so the label follows that order.
		if (security == securityutil.SECURITY_NONE) {
			securitytext = "Open";
		} else if (security == securityutil.SECURITY_WEP) {
			securitytext = "WEP";
		} else if (security == securityutil.SECURITY_PSK) {
			securitytext = "PSK";
		} else if (security == securityutil.SECURITY_EAP) {
			securitytext = "EAP";
		}

		dialog.setText(securitytext, level);

		// Any dismissal clears the flag so a row can be tapped again.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.i(TAG,"onDismiss()");
				mFlagDialogShowing = false;
			}
		});

		// Built with a null password; it is used only for its auth mode, which chooses the
		// validation below.
		final APConnectionConfigRequest r = makeApConfigRequest(scanResult, null);

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String password = dialog.getPassword();

				// Open networks skip validation and start setup with whatever the password field
				// holds.
				if(r.getAuthModeEnum() == APConnectionConfigRequest.AuthModeEnum.OPEN) {
					// AuthModeEnum.OPEN
					LogUtil.i(TAG,"AuthModeEnum.OPEN");
					// Device types other than aircon and washer create no session but still close
					// the dialog.
					if(mDeviceType.equals(Device.DeviceType.DEVICE_AIRCON)) {
						acConnectUtil = new ACApConnectUtil(mContext, scanResult, dialog.getPassword(), mDeviceType);
					} else if(mDeviceType.equals(Device.DeviceType.DEVICE_WASHER)){
						mWasherConnectUtil = new WasherApConnectUtil(mContext, scanResult, dialog.getPassword(), mDeviceType);
					}
					dialog.dismiss();
					mFlagDialogShowing = false;
				}else if(r.getAuthModeEnum() == APConnectionConfigRequest.AuthModeEnum.WPA ||
						r.getAuthModeEnum() == APConnectionConfigRequest.AuthModeEnum.WPA2) {
					// AuthModeEnum.WPA or WPA2
					if (Validator.isWpaPassword(password)) {
						LogUtil.i(TAG,"AuthModeEnum.WPA or WPA2 Validator");
						if(mDeviceType.equals(Device.DeviceType.DEVICE_AIRCON)) {
							acConnectUtil = new ACApConnectUtil(mContext, scanResult, dialog.getPassword(), mDeviceType);
						} else if(mDeviceType.equals(Device.DeviceType.DEVICE_WASHER)){
							mWasherConnectUtil = new WasherApConnectUtil(mContext, scanResult, dialog.getPassword(), mDeviceType);
						}
						dialog.dismiss();
						mFlagDialogShowing = false;
					} else {
						// A failed check leaves the dialog open. Under 8 characters shows the
						// minimum-length toast and anything longer shows the wrong-password toast;
						// e.g. a 7-character entry gets the minimum message.
						if(password.length() < 8) {
							Toast.makeText(mContext, R.string.password_min_toast_messages, Toast.LENGTH_SHORT)
							.show();
						} else {
							Toast.makeText(mContext, R.string.password_wrong_toast_messages, Toast.LENGTH_SHORT)
							.show();
						}
					}
				}else if(r.getAuthModeEnum() == APConnectionConfigRequest.AuthModeEnum.WEP) {
					// AuthModeEnum.WEP
					if (Validator.isWepPassword(password)) {
						LogUtil.i(TAG,"AuthModeEnum.WEP Validator");
						if(mDeviceType.equals(Device.DeviceType.DEVICE_AIRCON)) {
							acConnectUtil = new ACApConnectUtil(mContext, scanResult, dialog.getPassword(), mDeviceType);
						} else if(mDeviceType.equals(Device.DeviceType.DEVICE_WASHER)){
							mWasherConnectUtil = new WasherApConnectUtil(mContext, scanResult, dialog.getPassword(), mDeviceType);
						}
						dialog.dismiss();
						mFlagDialogShowing = false;
					} else {
						// As with WPA, an invalid WEP key keeps the dialog open for another try.
						Toast.makeText(mContext, R.string.password_wep_toast_messages, Toast.LENGTH_SHORT)
						.show();
					}
				}
			}
		};

		dialog.setPositiveButton(mContext.getResources().getString(R.string.ac_ok_connect), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				runnable.run();
			}
		});

		dialog.setNegativeButton(mContext.getResources().getString(R.string.dialog_button_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vib();
				dialog.dismiss();
				mFlagDialogShowing = false;
			}
		});

		dialog.show();

	}

	/**
	 * Uses the same dBm thresholds as the row icons in getView, mapped to the weak, not bad, good
	 * and excellent strings; e.g. -75 gives good.
	 */
	private String getSignalPowerText(int signalPower) {
		// signal text
		String[] signalLevel = { 
				mContext.getResources().getString(R.string.ac_weak),
				mContext.getResources().getString(R.string.ac_not_bad),
				mContext.getResources().getString(R.string.ac_good),
				mContext.getResources().getString(R.string.ac_excellent) 
		};

		String level;

		if (signalPower <= -90) {
			level = signalLevel[0];
		} else if (signalPower > -90 && signalPower <= -80) {
			level = signalLevel[1];
		} else if (signalPower > -80 && signalPower <= -70) {
			level = signalLevel[2];
		} else {
			level = signalLevel[3];
		}

		return level;
	}

	private APConnectionConfigRequest makeApConfigRequest(ScanResult scanResult,
			String password) {
		APConnectionConfigRequest request = new APConnectionConfigRequest();

		final String capa = scanResult.capabilities.toUpperCase();

		APConnectionConfigRequest.AuthModeEnum ame
		= APConnectionConfigRequest.AuthModeEnum.OPEN;
		APConnectionConfigRequest.EncryptTypeEnum eme
		= APConnectionConfigRequest.EncryptTypeEnum.TKIP;

		// WPA2 is tested before WPA because any WPA2 string also contains WPA. For example,
		// [WPA2-PSK-CCMP][ESS] gives WPA2 with AES.
		if (capa.contains("WPA2")) {
			ame = APConnectionConfigRequest.AuthModeEnum.WPA2;
		} else if (capa.contains("WPA")) {
			ame = APConnectionConfigRequest.AuthModeEnum.WPA;
		} else if (capa.contains("WEP")) {
			ame = APConnectionConfigRequest.AuthModeEnum.WEP;
		} else {
			ame = APConnectionConfigRequest.AuthModeEnum.OPEN;
		}

		// CCMP wins when both ciphers appear, and with neither present the TKIP default stays.
		if (capa.contains("CCMP")) {
			eme = APConnectionConfigRequest.EncryptTypeEnum.AES;
		} else if (capa.contains("TKIP")) {
			eme = APConnectionConfigRequest.EncryptTypeEnum.TKIP;
		}
		request.setSsid(scanResult.SSID);
		request.setAuthModeEnum(ame);
		request.setEncryptTypeEnum(eme);
		request.setKey1(password);

		return request;
	}

	/**
	 * Does nothing when no aircon session was created.
	 */
	public void apModeInitialize() {
		if(acConnectUtil != null) {
			acConnectUtil.apModeInitialize();
		}
	}
	
	public void WasherApModeInitialize() {
		if(mWasherConnectUtil != null) {
			mWasherConnectUtil.apModeInitialize();
		}
	}

	private void vib() {
		mVib.vibrate(50);
	}

	public static class WifiSecurityUtil {
		public final int SECURITY_NONE = 0;
		public final int SECURITY_WEP = 1;
		public final int SECURITY_PSK = 2;
		public final int SECURITY_EAP = 3;

		/**
		 * Key management decides first: WPA-PSK, then WPA-EAP or 802.1X. Otherwise a non-null
		 * first WEP key means WEP.
		 */
		public int getSecurity(WifiConfiguration config) {
			if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
				return SECURITY_PSK;
			}
			if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
					|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
				return SECURITY_EAP;
			}
			return config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
		}

		public int getSecurity(ScanResult result) {
			// Substring checks run in the order WEP, PSK, EAP. For example, [WPA2-PSK-CCMP] gives
			// PSK and [WPA2-EAP-CCMP] gives EAP, and anything else counts as open.
			if (result.capabilities.contains("WEP")) {
				return SECURITY_WEP;
			} else if (result.capabilities.contains("PSK")) {
				return SECURITY_PSK;
			} else if (result.capabilities.contains("EAP")) {
				return SECURITY_EAP;
			}
			return SECURITY_NONE;
		}
	}

	/**
	 * Pairs a ScanResult with a tag and an aircon AP-mode flag; isGuessAirconApMode reads the same
	 * flag that setAirconApMode writes.
	 */
	private static class ScanResultData {
		private Object tag = null;
		private ScanResult scanResult = null;
		private boolean isAirconApMode = false;

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public ScanResult getScanResult() {
			return scanResult;
		}

		public void setScanResult(ScanResult scanResult) {
			this.scanResult = scanResult;
		}

		public boolean isGuessAirconApMode() {
			return isAirconApMode;
		}

		public void setAirconApMode(boolean isAirconApMode) {
			this.isAirconApMode = isAirconApMode;
		}
	}
}
