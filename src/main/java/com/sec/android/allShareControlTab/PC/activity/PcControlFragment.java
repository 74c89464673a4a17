/*
 * Hosts the PC remote-control screen. onCreateView inflates a layout of pads and bars, hands each
 * one this fragment and the shared PCRemoteWrapper through initView, writes default config and
 * registers a control-broadcast receiver. While the remote is connected, onResume rebinds the
 * composing view chosen by the "keybuffer" preference, requests quick-launch info and restores the
 * saved menu pad's screen mode; otherwise it shows the failure popup. Denial or disconnection
 * broadcasts reset the menu bar to mode 0 and open that popup, whose OK or back key calls
 * exitPcControlFragment to reset config, disconnect and go home.
 */
package com.sec.android.allShareControlTab.PC.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.PcDefine;
import com.sec.android.allShareControlTab.PC.component.ComposingView;
import com.sec.android.allShareControlTab.PC.component.ComposingView1;
import com.sec.android.allShareControlTab.PC.component.FunctionPad;
import com.sec.android.allShareControlTab.PC.component.MediaPlayerPad;
import com.sec.android.allShareControlTab.PC.component.MenuBar;
import com.sec.android.allShareControlTab.PC.component.PowerPointPad;
import com.sec.android.allShareControlTab.PC.component.QuickLaunchPad;
import com.sec.android.allShareControlTab.PC.component.SpecialBar;
import com.sec.android.allShareControlTab.PC.component.SystemMenuPad;
import com.sec.android.allShareControlTab.PC.component.TouchPadView;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.TV.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.pc.framework.service.SamsungPCService;

public class PcControlFragment extends Fragment {
	private static final String TAG = PcControlFragment.class.getSimpleName();
	/**
	 * This is an instance field, so the double-checked lock in getInstance caches one lazily built
	 * fragment per object.
	 */
	private volatile PcControlFragment mInstance = null;

	/**
	 * Set when the object is constructed; onCreateView fetches it again and falls back to the
	 * context overload.
	 */
	public PCRemoteWrapper mPCRemote = PCRemoteWrapper.getInstance();
	public Activity mThis = null;
	
	public MenuBar mMenuBar = null;
	
	/**
	 * Static so getQuikLaunchPad can reach the pad without a fragment reference; onDestroyView
	 * clears it.
	 */
	private static QuickLaunchPad mQuickLaunchPad = null;
	private MediaPlayerPad mMediaPlayerPad = null;
	private PowerPointPad mPowerPointPad = null;
	private FunctionPad mFunctionPad = null;
	
	private SystemMenuPad mSystemMenuPad = null;
	private DeviceBrowserActivity mActivity = null;
	public SpecialBar mSpecialBar = null;
	public ComposingView mComposingView = null;
	public ComposingView1 mComposingView1 = null;
	public TouchPadView mTouchPadView = null;
	
	public LinearLayout mSpecialBarBg = null;
	
	private CommonDialog failConnectionDialog = null;
	WifiChecker wifi = null;

	/**
	 * True selects ComposingView, false selects ComposingView1. Only the chosen view is looked up
	 * and initialized, and the other field stays null.
	 */
	public boolean mIsKeybufferOn = false;
	
