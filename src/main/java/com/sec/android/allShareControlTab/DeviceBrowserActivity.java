/*
 * Runs the device browser screen. On creation it checks the device model and the installed version
 * of the package in ASF_PACKAGE, then holds a Wi-Fi lock, starts a shared DeviceFinder and shows
 * the home fragment in the browser_Detail frame. Finder callbacks and Wi-Fi broadcasts become list
 * operations on whichever IDeviceBrowserEventListener a fragment has registered, and they can also
 * open popups. Each popup is opened or closed by posting an EVT_ code to uiHandler, whose switch
 * decides which dialog may cover which. onResume registers the Wi-Fi receiver and reattaches the
 * finder listener, and onPause undoes both, so callbacks reach the activity only while it is in
 * the foreground.
 */
package com.sec.android.allShareControlTab;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.TV.component.ComposingView;
import com.sec.android.allShareControlTab.TV.fragment.QWERTYScreen;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Device.DeviceType;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.aircon.AirconController;
import com.sec.android.allsharecontrol.tv.TVController;

public class DeviceBrowserActivity extends FragmentActivity implements View.OnClickListener {
    
    /**
     * Application context, set in onCreate. runWifiLock and the animation loading in onResume read
     * it, so they must run after onCreate has set it.
     */
    private Context mContext;
    
    /**
     * Values stored in SCREEN_SIZE by getScreenSize. SCREEN_SIZE stays -1 when the display matches
     * neither rule.
     */
    public static final int SCREEN1280X800 = 0;
    public static final int SCREEN1024X600 = 1;
    
    /**
     * Lowest accepted versionCode of the ASF_PACKAGE package. getASFVersionCode treats anything
     * below it as a failure and calls exitApp.
     */
    private static final int ASF_EMBEDDED_VERSION_CODE = 10;
    private static final String ASF_PACKAGE = "com.sec.android.allshare.framework";
    
    private static final int VIB_TIME = 50;
    private static final int EXIT_VIB_TIME = 300;
    
    private final String TAG = DeviceBrowserActivity.class.getSimpleName();
    
    /**
     * Shared by the static vib and exitVib helpers. It is null until onCreate calls setVib, so
     * calling either helper before then fails.
     */
    private static Vibrator mVib = null;
    
    /**
     * Always holds the most recently created instance, because onCreate overwrites it. getThis
     * hands it out, and openBrowserOptionMenu starts the settings activity from it.
     */
    private static DeviceBrowserActivity mThis = null;
    public static int SCREEN_SIZE = -1;
    public static FrameLayout mBrowsDetails = null;
    
    private Activity mAct = null;
    private Animation mHideAni;
    private Animation mShowAni;
    
    private SharedPreferences pref = null;
    
    public DeviceFinder mDeviceFinder = null;
    
    private WifiChecker mWifiChecker = null;
    private WifiManager.WifiLock wifiLock = null;
    
    private CommonDialog mWifiDialog = null;
    public CommonDialog mExitDialog = null;
    private CommonDialog mNoValidDialog = null;
    private CommonDialog mSearchDialog = null;
    private InformationDialog mInfoDialog = null;
    
    /**
     * True from onCreate until the first onResume. That first resume only clears the lists and
     * skips the refresh and popup logic that later resumes run.
     */
    private boolean isFirst = false;
    /**
     * Set through setOnSearch, usually from the "ONSEARCH" extra in onNewIntent. The next onResume
     * reads it once to choose a search popup with a full refresh, and then resets it to false.
     */
    private boolean isOnSearch = false;
    /**
     * Set to false by onCreate when the model or framework check fails. onResume, onPause and
     * onDestroy then skip all finder and Wi-Fi work, because those objects were never created.
     */
    private boolean isValidModel = true;
    public LinearLayout mQWERTYGroup = null;
    public QWERTYScreen mQWERTYScreen = null;
    public LinearLayout mQWERTYPad = null;
    public ComposingView mInputView = null;
    public boolean PAD_SPECIALBAR_ONOFF_STATE = false;
    public boolean isBackKeyPressed = false;
    public boolean mIsPcErrorPopupOn = true;
    
    /**
     * Gate read by the Wi-Fi listener built in regWifi. While it is false, connect and disconnect
     * broadcasts change neither the lists nor the popups. setWifiCheckPermit sets it.
     */
    private boolean WIFI_CHECK_PERMIT = true;
    /**
     * When false, onCreate checks only the model list and skips the installed-package lookup.
     */
    private boolean isFrameworkCheck = false;
    private boolean isValidCheck = true;
    
    private boolean mASFisOk = false;
    private CommonDialog mAlertDialog = null;
    private Handler mHandler = null;
    
