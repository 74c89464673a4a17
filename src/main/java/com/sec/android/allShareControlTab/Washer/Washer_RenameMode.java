/*
 * Runs the washer rename flow as a chain of modal dialogs, one shown at a time. Broadcasts about
 * connection state are turned into handler messages, and each message moves the flow to a new
 * Dialogstate through ShowDialog. The dialog buttons and back-key listeners then pick the next
 * state or tear everything down. The usual path goes from the start question to the authentication
 * prompt, then to the wait-and-countdown dialog, then to the rename editor, the renaming spinner
 * and the success notice. Start must be called before any button handler runs, because those
 * handlers use the remote control that Start creates. Cleanup goes through finalize, which calls
 * ExitApp.
 */
package com.sec.android.allShareControlTab.Washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.Washer.Component.Washer_RemoteControl;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;

public class Washer_RenameMode {
	private final String TAG = Washer_RenameMode.class.getSimpleName();
	
	private CommonDialog			mConnectingDialog = null;
	private CommonDialog			mSmartControlWaitDialog = null;
	private CommonDialog 			mIsAuthDialog = null;
	private CommonDialog 			mAuthingDialog = null;
	private CommonDialog			mSmartControlOffDialog = null;
	private CommonDialog 			mConnectFailDialog = null;
	private CommonDialog 			mAuthFailgDialog = null;
	/**
	 * Set once the isAuthenticated broadcast has started this flow. While it is true, a Disconnect
	 * event builds no connect-fail dialog.
	 */
	private boolean mbAuthNeed = false;
	/**
	 * Set by an "AuthFail" broadcast and never cleared. Once set, a later Disconnect event shows
	 * no connect-fail dialog, so the auth-fail notice stays the last one shown.
	 */
	private boolean mbAuthFail = false;
	
	private Context				mContext = null;
	private Washer_RemoteControl 	mWasher_RemoteControl = null;
	private String 				mCurrentDialogExtra = "CurrentDialog";
	/**
	 * Starts at init, so the first Start() shows the connecting dialog. ShowDialog overwrites it
	 * on every call, so a later Start() reopens whatever dialog was set last.
	 */
	private Dialogstate 		mCurrentDialogState = Dialogstate.init;
	/**
	 * Written only by the countdown loop, which leaves it at -1 once the loop ends. The countdown
	 * value itself travels in each message's arg1.
	 */
	private int 				counter = 0;
	private Handler 			mTimerHandler = null;
	private Runnable 			mTimerRunnable = null;
	/**
	 * Makes sure the countdown runnable is posted only once per showing of the wait dialog.
	 * CloseDialog clears it when that dialog is dismissed, so the countdown can run again next
	 * time.
	 */
	private boolean 			mTimerHandlerCheck = false;
	/**
	 * Set when a cancel during authentication has already called ExitControl, so that ExitApp does
	 * not call it a second time.
	 */
	private boolean				mbDisconnectCheck = false;
	private Washer_Defines		mWasherDefine = null;
	private CommonDialog 		mDeviceRenameDialog = null;
	private CommonDialog 		mRenameingDialog = null;
	private CommonDialog 		mRenameSuccessDialog = null;
	private CommonDialog 		mAlertDialog = null;
	/**
	 * Lets the anonymous listeners call finalize() on this object to run the one-time teardown.
	 */
	private Washer_RenameMode instance = null;
	
