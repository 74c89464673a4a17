/*
 * Hosts the landscape settings screen: a SettingMenuFragment list on one side and a detail pane
 * whose fragment setHomeFragment swaps by DETAIL_* code. It shares one DeviceFinder through
 * GlobalVariables, creating and starting one only if none is stored. While resumed, it forwards
 * the finder's add and remove events into the RenameListAdapter so the device list follows
 * discovery. A WifiChecker receiver is registered in onResume and unregistered in onPause. When
 * Wi-Fi drops it clears the list, returns to the home pane and opens a dialog, and when Wi-Fi
 * returns it refreshes the devices. Sub-title and depth-title text survive recreation through the
 * saved instance state.
 */
package com.sec.android.allShareControlTab.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.Washer.Washer_Tutorial_Fragment;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.common.constant.ERROR;

import java.util.ArrayList;

public class SettingMainActivity extends FragmentActivity implements View.OnClickListener {
	private final String TAG = SettingMainActivity.class.getSimpleName();
	
	Context mThis;
	public DeviceFinder mDevFinder = null;
	public RenameListAdapter mDevListAdapter = null;
	
	private WifiChecker mWifiChecker = null;
	private CommonDialog mWifiDialog = null;
	/**
	 * When false (set through setWifiCheckPermit), Wi-Fi changes are ignored entirely: no popup,
	 * no list clearing and no refresh.
	 */
	private boolean WIFI_CHECK_PERMIT = true;
	/**
	 * Set true only in onCreate and cleared by the first onWifi callback, so later resumes
	 * re-register the receiver without skipping any notification.
	 */
	private boolean mNoWifiCheck = false;
	
	private final static int VIB_TIME = 50;
	/**
	 * Static so fragments can call vib() without an activity reference; it is filled in onCreate,
	 * so vib() relies on onCreate having run.
	 */
	private static Vibrator mVib = null;
	
	AcGlobalData acGlobal;
	
	private static final String KEY_SUB_TITLE = "subTitle";
	private static final String KEY_DEPTH_TITLE = "depthTitle";
	
	private String sDepTitle = null;
	private String sSubTitle = null;
	
	/**
	 * Most recently created instance, returned by getThis(); overwritten on each onCreate and
	 * never cleared in this class.
	 */
	private static SettingMainActivity mAct = null;
	
	/**
	 * Codes for setHomeFragment. Codes 1 to 5 match menu positions 0 to 4 in SettingMenuFragment,
	 * and the menu never sends 6 or 7. Any other value shows the home fragment.
	 */
	public static final int DETAIL_AC_SETTING = 1;
	public static final int DETAIL_WA_SETTING = 2;
	public static final int DETAIL_KEYPAD_SETTING = 3;
	public static final int DETAIL_RENAME =4;
	public static final int DETAIL_INFORMATION =5;
	public static final int DETAIL_AC_TUTORIAL = 6;
	public static final int DETAIL_WA_TUTORIAL = 7;
	
	static void setVib(Vibrator vib) {
		mVib = vib;
	}
	
	public static void vib() {
		mVib.vibrate(VIB_TIME);		
	}
	