    // valid model list
    private String[] validModelName = { "GT-P5100", "GT-P5110", "GT-P5113", "GT-P3100", "GT-P3110", "GT-P3113", "GT-N8000",
            "GT-N8010", "GT-N8013", "GT-N8005", "SCH-I915", "SPH-P500", "SGH-I497",
            "GT-P7510",
            "GT-P1000", "GT-P1010", "GT-P3100",
            "SHW-M480S", "SHW-M480K",
    };
    
    // devicefinder listener
    DeviceFinder.IDeviceFinderEventListener mOnDeviceFinderEventListener = new DeviceFinder.IDeviceFinderEventListener() {
        // Reports finder events only while Wi-Fi is connected. Only ERROR.SUCCESS rebuilds the
        // list for that device type; any other code is logged and dropped.
        @Override
        public void onDeviceAdded(Device.DeviceType deviceType, String deviceId, ERROR errCode) {
            if (!mWifiChecker.isWifiConnected()) {
                LogUtil.ifn(TAG, "onDeviceAdded : wifi disconnected");
                return;
            }
            if (errCode.compareTo(ERROR.SUCCESS) == 0) {
                LogUtil.ifn(TAG, "onDeviceAdded : " + deviceType.toString() + " !!!");
                DeviceBrowserActivity.this.addDeviceList(deviceType);
            } else {
                LogUtil.wfn(TAG, "onDeviceAdded ERR: " + errCode.toString() + " !!!");
            }
        }
        
        // Handled like onDeviceAdded. A successful removal also rebuilds the whole list for that
        // device type from the finder instead of deleting one entry.
        @Override
        public void onDeviceRemoved(Device.DeviceType deviceType, String deviceId, ERROR errCode) {
            if (!mWifiChecker.isWifiConnected()) {
                LogUtil.ifn(TAG, "onDeviceAdded : wifi disconnected");
                return;
            }
            if (errCode.compareTo(ERROR.SUCCESS) == 0) {
                LogUtil.ifn(TAG, "onDeviceRemoved : " + deviceType.toString() + " !!!");
                DeviceBrowserActivity.this.removeDeviceList(deviceType);
            } else {
                LogUtil.wfn(TAG, "onDeviceRemoved ERR: " + errCode.toString() + " !!!");
            }
        }
    };
    
    // popup dialog event
    private final int EVT_OPEN_SEARCH = 0x01;
    /**
     * Message codes for uiHandler. All dialog changes go through these codes, so they run on the
     * main thread in the order they were posted.
     */
    private final int EVT_CLOSE_SEARCH = 0x02;
    private final int EVT_OPEN_WIFIDLG = 0x03;
    private final int EVT_CLOSE_WIFIDLG = 0x04;
    private final int EVT_OPEN_EXITDLG = 0x05;
    private final int EVT_CLOSE_EXITDLG = 0x06;
    private final int EVT_EXPAND_LIST = 0x07;
    private final int EVT_OPEN_NOVALIDDLG = 0x08;
    private final int EVT_CLOSE_NOVALIDDLG = 0x09;
    private final int EVT_OPEN_INFODLG = 0x0A;
    private final int EVT_CLOSE_INFODLG = 0x0B;
    
    // event message delay
    private final int EMPTY_SEARCH_PERIOD = 10000; // 10sec
    /**
     * Delays before the search popup closes itself, in milliseconds. openSearchPopup uses the
     * shorter one when devices are already listed. EXPAND_PERIOD delays EVT_EXPAND_LIST.
     */
    private final int SEARCH_PERIOD = 3000; // 3sec
    private final int EXPAND_PERIOD = 500; // 0.5sec
    
