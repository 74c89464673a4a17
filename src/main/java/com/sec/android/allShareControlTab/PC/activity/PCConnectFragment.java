/*
 * Shows a "connecting" popup while a PC connection is pending, then reacts to broadcasts from the
 * PC service. A connected broadcast swaps this fragment for PcControlFragment in the detail
 * container. An exit or denied broadcast replaces the connecting popup with a one-button failure
 * popup. A wifi checker registered on resume shows a two-button error popup when wifi is lost. The
 * back key or a button on any of the three popups leads to exitControl, which dismisses the
 * popups, disconnects the remote and sends the main activity back to its home fragment.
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
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.PcDefine;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.pc.framework.service.SamsungPCService;

import java.util.Timer;

public class PCConnectFragment extends Fragment {
	private final String TAG = PCConnectFragment.class.getSimpleName();
	private PCRemoteWrapper mPCRemote = null;

	/** dialog **/
	private CommonDialog mConnectionDialog = null;
	/**
	 * Like mConnectionDialog, these popups are built in onCreateView and set to null in
	 * onDestroyView, so the null checks in the show methods and the wifi listener mean the view is
	 * gone.
	 */
	private CommonDialog errorConnectionDialog = null;
	private CommonDialog failConnectionDialog = null;

	/**
	 * Set to the host activity in onCreateView and cleared in onDestroyView; the popups and the
	 * WifiChecker are built with it.
	 */
	public Activity mthis;
	private DeviceBrowserActivity mMainActivity = null;
	
	/** for restore info **/
	private SharedPreferences pref = null;
	
	/** for checking wifi status **/
	WifiChecker wifi;
	
	Timer timer = new Timer();
	Thread Connection = null;
	
	public void onCreate(Bundle savedInstanceState){
		// The preferences file is read before super.onCreate; onCreateView later looks up the
		// device title in it, keyed by the remote's ID.
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", 0);
		super.onCreate(savedInstanceState);
	}
	
	public void onResume(){
		// Receivers are registered only when mMainActivity is already set. onCreateView sets it,
		// so a resume after view creation takes the else branch. A resume with it null only
		// fetches the activity and registers nothing.
		if(mMainActivity == null)
			mMainActivity = DeviceBrowserActivity.getThis();
		else{
			/** for checking wifi status */
			wifi = new WifiChecker(mthis);
			// The wifi receiver is registered without a permission, unlike br below; both are
			// unregistered in onPause.
			getActivity().registerReceiver(wifi, wifi.getIntentFilter());
	        WifiChecker.OnWifiListener listener = new WifiChecker.OnWifiListener() {
	            @Override
	            public void onWifi(boolean wifiConnected) {
	            	LogUtil.ifncn(TAG, "wifiConnected : " + wifiConnected);
	                // The error popup opens only on loss of wifi, and only while the view's
	                // dialogs exist.
	                if(!wifiConnected && errorConnectionDialog != null){
	                	ErrorConnectionDialog();
	                }
	            }
	        };
	        wifi.setOnWifi(listener);
	        /** end of wifi code **/
	        
			IntentFilter filter = new IntentFilter();
			filter.addAction("PCCONTROL_CONNECTED"); 
			filter.addAction("PCCONTROL_EXIT");
			filter.addAction("PCCONTROL_DENIED"); 

			// Passing SamsungPCService.BROADCAST_PERMISSION means only senders holding that
			// permission reach br.
			getActivity().registerReceiver(br, filter, SamsungPCService.BROADCAST_PERMISSION, null);
		}
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.browser_home, container, false);
		
		new PcDefine();
		// The no-argument getInstance is tried first, and the context-taking overload is used only
		// when it returns null.
		mPCRemote = PCRemoteWrapper.getInstance();
		if (mPCRemote == null) {
			mPCRemote = PCRemoteWrapper.getInstance(getActivity());
		}

		mthis = getActivity();
		mMainActivity = DeviceBrowserActivity.getThis();

		/** dialog create here! **/
		mConnectionDialog = new CommonDialog(mthis, Define.Popup.SEARCH_CANCEL);
		errorConnectionDialog = new CommonDialog(mthis, Define.Popup.TEXT_2_BUTTONS);
		failConnectionDialog = new CommonDialog(mthis, Define.Popup.TEXT_1_BUTTON);

		// The connecting popup opens as soon as the view is built, before any broadcast can
		// arrive.
		showConnectionDialog();
		/** Auto Title Code **/
		String deviceName = pref.getString(mPCRemote.getID(), mPCRemote.getName());
		// The title is the name saved under the remote's ID, or the remote's own name when the
		// preferences hold no entry for that ID.
		mMainActivity.setTitleFragment(2, deviceName);

		return v;

	}
	
	@Override
	public void onDestroyView(){
		/** for dialog **/
		mthis = null;
		mMainActivity = null;
		// exitControl calls isShowing on all three dialogs without null checks, so calling it
		// after this point throws. Showing popups close with the view, so none of their buttons
		// is left to call it.
		mConnectionDialog.dismiss();
		mConnectionDialog = null;
		errorConnectionDialog.dismiss();
		errorConnectionDialog = null;
		failConnectionDialog.dismiss();
		failConnectionDialog = null;
		super.onDestroyView();
	}
	
	private void showConnectionDialog() {
		// This returns early after onDestroyView or when the popup is already up, so listeners are
		// not rebound and show is not repeated.
		if (mConnectionDialog == null || mConnectionDialog.isShowing()) {
			return;
		}
		mConnectionDialog.setText(getResources().getString(R.string.connecting));

		// Back on this popup runs exitControl, the same path as the Cancel button.
		mConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					exitControl();
					break;
				}
				// Returning false leaves the key unconsumed, so the dialog's own back handling
				// still runs after exitControl.
				return false;
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.negativeBtn:
					if (mPCRemote != null) {
						mPCRemote.vib(50L);
					}
					mConnectionDialog.dismiss();
					exitControl();
					break;
				default:
					break;
				}
			}
		};

		mConnectionDialog.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), listener);

		mConnectionDialog.show();
	}
	
	private void failConnectionDialog(String title, String content) {
		// Broadcast handlers call this with the title and text to show; it returns early when a
		// failure popup is already open, so a second broadcast cannot replace the first message.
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
					exitControl();
					break;
				}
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
					exitControl();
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
	 * Opened by the wifi listener; it has a search button and a close button.
	 */
	private void ErrorConnectionDialog(){
		if (errorConnectionDialog == null || errorConnectionDialog.isShowing()) {
			return;
		}
		errorConnectionDialog.setTitle(getResources().getString(R.string.dialog_title_error));
		errorConnectionDialog.setText(getResources().getString(R.string.msg_check_same_wifi));

		errorConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					exitControl();
					break;
				}
				return false;
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.negativeBtn:
					if (mPCRemote != null) {
						mPCRemote.vib(50L);
					}
					// No explicit dismiss here; exitControl dismisses whichever popups are
					// showing.
					exitControl();
					break;
				case R.id.positiveBtn:
					if (mPCRemote != null) {
						mPCRemote.vib(50L);
					}
					errorConnectionDialog.dismiss();
					// Search: the remote closes and the device search runs again over the home
					// screen, as PcNoDeviceFragment's search does.
					exitControl();
					if (mMainActivity != null) {
						mMainActivity.openSearchPopup();
						mMainActivity.deleteAllDeviceList();
						mMainActivity.mDeviceFinder.refresh();
					}
					break;
				default:
					break;
				}
			}
		};

		// "Search" sits on the positive button and "Close" on the negative one. The handler above
		// branches by button id, not by label.
		errorConnectionDialog.setPositiveButton(getResources().getString(R.string.tv_search), listener);
		errorConnectionDialog.setNegativeButton(getResources().getString(R.string.tv_close), listener);

		errorConnectionDialog.show();
	}
	
	/**
	 * Pairs with the registrations in onResume.
	 */
	public void onPause() {
		/** for checking wifi status */
		getActivity().unregisterReceiver(wifi);
		/** end of wifi code **/

		getActivity().unregisterReceiver(br);
		super.onPause();
	}
	
	/**
	 * Dismisses each popup that is showing, then disconnects. The return to the home fragment
	 * happens only when both the remote and the main activity are still present.
	 */
	public void exitControl() { /** for dialog **/
		LogUtil.ifncn(TAG, "exit the PcConnectFragment!");

		if (mConnectionDialog.isShowing()) {
			mConnectionDialog.dismiss();
		}
		if (errorConnectionDialog.isShowing()) {
			errorConnectionDialog.dismiss();
		}
		if (failConnectionDialog.isShowing()) {
			failConnectionDialog.dismiss();
		}

		if (mPCRemote != null) {
			mPCRemote.disconnect();
			if (mMainActivity != null) {
				mMainActivity.setHomeFragment();
			}
		}
	}
	
	private void removeFragment(){
		FragmentTransaction ftPC = getFragmentManager().beginTransaction();

		ftPC.remove(this);
		ftPC.commit();
	}

	/** end of dialog **/
	
	private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        {
            // The result extra defaults to 0 when absent and is only logged here.
            int result = 0;
    		result = intent.getIntExtra("result",0); /** just for checking a debugging result **/
    		LogUtil.ifncn(TAG, "result: " + result);

    		/** Check disconnection status **/
            String Action = intent.getAction();

          	// The connecting popup is closed before the transaction, so it does not stay over the
          	// control screen that replaces this fragment.
          	if (Action.equals("PCCONTROL_CONNECTED")){  /** between PCConnectFragment and PCContolFragment **/
        		mConnectionDialog.dismiss();
            	FragmentTransaction ftPC = getFragmentManager().beginTransaction();
        		Fragment pcFragment = new PcControlFragment();
        		ftPC.replace(R.id.browser_Detail, pcFragment);
        		ftPC.commit();
            }
          	else if (Action.equals("PCCONTROL_EXIT")){
            	/** for popup **/
          		mConnectionDialog.dismiss();
          		// The connecting popup is dismissed first so that the failure popup, whose OK runs
          		// exitControl, is the only one left.
          		failConnectionDialog(getResources().getString(R.string.pc_connection_disconnect_title), getResources().getString(R.string.pc_connection_disconnect));
            }
          	else if (Action.equals("PCCONTROL_DENIED")){
            	/** for popup **/
          		mConnectionDialog.dismiss();
          		failConnectionDialog(getResources().getString(R.string.pc_connection_denied_title), getResources().getString(R.string.pc_connection_denied));
            }
          } 
        }
	};
}