	private SharedPreferences pref = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.ifncn(TAG, "");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.ifncn(TAG, "");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		LogUtil.ifncn(TAG, "");
		super.onPause();
		// The current screen mode is read so that the matching pad can be hidden.
		int prevScreenMode = mMenuBar.getScreenMode();
		mMenuBar.hidePadAnimation(prevScreenMode);
	}

	@Override
	public void onResume() {
		LogUtil.ifncn(TAG, "");
		super.onResume();
		if (mPCRemote != null && mPCRemote.isConnected() == true) {
			LogUtil.ifncn(TAG, "mPCRemote.isConnected == true");
			// The preference is read again on resume, so a change made while paused binds the
			// other composing view.
			mIsKeybufferOn = pref.getBoolean("keybuffer", false);
			if (mIsKeybufferOn == true){
				mComposingView = (ComposingView) mThis.findViewById(R.id.pc_composing_view);
				mComposingView.initView(this, mPCRemote);
			} else {
				mComposingView1 = (ComposingView1) mThis.findViewById(R.id.pc_composing_view1);
				mComposingView1.initView(this, mPCRemote);
			}
			mPCRemote.sendRequestQuickLaunchInfo();
			LogUtil.ifncn(TAG, "Config Menu Pad : " + mPCRemote.getConfig().getInt(PcDefine.CFG_PC_MENU_PAD));
			/** restore the screen mode of the last selected menu pad **/
			switch (mPCRemote.getConfig().getInt(PcDefine.CFG_PC_MENU_PAD)) {
			
				// Saved pad values map to screen modes as 1→1, 2→2, 3→4, 4→6, 5→3 and 6→5, and any
				// other value, 0 included, gives mode 0. For example, a saved 3 queues message 0
				// on the menu bar's handler for 500 ms later and then sets mode 4.
				case 1:
					mMenuBar.setScreenMode(1, true);
					break;
				case 2:
					mMenuBar.setScreenMode(2, true);
					break;
				case 3:
					mMenuBar.mHandler.sendEmptyMessageDelayed(0, 500);
					mMenuBar.setScreenMode(4, true);
					break;
				case 4:
					mMenuBar.setScreenMode(6, true);
					break;
				case 5:
					mMenuBar.setScreenMode(3, true);
					break;
				case 6:
					mMenuBar.setScreenMode(5, true);
					break;
				default:
					mMenuBar.setScreenMode(0, true);
					break;
			}
		} else {
			LogUtil.ifncn(TAG, "mPCRemote.isConnected == false");
			// The OK button and the back key on this popup both lead to
			// exitPcControlFragment(true).
			FailConnectionDialog(
					getResources().getString(R.string.pc_connection_disconnect_title),
					getResources().getString(R.string.pc_connection_disconnect));			
		}
	}

	public View v;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.ifncn(TAG, "");
		// Locking on the class lets only one PcControlFragment build its view at a time.
		synchronized (PcControlFragment.class) {
			// Only InflateException is caught. v keeps its prior value, which is null on first
			// creation or after onDestroyView, and that value is returned.
			try {
				LogUtil.ifncn(TAG, "Fragment view initialize!!");
				
				v = inflater.inflate(R.layout.pc_fragment_layout, container, false);
				mThis = getActivity();
				mActivity = (DeviceBrowserActivity)mThis;
				mPCRemote = PCRemoteWrapper.getInstance();
				if (mPCRemote == null) {
					mPCRemote = PCRemoteWrapper.getInstance(mActivity);
				}
				
				pref = getActivity().getSharedPreferences( 
						"AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", 0);
				mIsKeybufferOn = pref.getBoolean("keybuffer", false);
				/** find layout */
				mMenuBar = (MenuBar)v.findViewById(R.id.menu_bar);
				mMediaPlayerPad = (MediaPlayerPad)v.findViewById(R.id.pc_media_player_pad);
				setQuikLaunchPad((QuickLaunchPad)v.findViewById(R.id.quick_launch_pad));
				mPowerPointPad = (PowerPointPad)v.findViewById(R.id.powerpoint_pad);
				mTouchPadView = (TouchPadView) v.findViewById(R.id.touchpad);
				mSystemMenuPad = (SystemMenuPad)v.findViewById(R.id.system_pad);
				// These components are found through the activity rather than the inflated view v.
				mFunctionPad = (FunctionPad)mThis.findViewById(R.id.function_pad);
				mSpecialBar = (SpecialBar)mThis.findViewById(R.id.pc_special_bar);
				mSpecialBarBg = (LinearLayout)mThis.findViewById(R.id.pc_special_bar_bg);
				
				/** Composing View initialize **/
				if (mIsKeybufferOn == true)
					mComposingView = (ComposingView)mThis.findViewById(R.id.pc_composing_view);
				else
					mComposingView1 = (ComposingView1)mThis.findViewById(R.id.pc_composing_view1);

				/** set view **/
				mMenuBar.initView(this, mPCRemote);
				mQuickLaunchPad.initView(this, mPCRemote);
				mMediaPlayerPad.initView(this, mPCRemote);
				mPowerPointPad.initView(this, mPCRemote);
				mSpecialBar.initView(this, mPCRemote);
				if (mIsKeybufferOn == true)
					mComposingView.initView(this, mPCRemote);
				else
					mComposingView1.initView(this, mPCRemote);
				
				mTouchPadView.initView(this, mPCRemote);
				mSystemMenuPad.initView(this, mPCRemote);
				mFunctionPad.initView(this, mPCRemote);
				
				/** PC default setting **/
				mPCRemote.setConfig("cfg_device_type", 2);
				// Each view creation resets the saved menu pad to 0, so onResume picks screen mode
				// 0 unless the value changes in between.
				mPCRemote.setConfig(PcDefine.CFG_PC_MENU_PAD, 0);
				mPCRemote.mConnectionStatus = 5;
				
				/** popup initialize */
				failConnectionDialog = new CommonDialog(mThis, 1);
				
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.sec.android.allShareControl.tab1280.PC.Control.action");
				filter.addAction("com.sec.android.allShareControl.tab1280.PC.Control.RequestDisconnect.action");
				// Registered here and unregistered in onDestroyView, so the receiver stays active
				// while the fragment is paused.
				getActivity().registerReceiver(br, filter, SamsungPCService.BROADCAST_PERMISSION, null);
			} catch (InflateException e) {
				e.printStackTrace();
			}
			return v;
		}
	}

	public static PcControlFragment newInstance() {
		LogUtil.ifncn(TAG, "");
		PcControlFragment f = new PcControlFragment();
		return f;
	}

	// singleton
	private static Object mMutex = new Object();

	/**
	 * Double-checked locking: the volatile field is read without the lock and checked again inside
	 * it.
	 */
	public PcControlFragment getInstance() {
		LogUtil.ifncn(TAG, "");
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					LogUtil.ifncn(TAG, "make instance");
					mInstance = new PcControlFragment();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// getActivity is still valid at this point, after super.onDestroyView.
		getActivity().unregisterReceiver(br);

		mMenuBar = null;
		mFunctionPad = null;
		mMediaPlayerPad = null;
		// Clears the static pad so it does not outlive this view.
		setQuikLaunchPad((QuickLaunchPad) null);
		mPowerPointPad = null;
		mSystemMenuPad = null;
		mThis = null;
		mActivity = null;
		mSpecialBar = null;
		mComposingView = null;
		mComposingView1 = null;
		mTouchPadView = null;
		v = null;
	}

	public static QuickLaunchPad getQuikLaunchPad() {
		return mQuickLaunchPad;
	}

	public static void setQuikLaunchPad(QuickLaunchPad mQuikLaunchPad) {
		PcControlFragment.mQuickLaunchPad = mQuikLaunchPad;
	}

	private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        {
        		/** Check disconnection status **/
        		String Action = intent.getAction();
                int result = 0;
        		result = intent.getIntExtra("result",0); /** just for checking a debugging result **/
            	
          		// The popup opens only when the activity's PC error flag is already on. Otherwise
          		// the flag is switched on and no popup is shown, so the first such broadcast is
          		// silent. In both cases the connection status becomes 0.
          		if (Action.equals("PCCONTROL_CONNECTED")){
          			LogUtil.ifncn(TAG, "CONNECTION_DISCONNECTED");
          			mMenuBar.setScreenMode(0, true);
          			if (mActivity.getPcErrPopupOn() == true){
          				FailConnectionDialog(
          						getResources().getString(R.string.pc_connection_disconnect_title),
          						getResources().getString(R.string.pc_connection_disconnect));
          			} else {
          				mActivity.setPcErrPopupOn(true);
          			}
          			if (mPCRemote != null) {
          				mPCRemote.mConnectionStatus = 0;
          			}
	            }
          		else if (Action.equals("PCCONTROL_DENIED")){
          			LogUtil.ifncn(TAG, "CONNECTION_DENIED");
          			mMenuBar.setScreenMode(0, true);
					FailConnectionDialog(
							getResources().getString(R.string.pc_connection_denied_title),
							getResources().getString(R.string.pc_connection_denied));
					if (mPCRemote != null) {
						mPCRemote.mConnectionStatus = 0;
					}
	            }
	          	else if (Action.equals("com.sec.android.allShareControl.tab1280.PC.Control.RequestDisconnect.action")){
	          		// Exits without going home, so the activity's current fragment is left in
	          		// place.
	          		if(mPCRemote.isConnected()) {
	          			exitPcControlFragment(false);
	          		}
	            }
          		else if (Action.equals("com.sec.android.allShareControl.tab1280.PC.Control.action")){
          			// Result 3 is shown as a denial and 4 as a disconnection. Any other value,
          			// including the default 0, does nothing.
          			if (result == 3){
						mMenuBar.setScreenMode(0, true);
						FailConnectionDialog(
								getResources().getString(R.string.pc_connection_denied_title),
								getResources().getString(R.string.pc_connection_denied));
          			} else if (result == 4) {
						mMenuBar.setScreenMode(0, true);
						FailConnectionDialog(
								getResources().getString(R.string.pc_connection_disconnect_title),
								getResources().getString(R.string.pc_connection_disconnect));
          			}
          		}
            }
        }
	};

	private void FailConnectionDialog(String title, String content) {
		// This returns early while a failure popup is open, so the first message stays on screen.
		if (failConnectionDialog == null || failConnectionDialog.isShowing()) {
			return;
		}
		failConnectionDialog.setTitle(title);
		failConnectionDialog.setText(content);

		failConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					exitPcControlFragment(true);
					break;
				}
				// The key is not consumed, so the dialog's default back handling still runs.
				return false;
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.positiveBtn:
					if (mPCRemote != null) {
						mPCRemote.vib(50L);
					}
					failConnectionDialog.dismiss();
					exitPcControlFragment(true);
					break;
				default:
					break;
				}
			}
		};

		failConnectionDialog.setPositiveButton(getResources().getString(R.string.dialog_button_ok), listener);

		failConnectionDialog.show();
	}
	
	/**
	 * failConnectionDialog is used without a null check, so onCreateView must have run first. With
	 * setHome false, only the popup, menu bar, config and connection are reset.
	 */
	public void exitPcControlFragment(boolean setHome){
		LogUtil.ifncn(TAG, "");
		/** initialize Pc Control Fragment */
		if (failConnectionDialog.isShowing()){
			failConnectionDialog.dismiss();
		}
		if(mMenuBar != null){
			mMenuBar.setScreenMode(0, true);
		}
		if (mPCRemote != null){
			mPCRemote.setConfig(Define.CFG_PC_MENU_PAD, 0);
			if (mPCRemote.isConnected()){
				mPCRemote.disconnect();
			}
		}
		if (mActivity != null && setHome == true)
			mActivity.setHomeFragment();
	}
}