    /**
     * Lets dialogs stack by priority: no-valid-model over exit, exit over Wi-Fi, Wi-Fi over info,
     * and info over search. An open request is dropped while a higher dialog shows. Lower dialogs
     * that are showing are dismissed. For example, EVT_OPEN_INFODLG while the Wi-Fi dialog is up
     * does nothing.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            LogUtil.ifn(TAG, "msg.what: " + msg.what + ", msg.arg1:" + msg.arg1);
            
            switch (msg.what) {
                case EVT_OPEN_SEARCH:
                    // The search popup is the lowest priority, so any other visible dialog
                    // suppresses it completely.
                    if (mNoValidDialog.isShowing()) {
                        break;
                    }
                    if (mWifiDialog.isShowing() || mExitDialog.isShowing() || mInfoDialog.isShowing()) {
                        break;
                    }
                    if (!mSearchDialog.isShowing()) {
                        // Text and buttons are set only when the dialog is not already showing. A
                        // repeated open request therefore leaves the visible dialog unchanged.
                        mSearchDialog.setText(getResources().getString(R.string.searching));
                        
                        OnClickListener listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.negativeBtn:
                                        DeviceBrowserActivity.vib();
                                        mSearchDialog.close();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        
                        mSearchDialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel),
                                listener);
                        
                        mSearchDialog.show();
                    }
                    break;
                case EVT_CLOSE_SEARCH:
                    // Skips a close request that arrives while a close is already running. This
                    // happens when the delayed close from openSearchPopup meets a close from a
                    // device event.
                    if (mSearchDialog.isClosing()) {
                        break;
                    }
                    
                    if (mSearchDialog.isShowing()) {
                        mSearchDialog.close();
                    }
                    break;
                case EVT_OPEN_WIFIDLG:
                    if (mNoValidDialog.isShowing() || mExitDialog.isShowing()) {
                        break;
                    }
                    
                    // Lower-priority dialogs are dismissed rather than closed, so they leave right
                    // away. This lets the Wi-Fi prompt take their place.
                    if (mSearchDialog.isShowing()) {
                        mSearchDialog.dismiss();
                    }
                    if (mInfoDialog.isShowing()) {
                        mInfoDialog.dismiss();
                    }
                    if (!mWifiDialog.isShowing()) {
                        mWifiDialog.setTitle(getResources().getString(R.string.dialog_no_wifi_title));
                        mWifiDialog.setText(getResources().getString(R.string.dialog_no_wifi));
                        
                        OnClickListener listener = new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                
                                switch (v.getId()) {
                                    case R.id.positiveBtn:
                                        // Opens the system Wi-Fi settings screen by action string.
                                        // The dialog then closes, and the Wi-Fi listener in
                                        // regWifi reacts once a connection arrives.
                                        final Intent wifiIntent = new Intent("android.settings.WIFI_SETTINGS");
                                        startActivity(wifiIntent);
                                        DeviceBrowserActivity.vib();
                                        mWifiDialog.close();
                                        break;
                                    
                                    case R.id.negativeBtn:
                                        DeviceBrowserActivity.vib();
                                        mWifiDialog.close();
                                        break;
                                    
                                    default:
                                        break;
                                }
                            }
                        };
                        mWifiDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), listener);
                        mWifiDialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), listener);
                        
                        mWifiDialog.show();
                    }
                    break;
                case EVT_CLOSE_WIFIDLG:
                    if (mWifiDialog.isShowing()) {
                        mWifiDialog.close();
                    }
                    
                    break;
                case EVT_OPEN_EXITDLG:
                    if (mNoValidDialog.isShowing()) {
                        break;
                    }
                    
                    if (mWifiDialog.isShowing()) {
                        mWifiDialog.dismiss();
                    }
                    if (mInfoDialog.isShowing()) {
                        mInfoDialog.dismiss();
                    }
                    if (mSearchDialog.isShowing()) {
                        mSearchDialog.dismiss();
                    }
                    
                    if (!mExitDialog.isShowing()) {
                        mExitDialog.setTitle(getResources().getString(R.string.msg_quit_allsharecontrol_title));
                        mExitDialog.setText(getResources().getString(R.string.msg_quit_allsharecontrol));
                        
                        OnClickListener listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                                switch (v.getId()) {
                                    case R.id.positiveBtn:
                                        // Marks that leaving the app was requested. onResume
                                        // clears the flag again.
                                        isBackKeyPressed = true;
                                        DeviceBrowserActivity.exitVib();
                                        
                                        mExitDialog.close();
                                        
                                        // Only the current device's connection is ended, chosen by
                                        // its type, and the global current device is then cleared.
                                        // For an air conditioner, set_DISCONNECT_PERMIT(false) is
                                        // called before disconnect. A current device of any other
                                        // type is left untouched before finish.
                                        if (GlobalVariables.getCurrentDevice() != null && //
                                                GlobalVariables.getCurrentDevice().getDeviceType() == DeviceType.DEVICE_AIRCON) {
                                            ((AcGlobalData) getApplicationContext()).set_DISCONNECT_PERMIT(false);
                                            final AirconController controller = (AirconController) GlobalVariables
                                                    .getCurrentDevice();
                                            controller.disconnect();
                                            GlobalVariables.setCurrentDevice(null);
                                        } else if (GlobalVariables.getCurrentDevice() != null
                                                && GlobalVariables.getCurrentDevice().getDeviceType() == DeviceType.DEVICE_TV_CONTROLLER) { // TV
                                            final TVController mTvcontroller = (TVController) GlobalVariables
                                                    .getCurrentDevice();
                                            mTvcontroller.disconnect();
                                            GlobalVariables.setCurrentDevice(null);
                                        }
                                        
                                        LogUtil.ifn("jse", "finish called");
                                        finish();
                                        break;
                                    case R.id.negativeBtn:
                                        DeviceBrowserActivity.vib();
                                        mExitDialog.close();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        mExitDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), listener);
                        mExitDialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), listener);
                        
                        mExitDialog.show();
                    }
                    break;
                case EVT_CLOSE_EXITDLG:
                    if (mExitDialog.isShowing()) {
                        mExitDialog.close();
                    }
                    
                    break;
                case EVT_EXPAND_LIST:
                    expandDeviceList();
                    break;
                case EVT_OPEN_NOVALIDDLG:
                    
                    // Shows the highest-priority dialog. Every other dialog is dismissed first,
                    // and this dialog's only button finishes the activity.
                    if (mWifiDialog.isShowing()) {
                        mWifiDialog.dismiss();
                    }
                    if (mSearchDialog.isShowing()) {
                        mSearchDialog.dismiss();
                    }
                    if (mExitDialog.isShowing()) {
                        mExitDialog.dismiss();
                    }
                    if (mInfoDialog.isShowing()) {
                        
                        mInfoDialog.dismiss();
                    }
                    
                    if (!mNoValidDialog.isShowing()) {
                        mNoValidDialog.setTitle(getResources().getString(R.string.msg_no_valid_device_title));
                        mNoValidDialog.setText(getResources().getString(R.string.msg_no_valid_device));
                        
                        OnClickListener listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                                switch (v.getId()) {
                                    case R.id.positiveBtn:
                                        DeviceBrowserActivity.exitVib();
                                        
                                        mNoValidDialog.close();
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        
                        mNoValidDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), listener);
                        
                        mNoValidDialog.show();
                    }
                    break;
                case EVT_CLOSE_NOVALIDDLG:
                    if (mNoValidDialog.isShowing()) {
                        
                        mNoValidDialog.close();
                    }
                    
                    break;
                case EVT_OPEN_INFODLG:
                    // The information dialog is suppressed by the Wi-Fi, exit or no-valid dialogs.
                    // It replaces only the search popup.
                    if (mWifiDialog.isShowing() || mExitDialog.isShowing() || mNoValidDialog.isShowing()) {
                        
                        break;
                    }
                    
                    if (mSearchDialog.isShowing()) {
                        mSearchDialog.dismiss();
                    }
                    
                    if (!mInfoDialog.isShowing()) {
                        mInfoDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /***************************************
     * Activity Life Cycle
     ***************************************/
    
