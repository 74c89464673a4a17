/*
 * Walks the user through renaming a washer over a chain of popup dialogs, optionally preceded by
 * an authentication step. Each dialog is built lazily in ShowDialog, which records the current
 * step, configures one CommonDialog and shows it through popupShow, so only one dialog is visible
 * at a time. The flow moves forward through button listeners and through the broadcast receiver:
 * connection-state broadcasts from the remote-control layer pick the next step, and an
 * authentication broadcast sets mbAuthNeed. finalize, which every exit path calls directly,
 * unregisters the receiver and runs ExitApp to close dialogs, stop the controller and cancel
 * pending timers.
 */
package com.sec.android.allShareControlTab.Washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Created with a Context that is used both to register the receiver and to build every dialog,
 * then started with Start; one instance drives one rename session until finalize runs.
 */
public class Washer_LEDRenameMode {

	private final String TAG = Washer_LEDRenameMode.class.getSimpleName();
	
	/**
	 * One cached dialog per step, created on first use in ShowDialog and reconfigured on every
	 * later visit, so stale text or listeners are overwritten each time.
	 */
	private CommonDialog mConnectingDialog						= null;			
	private CommonDialog mStep1Dialog							= null;
	private CommonDialog mStartAuth								= null;
	private CommonDialog mAuthFailDialog					= null;
	private CommonDialog misAuthDialog						= null;
	private CommonDialog mWaitSmartControlDialog		= null;
	private CommonDialog mAuthingDialog 					= null;
	private CommonDialog mSmartControlOffDialog		= null;
	private CommonDialog mConnectFailDialog				= null;
	private CommonDialog mAuthSuccessDialog				= null;
	/**
	 * Set once an authentication broadcast arrives; it switches a later "connected" broadcast to
	 * the AuthSuccess step and suppresses the connect-fail dialog on Disconnect.
	 */
	private boolean 			 mbAuthNeed 							= false;
	private boolean				 mbAuthFail 								= false;
	
	private Context 							mContext 								= null;
	private Washer_RemoteControl mWasher_RemoteControl	= null;
	private String 									mCurrentDialogExtra			= "CurrentDialog";
	/**
	 * The step last passed to ShowDialog; Start re-shows it, so the first Start shows Connecting
	 * and a later Start reopens whatever step was current.
	 */
	private Dialogstate 							mCurrentDialogStep			= Dialogstate.Connecting;
	
	/**
	 * Each value selects one branch of ShowDialog; the auth path runs Alert, StartAuth, isAuth,
	 * Authing, WaitSmartControl, AuthSuccess, and both paths end in Rename, Renameing,
	 * RenameSuccess.
	 */
	private enum Dialogstate
	{
		Connecting,			// 0
		Step1,		// 1
		StartAuth,	// 2
		AuthFail,		// 3
		isAuth,			// 4
		WaitSmartControl,	// 5
		Authing,		// 6
		AuthSuccess,	// 7
		SmartControlOff,	//8
		Disconnect,		//9
		Rename,			//10
		Renameing,		//11
		RenameSuccess,	//12
		Alert //13
	}
	
	/**
	 * Shared by the countdown runnable and the countdown log; after the runnable's loop finishes
	 * it holds -1, not the number shown in the dialog.
	 */
	private int 									counter								= 0;
	/**
	 * True while a countdown is queued, so re-entering WaitSmartControl does not queue a second
	 * set of messages; CloseDialog clears it when the wait dialog is dismissed.
	 */
	private boolean 							mTimerHandlerCheck		= false;
	/**
	 * Constructed in a field initializer, so it binds to the Looper of the thread that creates
	 * this object; that thread needs a Looper, as the main thread has.
	 */
	private Handler								mTimerHandler 						= new Handler();
	/**
	 * Queues the whole countdown in one run rather than rescheduling itself each second, so
	 * cancelling it means removing the queued messages from TimerTextHandler, not just this
	 * runnable.
	 */
	private Runnable 							mTimerRunnable						= new Runnable()
	{	
		public void run() 
		{
			LogUtil.i(TAG, "postDelayed()");
			int time_ms = 1000;
			int step = 1;
			
			// Queue one countdown message per second, from 19 down to 0
			counter = 19;
			while(counter >= 0) 
			{
				Message msg = TimerTextHandler.obtainMessage();
				msg.what = 0;
				msg.arg1 = counter;
				
				// Delays grow by one second per value: 19 is delivered after 1000 ms, 18 after
				// 2000 ms, and 0 after 20000 ms, following the 20 shown when the dialog opens.
				TimerTextHandler.sendMessageDelayed(msg, step * time_ms);
				step++;
				counter--;
			}
		}
	};
	