	/**
	 * Listens for three actions. Connection-state actions go through the handler below, and the
	 * isAuthenticated action opens the start question directly.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i(TAG, "onReceive" + intent.getAction());
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// The "ConntectState" extra picks the handler code. "Auth" gives 0, "connected" gives
			// 1, "Disconnect" gives 2 and "AuthFail" gives 3. These codes are not the Dialogstate
			// ordinals.
			if ("com.sec.android.allShareControl.tab1280.Washer.Control.action".equals(action)) {
				String extra = intent.getStringExtra("ConntectState");
				Message msg = null;
				if (extra.equals("connected")) {
					LogUtil.i(TAG, "onReceive " + "connected");
					msg = new Message();
					msg = Message.obtain(handler, 1);
				} else if (extra.equals("Disconnect")) {
					LogUtil.i(TAG, "onReceive " + "Disconnect");
					msg = new Message();
					msg = Message.obtain(handler, 2);
				} else if (extra.equals("Auth")) {
					LogUtil.i(TAG, "onReceive " + "Auth");
					msg = new Message();
					msg = Message.obtain(handler, 0);
				} else if (extra.equals("AuthFail")) {
					LogUtil.i(TAG, "onReceive " + "AuthFail");
					mbAuthFail = true;
					msg = new Message();
					msg = Message.obtain(handler, 3);
				}
				// Posting through the handler means the dialog change runs in a later pass of the
				// handler's looper, not inside onReceive.
				handler.sendMessage(msg);
			} else if (action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction") ) {
				ShowDialog(Dialogstate.Alert);
				mbAuthNeed = true;
			} else if (action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction") ) {
				LogUtil.i(TAG, "onReceive " + "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
			}  
		}
	};
	
	/**
	 * The receiver is registered here, once. It stays registered until finalize runs, either when
	 * a listener calls it or when the object is garbage-collected.
	 */
	public Washer_RenameMode(Context mainactivity) {
		LogUtil.i(TAG, "Washer_RenameMode()");
    	mContext = mainactivity;
    	instance = this;
		mWasherDefine = new Washer_Defines();
		mVib = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.sec.android.allShareControl.tab1280.Washer.Control.action");
		filter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction");
		filter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
		
		mContext.registerReceiver(receiver, filter);
	}
	
	/**
	 * Once-only guard for finalize. Unregistering the same receiver twice would make
	 * Context.unregisterReceiver throw IllegalArgumentException.
	 */
	private boolean check = true;
	/**
	 * This method is called directly by button and back-key listeners as well as by the garbage
	 * collector. The check flag makes its cleanup run at most once.
	 */
	@Override
	protected void finalize() throws Throwable {
		LogUtil.i(TAG, "finalize()");
		super.finalize();
		if(check == true)
		{
			mContext.unregisterReceiver(receiver);
			ExitApp();
			check = false;
		}
	}

	/**
	 * The remote control is created lazily, so calling Start again reuses the same instance. It is
	 * published to the application object so that other screens can reach it.
	 */
	public void Start() {
		LogUtil.i(TAG, "Start() mCurrentDialogState: " + mCurrentDialogState.toString());
		
		if (mWasher_RemoteControl == null) {
			mWasher_RemoteControl = new Washer_RemoteControl(mContext);
			// This cast requires the application class to be AcGlobalData. Any other class would
			// throw ClassCastException.
			AcGlobalData globalData = (AcGlobalData) mContext.getApplicationContext();
			globalData.setRemoteControl(mWasher_RemoteControl);
		}
		
        ShowDialog(mCurrentDialogState);
    }
	private Vibrator mVib;
	
	public void vib()
	{
		mVib.vibrate(50); //50으로 설정시 0.05초만큼 진동하게 됩니다.
	}
	