    public void setOnSearch(boolean search) {
        // Consumed by the next onResume, which reads it and then sets it back to false.
        isOnSearch = search;
    }
    
    static void setVib(Vibrator vib) {
        mVib = vib;
    }
    
    /**
     * Returns false when the package manager has no application under that name, and true
     * otherwise. The exception is logged, not rethrown.
     */
    private boolean isInstalledApplication(String appName) {
        PackageManager pm = getPackageManager();
        
        try {
            pm.getApplicationInfo(appName, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    public DeviceBrowserActivity() {
        // The browser listener starts out empty until a fragment calls setOnDeviceBrowserListener.
        // addDeviceList and removeDeviceList call it without a null check.
        onDeviceBrowserListener = null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_activity);
        // Runs after setContentView so that the window manager can report the display metrics used
        // to fill SCREEN_SIZE.
        getScreenSize();
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        mThis = this;
        isBackKeyPressed = false;
        mAct = this;
        mContext = getApplicationContext();
        
        // Runs after mAct is set because exitApp builds its dialog on mAct. The return value is
        // ignored, and onCreate keeps going while the warning dialog is on screen.
        getASFVersionCode();
        
        mBrowsDetails = (FrameLayout) findViewById(R.id.browser_Detail);
        
        // The five dialogs are created before the model check, so onResume and onPause can show or
        // dismiss them even for a model that is not accepted.
        mSearchDialog = new CommonDialog(mAct, Define.Popup.SEARCH_CANCEL);
        mWifiDialog = new CommonDialog(mAct, Define.Popup.TEXT_2_BUTTONS);
        mExitDialog = new CommonDialog(mAct, Define.Popup.TEXT_2_BUTTONS);
        mNoValidDialog = new CommonDialog(mAct, Define.Popup.TEXT_1_BUTTON);
        mInfoDialog = new InformationDialog(mAct);
        
        isFirst = true;
        
        setVib((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
        
        // check device model name && framework installation
        if (isValidCheck) {
            LogUtil.ifn(TAG, "MODEL = " + Build.MODEL);
            
            int mCount = 0;
            // Linear scan of validModelName against Build.MODEL. If the scan reaches the end of
            // the array, no entry matched, and onCreate returns before any finder or Wi-Fi setup.
            while (mCount < validModelName.length) {
                if (Build.MODEL.equals(validModelName[mCount])) {
                    LogUtil.ifn(TAG, "mCount = " + mCount);
                    LogUtil.ifn(TAG, "modelname = " + validModelName[mCount]);
                    break;
                }
                mCount++;
            }
            if (mCount == validModelName.length) {
                LogUtil.ifn(TAG, "no valid model name");
                isValidModel = false;
                return;
            }
            
            // Runs only when isFrameworkCheck is true. A missing package then counts as an invalid
            // model, with the same early return.
            if (isFrameworkCheck && !isInstalledApplication("com.sec.android.allshare.framework")) {
                LogUtil.ifn(TAG, "Can't find allShare framework!!!");
                isValidModel = false;
                return;
            }
        }
        isValidModel = true;

        // initialize DeviceFinder interface
        mWifiChecker = new WifiChecker(this);
        
        // The Wi-Fi lock and the shared preferences are prepared only for accepted models.
        // onDestroy releases the lock under the same isValidModel condition.
        runWifiLock();
        pref = getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE);
        
        // Reuses the DeviceFinder kept in GlobalVariables if one exists, and starts it either way.
        initDeviceFinder();
        mDeviceFinder.start();
        LogUtil.ifn(TAG, "mDeviceFinder.start()");

      // On a fresh start the home fragment is installed. After a state restore the restored
      // fragments are kept, and only the keyboard views are looked up and hidden.
      if (savedInstanceState == null) {
            setHomeFragment();
        } else {
            setTVSpecialbar();
        }
    }

    @Override
    protected void onResume() {
        
        // For a rejected model only the no-valid popup is posted. mWifiChecker and mDeviceFinder
        // were never created, so none of the code below may run.
        if (!isValidModel) {
            LogUtil.ifn(TAG, "isValidModel = " + isValidModel);
            openNoValidPopup();
            super.onResume();
            return;
        } else {
            isBackKeyPressed = false;
            LogUtil.ifn(TAG, "isOnSearch = " + isOnSearch);
            
            // Registers the Wi-Fi receiver again on every resume. It must stay paired with
            // unregWifi in onPause.
            regWifi();
            
            // initDeviceFinder attaches the listener only to a finder it creates. A reused finder
            // had its listener removed in onPause, so it must be reattached here.
            if (mDeviceFinder == null) {
                initDeviceFinder();
                mDeviceFinder.start();
            } else {
                // update devicefinder's listener
                mDeviceFinder.setOnDeviceFinderEventListener(mOnDeviceFinderEventListener);
            }
            
            // Later resumes branch three ways. With Wi-Fi connected and a search requested, the
            // popup opens, the list is cleared and the finder refreshes. With Wi-Fi connected and
            // no search, the list is rebuilt without a popup and the finder refreshes. With no
            // Wi-Fi, the list is cleared and the Wi-Fi prompt opens.
            if (isFirst) {
                isFirst = false;
                deleteAllDeviceList();
            } else {
                if (mWifiChecker.isWifiConnected()) {
                    if (isOnSearch) {
                        openSearchPopup();
                        deleteAllDeviceList();
                        mDeviceFinder.refresh();
                    } else {
                        refreshAllDeviceList(false);
                        mDeviceFinder.refresh();
                    }
                } else {
                    deleteAllDeviceList();
                    openWifiPopup();
                }
            }
            
            if (isOnSearch) {
                isOnSearch = false;
            }
            
            // The title shows a name saved in the preferences under the device ID, falling back to
            // the device's own name. Mode 2 is passed to changeTitleElement unchanged.
            final Device curDev = GlobalVariables.getCurrentDevice();
            if (curDev != null) {
                String deviceName = pref.getString(curDev.getID(), curDev.getName());
                setTitleFragment(2, deviceName);
            }
            
            mHideAni = AnimationUtils.loadAnimation(mContext, R.anim.browser_close_menu);
            mShowAni = AnimationUtils.loadAnimation(mContext, R.anim.browser_open_menu);
            super.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        // All dialogs are dismissed before pausing so none is left attached while the activity is
        // in the background. These calls run even for a rejected model.
        mSearchDialog.dismiss();
        mWifiDialog.dismiss();
        mExitDialog.dismiss();
        mNoValidDialog.dismiss();
        mInfoDialog.dismiss();
        
        if (!isValidModel) {
            super.onPause();
            return;
        } else {
            // set devicefinder listener to null
            mDeviceFinder.setOnDeviceFinderEventListener(null);
        
        // Balances regWifi from onResume. It runs only for accepted models, because only they
        // register the receiver.
        unregWifi();
        super.onPause();
        }
    }
    
    @Override
    protected void onDestroy() {
        if (isValidModel) {
            // Removing the finder from GlobalVariables makes the next onCreate build and start a
            // fresh DeviceFinder instead of reusing this one.
            closeDeviceFinder();
            stopWifiLock();
        }
        
        super.onDestroy();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());
    }
    
    public void setHomeFragment() {

        // Whatever fragment is found here is always replaced by a new DeviceBrowserHome. Each call
        // therefore resets the detail area to the home view, for example after Wi-Fi drops.
        Fragment browserFragment = getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
        
            browserFragment = new DeviceBrowserHome();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        
        ft.replace(R.id.browser_Detail, browserFragment);
        ft.commit();
    }
    
    public void setTitleFragment(int mHomeType, String title) {

         LogUtil.ifn(TAG, "mHomeType= " + mHomeType + ", title :" + title);
         // Requires a DeviceBrowserTitleFragment in the layout at browser_titleFragment. The cast
         // and both calls assume it is present.
         DeviceBrowserTitleFragment titleFragment = (DeviceBrowserTitleFragment) getSupportFragmentManager()
         .findFragmentById(R.id.browser_titleFragment);

         titleFragment.changeTitleElement(mHomeType);
         titleFragment.setTitleText(title);
    }
    
    public void disconnectDeviceControl(Device device) {
    }
    
    /**
     * Callback for updating the title when a device is added or chosen. It is not implemented in
     * this class.
     */
    public interface IDeviceBrowserTitleControl {
        public void setDeviceTitleFragment(boolean isAddDevice, String deviceName);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        
        // A missing extra counts as false, so an ordinary relaunch does not start a search.
        final boolean isOn = intent.getBooleanExtra("ONSEARCH", false);
        
        LogUtil.ifn(TAG, "search = " + isOn);
        
        setOnSearch(isOn);
    }
    
    /***************************************
     * CallBacks (Overrided)
     ***************************************/
    
    @Override
    public void onBackPressed() {
        // popup dialog
        openExitPopup();
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }
    
    /**
     * Implemented by a fragment and registered through setOnDeviceBrowserListener. The activity
     * forwards finder and Wi-Fi changes to it as whole-list or per-type refreshes, a full clear,
     * or a list expansion, and passes the DeviceFinder so the fragment can read the current
     * devices.
     */
    public interface IDeviceBrowserEventListener {
        // callback events
        public void OnNotifyDeviceListChanged();
        
        public void OnRefreshAllDeviceList(DeviceFinder mDeviceFinder, boolean isShowPopup);
        
        public void OnDeleteAllDeviceList(DeviceFinder deviceFinder);
        
        public void OnRefreshDeviceList(DeviceType mType, DeviceFinder deviceFinder);
        
        public void OnExpandDeviceList();
    }
    
    // Event Listener
    IDeviceBrowserEventListener onDeviceBrowserListener = null;
    
    /***************************************
     * onClick Event Handle
     ***************************************/
    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    /********************************************************************
     * @Desc Vibration
     ********************************************************************/
    public static void vib() {
        // Short tap feedback used by the dialog buttons. It needs setVib to have run, which
        // onCreate does.
        mVib.vibrate(VIB_TIME);
    }
    
    private static void exitVib() {
        mVib.vibrate(EXIT_VIB_TIME);
    }
    
    /********************************************************************
     * @Desc WiFi Lock setting
     ********************************************************************/
    private void runWifiLock() {
        // Creates and acquires the reference-counted lock only once. stopWifiLock releases it and
        // sets the field back to null so that a later call can create a new lock.
        if (wifiLock == null) {
            WifiManager m = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiLock = m.createWifiLock("wifilock");
            wifiLock.setReferenceCounted(true);
            wifiLock.acquire();
        }
    }
    
    private void stopWifiLock() {
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }
    
    /********************************************************************
     * @Desc DeviceFinder Related Functions
     ********************************************************************/
    private void initDeviceFinder() {
        
        // The finder is shared through GlobalVariables. Only a newly built one gets the listener
        // here and is stored globally; onResume attaches the listener to a reused one.
        mDeviceFinder = GlobalVariables.getDeviceFinder();
        if (mDeviceFinder == null) {
            mDeviceFinder = new DeviceFinder(this);
            mDeviceFinder.setOnDeviceFinderEventListener(mOnDeviceFinderEventListener);
            GlobalVariables.setDeviceFinder(mDeviceFinder);
            
            LogUtil.ifn(TAG, "mDeviceFinder init");
        }
    }
    
    private void closeDeviceFinder() {
        // remove devicefinder event listener
        mDeviceFinder.setOnDeviceFinderEventListener(null);
        // The listener is detached first so that the dropped finder cannot call back into this
        // activity.
        GlobalVariables.setDeviceFinder(null);
        
        LogUtil.ifn(TAG, "mDeviceFinder close");
    }
    
    private void addDeviceList(DeviceType type) {
        LogUtil.ifn(TAG, "addDeviceList type = " + type.toString());
        
        // Any device change ends the search popup early instead of waiting for the delayed close.
        closeSearchPopup();
        onDeviceBrowserListener.OnRefreshDeviceList(type, mDeviceFinder);
    }
    
    private void removeDeviceList(DeviceType type) {
        LogUtil.ifn(TAG, "removeDeviceList type = " + type.toString());
        
        closeSearchPopup();
        
        onDeviceBrowserListener.OnRefreshDeviceList(type, mDeviceFinder);
    }
    
    /**
     * isShowPopup is passed to the listener unchanged. onResume and the Wi-Fi listener both pass
     * false.
     */
    private void refreshAllDeviceList(boolean isShowPopup) {
        if (onDeviceBrowserListener == null) {
            LogUtil.wfn(TAG, "no set listener");
        } else {
            LogUtil.ifn(TAG, "refreshAllDeviceList");
            
            onDeviceBrowserListener.OnRefreshAllDeviceList(mDeviceFinder, isShowPopup);
        }
    }
    
    public void deleteAllDeviceList() {
        if (onDeviceBrowserListener == null) {
            LogUtil.wfn(TAG, "no set listener");
        } else {
            LogUtil.ifn(TAG, "deleteAllDeviceList");
            onDeviceBrowserListener.OnDeleteAllDeviceList(mDeviceFinder);
        }
    }
    
    private void expandDeviceList() {
        if (onDeviceBrowserListener == null) {
            LogUtil.wfn(TAG, "no set listener");
        } else {
            LogUtil.ifn(TAG, "OnExpandDeviceList");
            onDeviceBrowserListener.OnExpandDeviceList();
        }
    }
    
    private void regWifi() {
        // register wifichecker & listener
        this.registerReceiver(mWifiChecker, mWifiChecker.getIntentFilter());
        LogUtil.ifn(TAG, "register wifichecker ");
        
        // A new listener replaces the old one on every registration. On connect it acts only when
        // a finder exists: it closes the Wi-Fi prompt, shows the search popup, rebuilds the list
        // and refreshes the finder. On disconnect it clears the lists, resets to the home fragment
        // and prompts for Wi-Fi.
        WifiChecker.OnWifiListener wifiCheckerListener = new WifiChecker.OnWifiListener() {
            @Override
            public void onWifi(boolean isWifiOn) {
                if (WIFI_CHECK_PERMIT) {
                    
                    if (isWifiOn) {
                        LogUtil.ifn(TAG, "Wifi Connected");
                        if (mDeviceFinder != null) {
                            closeWifiPopup();
                            openSearchPopup();
                            refreshAllDeviceList(false);
                            mDeviceFinder.refresh();
                        }
                    } else {
                        deleteAllDeviceList();
                        LogUtil.ifn(TAG, "Wifi Disconnected !!!");
                        setHomeFragment();
                        openWifiPopup();
                    }
                }
            }
        };
        mWifiChecker.setOnWifi(wifiCheckerListener);
    }
    
    private void unregWifi() {
        this.unregisterReceiver(mWifiChecker);
        LogUtil.ifn(TAG, "unregister wifichecker ");
    }
    
    /********************************************************************
     * @Desc network refresh check
     ********************************************************************/
    public void openSearchPopup() {

            // Removing pending close messages first restarts the timer on repeated calls. With
            // devices already counted the popup closes after 3000 ms, and with none after 10000
            // ms, unless a device event closes it sooner.
            LogUtil.ifn(TAG, "openSearchPopup!!!");
            uiHandler.removeMessages(EVT_CLOSE_SEARCH);
            uiHandler.sendEmptyMessage(EVT_OPEN_SEARCH);
            
            if (DeviceListAdapterEx.getmDeviceTotalNum() > 0) {
                uiHandler.sendEmptyMessageDelayed(EVT_CLOSE_SEARCH, SEARCH_PERIOD);
            } else {
                uiHandler.sendEmptyMessageDelayed(EVT_CLOSE_SEARCH, EMPTY_SEARCH_PERIOD);
            }
            return;
    }
    private void closeSearchPopup() {
        
            LogUtil.ifn(TAG, "closeSearchPopup!!!");
            // Sent right away, with no delay, so the EVT_CLOSE_SEARCH case runs on the next
            // handler pass.
            uiHandler.sendEmptyMessage(EVT_CLOSE_SEARCH);
            return;
        
    }
    
    private void openWifiPopup() {
        
        uiHandler.sendEmptyMessage(EVT_OPEN_WIFIDLG);
        
    }
    
    private void closeWifiPopup() {
        
        uiHandler.sendEmptyMessage(EVT_CLOSE_WIFIDLG);
        
    }
    
    private void openExitPopup() {
        
        uiHandler.sendEmptyMessage(EVT_OPEN_EXITDLG);
        
    }
    
    private void closeExitPopup() {
        
        uiHandler.sendEmptyMessage(EVT_CLOSE_EXITDLG);
        
    }
    
    private void openNoValidPopup() {
        
        uiHandler.sendEmptyMessage(EVT_OPEN_NOVALIDDLG);
        
    }
    
    private void closeNoValidPopup() {
        
        uiHandler.sendEmptyMessage(EVT_CLOSE_NOVALIDDLG);
        
    }
    
    private void evtExpandDeviceList() {
        
        // The list is expanded 500 ms after this call, through the EVT_EXPAND_LIST case.
        uiHandler.sendEmptyMessageDelayed(EVT_EXPAND_LIST, EXPAND_PERIOD);
    }
    
    private void openInfoPopup() {
        
        uiHandler.sendEmptyMessage(EVT_OPEN_INFODLG);
    }
    
    /**
     * Handles a user refresh. Without Wi-Fi it clears the lists and prompts. Otherwise it shows
     * the search popup before clearing, so the popup's close delay is chosen from the device count
     * before the list is emptied.
     */
    public void callDevicefinderRefresh() {
        if (mDeviceFinder == null) {
            LogUtil.efn(TAG, "fail callDevicefinderRefresh");
            return;
        }
        
        if (!mWifiChecker.isWifiConnected()) {
            deleteAllDeviceList();
            openWifiPopup();
        } else {
            openSearchPopup();
            deleteAllDeviceList();
            mDeviceFinder.refresh();
        }
    }
    
    /**
     * A missing finder is only logged, and the settings activity is started anyway.
     */
    public void openBrowserOptionMenu() {
        if (mDeviceFinder == null) {
            LogUtil.efn(TAG, "fail openBrowserOptionMenu");
        }
        
        LogUtil.ifn(TAG, "start settings !!!");
        
        final Intent intent = new Intent(mThis, SettingMainActivity.class);
        startActivity(intent);
    }
    
    public void setOnDeviceBrowserListener(IDeviceBrowserEventListener listener) {
        onDeviceBrowserListener = listener;
    }
    
    public static DeviceBrowserActivity getThis() {
        return mThis;
    }
    
    public void setTVSpecialbar() {
        // Looks up the keyboard views and hides three of them. mQWERTYScreen is only looked up,
        // and its visibility is not changed here.
        mQWERTYScreen = (QWERTYScreen) findViewById(R.id.special_bar);
        mQWERTYPad = (LinearLayout) findViewById(R.id.tv_special_bar);
        mInputView = (ComposingView) findViewById(R.id.input_text);
        mQWERTYGroup = (LinearLayout) findViewById(R.id.composing_view);
        mQWERTYPad.setVisibility(View.GONE);
        mInputView.setVisibility(View.GONE);
        mQWERTYGroup.setVisibility(View.GONE);
    }
    
    public void setPcErrPopupOn(boolean bo) {
        mIsPcErrorPopupOn = bo;
    }
    
    public boolean getPcErrPopupOn() {
        return mIsPcErrorPopupOn;
    }
    
    /**
     * Setting this to false makes the Wi-Fi listener ignore connectivity changes until it is set
     * back to true.
     */
    public void setWifiCheckPermit(boolean value) {
        WIFI_CHECK_PERMIT = value;
    }
    
    private void getScreenSize(){
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        
        // Sizes are matched in both orientations. For example, 800 by 1280 gives SCREEN1280X800,
        // and 1024 by 600 or 600 by 1024 gives SCREEN1024X600. Any other size leaves the static
        // value as it was.
        if((width == 1280 && height == 800)||(width == 800 && height == 1280)){
            SCREEN_SIZE = SCREEN1280X800;
        }else if(width == 1024 || height == 1024){
            SCREEN_SIZE = SCREEN1024X600;
        }
    }
    
    private int getASFVersionCode(){
    	int code = 0;
		try {
			// The package is read with GET_SERVICES. A NameNotFoundException lands in the catch
			// block and takes the same exit path as a version that is too low.
			PackageInfo mPkgInfo = getPackageManager().getPackageInfo(ASF_PACKAGE, PackageManager.GET_SERVICES);
			code = mPkgInfo.versionCode;
			
			// a system (embedded) framework package is always accepted
			if (( mPkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				// 11 is above ASF_EMBEDDED_VERSION_CODE (10), so a system install always passes. A
				// user install with versionCode 9 fails and calls exitApp.
				code = 11;
			}
			
			if(code < ASF_EMBEDDED_VERSION_CODE) {
				mASFisOk = false;
				exitApp();
			} else {
				mASFisOk = true;
			}
		} catch (NameNotFoundException e) {
			mASFisOk = false;
			exitApp();
			e.printStackTrace();
		}
		
		return code;
	}

	private void exitApp() {
		// The dialog is built on mAct, so this needs onCreate to have set mAct first. Its OK
		// button ends the whole process, not just the activity.
		mAlertDialog = new CommonDialog(mAct, 16);
		mAlertDialog.setTitle(getResources().getString(R.string.dialog_title_warning));
		mAlertDialog.setText(getResources().getString(R.string.asf_service_install_suggestion));
		mAlertDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();
				System.exit(0);
			}
			
		});
		mAlertDialog.show();
		
		// After 4 SECs AlertDialog - auto close
		mHandler = new Handler();
		// If the warning is still up 4000 ms after it was shown, it is dismissed and the process
		// exits. Pressing OK earlier exits right away.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if(mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
					finish();
					System.exit(0);
				}
			}
		}, 4000);
	}
}