	public static SettingMainActivity getThis() {
		return mAct;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ImageButton bt_home = (ImageButton)findViewById(R.id.setting_btnHome);
		bt_home.setOnClickListener(this);
		
		mThis = this;
		mAct = this;
		
		setVib((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
		acGlobal = (AcGlobalData)getApplicationContext();
		
		mWifiDialog = new CommonDialog(mThis, Define.Popup.TEXT_2_BUTTONS);
		
		mWifiChecker = new WifiChecker(this);
		mNoWifiCheck = true;
		
		// Reuses the finder stored in GlobalVariables so discovery is shared; only when none
		// exists is a new one created, stored globally and started.
		mDevFinder = GlobalVariables.getDeviceFinder();
		if(mDevFinder==null) {
			initDevFinder();
			mDevFinder.start();
		} 		
		
		LogUtil.ifn(TAG,"onCreate ");	
		// On a fresh start the AC settings pane is shown and menu row 0 is highlighted to match.
		// After recreation the fragment manager restores the panes itself, so only the title text
		// is put back.
		if(savedInstanceState==null) {			
			setHomeFragment(DETAIL_AC_SETTING);		
			LogUtil.ifn(TAG,"savedInstanceState = null ");	
			SettingMenuFragment mMeun = (SettingMenuFragment)getSupportFragmentManager().findFragmentById(R.id.setting_listFragment);
			mMeun.initSelectItem(0);
		} else {
			setSubTitle(savedInstanceState.getString(KEY_SUB_TITLE), savedInstanceState.getString(KEY_DEPTH_TITLE));
		}
		// Created here, before onResume, which fills it through refreshAllDeviceList and later
		// through the finder listener.
		mDevListAdapter = new RenameListAdapter(mThis);
		
		
		
	}
	

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		mWifiDialog.dismiss();
		// Detached so finder events arriving while paused do not touch the list; onResume attaches
		// it again.
		mDevFinder.setOnDeviceFinderEventListener(null);		
		unregWifi();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		LogUtil.ifn(TAG,"onResume ");		
		if( mDevFinder==null) { 
			LogUtil.efn(TAG,"mDeviceFinder is null");
			initDevFinder();
			mDevFinder.start();			
		}	
		// The receiver and finder listener are attached before refresh so that events it triggers
		// reach this activity; the whole list is then rebuilt from the finder's current devices.
		regWifi();		
		mDevFinder.setOnDeviceFinderEventListener(mOnDevFinderListener);
		mDevFinder.refresh();
		
		refreshAllDeviceList(mDevFinder);		
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) { 
		// Saved so onCreate can restore the title row through setSubTitle after recreation.
		outState.putString(KEY_SUB_TITLE, sSubTitle);
		outState.putString(KEY_DEPTH_TITLE,sDepTitle);
		super.onSaveInstanceState(outState);
    }	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.setting_btnHome:
				vib();
				LogUtil.ifn(TAG,"Click home Btn");
				backBrowser();				
				break;
		}
	}
	
	private void regWifi() {
		registerReceiver(mWifiChecker, mWifiChecker.getIntentFilter());
		LogUtil.ifn(TAG,"register wifichecker ");

		// A new listener is built and set on every resume.
		WifiChecker.OnWifiListener listener = new WifiChecker.OnWifiListener() {
			@Override
			public void onWifi(boolean wifiConnected) {
				// The first notification after creation is ignored
				if (mNoWifiCheck) {
					mNoWifiCheck = false;
				} else if (WIFI_CHECK_PERMIT) {
					if (wifiConnected) {
						LogUtil.ifn(TAG, "Wifi Connected");
						closeWifiPopup();						
						refreshSettingDevices();
					} else {						
						// On disconnect the device list is emptied, and the detail pane falls back
						// to the home fragment because code 0 hits the default case. The no-Wi-Fi
						// dialog then opens.
						mDevListAdapter.clearAllItem();
						mDevListAdapter.notifyDataSetChanged();	
						setHomeFragment(0);
						openWifiPopup();
						LogUtil.ifn(TAG, "Wifi Disconnected !!!");						
					}					
				}
			}
		};
		mWifiChecker.setOnWifi(listener);
	}
	
	private void unregWifi() {
		unregisterReceiver(mWifiChecker);
		LogUtil.ifn(TAG,"unregister wifichecker ");	
	}
	
	public void setWifiCheckPermit(boolean permit) {
		WIFI_CHECK_PERMIT = permit;
	}
	
	private void openWifiPopup() {
		// Keeps a repeated disconnect notice from rebuilding and re-showing a dialog that is
		// already up.
		if (!mWifiDialog.isShowing()) {
			mWifiDialog.setTitle(getResources().getString(R.string.dialog_no_wifi_title));
			mWifiDialog.setText(getResources().getString(R.string.dialog_no_wifi));
			
			// One listener serves both buttons and branches on the clicked view id; OK opens the
			// system Wi-Fi settings, Cancel only closes.
			View.OnClickListener listener = new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					switch (v.getId()){
					case R.id.positiveBtn:
						Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(wifiIntent);
						vib();
						mWifiDialog.close();
						break;
					case R.id.negativeBtn:						
						vib();
						mWifiDialog.close();
						break;
					}
				}
			};
			mWifiDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), listener);
			mWifiDialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), listener);
			mWifiDialog.show();
		}
	}
	
	private void closeWifiPopup() {
		if (mWifiDialog.isShowing()) {
			mWifiDialog.close();
		}
	}
	
	DeviceFinder.IDeviceFinderEventListener mOnDevFinderListener = new DeviceFinder.IDeviceFinderEventListener() {		
		@Override
		public void onDeviceAdded(Device.DeviceType deviceType, String deviceID, ERROR error) {
			// compareTo on the enum is 0 only for ERROR.SUCCESS itself; on any other error the
			// list is left untouched and only a warning is logged.
			if (error.compareTo(ERROR.SUCCESS) == 0) {
				LogUtil.ifn(TAG, "onDeviceAdded : " + deviceType.toString() + " !!!");
				 refreshDeviceList(deviceType);				
			} else {
				LogUtil.wfn(TAG, "onDeviceAdded ERR: " + error.toString()+" !!!");				
			}
		}
		
		@Override
		public void onDeviceRemoved(Device.DeviceType deviceType, String deviceID, ERROR error) {
			if (error.compareTo(ERROR.SUCCESS) == 0) {
				LogUtil.ifn(TAG, "onDeviceRemoved : " + deviceType.toString() + " !!!");
				refreshDeviceList(deviceType);				
			} else {
				LogUtil.wfn(TAG, "onDeviceRemoved ERR: " + error.toString()+" !!!");				
			}
		}
	};
	
	/**
	 * Stores the new finder in GlobalVariables so later creations of this screen reuse it; callers
	 * still have to call start() themselves.
	 */
	private void initDevFinder() {		
		mDevFinder = new DeviceFinder(this);		
		mDevFinder.setOnDeviceFinderEventListener(mOnDevFinderListener);
		LogUtil.ifn(TAG,"mDeviceFinder init");	
		GlobalVariables.setDeviceFinder(mDevFinder);				
	}
	
	private void closeDevFinder() {		
		mDevFinder.setOnDeviceFinderEventListener(null);		
		GlobalVariables.setDeviceFinder(null);
		LogUtil.ifn(TAG,"mDevFinder close");		
	}
	
	@Override
	public void onBackPressed() {
		vib();
		backBrowser();
	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing DeviceBrowserActivity to the front and removes
	 * activities above it, instead of stacking a new copy; finish() then removes this screen.
	 */
	public void backBrowser() {		
		Intent intent = new Intent(mThis, DeviceBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
	}
	
	public void setHomeFragment(int mType) {
		Fragment mHomeFragment = null;
		Fragment detailsFrag = getSupportFragmentManager().findFragmentById(R.id.setting_Detail);		
		boolean titleVisible = true;
		LogUtil.ifn(TAG,"mType = "+mType);
		
		Bundle args = new Bundle();
		
		// Example: DETAIL_WA_SETTING (2) yields an AddDeviceListFragment with argument menu = 3.
		// The three device-list codes 1, 2 and 3 map to menu values 2, 3 and 4.
		switch(mType) {
		case DETAIL_AC_SETTING:
			mHomeFragment = new AddDeviceListFragment();
			args.putInt("menu", 2);
			mHomeFragment.setArguments(args);	
			break;
		case DETAIL_WA_SETTING:
			mHomeFragment = new AddDeviceListFragment();			
			args.putInt("menu", 3);
			mHomeFragment.setArguments(args);	
			break;
		case DETAIL_KEYPAD_SETTING:
			mHomeFragment = new AddDeviceListFragment();			
			args.putInt("menu", 4);
			mHomeFragment.setArguments(args);	
			break;
		case DETAIL_RENAME:
			mHomeFragment = new RenameListFragment();			
			break;
		case DETAIL_INFORMATION:
			mHomeFragment = new SettingInfoFragment();			
			break;
		case DETAIL_AC_TUTORIAL:
			acGlobal.setApModeTag(1);
			mHomeFragment = new AcSettings();			
			break;
		case DETAIL_WA_TUTORIAL:
			Washer_Defines mWasher_Defines = new Washer_Defines();
			mHomeFragment = new Washer_Tutorial_Fragment();
			args.putInt("pagenumber", 0);
			mHomeFragment.setArguments(args);	
			break;	
			// Any unlisted code, such as the 0 sent on Wi-Fi loss, shows SettingHomeFragment with
			// the title row hidden.
			default:
				mHomeFragment = new SettingHomeFragment();
				titleVisible = false;
				break;
		}
		
		LinearLayout ll_view = (LinearLayout)findViewById(R.id.ll_settingsSubmenuTitle);
		
		if (titleVisible) {
			 ll_view.setVisibility(View.VISIBLE);			
		} else {
			// The home pane has no matching menu row, so the menu highlight is cleared to keep the
			// two in step.
			SettingMenuFragment menu = (SettingMenuFragment)getSupportFragmentManager().findFragmentById(R.id.setting_listFragment);
			menu.cancelSelectItem();
			ll_view.setVisibility(View.GONE);
		}
		
		
		// replace drops whatever fragment is in the detail container, so only one detail pane
		// exists at a time.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();   
		ft.replace(R.id.setting_Detail, mHomeFragment);
		ft.commit();
               
	}
	
	
	
	/**
	 * Values are kept in fields for onSaveInstanceState as well as shown; callers pass null as
	 * depthTitle for a top-level pane.
	 */
	public void setSubTitle(String subTitleSel, String depthTitle) {
		LogUtil.ifn(TAG,"subTitleSel : " + subTitleSel+", depthTitle :"+ depthTitle);
		sSubTitle = subTitleSel;
		sDepTitle = depthTitle;		
		
		TextView tv_subTitleSel = (TextView)findViewById(R.id.settings_subtitle_sel);		
		TextView tv_depthTitle = (TextView)findViewById(R.id.settings_subtitle1);		
		LinearLayout ll_view = (LinearLayout)findViewById(R.id.ll_settings_subtitle1);
		
		tv_subTitleSel.setText(subTitleSel);
		
		// A null depth title hides the second-level title row and sets its text to a single space.
		if (depthTitle == null) {
			tv_depthTitle.setText(" ");
			ll_view.setVisibility(View.GONE);
		} else {
			tv_depthTitle.setText(depthTitle);
			ll_view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds one device type only. It finds the adapter group whose type equals the event's
	 * type, removes that group's items and re-adds every device the finder now reports for that
	 * type. Example: with groups [A, B] and an event for B, index 1 is emptied and refilled. For a
	 * type not among the groups, mTypeIdx stays equal to the group count and the method returns
	 * unchanged.
	 */
	private void refreshDeviceList(Device.DeviceType mDeviceType) {		
		if(mDevFinder != null) {			
			int deviceTypeCount = mDevListAdapter.getGroupCount();
			int mTypeIdx = deviceTypeCount;
			
			for (int i = 0; i < deviceTypeCount; i++) {
				Device.DeviceType temptType = (Device.DeviceType) mDevListAdapter.getGroup(i);
				if(temptType==mDeviceType){
					mTypeIdx = i;
					break;
				}
			}
				
			if (mTypeIdx >= deviceTypeCount) {
				LogUtil.wfn(TAG, "Invalid Type !!!");				
				return;
			} else {					
				mDevListAdapter.removeGroupItem(mTypeIdx);
				
				ArrayList<Device> deviceList = mDevFinder.getDevices(mDeviceType);				
				if (deviceList.size() > 0) {
					for (int i = 0; i < deviceList.size(); i++) {
						Device device = deviceList.get(i);
						mDevListAdapter.addItem(device);
						LogUtil.ifn(TAG,device.getDeviceType() + "[" + i + "]:" + device.getName());
					}				
				}
				mDevListAdapter.notifyDataSetChanged();
			}			
		} else
			LogUtil.efn(TAG,"No mDeviceFinder !!!");		
	}
	
	/**
	 * Full rebuild: empties the adapter, then for each group type it still reports asks the finder
	 * for that type's devices and adds them, notifying the view once at the end.
	 */
	private void refreshAllDeviceList(DeviceFinder mDeviceFinder) {
		mDevListAdapter.clearAllItem();
		
		int deviceTypeCount = mDevListAdapter.getGroupCount();
		
		for (int i = 0; i < deviceTypeCount; i++) {
			Device.DeviceType temptType = (Device.DeviceType) mDevListAdapter.getGroup(i);
			 					
			ArrayList<Device> deviceList = mDeviceFinder.getDevices(temptType);
			LogUtil.ifn(TAG,"deviceList.size() = "+deviceList.size());
			if (deviceList.size() > 0) {
				for (int j = 0; j < deviceList.size(); j++) {
					Device device = deviceList.get(j);
					mDevListAdapter.addItem(device);
					LogUtil.ifn(TAG,device.getDeviceType() + "[" + j + "]:" + device.getName());
				}				
			}
		}
		mDevListAdapter.notifyDataSetChanged();
		LogUtil.ifn(TAG, "refresh all device list !!!");		
	}
	
	/**
	 * Also called by the Wi-Fi listener on reconnect; the finder refresh is issued before the list
	 * is rebuilt from the finder's current contents.
	 */
	public void refreshSettingDevices() {		
		if(mDevFinder!=null) {
			mDevFinder.refresh();
			refreshAllDeviceList(mDevFinder);	
			LogUtil.ifn(TAG, "refreshSettingDevices !!!");
		} else {
			LogUtil.efn(TAG, "mDevFinder is null !!!");
		}		
	}
	
}