	/**
	 * Set once ExitControl has been called, so AuthfailOkListerner and ExitApp together call it at
	 * most once per session.
	 */
	private boolean mbDisconnectCheck 						= false;
	private Washer_Defines mWasherDefine					= null;
	
	private CommonDialog mDeviceRenameDialog 		= null;
	private CommonDialog mRenameingDialog				= null;
	private CommonDialog mRenameSuccessDialog	= null;
	private CommonDialog mAlertDialog							= null;
	private Washer_LEDRenameMode instance					= null;
	/**
	 * Maps broadcast actions to dialog steps; it stays registered from the constructor until
	 * finalize unregisters it.
	 */
	private BroadcastReceiver receiver 							= new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			LogUtil.i(TAG, "onReceive" + intent.getAction());
			String action = intent.getAction();
			
			// The "ConntectState" extra carries one of "connected", "Disconnect", "Auth" or
			// "AuthFail"; any other value leaves the current dialog unchanged.
			if("com.sec.android.allShareControl.tab1280.Washer.Control.action".equals(action))
			{
				String ConState = intent.getStringExtra("ConntectState");
				
				if(ConState.equals("connected"))
				{
					LogUtil.i(TAG, "onReceive "+"connected");
					
					// After authentication the user first sees AuthSuccess; without it the
					// smart-control state is checked right away, the same way
					// SmartControlKeyOkListerner does.
					if(mbAuthNeed)
						ShowDialog(Dialogstate.AuthSuccess);
					else
					{
						if(mWasher_RemoteControl.getController().isSmartControlOn())
						{
							
							// Connecting is shown only if it was created earlier and is hidden;
							// the Rename call right after it closes it again through popupShow.
							if(mConnectingDialog != null && !mConnectingDialog.isShowing())
							ShowDialog(Dialogstate.Connecting);
							
							ShowDialog(Dialogstate.Rename);
						}
						else if(!mWasher_RemoteControl.getController().isSmartControlOn())
						{
							ShowDialog(Dialogstate.SmartControlOff);
						}
					}
				}
				else if(ConState.equals("Disconnect"))
				{
					LogUtil.i(TAG, "onReceive "+"Disconnect");
					// Shows the connect-fail dialog only when no authentication is in progress;
					// see the Disconnect branch of ShowDialog.
					ShowDialog(Dialogstate.Disconnect);
				}
				else if(ConState.equals("Auth"))
				{
					LogUtil.i(TAG, "onReceive "+"Auth");
					// "Auth" starts the 20-second countdown dialog that waits for smart control on
					// the washer.
					ShowDialog(Dialogstate.WaitSmartControl);
				}
				else if(ConState.equals("AuthFail"))
				{
					LogUtil.i(TAG, "onReceive "+"AuthFail");
					ShowDialog(Dialogstate.AuthFail);
				}
			}
			else if(action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction"))
			{
				// Shows the start question and marks that authentication is needed, which changes
				// how the later "connected" and "Disconnect" broadcasts are handled.
				ShowDialog(Dialogstate.Alert);
				mbAuthNeed = true;
			}
			else if(action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction"))
			{
				LogUtil.i(TAG, "onReceive "+"com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
			}
		}
	};
	
	
	/**
	 * Makes the teardown in finalize run only once, even though many key and button handlers call
	 * finalize directly and some may fire more than once.
	 */
	private boolean check = true;
	
	/**
	 * Called directly by the exit handlers as well as by the runtime; on the first call it
	 * unregisters the receiver and runs ExitApp, and later calls only reach super.finalize.
	 */
	protected void finalize() throws Throwable 
	{
		super.finalize();		
		if(check)
		{
			mContext.unregisterReceiver(receiver);
			ExitApp();
			check = false;
		}
	}
	
	/**
	 * Registers the receiver for the three actions immediately, so broadcasts can move the flow
	 * even before Start is called.
	 */
	public Washer_LEDRenameMode(Context context)
	{
		LogUtil.i(TAG, "Washer_RenameMode()");
		mContext = context;
		instance = this;
		mWasherDefine = new Washer_Defines();
		mVib =  (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.sec.android.allShareControl.tab1280.Washer.Control.action");
		intentfilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction");
		intentfilter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
		mContext.registerReceiver(receiver, intentfilter);
	}
	
	/**
	 * Creates the remote control only on the first call and publishes it through the application
	 * object, which must be an AcGlobalData, so other code can reach the same instance.
	 */
	public void Start()
	{
		LogUtil.i(TAG, "Start()");

		if(mWasher_RemoteControl == null)
		{
			mWasher_RemoteControl = new Washer_RemoteControl(mContext);
			final AcGlobalData acGlobalData = (AcGlobalData)mContext.getApplicationContext();
			acGlobalData.setRemoteControl(mWasher_RemoteControl);
		}
		
		// Shows the stored step; on a fresh instance that is Connecting, whose Cancel and Back
		// both end the session.
		ShowDialog(mCurrentDialogStep);
	}
	
	private Vibrator mVib;
	/**
	 * Short 50 ms haptic feedback that each click listener gives before doing its work.
	 */
	public void vib()
	{
		 mVib.vibrate(50);
	}

	/**
	 * Returns true only when the first character is a digit 0 to 9; the name must not be empty,
	 * because substring(0, 1) throws on an empty string.
	 */
	private boolean DeviceNameCheck(String DeviceName)
	{
		boolean check = false;

		String firstChar = DeviceName.substring(0, 1);

		String[] Char = new String[10];
		Char[0] = "0"; Char[1] = "1"; Char[2] = "2";
		Char[3] = "3"; Char[4] = "4"; Char[5] = "5";
		Char[6] = "6"; Char[7] = "7"; Char[8] = "8";
		Char[9] = "9";
		LogUtil.i(TAG, "DeviceNameCheck() firstChar: " + firstChar);
		
		// Compares the first character against each digit string in turn and stops at the first
		// match.
		for(int i=0; i<Char.length; i++)
		{
			if(firstChar.equals(Char[i]) == true)
			{
				check = true;
				break;
			}
		}

		return check;
	}

	/**
	 * Every step goes through here: the step is stored first, the matching dialog is built or
	 * reused, its text, buttons and key handling are set, and popupShow closes any other dialog
	 * before showing it.
	 */
	private void ShowDialog(Dialogstate dialog)
	{
		LogUtil.i(TAG, "ShowDialog() " + dialog.toString());
		mCurrentDialogStep = dialog;
		
		if(mCurrentDialogStep == Dialogstate.Connecting)
		{
			if(mConnectingDialog == null)
				mConnectingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_CANCEL);
			
			mConnectingDialog.setText(mContext.getResources().getString(R.string.Washer_Conneting_Dialog_Messages));
			mConnectingDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			mConnectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Back on key-down ends the whole session through finalize; returning false
					// still lets the dialog handle the key itself.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mConnectingDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.Step1)
		{
			if(mStep1Dialog == null)
				mStep1Dialog = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
			
			mStep1Dialog.setTitle(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Title));
			mStep1Dialog.setText(mContext.getResources().getString(R.string.Washer_Kor_Step1_Dialog_Message));
			mStep1Dialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), StepOkListerner);
			mStep1Dialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			
			mStep1Dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mStep1Dialog);
		}
		else if(mCurrentDialogStep == Dialogstate.StartAuth)
		{
			if(mStartAuth == null)
				mStartAuth = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
			
			mStartAuth.setTitle(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Title));
			mStartAuth.setText(mContext.getResources().getString(R.string.Washer_Kor_AuthStart_Dialog_Message));
			mStartAuth.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), StartAuthOkListerner);
			mStartAuth.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
				
			mStartAuth.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mStartAuth);
		}
		else if(mCurrentDialogStep == Dialogstate.isAuth)
		{
			if(misAuthDialog == null)
				misAuthDialog = new CommonDialog(mContext, Define.Popup.WASHER_TUTORIAL);
			
			misAuthDialog.setTitle(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Title));
			misAuthDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), StepOkListerner);
			misAuthDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
	
			misAuthDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
	
			popupShow(misAuthDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.Authing)
		{
			if(mAuthingDialog == null)
				mAuthingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_CANCEL);
			
			
			mAuthingDialog.setText(mContext.getResources().getString(R.string.Washer_Authing_Dialog_messages));
			mAuthingDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			
			mAuthingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mAuthingDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.AuthFail)
		{
			if(mAuthFailDialog == null)
				mAuthFailDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			
			mAuthFailDialog.setTitle(mContext.getResources().getString(R.string.Washer_AuthFail_Dialog_Title));
			mAuthFailDialog.setText(mContext.getResources().getString(R.string.Washer_AuthFail_Dialog_Message));
			mAuthFailDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), CancelListerner);
			
			mAuthFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mAuthFailDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.SmartControlOff)
		{
			LogUtil.i(TAG, "ShowDialog() dialog == 4 ");
			if(mSmartControlOffDialog == null)
				mSmartControlOffDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			
			
			mSmartControlOffDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			
			String SmartControl="";
			// CheckModel picks which Smart Control string is put into the message:
			// Washer_Smart_Control when it returns true, Washer_Smart_Control_Kor when it returns
			// false.
			if(CheckModel())
				SmartControl = String.format(mContext.getResources().getString(R.string.Washer_Kor_Step6_Dialog_Message), mContext.getResources().getString(R.string.Washer_Smart_Control));
			else
				SmartControl = String.format(mContext.getResources().getString(R.string.Washer_Kor_Step6_Dialog_Message), mContext.getResources().getString(R.string.Washer_Smart_Control_Kor));
			

			mSmartControlOffDialog.setText(SmartControl);
			mSmartControlOffDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), CancelListerner);
			
			mSmartControlOffDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// This handler checks only the key code, not the action, so both the down and
					// the up event reach finalize; the check flag limits the teardown to the first
					// call.
					if(keyCode == KeyEvent.KEYCODE_BACK)
					{
						try
						{
							instance.finalize();
							
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mSmartControlOffDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.Disconnect)
		{
			// When authentication is pending, the step is still recorded as Disconnect, but no
			// dialog is shown and the current one stays open.
			if(!mbAuthNeed)
			{
				if(mConnectFailDialog == null)
					mConnectFailDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
				
				mConnectFailDialog.setTitle(mContext.getResources().getString(R.string.Washer_ConnectFail_Dialog_Title));
				mConnectFailDialog.setText(mContext.getResources().getString(R.string.Washer_ConnectFail_Dialog_messages));
				mConnectFailDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), CancelListerner);
				
				mConnectFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
						{
							try
							{
								instance.finalize();
							}
							catch (Throwable e)
							{
								e.printStackTrace();
							}
						}	
						
						return false;
					}
				});
				
				popupShow(mConnectFailDialog);
			}
		}
		else if(mCurrentDialogStep == Dialogstate.WaitSmartControl)
		{
			if(mWaitSmartControlDialog == null)
				mWaitSmartControlDialog = new CommonDialog(mContext, Define.Popup.TEXT_UPDATE);
			
			mWaitSmartControlDialog.setTitle(mContext.getResources().getString(R.string.Washer_Auth_Dialog_Title));
			// Opens at 20; the queued countdown messages then replace the text with 19 down to 0,
			// one per second.
			mWaitSmartControlDialog.setText(String.format(mContext.getResources().getString(R.string.Washer_Kor_Step4_Dialog_Message), 20));
			mWaitSmartControlDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);
			
			mWaitSmartControlDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{	
						// Back here does not end the session; it switches to the AuthFail dialog,
						// whose OK then ends it.
						ShowDialog(Dialogstate.AuthFail);
					}	
					
					return false;
				}
			});
			
			popupShow(mWaitSmartControlDialog);
			
			// Queues the countdown only on the first entry; CloseDialog resets the flag and
			// removes pending messages when this dialog is dismissed.
			if(!mTimerHandlerCheck)
			{
				mTimerHandlerCheck = true;
				mTimerHandler.post(mTimerRunnable);
			}
		}
		else if(mCurrentDialogStep == Dialogstate.AuthSuccess)
		{	
			if(mAuthSuccessDialog == null)
				mAuthSuccessDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			
			mAuthSuccessDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			
			String SmartControl="";
			if(CheckModel())
				SmartControl = String.format(mContext.getResources().getString(R.string.Washer_Kor_Step5_Dialog_Message), mContext.getResources().getString(R.string.Washer_Smart_Control));
			else
				SmartControl = String.format(mContext.getResources().getString(R.string.Washer_Kor_Step5_Dialog_Message), mContext.getResources().getString(R.string.Washer_Smart_Control_Kor));
			

			mAuthSuccessDialog.setText(SmartControl);
			mAuthSuccessDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), SmartControlKeyOkListerner);
			
			mAuthSuccessDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mAuthSuccessDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.Rename)
		{
			if(mDeviceRenameDialog == null)
				mDeviceRenameDialog = new CommonDialog(mContext, Define.Popup.DEVICE_RENAME);
			
			mDeviceRenameDialog.setTitle(mContext.getResources().getString(R.string.Washer_Rename_Dialog_Title));

			// Drops the first 8 characters of the controller's name before showing it for editing,
			// so the name must be at least 8 characters long or substring throws.
			String deviceNname = mWasher_RemoteControl.getController().getName().substring(8);
			mDeviceRenameDialog.setDeviceName(deviceNname);
			mDeviceRenameDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			mDeviceRenameDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), RenameOkListener);
			mDeviceRenameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			mDeviceRenameDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();	
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}	
					
					return false;
				}
			});
			
			popupShow(mDeviceRenameDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.Renameing)
		{
			if(mRenameingDialog == null)
				mRenameingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_ONLY);
			
			mRenameingDialog.setText(mContext.getResources().getString(R.string.Washer_Rename_Dialog_Renaming));
			// This listener is set on mDeviceRenameDialog and returns true, so it consumes every
			// key event, Back included, that reaches that dialog.
			mDeviceRenameDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					return true;
				}
			});
			
			
			popupShow(mRenameingDialog);
			
			// The handler and runnable are created once and reused; each visit to this step posts
			// the runnable again, 1000 ms later.
			if(mRenamingHandle == null)
				mRenamingHandle = new Handler();
			
			// After the delay, clears and refreshes the device lists in the browser and settings
			// screens when they exist, then shows RenameSuccess.
			if(mRenamingRunable == null)
			{
				mRenamingRunable = new Runnable()
				{
					public void run()
					{
						LogUtil.i(TAG, "mRenamingRunable()");
						
						if(DeviceBrowserActivity.getThis() != null)
						{
							DeviceBrowserActivity.getThis().deleteAllDeviceList();
							DeviceBrowserActivity.getThis().mDeviceFinder.refresh();
						}
						
						if(SettingMainActivity.getThis() != null)
							SettingMainActivity.getThis().refreshSettingDevices();
						
						ShowDialog(Dialogstate.RenameSuccess);
					}
				};
			}
			
			mRenamingHandle.postDelayed(mRenamingRunable, 1000);
		}
		else if(mCurrentDialogStep == Dialogstate.RenameSuccess)
		{
			if(mRenameSuccessDialog == null)
				mRenameSuccessDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
			
			mRenameSuccessDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			mRenameSuccessDialog.setText(mContext.getResources().getString(R.string.Washer_Rename_Dialog_RenameSuccess));
			mRenameSuccessDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), CancelListerner);
			
			mRenameSuccessDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}
					
					return false;
				}
			});
			
			popupShow(mRenameSuccessDialog);
		}
		else if(mCurrentDialogStep == Dialogstate.Alert)
		{
			if(mAlertDialog == null)
				mAlertDialog = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
			
			mAlertDialog.setTitle(mContext.getResources().getString(R.string.Washer_Warning_Dialog_Title));
			mAlertDialog.setText(mContext.getResources().getString(R.string.Wahser_Rename_Dialog_StartQuestion));
			mAlertDialog.setPositiveButton(mContext.getResources().getString(R.string.Washer_ok), StartConnectlListerner);
			mAlertDialog.setNegativeButton(mContext.getResources().getString(R.string.Washer_cancel), CancelListerner);
			
			mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
					{
						try
						{
							instance.finalize();
						}
						catch (Throwable e)
						{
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
	 * Dismisses every dialog that exists and is showing; it is safe to call when none were ever
	 * created, because each one is null-checked.
	 */
	private void CloseDialog()
	{
		if(mConnectingDialog != null && mConnectingDialog.isShowing())
			mConnectingDialog.dismiss();
		
		if(mStep1Dialog != null && mStep1Dialog.isShowing())
			mStep1Dialog.dismiss();
		
		if(mStartAuth != null && mStartAuth.isShowing())
			mStartAuth.dismiss();
		
		if(mAuthFailDialog != null && mAuthFailDialog.isShowing())
			mAuthFailDialog.dismiss();
		
		if(misAuthDialog != null && misAuthDialog.isShowing())
			misAuthDialog.dismiss();
		
		// Closing the wait dialog also stops its countdown: pending what == 0 messages are removed
		// and the flag is reset so a later visit can start a new countdown.
		if(mWaitSmartControlDialog != null && mWaitSmartControlDialog.isShowing())
		{
			mTimerHandlerCheck = false;
			mWaitSmartControlDialog.dismiss();
			if (mTimerHandler!= null)
				TimerTextHandler.removeMessages(0);
		}
		
		if(mAuthingDialog != null && mAuthingDialog.isShowing())
			mAuthingDialog.dismiss();
	
		if(mSmartControlOffDialog != null && mSmartControlOffDialog.isShowing())
			mSmartControlOffDialog.dismiss();
		
		if(mConnectFailDialog != null && mConnectFailDialog.isShowing())
			mConnectFailDialog.dismiss();
		
		if(mAuthSuccessDialog != null && mAuthSuccessDialog.isShowing())
			mAuthSuccessDialog.dismiss();
		
		if(mDeviceRenameDialog != null && mDeviceRenameDialog.isShowing())
			mDeviceRenameDialog.dismiss();
		
		if(mRenameingDialog != null && mRenameingDialog.isShowing())
			mRenameingDialog.dismiss();
		
		if(mRenameSuccessDialog != null && mRenameSuccessDialog.isShowing())
			mRenameSuccessDialog.dismiss();
		
		if(mAlertDialog != null && mAlertDialog.isShowing())
			mAlertDialog.dismiss();
		
	}
	
	/**
	 * Does nothing if the dialog is null or already showing, so re-entering a visible step only
	 * updates its contents; otherwise every other dialog is closed first.
	 */
	private void popupShow(CommonDialog dialog)
	{
		if(dialog != null && !dialog.isShowing())
		{
			CloseDialog();
			dialog.show();
		}
	}
	
	
	/**
	 * OK on StartAuth moves to the isAuth dialog, whose OK is StepOkListerner.
	 */
	private View.OnClickListener StartAuthOkListerner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();
			ShowDialog(Dialogstate.isAuth);
		}
	};
	
	/**
	 * Asks the remote control to connect, then shows Authing while a connection broadcast is
	 * awaited.
	 */
	private View.OnClickListener StepOkListerner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();
				if(mWasher_RemoteControl != null)
					mWasher_RemoteControl.startConnect();
				
				ShowDialog(Dialogstate.Authing);
		}
	};
	
	/**
	 * Used for Cancel on the auth dialogs: it stops the controller once, guarded by
	 * mbDisconnectCheck, and shows AuthFail, whose OK ends the session.
	 */
	private View.OnClickListener AuthfailOkListerner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();	
			// getController() must not be null for ExitControl to be called; if it is, the flag
			// stays false and ExitApp can still try later.
			if(!mbDisconnectCheck && mWasher_RemoteControl.getController() != null)
			{
				mWasher_RemoteControl.ExitControl();
				mbDisconnectCheck = true;
			}
			
			CloseDialog();
			ShowDialog(Dialogstate.AuthFail);
		}
	};
	
	/**
	 * Shared Cancel/OK handler that ends the session through the finalize teardown.
	 */
	private View.OnClickListener CancelListerner = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			vib();
			try
			{
				instance.finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * OK on AuthSuccess: it goes to Rename when smart control is on, otherwise to SmartControlOff,
	 * the same way the receiver handles "connected" without authentication.
	 */
	private View.OnClickListener SmartControlKeyOkListerner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();
			if(mWasher_RemoteControl.getController().isSmartControlOn())
			{
				if(mConnectingDialog != null && !mConnectingDialog.isShowing())
					ShowDialog(Dialogstate.Connecting);
				
				ShowDialog(Dialogstate.Rename);
			}
			else if(!mWasher_RemoteControl.getController().isSmartControlOn())
			{
				ShowDialog(Dialogstate.SmartControlOff);
			}
				
		}
	};
	
	/**
	 * Closes Connecting if it is visible, then starts the connection and shows Authing.
	 */
	private View.OnClickListener isAuthOkListerner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();
			
			if(mConnectingDialog != null && mConnectingDialog.isShowing())
				mConnectingDialog.close();
			
			mWasher_RemoteControl.startConnect();
			
			ShowDialog(Dialogstate.Authing);
			
		}
	};
	
	/**
	 * Ends the session the same way CancelListerner does.
	 */
	private View.OnClickListener OkListerner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();
			try
			{
				instance.finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Reads the edited name from the rename dialog and either asks for a retry or sends the new
	 * nickname and moves to the renaming step.
	 */
	private View.OnClickListener RenameOkListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			vib();
			
			String name = mDeviceRenameDialog.getDeviceName();
			
			LogUtil.i(TAG, "RenameOkListener() name: " + name);
			
			// A null name shows the error toast and an empty name shows the retry toast; in both
			// cases Rename is re-entered, which passes the controller's current name to
			// setDeviceName again while the dialog stays open.
			if(name != null)
			{
				if(name.length() == 0)
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.Wahser_Rename_Toast_RetryMessages), 
							Toast.LENGTH_SHORT).show();
					ShowDialog(Dialogstate.Rename);
				}
				else 
				{
					// The nickname is sent before the Renameing step, whose runnable reports
					// success after a fixed 1000 ms delay without checking the result.
					mWasher_RemoteControl.getController().changeNickName(name);
					
					try
					{
						ShowDialog(Dialogstate.Renameing);
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.Wahser_Rename_Toast_ErrorMessages), 
						Toast.LENGTH_SHORT).show();
				ShowDialog(Dialogstate.Rename);
			}
		}
	};
	
	
	/**
	 * Receives the countdown messages that mTimerRunnable queues; arg1 is the number of seconds to
	 * show.
	 */
	private Handler TimerTextHandler = new Handler()
	{
		@Override public void handleMessage(Message msg)
		{			
			LogUtil.i(TAG, String.format("TimerTextHandler() %d %d", msg.what, msg.arg1));
			// Only countdown messages with a non-negative value update the text, so the last
			// update shows 0.
			if(msg.what == 0 && msg.arg1 >= 0) 
			{
				LogUtil.i(TAG, "Popup Timer Task "+counter);
				
				if(mWaitSmartControlDialog != null)
					mWaitSmartControlDialog.TextUpdate(String.format(mContext.getResources().getString(R.string.Washer_Kor_Step4_Dialog_Message), msg.arg1));
			}
		}
	};
	
	// Exit Application	
	public void ExitApp()
	{
		LogUtil.i(TAG, "ExitApp()");
		CloseDialog();
		
		// Skipped when AuthfailOkListerner has already stopped the controller, or when Start never
		// created it.
		if(!mbDisconnectCheck && mWasher_RemoteControl != null)
		{
			LogUtil.i(TAG, "ExitApp() mWasherController call ExitControl");
			mWasher_RemoteControl.ExitControl();
		}
			
		// Removes both the runnable and any countdown messages it already queued, since the
		// runnable queues all 20 at once.
		if(mTimerHandler != null)
		{
			mTimerHandler.removeCallbacks(mTimerRunnable);
			
			if (TimerTextHandler != null)
				TimerTextHandler.removeMessages(0);
		}
		
		// Cancels a pending rename-success step, so RenameSuccess cannot appear after the session
		// has ended.
		if(mRenamingHandle != null && mRenamingRunable != null)
			mRenamingHandle.removeCallbacks(mRenamingRunable);
	}
	
	// Renaming
	private Handler mRenamingHandle = null;
	/**
	 * Both are created lazily on the first visit to Renameing and stay null until then.
	 */
	private Runnable mRenamingRunable =  null;

	/**
	 * Returns false when there is no current device or the model name is "SAMSUNGWASHER", and true
	 * for "Grace" and every other model name.
	 */
	private boolean CheckModel()
	{
		boolean K_Model = false;
		Device dv = GlobalVariables.getCurrentDevice();
		
		String modelname;
		
		if(dv != null)
		{
			modelname = dv.getModelName();
			
			if(modelname.equals("Grace"))
				K_Model = true;
			else if(modelname.equals("SAMSUNGWASHER"))
				K_Model = false;
			else
				K_Model = true;
		}
		
		return K_Model;
	}

	/**
	 * OK on the Alert question moves into the authentication path by showing StartAuth.
	 */
	private View.OnClickListener StartConnectlListerner = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			vib();
			ShowDialog(Dialogstate.StartAuth);
		}
	};
}