	/**
	 * Records the new state, then lazily builds that state's dialog, refreshes its text, buttons
	 * and back-key listener, and shows it through popupShow. Dialog objects are kept and reused
	 * across calls.
	 */
	private void ShowDialog(Dialogstate state) {
		
		LogUtil.i(TAG, "ShowDialog() " + state.toString());
		
		mCurrentDialogState = state;
		if (mCurrentDialogState == Dialogstate.init) {
			if (mConnectingDialog == null) {
				mConnectingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_CANCEL);
			}
			mConnectingDialog.setText(mContext.getResources().getString(R.string.Washer_Conneting_Dialog_Messages));
			mConnectingDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			mConnectingDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Zero is KeyEvent.ACTION_DOWN, so teardown runs once per back press.
					// Returning false lets the dialog's default back handling continue.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mConnectingDialog);
		} else if (mCurrentDialogState == Dialogstate.WaitSmartControl) {
			if (mSmartControlWaitDialog == null) {
				mSmartControlWaitDialog = new CommonDialog(mContext, Define.Popup.TEXT_UPDATE);
			}
			mSmartControlWaitDialog.setTitle(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Title));
			String msg = null;
			if(CheckModel())
			{
				// The first text shows 20 seconds. The countdown messages then replace it with 19
				// down to 0, one per second.
				msg = String.format(mContext.getResources().getString(R.string.Washer_IsAuth_Dialog_messages), mContext.getResources().getString(R.string.Washer_Smart_Control), 20);
			}
			else
			{
				msg = String.format(mContext.getResources().getString(R.string.Washer_IsAuth_Dialog_messages), mContext.getResources().getString(R.string.Washer_Smart_Control_Kor), 20);
			}
			mSmartControlWaitDialog.setText(msg);
			mSmartControlWaitDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			mSmartControlWaitDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back on the wait dialog is treated as an authentication failure rather than
					// a full exit. It closes this dialog and shows the auth-fail notice.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						CloseDialog();
						ShowDialog(Dialogstate.AuthFail);
					}
					return false;
				}
			});
			popupShow(mSmartControlWaitDialog);
			// The timer handler and runnable are built once and reused every time this state is
			// entered again.
			if (mTimerHandler == null) {
				mTimerHandler = new Handler();
				mTimerRunnable = new Runnable() {
					@Override
					public void run() {
						LogUtil.i(TAG, "postDelayed()");
						// k sets the delay in seconds. Counter 19 is sent at 1000 ms and counter 0
						// at 20000 ms, so the last update lands 20 seconds after the post.
						int k = 1;
						
						// queue one countdown update per second, 19 down to 0
						for (counter = 19; counter >= 0; counter--) {
							Message msg = TimerTextHandler.obtainMessage();
							msg.what = 0;
							msg.arg1 = counter;
							TimerTextHandler.sendMessageDelayed(msg, k*1000);
							k++;
						}
					}
				};
			}
			// Without this guard, a second ShowDialog(WaitSmartControl) would queue another 20
			// messages, and the two countdowns would overlap.
			if(mTimerHandlerCheck == false){
				mTimerHandlerCheck = true;
				mTimerHandler.post(mTimerRunnable);
			}
			
		} else if (mCurrentDialogState == Dialogstate.isAuth) {
			if (mIsAuthDialog == null) {
				mIsAuthDialog = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
			}
			mIsAuthDialog.setTitle(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Title));
			String msg = null;
			if(CheckModel())
			{
				msg = String.format(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Messages), mContext.getResources().getString(R.string.Washer_Smart_Control));
			}
			else
			{
				msg = String.format(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Messages), mContext.getResources().getString(R.string.Washer_Smart_Control_Kor));
			}
			mIsAuthDialog.setText(msg);
			// OK starts the actual connection attempt through isAuthOkListerner. Cancel ends the
			// whole flow.
			mIsAuthDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), isAuthOkListerner);
			mIsAuthDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			mIsAuthDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mIsAuthDialog);
		} else if (mCurrentDialogState == Dialogstate.Authing) {
			if (mAuthingDialog == null) {
				mAuthingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_CANCEL);
			}
			mAuthingDialog.setText(mContext.getResources().getString(R.string.Washer_Authing_Dialog_messages));
			// Cancelling while authenticating stops the control session and shows the auth-fail
			// notice; it does not close everything.
			mAuthingDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			mAuthingDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mAuthingDialog);
		} else if (mCurrentDialogState == Dialogstate.SmartControlOff) {
			LogUtil.i(TAG, "ShowDialog() dialog == 4 ");
			if (mSmartControlOffDialog == null) {
				mSmartControlOffDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			}
			mSmartControlOffDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			String msg = null;
			if(CheckModel())
			{
				msg = String.format(mContext.getResources().getString(R.string.Washer_SmartControl_off_Dialog_messages), mContext.getResources().getString(R.string.Washer_Smart_Control));
			}
			else
			{
				msg = String.format(mContext.getResources().getString(R.string.Washer_SmartControl_off_Dialog_messages), mContext.getResources().getString(R.string.Washer_Smart_Control_Kor));
			}
			mSmartControlOffDialog.setText(msg);
			mSmartControlOffDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), OkListerner);
			mSmartControlOffDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mSmartControlOffDialog);
		} else if (mCurrentDialogState == Dialogstate.Disconnect) {
			LogUtil.i(TAG, "ShowDialog() Disconnect" + " mbAuthNeed: " + mbAuthNeed);
			// When this flow was started by the isAuthenticated broadcast, a disconnect leaves the
			// current dialog in place and shows nothing new.
			if (!mbAuthNeed) {
				if (mConnectFailDialog == null) {
					mConnectFailDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
				}
				mConnectFailDialog.setTitle(mContext.getResources().getString(R.string.Washer_ConnectFail_Dialog_Title));
				mConnectFailDialog.setText(mContext.getResources().getString(R.string.Washer_ConnectFail_Dialog_messages));
				mConnectFailDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), OkListerner);
				mConnectFailDialog.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
							try {
								instance.finalize();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
						return false;
					}
				});
				// The dialog is still built and its listeners set, but it is only shown when no
				// auth failure has been reported.
				if (mbAuthFail == false) {
					popupShow(mConnectFailDialog);
				}
			} 
		} else if (mCurrentDialogState == Dialogstate.AuthFail) {
			if (mAuthFailgDialog == null) {
				mAuthFailgDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			}
			mAuthFailgDialog.setTitle(mContext.getResources().getString(R.string.Washer_AuthFail_Dialog_Title));
			mAuthFailgDialog.setText(mContext.getResources().getString(R.string.Washer_AuthFail_Dialog_Message));
			mAuthFailgDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), OkListerner);
			mAuthFailgDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mAuthFailgDialog);
		} else if (mCurrentDialogState == Dialogstate.Rename) {
			if (mDeviceRenameDialog == null) {
				mDeviceRenameDialog = new CommonDialog(mContext, Define.Popup.DEVICE_RENAME);
			}
			mDeviceRenameDialog.setTitle(mContext.getResources().getString(R.string.Washer_Rename_Dialog_Title));
			// The controller name must be at least 8 characters long, or substring throws. For a
			// 10-character name, only its last 2 characters are prefilled.
			mDeviceRenameDialog.setDeviceName(mWasher_RemoteControl.getController().getName().substring(8));
			mDeviceRenameDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			mDeviceRenameDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), RenameOkListener);
			// Resizes the window when the keyboard opens, so the name field and buttons stay
			// visible.
			mDeviceRenameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mDeviceRenameDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mDeviceRenameDialog);
		} else if (mCurrentDialogState == Dialogstate.Renameing) {
			if (mRenameingDialog == null) {
				mRenameingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_ONLY);
			}
			mRenameingDialog.setText(mContext.getResources().getString(R.string.Washer_Rename_Dialog_Renaming));
			mDeviceRenameDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						return true;
					}
					return true;
				}
			});
			popupShow(mRenameingDialog);
			// The handler and runnable are created once. Every entry into this state posts another
			// run one second later.
			if (mRenamingHandle == null) {
				mRenamingHandle = new Handler();
			}
			if (mRenamingRunable == null) {
				mRenamingRunable = new Runnable() {
					
					@Override
					public void run() {
						// Clears and refreshes the device lists on whichever of the two screens
						// currently exists, so they pick up the new name. It then moves on to the
						// success notice.
						LogUtil.i(TAG, "mRenamingRunable()");
						if (DeviceBrowserActivity.getThis() != null) {
							DeviceBrowserActivity.getThis().deleteAllDeviceList();
							DeviceBrowserActivity.getThis().mDeviceFinder.refresh();
						}						
						if (SettingMainActivity.getThis() != null) {
							SettingMainActivity.getThis().refreshSettingDevices();
						}						
						ShowDialog(Dialogstate.RenameSuccess);
					}
				};
			}
			mRenamingHandle.postDelayed(mRenamingRunable, 1000);
		} else if (mCurrentDialogState == Dialogstate.RenameSuccess) {
			if (mRenameSuccessDialog == null) {
				mRenameSuccessDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			}
			mRenameSuccessDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			mRenameSuccessDialog.setText(mContext.getResources().getString(R.string.Washer_Rename_Dialog_RenameSuccess));
			// OK on the success notice ends the flow through the same teardown as cancel.
			mRenameSuccessDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), CancelListerner);
			mRenameSuccessDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mRenameSuccessDialog);
		} else if (mCurrentDialogState == Dialogstate.Alert) {
			if (mAlertDialog == null) {
				mAlertDialog = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
			}
			mAlertDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			mAlertDialog.setText(mContext.getResources().getString(R.string.Wahser_Rename_Dialog_StartQuestion));
			// Confirming the start question leads to the authentication prompt. Cancel ends the
			// flow.
			mAlertDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), StartConnectlListerner);
			mAlertDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			mAlertDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
						try {
							instance.finalize();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});
			popupShow(mAlertDialog);
		}
	}
	
	/**
	 * Dismisses every dialog that is showing, so that only the next one popupShow opens remains
	 * visible.
	 */
	private void CloseDialog() {
		LogUtil.i(TAG, "CloseDialog()");
		if (mConnectingDialog != null && mConnectingDialog.isShowing()) {
			mConnectingDialog.dismiss();
		}
		if (mSmartControlWaitDialog != null && mSmartControlWaitDialog.isShowing()) {
			mSmartControlWaitDialog.dismiss();
			// Pending countdown messages are dropped only when the wait dialog was actually
			// showing. Otherwise they keep arriving and update its text.
			mTimerHandlerCheck = false;
			if (mTimerHandler != null) {
				TimerTextHandler.removeMessages(0);
			}
		}
		if (mIsAuthDialog != null && mIsAuthDialog.isShowing()) {
			mIsAuthDialog.dismiss();
		}
		if (mAuthingDialog != null && mAuthingDialog.isShowing()) {
			mAuthingDialog.dismiss();
		}
		if (mSmartControlOffDialog != null && mSmartControlOffDialog.isShowing()) {
			mSmartControlOffDialog.dismiss();
		}
		if (mConnectFailDialog != null && mConnectFailDialog.isShowing()) {
			mConnectFailDialog.dismiss();
		}
		if (mAuthFailgDialog != null && mAuthFailgDialog.isShowing()) {
			mAuthFailgDialog.dismiss();
		}
		if (mDeviceRenameDialog != null && mDeviceRenameDialog.isShowing()) {
			mDeviceRenameDialog.dismiss();
		}
		if (mRenameingDialog != null && mRenameingDialog.isShowing()) {
			mRenameingDialog.dismiss();
		}
		if (mRenameSuccessDialog != null && mRenameSuccessDialog.isShowing()) {
			mRenameSuccessDialog.dismiss();
		}
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	} 
	
	/**
	 * Does nothing if the dialog is already showing, and then other open dialogs stay open. Its
	 * refreshed text still applies, because ShowDialog updated the same object.
	 */
	private void popupShow(CommonDialog dialog) {
		LogUtil.i(TAG, "popupShow()");
		if (dialog != null && !dialog.isShowing()) {
			CloseDialog();
			dialog.show();
		}
	}
	
	/**
	 * Closes all dialogs, ends the control session unless a cancel already did, and removes any
	 * pending countdown and rename callbacks so that none fire after teardown.
	 */
	public void ExitApp() {
		LogUtil.i(TAG, "ExitApp()");
		CloseDialog();
		if (mbDisconnectCheck == false && mWasher_RemoteControl != null) {
			LogUtil.i(TAG, "ExitApp() mWasherController call ExitControl");
			mWasher_RemoteControl.ExitControl();
		}
		// Both the poster runnable and the countdown messages it already queued have to be
		// removed. Removing only the runnable would leave the text updates pending.
		if (mTimerHandler != null) {
			mTimerHandler.removeCallbacks(mTimerRunnable);
			if (TimerTextHandler != null) {
				TimerTextHandler.removeMessages(0);
			}
		}
		if (mRenamingHandle != null && mRenamingRunable != null) {
			mRenamingHandle.removeCallbacks(mRenamingRunable);
		}
	}
	
	/**
	 * mWasher_RemoteControl must already exist, so Start() must have run before this button can
	 * work.
	 */
	private View.OnClickListener AuthfailOkListerner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vib();
			// ExitControl is called at most once, and mbDisconnectCheck records that so ExitApp
			// skips it later.
			if (mbDisconnectCheck == false && mWasher_RemoteControl.getController() != null) {
				mWasher_RemoteControl.ExitControl();
				mbDisconnectCheck = true;
			}
			CloseDialog();
			ShowDialog(Dialogstate.AuthFail);
			
		}
	};
	
	/**
	 * Cancel from any dialog runs the full teardown: unregister the receiver, close the dialogs
	 * and exit control.
	 */
	private View.OnClickListener CancelListerner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			vib();
			try {
				instance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};
	
	private View.OnClickListener SmartControlKeyOkListerner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vib();
			if (mWasher_RemoteControl.getController().isSmartControlOn() == true) {
				if (mConnectingDialog != null && !mConnectingDialog.isShowing()) {
					ShowDialog(Dialogstate.init);
				}
				ShowDialog(Dialogstate.Rename);
			} else if (mWasher_RemoteControl.getController().isSmartControlOn() == false) {
				ShowDialog(Dialogstate.SmartControlOff);
			}
		}
	};
	
	/**
	 * The connecting dialog is closed first. startConnect then begins authentication, and the
	 * Authing spinner stays up until a broadcast moves the flow on.
	 */
	private View.OnClickListener isAuthOkListerner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vib();
			if (mConnectingDialog != null && mConnectingDialog.isShowing()) {
				mConnectingDialog.close();
			}
			mWasher_RemoteControl.startConnect();
			ShowDialog(Dialogstate.Authing);
		}
	};
	
	/**
	 * Does the same as CancelListerner. It is used for the single-button notices that end the
	 * flow.
	 */
	private View.OnClickListener OkListerner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vib();
			try {
				instance.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Null and empty names both keep the rename editor open, with different toasts. Because that
	 * dialog is already showing, popupShow leaves it as it is. A non-empty name is sent to the
	 * controller before the renaming spinner appears.
	 */
	private View.OnClickListener RenameOkListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vib();
			String name = mDeviceRenameDialog.getDeviceName();
			LogUtil.i(TAG, "RenameOkListener() name: " + name);
			if (name != null) {
				if (name.length() == 0) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.Wahser_Rename_Toast_RetryMessages), Toast.LENGTH_SHORT).show();
					ShowDialog(Dialogstate.Rename);
				} else if (name.length() > 0) {
					mWasher_RemoteControl.getController().changeNickName(name);
					try {
						ShowDialog(Dialogstate.Renameing);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.Wahser_Rename_Toast_ErrorMessages), Toast.LENGTH_SHORT).show();
				ShowDialog(Dialogstate.Rename);
			}
		}
	};
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this object. That thread must have a looper, usually the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what is compared by value, because the Integer is unboxed to int.
			if (msg.what == new Integer(0)) {
				ShowDialog(Dialogstate.WaitSmartControl);
			} else if (msg.what == new Integer(1)) {
				LogUtil.i(TAG, "handleMessage() msg.what == 1 ");
				// If smart control is on, the connecting dialog may flash first, but popupShow
				// replaces it straight away with the rename editor. If smart control is off, the
				// flow stops at a warning.
				if (mWasher_RemoteControl.getController().isSmartControlOn() == true) {
					if (mConnectingDialog != null && !mConnectingDialog.isShowing()) {
						ShowDialog(Dialogstate.init);
					}
					ShowDialog(Dialogstate.Rename);
				} else if (mWasher_RemoteControl.getController().isSmartControlOn() == false) {
					ShowDialog(Dialogstate.SmartControlOff);
				}
			} else if (msg.what == new Integer(2)) {
				ShowDialog(Dialogstate.Disconnect);
			} else if (msg.what == new Integer(3)) {
				ShowDialog(Dialogstate.AuthFail);
			}
		}
	};
	/**
	 * Receives the queued countdown values in arg1 and rewrites the wait dialog's text in place,
	 * without reshowing the dialog.
	 */
	private Handler TimerTextHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtil.i(TAG, String.format("TimerTextHandler() %d %d", msg.what, msg.arg1));
			if (msg.what == 0) {
				// The loop only queues values from 19 down to 0, so this test passes for every
				// queued message.
				if (msg.arg1 >= 0) {
					// This logs the counter field, which is already -1 by the time any delayed
					// message arrives. The value shown on screen comes from arg1.
					LogUtil.i(TAG, "Popup Timer Task " + counter);
					if (mSmartControlWaitDialog != null){
						String msgResult = null;
						if(CheckModel())
						{
							msgResult = String.format(mContext.getResources().getString(R.string.Washer_IsAuth_Dialog_messages), mContext.getResources().getString(R.string.Washer_Smart_Control), msg.arg1);
						}
						else
						{
							msgResult = String.format(mContext.getResources().getString(R.string.Washer_IsAuth_Dialog_messages), mContext.getResources().getString(R.string.Washer_Smart_Control_Kor), msg.arg1);
						}
						mSmartControlWaitDialog.TextUpdate(msgResult);
					}
				} 
			}
		}
	};
	/**
	 * Created lazily in the Renameing state. ExitApp removes the pending run only if both have
	 * been created.
	 */
	private Handler mRenamingHandle = null;
	private Runnable mRenamingRunable = null;
	
	private View.OnClickListener StartConnectlListerner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vib();
			ShowDialog(Dialogstate.isAuth);
		}
	};
	
	/**
	 * The numbers in the trailing comments are only the declaration order. States are compared by
	 * identity, and the handler's message codes map onto them separately.
	 */
	private enum Dialogstate {
		Alert, //0
		init, //1
		AuthFail, //2
		isAuth, //3
		WaitSmartControl, //4
		Authing, //5
		SmartControlOff, //6
		Disconnect, //7
		Rename, //8
		Renameing, //9
		RenameSuccess, //10
	};
	/**
	 * Chooses between the two smart-control name resources. It returns false, giving the _Kor
	 * string, when there is no current device or when the model matches the one string tested in
	 * the second branch. Every other model gives true.
	 */
	private boolean CheckModel() {
		Device mDevice = GlobalVariables.getCurrentDevice();
		boolean EngorKor = false;
		// With no current device the method returns false, so the _Kor resource is used.
		if(mDevice != null){
			String model = mDevice.getModelName();
			if(model.equals("Grace"))
			{
				EngorKor = true;
			}
			else if(model.equals("SAMSUNGWASHER"))
			{
				EngorKor = false;
			}
			else
			{
				EngorKor = true;
			}
		}
		return EngorKor;
	}
}
