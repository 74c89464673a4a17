/*
 * Runs the TV remote-control screen. It takes the current device from GlobalVariables as a
 * TVController and wires it into the child fragments for the LCD display, the hot keys, the keypad
 * menu and five swappable control panels, then connects. Connection and status events arrive
 * through mEventListener. It shows or dismisses the connecting, failure and disconnect popups and
 * asks the TV for its source, channel and keyboard state, and the answers come back through
 * mResponseListener to update the LCD fragment. The static mIsRunningFragment flag gates the
 * popups and callbacks, and isShowingDialogCheck stops a new popup from opening over one already
 * showing. Leaving the screen goes through changeHomeFragment and exitTVController, which put the
 * activity back on its home screen and remove the child fragments.
 */
package com.sec.android.allShareControlTab.TV.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.WifiChecker;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.tv.TVChannel;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVProgram;
import com.sec.android.allsharecontrol.tv.TVSource;

import java.util.ArrayList;

public class AllShareControl_TVFragment extends Fragment {
	String TAG = AllShareControl_TVFragment.class.getSimpleName();
	/**
	 * Indices of the five control panels, numbered 0 to 4. Each one matches a case in
	 * setControlPanel and is the value stored in mCurrent_Control_Pad.
	 */
	private final int mChannelVolume = 0;
	private final int mDirectionalKey = 1;
	private final int mNumberKeypad = 2;
	private final int mMouseControl = 3;
	private final int mPlayControl = 4;
	
	/**
	 * Static, so it keeps its value beyond one instance. It is set true in onActivityCreated and
	 * cleared at the start of onDestroy's cleanup. Popup methods and listener callbacks check it,
	 * so events that arrive after teardown do nothing.
	 */
	public static boolean mIsRunningFragment = false;

	/**
	 * Feedback length in milliseconds, passed to Vibrator.vibrate by vib.
	 */
	private final long mVibrationTime = 50;
	
	/**
	 * Codes handed to LCDMenuFragment.setHotKeyExplain. The source and menu hot keys both send
	 * mNotFoundExplain.
	 */
	private final int mNotFoundExplain = 0;
	private final int mSmartHubExplain = 1;
	private final int mSmartSearchExplain = 2;
	
	/**
	 * Built lazily by getInstance and cleared in onDestroy, so the next getInstance call after a
	 * teardown creates a fresh fragment.
	 */
	private static AllShareControl_TVFragment mInstance = null;
	private SharedPreferences pref = null;
	
	/**
	 * True from onSaveInstanceState until the next onResume. In that window exitTVController skips
	 * its removal transaction, because committing a FragmentTransaction after state is saved
	 * throws IllegalStateException.
	 */
	private static boolean mRestartFragment = false;
	
	private Vibrator mVib = null;

	private CommonDialog mDisconnectDialog = null;
	private CommonDialog mConnectionDialog = null;
	private CommonDialog mErrorConnectionDialog = null;
	private CommonDialog mFailConnectionDialog = null;
	private CommonDialog mWifiCheckDialog = null;

	private TVController mTVController = null;

	private RelativeLayout mAllShareControl_TVFragment = null;
	private RelativeLayout mHomeFragment = null;

	private LCDMenuFragment mLCDMenuFragment = null;
	private DirectionalKeyFragment mDirectionalKeyFragment = null;
	private ChannelVolumeFragment mChannelVolumeFragment = null;
	private KeypadMenuFragment mKeypadMenuFragment = null;
	private MouseControlFragment mMouseControlFragment = null;
	private NumberKeypadFragment mNumberKeypadFragment = null;
	private PlayControlFragment mPlayControlFragment = null;
	private HotKeyMenuButtonFragment mHotKeyMenuButtonFragment = null;

	private DeviceBrowserActivity mMainActivity = null;

	private WifiChecker wifi = null;

	private FrameLayout mFrameChannelVolume = null;
	private FrameLayout mFrameDirectionKey = null;
	private FrameLayout mFrameNumber = null;
	private FrameLayout mFrameTouch = null;
	private FrameLayout mFramePlayControl = null;

	public int mCurrent_Control_Pad = 0;//현재 제어 패널을 기억함

	/**
	 * Channel text last sent to the LCD. The channel response handler compares against it so that
	 * a report repeating the same channel does not redraw the display.
	 */
	private String mBeforeTVCH = "";

	//singleton
	public static AllShareControl_TVFragment getInstance(){
		// Not guarded against concurrent callers, so the first call should come from the main
		// thread like the other lifecycle code.
		if(mInstance == null){
			mInstance = new AllShareControl_TVFragment();
		}
		return mInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pref = getActivity().getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE);
		// With no root passed, the layout root's own layout parameters are not applied here; the
		// fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.tv_main, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.ifncn(TAG,"");

		// Set before any popup is built, because every show method and callback requires this flag
		// to be true.
		mIsRunningFragment=true;

		mAllShareControl_TVFragment = (RelativeLayout) getView().findViewById(R.id.tv_mainControl);
		mHomeFragment = (RelativeLayout) getView().findViewById(R.id.frag_home);
		// The home layout shows until onConnected reports success, and only then is the control
		// layout made visible.
		mAllShareControl_TVFragment.setVisibility(View.GONE);
		mHomeFragment.setVisibility(View.VISIBLE);

