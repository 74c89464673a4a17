/*
 * Runs the connection and authentication stage that comes before washer control starts. Broadcasts
 * from the washer side are received and turned into handler messages, and each message is mapped
 * by ShowDialog to one dialog state at a time. A complete status report has a cycle name, a
 * non-zero time, progress text, an operation value from 0 to 2, both course lists and a
 * non-negative ratio. When one arrives, checkStatuedata hands off to the main control fragment or
 * to the rename dialog, depending on the "ConnectionMode" argument. An incomplete report makes it
 * ask for status again a second later, and it gives up after several tries. The dialog state is
 * saved across recreation and shown again in onResume, and every exit path clears dialogs and
 * pending handler messages before the device browser fragment is swapped in.
 */
package com.sec.android.allShareControlTab.Washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.Washer.Component.Washer_Defines;
import com.sec.android.allShareControlTab.Washer.Component.Washer_RemoteControl;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.ac.Define;
import com.sec.android.allShareControlTab.dialog.CommonDialog;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;

import java.util.ArrayList;


/**
 * Keeps one CommonDialog per Dialogstate, each created on first use and reused, so a later
 * ShowDialog call for the same state only refreshes its text and listeners.
 */
public class Washer_Connection_Fragment extends Fragment {

	private final String TAG = Washer_Connection_Fragment.class.getSimpleName();
	private CommonDialog mConnectingDialog = null;
	private CommonDialog mSmartControlWaitDialog = null;
	private CommonDialog mIsAuthDialog = null;
	private CommonDialog mAuthingDialog = null;
	private CommonDialog mSmartControlOffDialog = null;
	private CommonDialog mConnectFailDialog = null;
	private CommonDialog mAuthFailgDialog = null;
	/**
	 * Set when the authentication-request broadcast arrives; while true, a Disconnect state shows
	 * no connect-fail dialog.
	 */
	private boolean mbAuthNeed = false;
	/**
	 * Set by an AuthFail broadcast; it also keeps the connect-fail dialog from showing so that the
	 * auth-fail dialog stays on screen.
	 */
	private boolean mbAuthFail = false;
	private Context mContext = null;
	/**
	 * Status fields below are filled from broadcasts, checked by checkStatuedata and copied into
	 * the main fragment's arguments; a value of 0 here counts as a missing time.
	 */
	private int mTime = 0;
	private String mCycle = null;
	private String mProgress = null;
	private ArrayList<WasherStatusData.CourseEnum> mCourseListBasicCycles = null;
	private ArrayList<WasherStatusData.CourseEnum> mCourseListSpecialtyCycles = null;
	/**
	 * Filled with -1 when the broadcast has no "ProgressRatio" extra, which checkStatuedata treats
	 * as incomplete.
	 */
	private int mProgressRatio = 0;
	private Washer_RemoteControl mWasher_RemoteControl = null;
	private Vibrator mVib;
	/**
	 * Bundle key under which mCurrentDialogState is saved and restored.
	 */
	private String mCurrentDialogExtra = "CurrentDialog";
	/**
	 * Last state passed to ShowDialog; onResume shows it again, so it must always hold the state
	 * the user should return to.
	 */
	private Dialogstate mCurrentDialogState = Dialogstate.init;
	/**
	 * Only 0, 1 and 2 pass checkStatuedata.
	 */
	private int mOperationStatus = 0;
	/**
	 * Counts incomplete status reports; the shown code only increments it and never resets it.
	 */
	private int miNullCheckCount = 0;
	/**
	 * Written by the countdown runnable while it queues messages, so after posting it holds -1 and
	 * not the number on screen.
	 */
	private int counter = 0;
	private Handler mTimerHandler = null;
	private Runnable mTimerRunnable = null;
	private Handler mCommandHandler = null;
	private Runnable mCommandRunnable = null;
	/**
	 * Keeps the countdown from being posted twice while the wait dialog stays up; CloseDialog
	 * clears it when that dialog is dismissed.
	 */
	private boolean mTimerHandlerCheck = false;
	/**
	 * Set after AuthfailOkListerner has called ExitControl, so ExitApp does not call it a second
	 * time.
	 */
	private boolean mbDisconnectCheck = false;
	private Washer_Defines mWasherDefine = null;
	/**
	 * Read from the "ConnectionMode" argument; "ControlMode" or null leads to control and
	 * "SettingMode" leads to renaming.
	 */
	private String mModeName = null; 
	private CommonDialog mDeviceRenameDialog = null;