		// Each popup object is created once per view. The show methods only refill its text and
		// listeners before showing it.
		mDisconnectDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_1_BUTTON);
		mConnectionDialog = new CommonDialog(getActivity(), Define.Popup.SEARCH_CANCEL);
		mErrorConnectionDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_2_BUTTONS);
		mFailConnectionDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_1_BUTTON);
		mWifiCheckDialog = new CommonDialog(getActivity(), Define.Popup.TEXT_1_BUTTON);
		mVib = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		mMainActivity = DeviceBrowserActivity.getThis();
		// Must run here and not in onCreateView, since init reads getView() and the child
		// fragments declared in the inflated layout.
		init();

		mTVController = (TVController) GlobalVariables.getCurrentDevice();

		// Connection starts only on a fresh start with a controller that is not yet connected. The
		// listeners are attached before connect, so its result reaches mEventListener. A missing
		// controller, or a fragment rebuilt from saved state, gets the connection-error popup
		// instead.
		if (mTVController != null && savedInstanceState == null) {
			if (mTVController != null && mTVController.isConnected() == false) {
				setTVController();
				mTVController.setEventListener(mEventListener);
				mTVController.setResponseListener(mResponseListener);
				mTVController.connect();
			}
		} else {
			errorConnectionDialog();
		}
		// While the connection is pending, the connecting popup is shown. Its gate skips it when
		// the error popup above is already up.
		if(mTVController != null &&  mTVController.isConnected() == false) {
			showConnectionDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reopens the window in which exitTVController is allowed to commit its fragment removal.
		mRestartFragment = false;
		// The first resume without an activity reference only fetches it; the Wi-Fi receiver is
		// then registered on later resumes, and onPause unregisters it when it was registered.
		if (mMainActivity == null) {
			mMainActivity = DeviceBrowserActivity.getThis();
		} else {

			wifi = new WifiChecker(getActivity());
			getActivity().registerReceiver(wifi, wifi.getIntentFilter());

			WifiChecker.OnWifiListener listener = new WifiChecker.OnWifiListener() {

				@Override
				public void onWifi(boolean isconnect) {
					// On Wi-Fi loss the keyboard bar is closed. Unless the disconnect popup is
					// already up, any other popup is dropped and the activity returns home with a
					// fresh device search.
					if (isconnect == false) {
						if (mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == true)
							hideSpecialBar();

						if(mDisconnectDialog != null && mDisconnectDialog.isShowing() == false){
							dismissDialog();
							changeHomeFragment(true);
						}
					}
				}
			};

			wifi.setOnWifi(listener);
			
			// Asked only while the special bar is closed; a later onKeyboardOpened event is what
			// shows the bar again.
			if(mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == false && mTVController != null) {
				mTVController.requestKeyboardStatus();
			}
		}

		if (mMainActivity != null && mTVController != null) {
			pref.getString(mTVController.getID(), mTVController.getName());
			// The activity title follows the connected TV's name.
			mMainActivity.setTitleFragment(2, mTVController.getName());
		}
	}

	@Override
	public void onPause() {
		LogUtil.ifncn(TAG,"");
        
		if(mMainActivity != null) {
			if(mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == true) {
				hideSpecialBar();
			}
		}
		
		// Unregisters only if onResume registered a receiver. Nulling the field stops a later
		// pause from unregistering the same receiver twice.
		if (wifi != null) {
			getActivity().unregisterReceiver(wifi);
			wifi = null;
		}
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the state as saved so exitTVController will not commit a transaction until
		// onResume clears the flag.
		mRestartFragment = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.ifncn(TAG,"");
		
		// Cleanup runs once per run of the fragment, because the flag is cleared first. The steps
		// go in order: dismiss popups, close the keyboard bar, disconnect, remove the child
		// fragments, and only then drop the references those steps use.
		if (mIsRunningFragment) {
			mIsRunningFragment = false;

			if (mLCDMenuFragment != null) {
				dismissDialog();
			}

			if (mMainActivity != null && mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == true) {
				hideSpecialBar();
			}

			// Disconnects only an open connection. A connection still pending is ended by
			// disConnectFromTV from the popups.
			if (mTVController != null && mTVController.isConnected()) {
				mTVController.disconnect();
			}

			if (mMainActivity != null) {
				exitTVController();
			}

			mVib = null;

			mDisconnectDialog = null;
			mConnectionDialog = null;
			mErrorConnectionDialog = null;
			mFailConnectionDialog = null;

			mLCDMenuFragment = null;
			mDirectionalKeyFragment = null;
			mChannelVolumeFragment = null;
			mKeypadMenuFragment = null;
			mMouseControlFragment = null;
			mNumberKeypadFragment = null;
			mPlayControlFragment = null;
			mHotKeyMenuButtonFragment = null;

			mAllShareControl_TVFragment = null;
			mHomeFragment = null;

			mFrameChannelVolume = null;
			mFrameDirectionKey = null;
			mFrameNumber = null;
			mFrameTouch = null;
			mFramePlayControl = null;

			mMainActivity = null;

			// Dropping the singleton lets getInstance build a new fragment next time instead of
			// returning this destroyed one.
			mInstance = null;
			mTVController = null;
		}
	}

	private void init() {
		LogUtil.ifncn(TAG,"");

		// The child fragments are looked up in the fragment manager that holds this fragment, and
		// the panel frames in this fragment's own view. setTVController and setControlPanel need
		// all of them to be found.
		mKeypadMenuFragment = (KeypadMenuFragment) getFragmentManager().findFragmentById(R.id.key_Menu);

		mLCDMenuFragment = (LCDMenuFragment) getFragmentManager().findFragmentById(R.id.tv_lcdScreen);
		mHotKeyMenuButtonFragment = (HotKeyMenuButtonFragment) getFragmentManager().findFragmentById(R.id.frag_HotkeyButton);

		mChannelVolumeFragment = (ChannelVolumeFragment) getFragmentManager().findFragmentById(R.id.frag_ChannelVolume);
		mDirectionalKeyFragment = (DirectionalKeyFragment) getFragmentManager().findFragmentById(R.id.frag_DirectionalKey);
		mMouseControlFragment = (MouseControlFragment) getFragmentManager().findFragmentById(R.id.frag_Touch);
		mNumberKeypadFragment = (NumberKeypadFragment) getFragmentManager().findFragmentById(R.id.frag_Number);
		mPlayControlFragment = (PlayControlFragment) getFragmentManager().findFragmentById(R.id.frag_PlayControl);

		mFrameChannelVolume = (FrameLayout) getView().findViewById(R.id.frame_ChannelVolume);
		mFrameDirectionKey = (FrameLayout) getView().findViewById(R.id.frame_DirectionalKey);
		mFrameNumber = (FrameLayout) getView().findViewById(R.id.frame_Number);
		mFrameTouch = (FrameLayout) getView().findViewById(R.id.frame_Touch);
		mFramePlayControl = (FrameLayout) getView().findViewById(R.id.frame_PlayControl);
	}

	private void setTVController() {
		if (mTVController == null) {
			changeHomeFragment(true);
			exitTVController();
		}

		// Every child gets the same controller. The channel-volume and number-keypad panels also
		// get the LCD fragment, so their key presses can update the display.
		mKeypadMenuFragment.setOnMenuSelectedListener(mOnMenuSelectedListener);
		mLCDMenuFragment.setTVController(mTVController);
		mHotKeyMenuButtonFragment.setTVController(mTVController);
		mHotKeyMenuButtonFragment.setOnHotKeyButtonSelectedListener(mOnHotKeyButtonSelectedListener);
		
		mChannelVolumeFragment.setTVController(mTVController);
		mChannelVolumeFragment.setLCDController(mLCDMenuFragment);
		mDirectionalKeyFragment.setTVController(mTVController);
		mMouseControlFragment.setTVController(mTVController);
		mNumberKeypadFragment.setLCDController(mLCDMenuFragment);
		mNumberKeypadFragment.setTVController(mTVController);
		mPlayControlFragment.setTVController(mTVController);

		// Every connection starts on the channel/volume panel, with the keypad menu reset to
		// match.
		hideFrameLayout();
		setControlPanel(mChannelVolume);
		mCurrent_Control_Pad = mChannelVolume;
		mKeypadMenuFragment.setDefaultControlPad();
		
		if (mMainActivity != null) {
			// The QWERTY screen and input view are wired only when all three activity views exist.
			// The pad stays hidden until showSpecialBar opens it.
			if (mMainActivity.mQWERTYScreen != null && mMainActivity.mQWERTYPad != null && mMainActivity.mInputView != null) {
				mMainActivity.mQWERTYScreen.setTVController(mTVController);
				mMainActivity.mQWERTYScreen.setMainFragment(this);
				mMainActivity.mQWERTYPad.setVisibility(View.GONE);
				mMainActivity.mInputView.setTVControll(mTVController);
				mMainActivity.mInputView.initView(mMainActivity);
				mMainActivity.mQWERTYScreen.initView();
			}	
		}
	}

	/**
	 * Each menu choice vibrates and then swaps in the matching panel through setControlPanel.
	 */
	KeypadMenuFragment.OnMenuSelectedListener mOnMenuSelectedListener = new KeypadMenuFragment.OnMenuSelectedListener() {
		@Override
		public void onChannelVolumeSelected() {
			vib();
			setControlPanel(mChannelVolume);
		}
		
		@Override
		public void onDirectionalKeySelected() {
			vib();
			setControlPanel(mDirectionalKey);
		}

		@Override
		public void onNumberSelected() {
			vib();
			setControlPanel(mNumberKeypad);
		}
		
		@Override
		public void onTouchSelected() {
			vib();
			setControlPanel(mMouseControl);
		}
		
		@Override
		public void onPlayControlSelected() {
			vib();
			setControlPanel(mPlayControl);
		}
	};
	
	/**
	 * Hot keys change only the explanation shown on the LCD, and only when the LCD fragment
	 * exists.
	 */
	HotKeyMenuButtonFragment.OnHotKeyButtonSelectedListener mOnHotKeyButtonSelectedListener = new HotKeyMenuButtonFragment.OnHotKeyButtonSelectedListener() {
		
		@Override
		public void onSourceButtonSelected() {
			if (mLCDMenuFragment != null)
				mLCDMenuFragment.setHotKeyExplain(mNotFoundExplain);
		}
		
		@Override
		public void onSmartSearchButtonSelected() {
			if (mLCDMenuFragment != null)
				mLCDMenuFragment.setHotKeyExplain(mSmartSearchExplain);
		}
		
		@Override
		public void onSmartHubButtonSelected() {
			if (mLCDMenuFragment != null)
				mLCDMenuFragment.setHotKeyExplain(mSmartHubExplain);
		}
		
		@Override
		public void onMenuButtonSelected() {
			if (mLCDMenuFragment != null)
				mLCDMenuFragment.setHotKeyExplain(mNotFoundExplain);
		}
	};

	/**
	 * INVISIBLE keeps each frame's layout space, so swapping panels does not move the rest of the
	 * screen.
	 */
	private void hideFrameLayout() {
		LogUtil.ifncn(TAG,"");
		mFrameChannelVolume.setVisibility(View.INVISIBLE);
		mFrameDirectionKey.setVisibility(View.INVISIBLE);
		mFrameNumber.setVisibility(View.INVISIBLE);
		mFrameTouch.setVisibility(View.INVISIBLE);
		mFramePlayControl.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides all five frames and then shows one. For example, setControlPanel(3) sets
	 * mCurrent_Control_Pad to 3 and shows mFrameTouch. An index outside 0 to 4 leaves every frame
	 * hidden and mCurrent_Control_Pad unchanged.
	 */
	private void setControlPanel(int nIndex) {
		LogUtil.ifncn(TAG,"Index : "+nIndex);
		hideFrameLayout();
		switch (nIndex) {
		case 0:
			mCurrent_Control_Pad = mChannelVolume;
			mFrameChannelVolume.setVisibility(View.VISIBLE);
			break;
		case 1:
			mCurrent_Control_Pad = mDirectionalKey;
			mFrameDirectionKey.setVisibility(View.VISIBLE);
			break;
		case 2:
			mCurrent_Control_Pad = mNumberKeypad;
			mFrameNumber.setVisibility(View.VISIBLE);
			break;
		case 3:
			mCurrent_Control_Pad = mMouseControl;
			mFrameTouch.setVisibility(View.VISIBLE);
			break;
		case 4:
			mCurrent_Control_Pad = mPlayControl;
			mFramePlayControl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * mVib exists only from onActivityCreated until onDestroy, so this must be called within that
	 * span.
	 */
	public void vib() {
        mVib.vibrate(mVibrationTime);
    }
	
	/**
	 * Closes every popup of this screen plus the LCD fragment's power-off popup. Callers dismiss
	 * first because each show method refuses to open while any of these is still showing.
	 * mLCDMenuFragment must be set.
	 */
	public void dismissDialog() {
		  if (mWifiCheckDialog != null && mWifiCheckDialog.isShowing() == true) {
			  mWifiCheckDialog.dismiss();
	      }
	      if (mConnectionDialog != null && mConnectionDialog.isShowing() == true) {
	    	  mConnectionDialog.dismiss();
	      }
	      if (mDisconnectDialog != null && mDisconnectDialog.isShowing() == true) {
	    	  mDisconnectDialog.dismiss();
	      }
	      if (mErrorConnectionDialog != null && mErrorConnectionDialog.isShowing() == true) {
	    	  mErrorConnectionDialog.dismiss();
	      }
	      if (mFailConnectionDialog != null && mFailConnectionDialog.isShowing() == true) {
	    	  mFailConnectionDialog.dismiss();
	      }
	      if(mLCDMenuFragment.mPowerOffDialog != null && mLCDMenuFragment.mPowerOffDialog.isShowing() == true){
	    	  mLCDMenuFragment.mPowerOffDialog.dismiss();
	      }
	}
	
	/**
	 * Shown when the TV drops the link on its own. OK or Back removes the control fragments and
	 * calls changeHomeFragment(false), which only switches to the home screen without starting a
	 * new search.
	 */
	private void disconnectDialog() {
		if(mIsRunningFragment && mDisconnectDialog != null && isShowingDialogCheck() == false) {
			mDisconnectDialog.setTitle(getResources().getString(R.string.tv_connection_fail));
			mDisconnectDialog.setText(getResources().getString(R.string.tv_poweroff_popup));
			mDisconnectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode){
	                case KeyEvent.KEYCODE_BACK:
	                {
	                	mDisconnectDialog.dismiss();
		            	exitTVController();
		            	changeHomeFragment(false);
	                }
	                    break;
					}
					// Returning false leaves the key unconsumed, so the dialog's own Back handling
					// also runs.
					return false;
				}
			});
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch(v.getId()) {
					case R.id.positiveBtn:
						mDisconnectDialog.dismiss();
		            	exitTVController();
		            	changeHomeFragment(false);
						break;
					}
				}
	        };
	        
	        mDisconnectDialog.setPositiveButton(getResources().getString(R.string.tv_ok), listener);
	        mDisconnectDialog.show();
		}
        
    }

	/**
	 * Cancelling the connecting dialog by back key or button disconnects while the dialog still
	 * shows, so no disconnect dialog follows, then removes the control fragments and returns home.
	 */
	private void showConnectionDialog() {
		if(mIsRunningFragment && mConnectionDialog != null  && isShowingDialogCheck() == false) {
			mConnectionDialog.setText(getResources().getString(R.string.tv_connecting));
			
			mConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode){
	                case KeyEvent.KEYCODE_BACK:
	                {
		            	disConnectFromTV();
	                	mConnectionDialog.dismiss();
		            	exitTVController();
		            	changeHomeFragment(false);
	                }
	                    break;
					}
					return false;
				}
			});
			
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch(v.getId()) {
					case R.id.negativeBtn:
						vib();
		            	disConnectFromTV();
						mConnectionDialog.dismiss();
		            	exitTVController();
		            	changeHomeFragment(false);
						break;
					}
				}
	        };
	        
	        // Cancel is the popup's only button; the connecting state ends through it, through
	        // Back, or through the connection callbacks.
	        mConnectionDialog.setNegativeButton(getResources().getString(R.string.tv_cancel), listener);
	        mConnectionDialog.show();
		}
	}
	
	/**
	 * Shown after a failed connection or failed authentication. Both OK and Back remove the
	 * control fragments and pass true, so the home screen opens the search popup, clears the
	 * device list and refreshes the finder.
	 */
	private void failConnectionDialog() {
		if (mIsRunningFragment && mFailConnectionDialog != null && isShowingDialogCheck() == false) {
			mFailConnectionDialog.setTitle(getResources().getString(R.string.tv_connection_fail));
			mFailConnectionDialog.setText(getResources().getString(R.string.tv_connection_fail_content));
			mFailConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: {
						mFailConnectionDialog.dismiss();
						exitTVController();
						changeHomeFragment(true);
					}
						break;
					}
					return false;
				}
			});
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.positiveBtn:
						vib();
						mFailConnectionDialog.dismiss();
						exitTVController();
						changeHomeFragment(true);
						break;
					}
				}
			};

			mFailConnectionDialog.setPositiveButton(getResources().getString(R.string.tv_ok), listener);
			mFailConnectionDialog.show();
		}
	}
	
	private void WifiCheckDialog() {
		if (mIsRunningFragment && mWifiCheckDialog != null && isShowingDialogCheck() == false) {
			mWifiCheckDialog.setTitle(getResources().getString(R.string.tv_connection_error));
			mWifiCheckDialog.setText(getResources().getString(R.string.tv_connection_content));
			mWifiCheckDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: {
						mWifiCheckDialog.dismiss();
						exitTVController();
						changeHomeFragment(true);
					}
						break;
					}
					return false;
				}
			});
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.positiveBtn:
						vib();
						exitTVController();
						mWifiCheckDialog.dismiss();
						changeHomeFragment(true);
						break;
					}
				}
			};

			mWifiCheckDialog.setPositiveButton(getResources().getString(R.string.tv_ok), listener);
			mWifiCheckDialog.show();
		}
	}
	
	/**
	 * Shown when there is no controller or the fragment was rebuilt. Search returns home with a
	 * new search, and Close first disconnects, then does the same. Neither path calls
	 * exitTVController.
	 */
	private void errorConnectionDialog() {
		if(mIsRunningFragment && mErrorConnectionDialog != null && isShowingDialogCheck() == false) {
			mErrorConnectionDialog.setTitle(getResources().getString(R.string.tv_connection_error));
			mErrorConnectionDialog.setText(getResources().getString(R.string.tv_connection_content));
			mErrorConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode){
	                case KeyEvent.KEYCODE_BACK:
	                {
	                	mErrorConnectionDialog.dismiss();
		            	changeHomeFragment(true);
	                }
	                    break;
					}
					return false;
				}
			});
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch(v.getId()) {
					case R.id.positiveBtn:
						vib();
						mErrorConnectionDialog.dismiss();
						changeHomeFragment(true);
						break;
					case R.id.negativeBtn:
						vib();
						mErrorConnectionDialog.dismiss();
						disConnectFromTV();
		            	changeHomeFragment(true);
						break;
					}
				}
	        };
	        
	        mErrorConnectionDialog.setPositiveButton(getResources().getString(R.string.tv_search), listener);
	        mErrorConnectionDialog.setNegativeButton(getResources().getString(R.string.tv_close), listener);
	        mErrorConnectionDialog.show();
		}
	}
	
	/**
	 * Disconnects while the fragment is running, whether the controller is connected or still
	 * waiting for the TV, so a cancelled connection is ended on the TV too.
	 */
	private void disConnectFromTV() {
		if(mIsRunningFragment == true && mTVController != null) {
			mTVController.disconnect();
		}
	}

	/**
	 * Removes all eight child fragments in a single transaction, but not while the activity
	 * reports a back press or while state is saved. mMainActivity must be set; onDestroy checks it
	 * before calling.
	 */
	public void exitTVController() {
		if(mMainActivity.isBackKeyPressed==false && mRestartFragment == false){
			FragmentTransaction ft = getFragmentManager().beginTransaction();

			ft.remove(mChannelVolumeFragment);
			ft.remove(mDirectionalKeyFragment);
			ft.remove(mHotKeyMenuButtonFragment);
			ft.remove(mKeypadMenuFragment);
			ft.remove(mLCDMenuFragment);
			ft.remove(mMouseControlFragment);
			ft.remove(mNumberKeypadFragment);
			ft.remove(mPlayControlFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
		}
	}
	/**
	 * With true, the search reset runs only while this fragment is visible, and nothing happens
	 * otherwise. With false, the activity just switches to its home screen.
	 */
	private void changeHomeFragment(boolean mExitTVControl){
		if(mMainActivity != null && mExitTVControl != false && isVisible()){
			mMainActivity.setHomeFragment();
			mMainActivity.openSearchPopup();
			mMainActivity.deleteAllDeviceList();
			mMainActivity.mDeviceFinder.refresh();
		}else if(mMainActivity != null && mExitTVControl == false) {
			mMainActivity.setHomeFragment();
		}
	}

	//-- for Event Listener --//

	private TVController.IEventListener mEventListener = new TVController.IEventListener() {

		// Browser and source events carry no source data. Each one asks for the current source
		// again, and the answer arrives in onGetCurrentSourceResponseReceived.
		@Override
		public void onBrowserOpened(TVController tv, ERROR result) {
			if(mIsRunningFragment == true && mTVController != null) {
				mTVController.getCurrentSource();
			}
		}

		// A channel change is followed by a query whose answer arrives in
		// onGetCurrentMainTVChannelResponseReceived.
		@Override
		public void onChannelChanged(TVController tv, ERROR result) {
			if(mIsRunningFragment == true && mTVController != null) {
				mTVController.getCurrentMainTVChannel();
			}
		}

		@Override
		public void onSourceChanged(TVController tv, ERROR result) {
			if(mIsRunningFragment == true  && mTVController != null) {
				mTVController.getCurrentSource();
			}
		}

		@Override
		public void onBrowserClosed(TVController tv, ERROR result) {
			if(mIsRunningFragment == true && mTVController != null) {
				mTVController.getCurrentSource();
			}
		}

		// The phone's keyboard bar mirrors the TV's on-screen keyboard. The state check avoids
		// opening or closing a bar that is already in that state.
		@Override
		public void onKeyboardClosed(TVController tv, ERROR result) {
			if (mIsRunningFragment == true && mMainActivity != null){
				if(mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == true)
					hideSpecialBar();
			}
		}

		@Override
		public void onKeyboardOpened(TVController tv, ERROR result) {
			if (mIsRunningFragment == true && mMainActivity != null){
				if(mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == false)
					showSpecialBar();
			}
		}

		@Override
		public void onConnected(TVController tv, ERROR result) {
			Log.d("PLQ", "------------onConnected--------- result = "+ result);
			if(mIsRunningFragment == true)
			{
				if (result != null) {
					LogUtil.ifncn(TAG,"result : " + result.toString());
					// Results are matched by comparing their toString values. On success the
					// connecting popup closes, the source, channel and keyboard state are
					// requested, and the control layout replaces the home layout.
					if (result.toString().equals(ERROR.SUCCESS.toString())) {
						if(mConnectionDialog != null && mConnectionDialog.isShowing() == true){
							mConnectionDialog.dismiss();
						}
						if(mTVController != null) {
							mTVController.getCurrentSource();
							mTVController.getCurrentMainTVChannel();
							mTVController.requestKeyboardStatus();
						}

						if(mAllShareControl_TVFragment != null && mHomeFragment != null) {
							mAllShareControl_TVFragment.setVisibility(View.VISIBLE);
							mHomeFragment.setVisibility(View.GONE);
						}
					}
					// FAIL is acted on only while the connecting popup is up. dismissDialog must
					// run before failConnectionDialog, whose gate would otherwise see the
					// connecting popup and show nothing.
					if(result.toString().equals(ERROR.FAIL.toString()) && mConnectionDialog != null && mConnectionDialog.isShowing() == true) {
						dismissDialog();
						failConnectionDialog();
						
					}
				}
			}
		}

		// Clears whatever popup is up so the failure popup can pass its gate.
		@Override
		public void onAuthenticationFailed(TVController tv, ERROR result) {
			if (mIsRunningFragment == true && result != null) {
				LogUtil.ifncn(TAG,"result : " + result.toString());
				dismissDialog();
				failConnectionDialog();
			}
		}
		
		// Text typed on the TV is copied into the phone's input view.
		@Override
		public void onStringChanged(TVController tv, String changeStr, ERROR result) {
			if (mIsRunningFragment == true && result != null) {
				LogUtil.ifncn(TAG,"result : " + result.toString() + ", text : " + changeStr);
				setUserSearchString(changeStr);
			}
		}

		@Override
		public void onDisconnected(TVController tv, ERROR result) {
			Log.d("PLQ", "-----------------onDisconnected----------------");
			if (mIsRunningFragment == true && result != null) {
				LogUtil.ifncn(TAG,"result : " + result.toString());
				if (mMainActivity != null) {
					if (mMainActivity.PAD_SPECIALBAR_ONOFF_STATE == true)
						hideSpecialBar();
				}

				// For POWER_OFF: if the LCD fragment asked for the disconnect and its power-off
				// popup is still up, the user turned the TV off, so the app goes home quietly. Any
				// other case shows the disconnect popup.
				if (result.toString().equals(ERROR.POWER_OFF.toString())) {
					if (mLCDMenuFragment.mSendPowerOffDialog != null && mLCDMenuFragment.mSendPowerOffDialog.isShowing() == true
							&& mLCDMenuFragment.isDisconnectedRequest == true) {
						mLCDMenuFragment.mSendPowerOffDialog.dismiss();
						changeHomeFragment(true);
						exitTVController();
					} else {
						dismissDialog();
						disconnectDialog();
					}

				} else if (result.toString().equals(ERROR.SUCCESS.toString())) {
					// For SUCCESS, a disconnect the LCD fragment requested, or one made while its
					// power-off popup shows, goes home quietly. An unrequested disconnect shows
					// the disconnect popup, but only when no popup is already up.
					if(mLCDMenuFragment != null) {
						if ((mLCDMenuFragment.mSendPowerOffDialog != null && mLCDMenuFragment.mSendPowerOffDialog.isShowing() == true)) {
							mLCDMenuFragment.mSendPowerOffDialog.dismiss();
							changeHomeFragment(true);
							exitTVController();
						} else if(mLCDMenuFragment.isDisconnectedRequest == true) {
							dismissDialog();
							changeHomeFragment(true);
							exitTVController();
						} else if(mLCDMenuFragment.isDisconnectedRequest == false && !isShowingDialogCheck()) {
							dismissDialog();
							disconnectDialog();
						}
					}
				} else if (result.toString().equals(ERROR.TIME_OUT.toString())) {
					// A timeout matters only while still connecting. The connecting popup is
					// replaced by the disconnect popup.
					if (mIsRunningFragment == true
							&& mConnectionDialog != null && mConnectionDialog.isShowing() == true) {
						dismissDialog();
						disconnectDialog();
					}
				}
			}
		}
	};

	//-- for Response Listener

	private TVController.IResponseListener mResponseListener = new TVController.IResponseListener() {

		@Override
		public void onCloseWebPageResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetBrowserURLResponseReceived(TVController tv, String URL, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetBrowserModeResponseReceived(TVController tv, TVController.BrowserMode browserMode, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetTVInformationResponseReceived(TVController tv, TVController.TVInformation tvInfo, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGoHomePageResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onRefreshWebPageResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onStopWebPageResponseReceived(TVController tv, ERROR result) {
			if (mIsRunningFragment == true) {}
		}

		@Override
		public void onGoNextPageResponseReceived(TVController tv, ERROR result) {
			if (mIsRunningFragment == true) {}
		}

		@Override
		public void onGoPreviousPageResponseReceived(TVController tv, ERROR result) {
			if (mIsRunningFragment == true)  {}
		}

		@Override
		public void onBrowserZoomInResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onBrowserZoomOutResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onBrowserZoomDefaultResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onBrowserScrollUpResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onBrowserScrollDownResponseReceived(TVController tv, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onOpenWebPageResponseReceived(TVController tv, String URL, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onSetBrowserModeResponseReceived(TVController tv, TVController.BrowserMode browserMode, ERROR result) {
			if(mIsRunningFragment == true) {}
		}

		@Override
		public void onGetCurrentMainTVChannelResponseReceived(TVController tv, TVChannel tvChannel, ERROR result) {
			// Builds the channel text and decides whether the LCD should show it, using both the
			// channel the user typed and mBeforeTVCH.
			if(mIsRunningFragment == true  && tvChannel != null && mLCDMenuFragment != null ) {
				String mCurrentTVCH = "";
				LogUtil.ifncn(TAG,"Channel Number : " + tvChannel.getChannelNumber() + ", Channel Name : " + tvChannel.getChannelName());

				// Number and name are joined with a space, for example "7" and "News" become "7
				// News". A null or empty name leaves just "7".
				if(tvChannel.getChannelName() != null && tvChannel.getChannelName().length() > 0)
				{
					mCurrentTVCH = tvChannel.getChannelNumber() + " " + tvChannel.getChannelName();
				}
				else
				{
					mCurrentTVCH = tvChannel.getChannelNumber();
				}

				// When the user typed a channel, the LCD updates only if the TV now reports that
				// channel or again reports the channel already shown. For example, with input
				// "11", previous "9" and report "10", nothing changes. The typed channel is
				// cleared in every case, so the next report takes the plain branch below.
				if(mLCDMenuFragment.mStrUserInputChannel.equals("") == false) {
					if (mLCDMenuFragment.getUserInputChannel().equals(mCurrentTVCH) == true) {
						mLCDMenuFragment.setChannel(mCurrentTVCH);
						mBeforeTVCH = mCurrentTVCH;
					} else if (mLCDMenuFragment.getUserInputChannel().equals(mCurrentTVCH) != true && mCurrentTVCH.equals(mBeforeTVCH) == true) {
						mLCDMenuFragment.setChannel(mCurrentTVCH);
						mBeforeTVCH = mCurrentTVCH;
					}
					mLCDMenuFragment.mStrUserInputChannel = "";
				} else {
					// With no typed channel, the LCD updates only when the reported channel
					// differs from the one last shown.
					if (mCurrentTVCH.equals(mBeforeTVCH) != true) {
						mLCDMenuFragment.setChannel(mCurrentTVCH);
						mBeforeTVCH = mCurrentTVCH;
					}
				}
			}
		}

		@Override
		public void onGetCurrentSourceResponseReceived(TVController tv, TVSource tvSource, ERROR result) {
			// The LCD source label is rewritten only when its current text differs from the
			// reported source type.
			if(mIsRunningFragment == true  && tvSource != null) {
				LogUtil.ifncn(TAG,"SourceType : " + tvSource.getSourceType());
				String source = tvSource.getSourceType();
				if(mLCDMenuFragment != null) {
					if ((mLCDMenuFragment.mTxtSource.getText().toString().equals(source) != true)) {
						mLCDMenuFragment.setSource(source);
					}
				}
			}
		}

		@Override
		public void onGetSourceListResponseReceived(TVController tv, ArrayList<TVSource> tvSourceList, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetChannelListResponseReceived(TVController tv, ArrayList<TVChannel> tvChannelList, ERROR result) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetAllProgramListResponseReceived(TVController tv, ArrayList<TVProgram> tvProgrammeList, String TVSource) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetCurrentProgramListResponseReceived(TVController tv, ArrayList<TVProgram> tvProgrammeList, String TVSource) {
			if(mIsRunningFragment == true) {
			}
		}

		@Override
		public void onGetDetailedProgramListResponseReceived(TVController tv, TVProgram tvProgramme, String channelNO) {
			if(mIsRunningFragment == true ) {
			}
		}

	};
	/**
	 * Forwards text to the input view only when the activity and its input view exist; otherwise
	 * the text is dropped.
	 */
	public void setUserSearchString(String string) {
		LogUtil.ifncn(TAG,"setUserSearchString :" + string);

		if (mMainActivity != null && mMainActivity.mInputView != null) {
			mMainActivity.mInputView.SetStringFromTV(string);
		}
	}
	
	/**
	 * Opens the QWERTY group, input view and pad, then raises the soft keyboard. The flag is set
	 * last, so it turns true only when all three views existed and were shown.
	 */
	public void showSpecialBar() {

		if (mMainActivity != null && mMainActivity.PAD_SPECIALBAR_ONOFF_STATE != true && mMainActivity.mQWERTYPad != null
				&& mMainActivity.mQWERTYGroup != null && mMainActivity.mInputView != null) {
			mMainActivity.mQWERTYGroup.setVisibility(View.VISIBLE);
			mMainActivity.mInputView.setVisibility(View.VISIBLE);
			mMainActivity.mQWERTYPad.setVisibility(View.VISIBLE);
			mMainActivity.mInputView.showIME();
			mMainActivity.PAD_SPECIALBAR_ONOFF_STATE = true;
		}
	}

	/**
	 * The reverse of showSpecialBar. If the bar is already closed or a view is missing, nothing
	 * changes, including the flag.
	 */
	public void hideSpecialBar() {
		if (mMainActivity != null && mMainActivity.PAD_SPECIALBAR_ONOFF_STATE != false && mMainActivity.mQWERTYPad != null
				&& mMainActivity.mQWERTYGroup != null && mMainActivity.mInputView != null) {
			mMainActivity.mQWERTYGroup.setVisibility(View.GONE);
			mMainActivity.mQWERTYPad.setVisibility(View.GONE);
			mMainActivity.mInputView.setVisibility(View.GONE);
			mMainActivity.mInputView.hideIME();
			mMainActivity.PAD_SPECIALBAR_ONOFF_STATE = false;
		}
	}

	/**
	 * Returns true when any of this screen's five popups, the LCD power-off popup or the
	 * activity's exit popup is showing. The checks stop at the first match, so the later
	 * references are read only when the earlier popups are not showing.
	 */
	private boolean isShowingDialogCheck(){
		boolean isDialogCheck = false;

		if(mDisconnectDialog != null && mDisconnectDialog.isShowing() == true){
			isDialogCheck = true;
		}else if(mConnectionDialog != null && mConnectionDialog.isShowing() == true){
			isDialogCheck = true;
		}else if(mErrorConnectionDialog != null && mErrorConnectionDialog.isShowing() == true){
			isDialogCheck = true;
		}else if(mFailConnectionDialog != null && mFailConnectionDialog.isShowing() == true){
			isDialogCheck = true;
		}else if(mWifiCheckDialog != null && mWifiCheckDialog.isShowing() == true){
			isDialogCheck = true;
		}else if(mLCDMenuFragment.mPowerOffDialog != null && mLCDMenuFragment.mPowerOffDialog.isShowing() == true){
			isDialogCheck = true;
		}else if(mMainActivity.mExitDialog != null && mMainActivity.mExitDialog.isShowing() == true){
			isDialogCheck = true;
		}

		return isDialogCheck;
	}
}