	/**
	 * Each value selects one branch of ShowDialog, and the value is Serializable so it can go into
	 * the saved-instance bundle.
	 */
	private enum Dialogstate {
		init, 
		AuthFail, 
		isAuth, 
		WaitSmartControl,
		Authing,
		SmartControlOff,
		Disconnect;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i(TAG, "onActivityCreated()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate()");
		// The activity is kept as the context for every dialog and resource lookup in this
		// fragment.
		mContext = getActivity();
		mWasherDefine = new Washer_Defines();
		mVib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		Bundle arg = getArguments();

		if ( arg != null )
		{
			mModeName = arg.getString("ConnectionMode");
		}

		// Restores the state written in onSaveInstanceState, so after recreation onResume shows
		// the same dialog again instead of starting over at init.
		if (savedInstanceState != null) {
			mCurrentDialogState = (Dialogstate) savedInstanceState
					.getSerializable(mCurrentDialogExtra);
		} else {
			mCurrentDialogState = Dialogstate.init;
		}
		LogUtil.i(TAG, "onCreate() mCurrentDialogState: "
				+ mCurrentDialogState.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");

		// The three actions handled by the receiver: connection state changes, an authentication
		// request, and a status reply.
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.sec.android.allShareControl.tab1280.Washer.Control.action");
		intentfilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction");
		intentfilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");

		// Registered here and unregistered in onDestroyView, so broadcasts are handled only while
		// the view exists; moving one side without the other would leak the receiver or unregister
		// it twice.
		getActivity().registerReceiver(receiver, intentfilter);

		View view = inflater.inflate(R.layout.browser_home, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy()");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.i(TAG, "onSaveInstanceState() mCurrentDialogState: "
				+ mCurrentDialogState.toString());
		outState.putSerializable(mCurrentDialogExtra, mCurrentDialogState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.i(TAG, "onDestroyView()");
		// Dialogs are dismissed and the receiver is removed before pending callbacks are
		// cancelled, so no broadcast can queue new work after this point.
		CloseDialog();
		getActivity().unregisterReceiver(receiver);

		// Cancels any queued countdown updates and status requests, so none of them runs against a
		// destroyed view.
		if ( mTimerHandler != null )
		{
			mTimerHandler.removeCallbacks(mTimerRunnable);
			if ( TimerTextHandler != null )
				TimerTextHandler.removeMessages(0);
		}

		if ( SendCommandHandler != null )
			SendCommandHandler.removeMessages(0);

		if ( mCommandHandler != null )
		{
			mCommandHandler.removeCallbacks(mCommandRunnable);	
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume() mCurrentDialogState: "
				+ mCurrentDialogState.toString());

		// With no current device there is nothing to connect to, so the fragment goes straight to
		// the Disconnect state.
		if ( GlobalVariables.getCurrentDevice() == null ) {
			ShowDialog(Dialogstate.Disconnect);
		} else {
			// The remote control is created only once per fragment and published through the
			// application object so that other screens can reach it; the cast requires the
			// application class to be AcGlobalData.
			if ( mWasher_RemoteControl == null ){
				mWasher_RemoteControl = new Washer_RemoteControl(mContext);
				AcGlobalData appState = ((AcGlobalData) this.getActivity().getApplicationContext());
				appState.setRemoteControl(mWasher_RemoteControl);
			}
			// Shows the restored or current state again; for WaitSmartControl the countdown
			// restarts only when mTimerHandlerCheck has been cleared.
			ShowDialog(mCurrentDialogState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.i(TAG, "onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.i(TAG, "onStop()");
	}


	/**
	 * Gives 50 ms of haptic feedback on every dialog button press.
	 */
	public void vib() {
		mVib.vibrate(50);
	}

	/**
	 * Validates the last status values; a complete report ends the retry loop and moves on, while
	 * an incomplete one schedules another status request or gives up.
	 */
	private void checkStatuedata() {

		LogUtil.i(TAG, "checkStatuedata()");
		boolean checkdate = false;
		// Each failed check only sets checkdate, so every missing field is logged before the
		// decision is made.
		if ( mCycle == null || mCycle.length() == 0 ) {
			LogUtil.i(TAG, "checkStatuedata() mCycle fail");	
			checkdate = true;	
		}

		if ( mTime == 0 ) {
			LogUtil.i(TAG, "checkStatuedata() mCycle null");
			checkdate = true;	
		}

		if ( mProgress == null || mProgress.length() == 0 ) {
			LogUtil.i(TAG, "checkStatuedata() mProgress fail");	
			checkdate = true;	
		}

		// Accepts operation values 0, 1 and 2 only.
		if ( mOperationStatus > 2 || mOperationStatus < 0 ) {
			LogUtil.i(TAG, "checkStatuedata() mOperationStatus fail");	
			checkdate = true;	
		}

		if ( mCourseListBasicCycles == null ) {
			LogUtil.i(TAG, "checkStatuedata() mCourseListBasicCycles null");	
			checkdate = true;	
		}

		if ( mCourseListSpecialtyCycles == null ) {
			LogUtil.i(TAG, "checkStatuedata() mCourseListSpecialtyCycles null");	
			checkdate = true;	
		}

		// Catches the -1 default used when the ratio extra is absent; a ratio of 0 passes.
		if ( mProgressRatio < 0 ) {
			LogUtil.i(TAG, "checkStatuedata() mProgressRatio fail");	
			checkdate = true;	
		}

		// On a complete report, pending retries are cancelled first, so no further status request
		// fires after the handoff.
		if ( checkdate == false ) {
			if ( SendCommandHandler != null )
			{
				SendCommandHandler.removeMessages(0);
			}

			if ( mCommandHandler != null )
			{
				mCommandHandler.removeCallbacks(mCommandRunnable);	
			}

			// A mode string that is neither "ControlMode" nor "SettingMode" leads nowhere, and the
			// connecting dialog stays up.
			if ( this.mModeName != null ) {
				if ( this.mModeName.equals("ControlMode") ) {
					StartWasherApp();	

				} else if ( this.mModeName.equals("SettingMode") ) {
					RenamepopUP();
				}
			} else {
				StartWasherApp();
			}

		} else if ( checkdate != false) {

			LogUtil.i(TAG, "checkStatuedata() miNullCheckCount: "
					+ miNullCheckCount);

			// Give up after several incomplete status reports
			if ( miNullCheckCount++ > 5 ) {

				if ( SendCommandHandler != null )
				{
					SendCommandHandler.removeMessages(0);
				}

				if ( mCommandHandler != null )
				{
					mCommandHandler.removeCallbacks(mCommandRunnable);	
				}

				ShowDialog(Dialogstate.Disconnect);
			} else {

				// Retries happen only after the remote control exists, because the delayed message
				// ends in mWasher_RemoteControl.GetWasherStatus().
				if ( mWasher_RemoteControl != null )
				{
					// The handler and runnable are built once and reused, so each later retry only
					// posts the same runnable again.
					if ( mCommandHandler == null )
					{
						mCommandHandler = new Handler();
						if ( mCommandRunnable == null )
						{
							// Requests the washer status again after one second
							mCommandRunnable = new Runnable() {
								@Override
								public void run() {
									LogUtil.i(TAG, "mCommandRunnable postDelayed()");
									Message msg = SendCommandHandler.obtainMessage();
									msg.what = 0;
									SendCommandHandler.sendMessageDelayed(msg, 1000);
								}
							};
						}
					}
					// Each post queues one SendCommandHandler message with what 0, which asks the
					// remote control for status again.
					mCommandHandler.post(mCommandRunnable);
				}
			}
		}
	}

	/**
	 * Opens the rename popup filled with the controller's current name; RenameOkListener reopens
	 * it here when the entered name is too short.
	 */
	private void RenamepopUP()
	{
		if ( mDeviceRenameDialog == null) { 
			mDeviceRenameDialog = new CommonDialog(getActivity(), Define.Popup.DEVICE_RENAME);
		}

		mDeviceRenameDialog.setTitle(mContext.getResources().getString(R.string.Washer_Rename_Dialog_Title));
		mDeviceRenameDialog.setDeviceName(mWasher_RemoteControl.getController().getName());
		mDeviceRenameDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), CancelListerner);
		mDeviceRenameDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), RenameOkListener);
		// Resizes the window when the soft keyboard opens, so the name field and buttons stay
		// visible.
		mDeviceRenameDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mDeviceRenameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Back on key-down leaves the whole flow; returning false still lets the dialog
				// handle the key itself.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					if (event.getAction()==KeyEvent.ACTION_DOWN) {
						ExitApp();
					}
				}
				return false;
			}
		});

		popupShow(mDeviceRenameDialog);
	}

	/**
	 * Records the state before any dialog work, so onSaveInstanceState saves it even in cases
	 * where no dialog ends up shown, such as Disconnect with mbAuthNeed set.
	 */
	private void ShowDialog(Dialogstate num) {
		LogUtil.i(TAG, "ShowDialog() " + num.toString());
		mCurrentDialogState = num;

		// Connecting state: Cancel and Back both leave through ExitApp.
		if ( mCurrentDialogState == Dialogstate.init ) {

			if ( mConnectingDialog == null) { 
				mConnectingDialog = new CommonDialog(mContext,Define.Popup.SEARCH_CANCEL);
			}

			mConnectingDialog.setText(getResources().getString(R.string.Washer_Conneting_Dialog_Messages));
			mConnectingDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), CancelListerner);
			mConnectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						if (event.getAction()==KeyEvent.ACTION_DOWN) {
							ExitApp();
						}
					}
					return false;
				}
			});
			popupShow(mConnectingDialog);	
		} else if ( mCurrentDialogState == Dialogstate.WaitSmartControl ) {

			if ( mSmartControlWaitDialog == null) { 
				mSmartControlWaitDialog = new CommonDialog(mContext,Define.Popup.TEXT_UPDATE);
			}

			mSmartControlWaitDialog.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));

			String SmartControl = null;
			// CheckModel picks which Smart Control string goes into the message; the 20 is the
			// starting seconds value, matching the countdown's first update.
			if ( CheckModel() ) {
				SmartControl = String.format(getResources().getString(R.string.Washer_IsAuth_Dialog_messages), getResources().getString(R.string.Washer_Smart_Control), 20);
			} else {
				SmartControl = String.format(getResources().getString(R.string.Washer_IsAuth_Dialog_messages), getResources().getString(R.string.Washer_Smart_Control_Kor), 20);
			}

			mSmartControlWaitDialog.setText(SmartControl);

			// Cancel here goes through AuthfailOkListerner, which ends control and shows the
			// auth-fail dialog instead of exiting at once.
			mSmartControlWaitDialog.setPositiveButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			mSmartControlWaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						if (event.getAction()==KeyEvent.ACTION_DOWN) {
							// Back on this dialog moves to AuthFail rather than leaving, unlike
							// the other dialogs.
							CloseDialog();
							ShowDialog(Dialogstate.AuthFail);
						}
					}
					return false;
				}
			});
			popupShow(mSmartControlWaitDialog);

			// The countdown runnable is created once per fragment and reposted for each new wait
			// dialog.
			if ( mTimerHandler == null ) {

				mTimerHandler = new Handler();
				// Queues one countdown update per second, from 19 down to 0
				mTimerRunnable = new Runnable() {

					@Override
					public void run() {
						LogUtil.i(TAG, "postDelayed()");
						// Message with counter 19 is queued at 1000 ms and the last, with counter
						// 0, at 20000 ms, so the text falls from the initial 20 to 0 over twenty
						// seconds.
						counter = 19;
						int time = 1;
						while( counter >= 0 ) {
							Message msg = TimerTextHandler.obtainMessage();
							msg.what = 0;
							msg.arg1 = counter;
							TimerTextHandler.sendMessageDelayed(msg, time*1000);
							counter--;
							time++;
						}
					}
				};				
			}

			// Posts the countdown only once per showing; CloseDialog clears the flag and drops
			// queued updates when this dialog is dismissed.
			if(mTimerHandlerCheck == false) {
				mTimerHandlerCheck = true;
				mTimerHandler.post(mTimerRunnable);
			}

		} else if ( mCurrentDialogState == Dialogstate.isAuth ) {
			if ( mIsAuthDialog == null) { 
				mIsAuthDialog = new CommonDialog(mContext,Define.Popup.TEXT_2_BUTTONS);
			}

			mIsAuthDialog.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));

			String SmartControl = null;
			if ( CheckModel() ) {
				SmartControl = String.format(getResources().getString(R.string.Washer_Auth_Dialog_Messages), getResources().getString(R.string.Washer_Smart_Control));
			} else {
				SmartControl = String.format(getResources().getString(R.string.Washer_Auth_Dialog_Messages), getResources().getString(R.string.Washer_Smart_Control_Kor));
			}

			mIsAuthDialog.setText(SmartControl);
			// OK starts authentication through isAuthOkListerner, and Cancel exits.
			mIsAuthDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), isAuthOkListerner);
			mIsAuthDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), CancelListerner);

			mIsAuthDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						if (event.getAction()==KeyEvent.ACTION_DOWN) {
							ExitApp();
						}
					}
					return false;
				}
			});
			popupShow(mIsAuthDialog);
		} else if ( mCurrentDialogState == Dialogstate.Authing ) {

			if ( mAuthingDialog == null) { 
				mAuthingDialog = new CommonDialog(mContext,Define.Popup.SEARCH_CANCEL);
			}  

			mAuthingDialog.setText(getResources().getString(R.string.Washer_Authing_Dialog_messages));
			// Cancelling authentication takes the same path as cancelling the wait dialog and ends
			// in the auth-fail dialog.
			mAuthingDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			mAuthingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						if (event.getAction()==KeyEvent.ACTION_DOWN) {
							ExitApp();
						}
					}
					return false;
				}
			});
			popupShow(mAuthingDialog);
		} else if ( mCurrentDialogState == Dialogstate.SmartControlOff ) {

			// SmartControlOff is reached when a connected report comes in while Smart Control is
			// off; its OK button exits.
			LogUtil.i(TAG, "ShowDialog() dialog == 4 ");

			if ( mSmartControlOffDialog == null) { 
				mSmartControlOffDialog = new CommonDialog(mContext,Define.Popup.TEXT_1_BUTTON);
			}

			mSmartControlOffDialog.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));

			String SmartControl = null;
			if ( CheckModel() ) {
				SmartControl = String.format(getResources().getString(R.string.Washer_SmartControl_off_Dialog_messages), getResources().getString(R.string.Washer_Smart_Control));
			} else {
				SmartControl = String.format(getResources().getString(R.string.Washer_SmartControl_off_Dialog_messages), getResources().getString(R.string.Washer_Smart_Control_Kor));
			}

			mSmartControlOffDialog.setText(SmartControl);

			mSmartControlOffDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), OkListerner);
			mSmartControlOffDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						if (event.getAction()==KeyEvent.ACTION_DOWN) {
							ExitApp();
						}
					}
					return false;
				}
			});
			popupShow(mSmartControlOffDialog);
		} else if ( mCurrentDialogState == Dialogstate.Disconnect ) {
			LogUtil.i(TAG, "ShowDialog() Disconnect mbAuthNeed: " + mbAuthNeed);
			// A connection failure is shown only when no authentication was requested; otherwise
			// the state is recorded but the dialog already on screen stays.
			if ( mbAuthNeed == false ) { 
				if ( mConnectFailDialog == null) { 
					mConnectFailDialog = new CommonDialog(mContext,Define.Popup.TEXT_1_BUTTON);
				}

				mConnectFailDialog.setTitle(getResources().getString(R.string.Washer_ConnectFail_Dialog_Title));
				mConnectFailDialog.setText(getResources().getString(R.string.Washer_ConnectFail_Dialog_messages));
				mConnectFailDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), OkListerner);
				mConnectFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

						if(keyCode==KeyEvent.KEYCODE_BACK){
							if (event.getAction()==KeyEvent.ACTION_DOWN) {
								ExitApp();
							}
						}
						return false;
					}
				});
				// After an AuthFail broadcast the auth-fail dialog keeps priority over the
				// connect-fail dialog.
				if ( mbAuthFail == false ) {
					popupShow(mConnectFailDialog);
				}
			}

		} else if ( mCurrentDialogState == Dialogstate.AuthFail ) {
			// Terminal state: OK and Back both go through ExitApp.
			if ( mAuthFailgDialog == null) { 
				mAuthFailgDialog = new CommonDialog(mContext,Define.Popup.TEXT_1_BUTTON);
			}

			mAuthFailgDialog.setTitle(getResources().getString(R.string.Washer_AuthFail_Dialog_Title));
			mAuthFailgDialog.setText(getResources().getString(R.string.Washer_AuthFail_Dialog_Message));
			mAuthFailgDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), OkListerner);
			mAuthFailgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						if (event.getAction()==KeyEvent.ACTION_DOWN) {
							ExitApp();
						}
					}
					return false;
				}
			});
			popupShow(mAuthFailgDialog);		
		}


	}

	/**
	 * Dismisses every visible dialog so that the next one shown is the only one on screen.
	 */
	private void CloseDialog() {

		LogUtil.i(TAG, "CloseDialog()");

		if ((mConnectingDialog != null) && mConnectingDialog.isShowing()) {
			mConnectingDialog.dismiss();
		}

		if ((mSmartControlWaitDialog != null) && mSmartControlWaitDialog.isShowing()) {
			mSmartControlWaitDialog.dismiss();
			// Clearing the flag and the queued countdown messages together lets the next
			// WaitSmartControl start a fresh twenty-second count.
			mTimerHandlerCheck = false;

			if ( mTimerHandler != null )
				TimerTextHandler.removeMessages(0);

		}

		if ((mIsAuthDialog != null) && mIsAuthDialog.isShowing()) {
			mIsAuthDialog.dismiss();
		}

		if ((mAuthingDialog != null) && mAuthingDialog.isShowing()) {
			mAuthingDialog.dismiss();
		}

		if ((mSmartControlOffDialog != null) && mSmartControlOffDialog.isShowing()) {
			mSmartControlOffDialog.dismiss();
		}
		if ((mConnectFailDialog != null) && mConnectFailDialog.isShowing()) {
			mConnectFailDialog.dismiss();
		}
		if ((mAuthFailgDialog != null) && mAuthFailgDialog.isShowing()) {
			mAuthFailgDialog.dismiss();
		}

		if ((mDeviceRenameDialog != null) && mDeviceRenameDialog.isShowing()) {
			mDeviceRenameDialog.dismiss();
		}

	}

	/**
	 * Does nothing if this dialog is already visible, so calling ShowDialog again for the same
	 * state only updates its text in place; otherwise it closes the others first.
	 */
	private void popupShow(CommonDialog dialog) {
		LogUtil.i(TAG, "popupShow()");

		if (dialog != null && !dialog.isShowing()) {
			CloseDialog();
			dialog.show();
		}
	}	

	/**
	 * Leaves the flow in a fixed order: close dialogs, end the remote control session at most
	 * once, cancel pending messages, then replace this fragment with DeviceBrowserHome.
	 */
	private void ExitApp() {
		LogUtil.i(TAG, "ExitApp()");

		CloseDialog();

		// Skipped when AuthfailOkListerner has already called ExitControl.
		if ( mbDisconnectCheck == false ) {
			if ( mWasher_RemoteControl != null ) {
				LogUtil.i(TAG, "ExitApp() mWasherController call ExitControl" );
				mWasher_RemoteControl.ExitControl();
			}
		}

		// Cancelling here keeps queued countdown updates and status requests from firing after the
		// fragment is removed.
		if ( mTimerHandler != null )
			TimerTextHandler.removeMessages(0);

		if ( SendCommandHandler != null )
		{
			SendCommandHandler.removeMessages(0);
		}

		if ( mCommandHandler != null )
		{
			mCommandHandler.removeCallbacks(mCommandRunnable);	
		}

		// getFragmentManager() returns null once the fragment is detached, and in that case no
		// transaction is attempted.
		if ( getFragmentManager() != null ) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if ( ft != null ) {
				DeviceBrowserHome DevicebrowserHome = new DeviceBrowserHome();

				ft.remove(this);
				ft.replace(R.id.browser_Detail, DevicebrowserHome);
				ft.commit();
			}
		}
	}

	/**
	 * Cancel on the connecting, authentication-request and rename dialogs: gives feedback, then
	 * leaves the flow.
	 */
	private View.OnClickListener CancelListerner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vib();
			ExitApp();
		}
	};

	/**
	 * Same decision as handler message 1: with Smart Control on, the connecting dialog is shown
	 * again if hidden and the status is validated; with it off, SmartControlOff is shown.
	 */
	private View.OnClickListener SmartControlKeyOkListerner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vib();

			if ( mWasher_RemoteControl.getController().isSmartControlOn() ) {	

				if ( (mConnectingDialog != null) && mConnectingDialog.isShowing() == false ) {
					ShowDialog(Dialogstate.init);
				}

				checkStatuedata();

			} else if ( mWasher_RemoteControl.getController().isSmartControlOn() == false ) {

				ShowDialog(Dialogstate.SmartControlOff); 	
			}
		}
	};

	/**
	 * Closes the connecting dialog if it is up, starts authentication, and shows the
	 * authenticating dialog; the result comes back as a later broadcast.
	 */
	private View.OnClickListener isAuthOkListerner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vib();

			if ( (mConnectingDialog != null) && mConnectingDialog.isShowing() ) {
				mConnectingDialog.close();
			}

			mWasher_RemoteControl.startConnect();
			ShowDialog(Dialogstate.Authing); 
		}
	};

	/**
	 * Ends remote control once, then shows the auth-fail dialog; that dialog's OK leads to
	 * ExitApp, which sees mbDisconnectCheck and skips a second ExitControl.
	 */
	private View.OnClickListener AuthfailOkListerner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vib();

			if ( mbDisconnectCheck == false ) {
				if ( mWasher_RemoteControl.getController() != null ) {
					mWasher_RemoteControl.ExitControl();
					mbDisconnectCheck = true;
				}
			}

			CloseDialog();
			ShowDialog(Dialogstate.AuthFail);   
		}
	};

	/**
	 * OK on the terminal dialogs (SmartControlOff, connect fail, auth fail) leaves the flow.
	 */
	private View.OnClickListener OkListerner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vib();
			ExitApp();
		}
	};

	private View.OnClickListener RenameOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vib();

			String Title = mDeviceRenameDialog.getDeviceName();
			LogUtil.i(TAG, "RenameOkListener() name: " + Title );

			// A name shorter than 8 characters reopens the popup with the controller's current
			// name, so a 7-character entry is discarded and an 8-character one is accepted, sent
			// with changeNickName, and the flow exits.
			if ( Title == null ||  Title.length() < 8 ) {
				RenamepopUP();
			} else {
				mWasher_RemoteControl.getController().changeNickName(Title);
				ExitApp();
			}
		}
	};

    /**
     * Turns broadcasts into state changes: connection-state broadcasts are queued to handler,
     * while authentication requests and status replies are handled directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(TAG, "onReceive" + intent.getAction());
		
		if(intent != null)
		{
			String action = intent.getAction();
			
			Message msg = null;
			

			if (action.equals("com.sec.android.allShareControl.tab1280.Washer.Control.action")) {

				// The state extra selects the handler message: "connected" gives 1, "Disconnect"
				// gives 2, "Auth" gives 0 and "AuthFail" gives 3.
				String State = intent.getStringExtra("ConntectState");
				// Both course lists are taken from every connection-state broadcast, whatever the
				// state, so each one overwrites the lists from the previous broadcast.
				mCourseListBasicCycles = (ArrayList<WasherStatusData.CourseEnum>) intent.getSerializableExtra("BasicCycle");
				mCourseListSpecialtyCycles = (ArrayList<WasherStatusData.CourseEnum>) intent.getSerializableExtra("SpecialtyCycle");

				if (State.equals("connected")) {
					LogUtil.i(TAG, "onReceive " + "connected");
					// Status fields are refreshed only for "connected", right before message 1
					// makes checkStatuedata read them.
					mTime = intent.getIntExtra("Time", 0);
					mCycle = intent.getStringExtra("CycleName");
					mProgress = intent.getStringExtra("State");	     			   
					mOperationStatus = intent.getIntExtra("Operation", 0);
					mProgressRatio = intent.getIntExtra("ProgressRatio", -1);

					msg = new Message();
					msg = handler.obtainMessage(1);
				}else if(State.equals("Disconnect")) {
					LogUtil.i(TAG, "onReceive " + "Disconnect");
					msg = new Message();
					msg = handler.obtainMessage(2);
				}else if(State.equals("Auth")) {
					LogUtil.i(TAG, "onReceive " + "Auth");
					msg = new Message();
					msg = handler.obtainMessage(0);
				}else if(State.equals("AuthFail")) {
					LogUtil.i(TAG, "onReceive " + "AuthFail");
					mbAuthFail = true;
					msg = new Message();
					msg = handler.obtainMessage(3);
				}

				// Sending through handler defers the dialog change until the current receive has
				// returned.
				handler.sendMessage(msg);
			} else if ( action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction") ) {

				// The request dialog is shown before mbAuthNeed is set; from then on, a Disconnect
				// no longer brings up the connect-fail dialog.
				ShowDialog(Dialogstate.isAuth);
				mbAuthNeed = true;
			} else if ( action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction") ) {
				
				LogUtil.i(TAG, "onReceive " + "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
				
				// A status reply sets the same fields as a connected broadcast, but the course
				// lists come from the controller below rather than from the intent.
				mTime = intent.getIntExtra("Time", 0);
				mCycle = intent.getStringExtra("CycleName");
				mProgress = intent.getStringExtra("State");	     			   
				mOperationStatus = intent.getIntExtra("Operation", 0);
				mProgressRatio = intent.getIntExtra("ProgressRatio", -1);
				

				if ( mWasher_RemoteControl != null )
				{
					// initCourseList is called before the lists are read, so the getters return
					// lists built for this status.
					mWasher_RemoteControl.getController().initCourseList();
					mCourseListBasicCycles = mWasher_RemoteControl.getController().getBasicCyclesCourseList();
					mCourseListSpecialtyCycles = mWasher_RemoteControl.getController().getSpecialtyCyclesCourseList();
				}

				LogUtil.i(TAG, "mTime: " + mTime);
				LogUtil.i(TAG, "mCycle: " + mCycle);
				LogUtil.i(TAG, "mProgress: " + mProgress);
				LogUtil.i(TAG, "mProgressRatio: " + mProgressRatio);
				LogUtil.i(TAG, "mOperationStatus: " + mOperationStatus);
				LogUtil.i(TAG, "mCourseListBasicCycles: " + (mCourseListBasicCycles == null ? "null" : String.valueOf(mCourseListBasicCycles.size())));
				LogUtil.i(TAG, "mCourseListSpecialtyCycles: " + (mCourseListSpecialtyCycles == null ? "null" : String.valueOf(mCourseListSpecialtyCycles.size())));

				// Every status reply is validated, which either finishes the handoff or queues the
				// next retry.
				checkStatuedata();
			}
		} 
	}
};

	/**
	 * Runs the dialog changes for connection-state broadcasts on the main thread: 0 waits for
	 * Smart Control, 1 validates a connected report, 2 is Disconnect, and 3 is AuthFail.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ShowDialog(Dialogstate.WaitSmartControl);
			} else if (msg.what == 1) {
				LogUtil.i(TAG, "handleMessage() msg.what == 1 ");

				// A connected report is only acted on when Smart Control is on; otherwise the user
				// is told it is off and can only exit.
				if ( mWasher_RemoteControl.getController().isSmartControlOn() ) {	
					
					// The connecting dialog is shown again only if it was already created and is
					// hidden, so the user sees progress while the status is checked.
					if ( (mConnectingDialog != null) && mConnectingDialog.isShowing() == false ) {
						ShowDialog(Dialogstate.init);
					}
					
					checkStatuedata();

				} else if ( mWasher_RemoteControl.getController().isSmartControlOn() == false ) {

					ShowDialog(Dialogstate.SmartControlOff); 	
				}

			} else if (msg.what == 2) {
				ShowDialog(Dialogstate.Disconnect);
			} else if ( msg.what == 3 ) {
				ShowDialog(Dialogstate.AuthFail);
			}
			
		}
	};

	/**
	 * Carries the delayed status request posted by mCommandRunnable; what 0 asks the remote
	 * control for washer status.
	 */
	private Handler SendCommandHandler = new Handler() {

	    @Override
	    public void handleMessage(Message msg) {
	    	LogUtil.i(TAG, String.format("SendCommandHandler() %d",msg.what));
	        switch(msg.what)	 
	        {
	            case 0 :
	            {
	            	mWasher_RemoteControl.GetWasherStatus();
	            	break;
	            }
	        }
	    }
	};

	/**
	 * Rewrites the wait dialog's message with the seconds left in arg1, updating the text in place
	 * instead of showing the dialog again.
	 */
	private Handler TimerTextHandler = new Handler() {

	    @Override
	    public void handleMessage(Message msg) {
	    	LogUtil.i(TAG, String.format("TimerTextHandler() %d %d",msg.what,msg.arg1));
	        switch(msg.what)	 
	        {
	            case 0 :
	            {
	            	// Every queued value, including the final 0, updates the text; the shown code
	            	// does nothing further when the count ends.
	            	if ( msg.arg1 >= 0 )
	            	{
	            		LogUtil.i(TAG, "Popup Timer Task " + counter);	

	            		if ( mSmartControlWaitDialog != null ) {
		            		String SmartControl = null;
		            		
		            		
		            		if ( CheckModel() ) {
		            			SmartControl = String.format(getResources().getString(R.string.Washer_IsAuth_Dialog_messages), getResources().getString(R.string.Washer_Smart_Control), msg.arg1);
		            		} else {
		            			SmartControl = String.format(getResources().getString(R.string.Washer_IsAuth_Dialog_messages), getResources().getString(R.string.Washer_Smart_Control_Kor), msg.arg1);
		            		}
		            		mSmartControlWaitDialog.TextUpdate(SmartControl);
	            		}
	            	}
	            	
	            	break;
	            }
	        }
	    }
	};

	/**
	 * Hands the validated status to Washer_MainFragment and replaces this fragment; the start flag
	 * makes sure this happens only once even if more complete reports arrive.
	 */
	protected void StartWasherApp() {
		
		LogUtil.i(TAG, "StartWasherApp()");

		if ( start != true ) {
			Washer_MainFragment MainFragment = null;


			if (MainFragment == null) {
				MainFragment = new Washer_MainFragment();
			}

			// Argument keys match the broadcast extra names, so the main fragment reads the same
			// fields under the same names.
			Bundle bundle = new Bundle();
			bundle.putString("CycleName", mCycle);
			bundle.putInt("Time", mTime);
			bundle.putString("State", mProgress);
			bundle.putSerializable("BasicCycle", mCourseListBasicCycles);
			bundle.putSerializable("SpecialtyCycle", mCourseListSpecialtyCycles);
			bundle.putInt("Operation", mOperationStatus);
			bundle.putInt("ProgressRatio", mProgressRatio);

			MainFragment.setArguments(bundle);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(this);
			ft.replace(R.id.browser_Detail, MainFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// commitAllowingStateLoss lets the swap go through even when it runs from a broadcast
			// after onSaveInstanceState.
			ft.commitAllowingStateLoss();

			LogUtil.i(TAG, "\ucd08\uae30\ufffd?Time: " + mTime);
			LogUtil.i(TAG, "\ucd08\uae30\ufffd?cyclename: " + mCycle);
			LogUtil.i(TAG, "\ucd08\uae30\ufffd?Progress: " + mProgress);
			LogUtil.i(TAG, "\ucd08\uae30\ufffd? mOperationStatus: " + mOperationStatus);

			// Set before the dialogs are closed, so any later complete report skips the handoff.
			start = true;
			CloseDialog();
		}
	}
	
	/**
	 * Guards StartWasherApp; it is never reset in the shown code.
	 */
	boolean start = false;
	
	/**
	 * Returns true for every model name except one exact value, and false when there is no current
	 * device; callers use true to pick Washer_Smart_Control and false to pick
	 * Washer_Smart_Control_Kor.
	 */
	private boolean CheckModel() {
		
		boolean EngorKor = false;
		Device device = GlobalVariables.getCurrentDevice();
		if ( device != null ) {
			String modelname = device.getModelName();
			if ( modelname.equals("Grace") ) {
				EngorKor = true;
			} else if ( modelname.equals("SAMSUNGWASHER") ) {
				EngorKor = false;
			} else {
				EngorKor = true;
			}
		}
		
		return EngorKor;
	}
}
