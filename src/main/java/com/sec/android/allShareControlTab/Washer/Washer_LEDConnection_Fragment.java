/*
 * Walks the user through connecting to and authenticating with a washer, then hands off to the
 * main control screen. It shows one modal dialog per step. A receiver, registered in onCreateView
 * and unregistered in onDestroyView, turns connection-state, authentication-request and status
 * broadcasts into a Dialogstate. ShowDialog records that step, builds or reuses the matching
 * CommonDialog and shows it through popupShow, so only one dialog is visible at a time. When the
 * status fields pass checkStatuedata, the fragment replaces itself with Washer_MainFragment or
 * opens the rename dialog. Otherwise it polls the washer again once a second until a retry limit
 * is reached. Every cancel path ends in ExitApp, which stops control, clears pending handler work
 * and restores DeviceBrowserHome.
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
 * The host activity must contain a container with id browser_Detail, because both ways out of this
 * fragment (StartWasherApp and ExitApp) replace that container.
 */
public class Washer_LEDConnection_Fragment extends Fragment {

    /**
     * Set in onCreate. Every button listener calls vib(), which uses this field, so no click can
     * be handled before onCreate has run.
     */
    private Vibrator mVib;

    private Context mContext = null;
    /**
     * Each dialog is built the first time its step is shown and is reused after that. CloseDialog
     * checks each one for null and dismisses it if it is showing.
     */
    private CommonDialog mConnectingDialog = null;
    private CommonDialog mStep1Dialog = null;
    private CommonDialog mStartAuth = null;
    private CommonDialog mAuthFailDialog = null;
    private CommonDialog misAuthDialog = null;
    private CommonDialog mWaitSmartControlDialog = null;
    private CommonDialog mAuthingDialog = null;
    private CommonDialog mSmartControlOffDialog = null;
    private CommonDialog mConnectFailDialog = null;
    private CommonDialog mAuthSuccessDialog = null;

    /**
     * Becomes true once an authentication-request broadcast arrives. After that, a "connected"
     * state shows AuthSuccess instead of validating status, and the Disconnect step shows nothing.
     * Nothing shown resets it to false.
     */
    private boolean mbAuthNeed = false;
    private boolean mbAuthFail = false;

    private final String TAG = Washer_LEDConnection_Fragment.class.getSimpleName();
    /**
     * mTime, mCycle, mProgress, mOperationStatus and mProgressRatio are filled from broadcast
     * extras and checked by checkStatuedata. Each has a default that fails that check when its
     * extra is missing: 0 for time, -1 for ratio, null for the strings.
     */
    private int mTime = 0;
    private String mCycle = null;
    private String mProgress = null;
    private int mOperationStatus = 0, mProgressRatio = 0;

    /**
     * The lists of basic and specialty courses. They come either from broadcast extras or from the
     * controller. A null list fails validation, and both lists are passed on to
     * Washer_MainFragment.
     */
    private ArrayList<WasherStatusData.CourseEnum> mCourseListBasicCycles = null;
    private ArrayList<WasherStatusData.CourseEnum> mCourseListSpecialtyCycles = null;

    /**
     * Read from the "ConnectionMode" argument. "ControlMode" or a missing value leads to
     * Washer_MainFragment, "SettingMode" leads to the rename dialog, and any other value leads to
     * neither after validation passes.
     */
    private String mModeName;

    /**
     * Created on the first onResume that finds a current device, then stored in AcGlobalData,
     * where other screens can get the same instance from the application.
     */
    private Washer_RemoteControl mWasher_RemoteControl = null;

    /**
     * Enum values are Serializable, so the current step can be put into the saved-state Bundle and
     * read back with a cast.
     */
    private enum Dialogstate {
        Connecting, Step1, StartAuth, AuthFail, isAuth, WaitSmartControl, Authing, AuthSuccess, SmartControlOff, Disconnect,
    }

    /**
     * The Bundle key under which onSaveInstanceState stores mCurrentDialogStep and onCreate reads
     * it back.
     */
    private String mCurrentDialogExtra = "CurrentDialog";
    /**
     * The step most recently passed to ShowDialog. onResume shows it again, so a recreated
     * fragment reopens the dialog the user was on.
     */
    private Dialogstate mCurrentDialogStep = Dialogstate.Connecting;

    /**
     * miNullCheckCount counts failed status checks and is never reset in this class. counter is
     * the loop variable of mTimerRunnable and is only logged elsewhere.
     */
    private int miNullCheckCount = 0, counter = 0;

    /**
     * Makes sure the countdown is scheduled only once while the WaitSmartControl dialog is up.
     * CloseDialog clears it when that dialog was showing, so the next time the dialog appears the
     * countdown starts again.
     */
    private boolean mTimerHandlerCheck = false;
    private Handler mTimerHandler = new Handler();

    /**
     * Queues all twenty countdown ticks at once instead of posting them one after another. Tick j
     * is delayed j seconds and carries arg1 = 20 - j. For example, the tick at 1000 ms carries 19,
     * and the one at 20000 ms carries 0.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "postDelayed()");

            int j = 1;
            // When the loop ends, counter is -1. The seconds value for each tick is therefore only
            // in msg.arg1, not in counter.
            for (counter = 19; counter >= 0; counter--, j++) {
                Message msg = TimerTextHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = counter;

                TimerTextHandler.sendMessageDelayed(msg, j * 1000);
            }
        }
    };

    private boolean mbDisconnectCheck = false;

    private Washer_Defines mWasherDefine = null;

    private CommonDialog mDeviceRenameDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.i(TAG, "onCreate()");

        // The hosting activity is kept as the context, and every dialog is built with it.
        mContext = getActivity();

        mWasherDefine = new Washer_Defines();

        mVib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        Bundle viewArgs = getArguments();
        if (viewArgs != null) {
            mModeName = viewArgs.getString("ConnectionMode");
        }

        // After recreation, the step stored by onSaveInstanceState is restored, and onResume shows
        // it again. A fresh start begins at Connecting.
        if(savedInstanceState != null) {
            mCurrentDialogStep = (Dialogstate) savedInstanceState.getSerializable(mCurrentDialogExtra);
        } else {
            mCurrentDialogStep = Dialogstate.Connecting;
        }

        LogUtil.i(TAG, "onCreate() mCurrentDialogStep: " + mCurrentDialogStep.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onSaveInstanceState() mCurrentDialogState: " + mCurrentDialogStep.toString());

        // The step is written before super.onSaveInstanceState, so it is in the Bundle that the
        // fragment manager keeps.
        savedInstanceState.putSerializable(mCurrentDialogExtra, mCurrentDialogStep);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtil.i(TAG, "onCreateView");

        // The receiver is registered here and unregistered in onDestroyView, so broadcasts are
        // handled only while the view exists. All three actions go to the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.allShareControl.tab1280.Washer.Control.action");
        filter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction");
        filter.addAction("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
        this.getActivity().registerReceiver(receiver, filter); // 동일 하게 register

        View v = null;
        v = inflater.inflate(R.layout.browser_home, container, false);

        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        LogUtil.i(TAG, "onDestroyView()");

        // Dialogs are dismissed before the receiver is unregistered, so no dialog from this
        // fragment stays on screen after its view is gone.
        CloseDialog();
        this.getActivity().unregisterReceiver(receiver); // 동일 하게 unregister 해준다.

        // Removes the countdown runnable and any queued ticks. It also removes pending status
        // requests and the poll runnable, so none of them fire after the view is destroyed.
        if(mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
            if(TimerTextHandler != null) {
                TimerTextHandler.removeMessages(0);
            }
        }

        if(SendCommandHandler != null) {
            SendCommandHandler.removeMessages(0);
        }

        if(mCommandHandler != null) {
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

        LogUtil.i(TAG, "onResume()");

        // With no current device there is nothing to connect to, so the Disconnect step is shown.
        // That step shows nothing once authentication has been requested.
        if (GlobalVariables.getCurrentDevice() == null) {
            ShowDialog(Dialogstate.Disconnect);
        } else {
            // Created only once per fragment instance, so resuming again reuses the same
            // controller and the same AcGlobalData entry.
            if (mWasher_RemoteControl == null){
                mWasher_RemoteControl = new Washer_RemoteControl(mContext);

                AcGlobalData globalData = (AcGlobalData) getActivity().getApplicationContext();
                globalData.setRemoteControl(mWasher_RemoteControl);
            }
            // Shows the current step again. If that dialog is already showing, popupShow does
            // nothing, so resuming does not make it flicker.
            ShowDialog(mCurrentDialogStep);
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
     * Gives 50 ms of haptic feedback. Every dialog button calls this first.
     */
    public void vib() {
        mVib.vibrate(50);
    }

    //Message 값 Check
    private void checkStatuedata() {
        // Validates the cached status fields. If all are valid, it cancels polling and moves on to
        // the main screen or to renaming. If any is invalid, it either gives up with Disconnect or
        // asks for status again one second later. The answer comes back as a
        // RequestDeviceStatusAction broadcast, which calls this method again.
        LogUtil.i(TAG, "checkStatuedata()");
        // Ends up true if at least one field is missing or out of range. Every check runs, so
        // every failing field is logged, not only the first.
        boolean checkdate = false;

        if (mCycle == null || mCycle.length() == 0) {
            LogUtil.i(TAG, "checkStatuedata() mCycle fail");
            checkdate = true;
        }
        if (mTime == 0) {
            LogUtil.i(TAG, "checkStatuedata() mCycle null");
            checkdate = true;
        }
        if (mProgress == null || mProgress.length() == 0) {
            LogUtil.i(TAG, "checkStatuedata() mProgress fail");
            checkdate = true;
        }
        // Only operation codes 0, 1 and 2 are accepted.
        if (mOperationStatus > 2 || mOperationStatus < 0) {
            LogUtil.i(TAG, "checkStatuedata() mOperationStatus fail");
            checkdate = true;
        }

        if (mCourseListBasicCycles == null) {
            LogUtil.i(TAG, "checkStatuedata() mCourseListBasicCycles null");
            checkdate = true;
        }
        if (mCourseListSpecialtyCycles == null) {
            LogUtil.i(TAG, "checkStatuedata() mCourseListSpecialtyCycles null");
            checkdate = true;
        }

        // The ratio extra defaults to -1, so a missing ratio fails here. A real 0 passes.
        if(mProgressRatio < 0) {
            LogUtil.i(TAG, "checkStatuedata() mProgressRatio fail");
            checkdate = true;
        }


        // Pending poll messages and runnables are removed before navigating, so GetWasherStatus is
        // not called again after the hand-off.
        if (checkdate == false) {

            if(SendCommandHandler != null) {
                SendCommandHandler.removeMessages(0);
            }

            if(mCommandHandler != null) {
                mCommandHandler.removeCallbacks(mCommandRunnable);
            }

            // The mode decides where a valid status leads. A null mode is treated like
            // "ControlMode".
            if (mModeName != null) {
                if (mModeName.equals("ControlMode")) {
                    StartWasherApp();
                } else if (mModeName.equals("SettingMode")) {
                    RenamepopUP();
                }
            } else {
                StartWasherApp();
            }

        } else if (checkdate == true) {
            LogUtil.i(TAG, "checkStatuedata() miNullCheckCount: " + miNullCheckCount);

            // The comparison uses the value before the increment. Failures one through six compare
            // 0..5 against 5 and keep polling. The seventh failing check compares 6 and shows
            // Disconnect.
            if(miNullCheckCount++ > 5) {
                if(SendCommandHandler != null) {
                    SendCommandHandler.removeMessages(0);
                }

                if(mCommandHandler != null) {
                    mCommandHandler.removeCallbacks(mCommandRunnable);
                }

                ShowDialog(Dialogstate.Disconnect);

            } else if(mWasher_RemoteControl != null) {
                // The handler and its runnable are built once, on the first failed check, and
                // reused by every retry after that.
                if(mCommandHandler == null) {
                    mCommandHandler = new Handler();

                    if (mCommandRunnable == null) {
                        mCommandRunnable = new Runnable() {

                            @Override
                            public void run() {
                                LogUtil.i(TAG, "mCommandRunnable postDelayed()");

                                // Waits one second before SendCommandHandler asks the washer for
                                // status, which limits retries to roughly one request per second.
                                Message msg = SendCommandHandler.obtainMessage();
                                msg.what = 0;
                                SendCommandHandler.sendMessageDelayed(msg, 1000);
                            }
                        };
                    }
                }

                // Polling happens only when a controller exists. Without one, a failed check ends
                // without asking again.
                mCommandHandler.post(mCommandRunnable);
            }

        }
    }

    /**
     * Stay null until the first failed check creates them, which is why each use checks them for
     * null first.
     */
    private Handler mCommandHandler = null;
    private Runnable mCommandRunnable = null;

    /**
     * Reacts to the three registered actions. Connection-state broadcasts choose the next dialog.
     * The authentication request starts the authentication flow. Status replies fill the cached
     * fields and validate them.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive" + intent.getAction());
            String action = intent.getAction();

            if ("com.sec.android.allShareControl.tab1280.Washer.Control.action".equals(action)) {
                String connectState = intent.getStringExtra("ConntectState");
                // The course lists are taken from the extras before the state is checked, so they
                // are overwritten by every Control broadcast, including Disconnect, Auth and
                // AuthFail.
                mCourseListBasicCycles = (ArrayList<WasherStatusData.CourseEnum>) intent.getSerializableExtra("BasicCycle");
                mCourseListSpecialtyCycles = (ArrayList<WasherStatusData.CourseEnum>) intent.getSerializableExtra("SpecialtyCycle");

                if (connectState.equals("connected")) {
                    LogUtil.i(TAG, "onReceive " + "connected");

                    // Reads the status fields with the same defaults as the status-reply branch,
                    // so both paths are validated the same way.
                    mTime = intent.getIntExtra("Time", 0);
                    mCycle = intent.getStringExtra("CycleName");
                    mProgress = intent.getStringExtra("State");
                    mOperationStatus = intent.getIntExtra("Operation", 0);
                    mProgressRatio = intent.getIntExtra("ProgressRatio", -1);

                    // Once authentication was requested, a connection leads to AuthSuccess. Its OK
                    // button then runs the same smart-control check as the branch below.
                    if (mbAuthNeed == true) {
                        ShowDialog(Dialogstate.AuthSuccess);
                    } else if (mWasher_RemoteControl.getController().isSmartControlOn() == true) {
                        // Connecting is shown again only if that dialog exists and is hidden. If
                        // it was never built, nothing is shown while validation runs.
                        if (mConnectingDialog != null && mConnectingDialog.isShowing() == false) {
                            ShowDialog(Dialogstate.Connecting);
                        }

                        checkStatuedata();
                    } else if (mWasher_RemoteControl.getController().isSmartControlOn() == false) {
                        ShowDialog(Dialogstate.SmartControlOff);
                    }

                } else if(connectState.equals("Disconnect")){
                    LogUtil.i(TAG, "onReceive " + "Disconnect");
                    ShowDialog(Dialogstate.Disconnect);
                } else if(connectState.equals("Auth")){
                    LogUtil.i(TAG, "onReceive " + "Auth");
                    ShowDialog(Dialogstate.WaitSmartControl);
                } else if(connectState.equals("AuthFail")){
                    LogUtil.i(TAG, "onReceive " + "AuthFail");
                    ShowDialog(Dialogstate.AuthFail);
                }
            } else if (action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction")) {
                // Authentication
                ShowDialog(Dialogstate.StartAuth);
                // Set after the StartAuth dialog is shown. From then on, connected broadcasts lead
                // to AuthSuccess and Disconnect stays silent.
                mbAuthNeed = true;
            } else if (action.equals("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction")) {
                LogUtil.i(TAG, "onReceive " + "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");

                mTime = intent.getIntExtra("Time", 0);
                mCycle = intent.getStringExtra("CycleName");
                mProgress = intent.getStringExtra("State");
                mOperationStatus = intent.getIntExtra("Operation", 0);
                mProgressRatio = intent.getIntExtra("ProgressRatio", -1);

                // With a controller present, the course lists come from the controller after
                // initCourseList, and any lists taken from an earlier Control broadcast are
                // replaced.
                if(mWasher_RemoteControl != null) {
                    mWasher_RemoteControl.getController().initCourseList();
                    mCourseListBasicCycles = mWasher_RemoteControl.getController().getBasicCyclesCourseList();
                    mCourseListSpecialtyCycles = mWasher_RemoteControl.getController().getSpecialtyCyclesCourseList();
                }

                LogUtil.i(TAG, "mTime: " + mTime);
                LogUtil.i(TAG, "mCycle: " + mCycle);
                LogUtil.i(TAG, "mProgress: " + mProgress);
                LogUtil.i(TAG, "mProgressRatio: " + mProgressRatio);
                LogUtil.i(TAG, "mOperationStatus: " + mOperationStatus);
                LogUtil.i(TAG, "mCourseListBasicCycles: " + (mCourseListBasicCycles == null ? "null" : mCourseListBasicCycles.size()));
                LogUtil.i(TAG, "mCourseListSpecialtyCycles: " + (mCourseListSpecialtyCycles == null ? "null" : mCourseListSpecialtyCycles.size()));

                checkStatuedata();
            }

        }

    };

    /**
     * OK on the StartAuth dialog moves on to the isAuth dialog.
     */
    private View.OnClickListener StartAuthOkListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            ShowDialog(Dialogstate.isAuth);
        }
    };

    /**
     * Shared by the Step1 and isAuth dialogs. It starts the connection, if a controller exists,
     * before showing Authing, and the outcome arrives later as a Control broadcast.
     */
    private View.OnClickListener StepOkListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            if(mWasher_RemoteControl != null) {
                mWasher_RemoteControl.startConnect();
            }
            ShowDialog(Dialogstate.Authing);
        }
    };

    /**
     * The cancel action for every step of the authentication flow. It stops control at most once,
     * which mbDisconnectCheck records, then shows AuthFail. That dialog's OK goes through ExitApp,
     * which skips a second ExitControl because the flag is set.
     */
    private View.OnClickListener AuthfailOkListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            if (mbDisconnectCheck == false && mWasher_RemoteControl.getController() != null) {
                mWasher_RemoteControl.ExitControl();
                mbDisconnectCheck = true;
            }
            CloseDialog();
            ShowDialog(Dialogstate.AuthFail);
        }
    };

    /**
     * Cancel and OK on terminal dialogs both leave through ExitApp.
     */
    private View.OnClickListener CancelListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            ExitApp();
        }
    };


    /**
     * OK on AuthSuccess. It checks the controller's smart-control flag again: when it is on, the
     * status is validated; when it is off, the user sees SmartControlOff.
     */
    private View.OnClickListener SmartControlKeyOkListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            if (mWasher_RemoteControl.getController().isSmartControlOn() == true) {
                if (mConnectingDialog != null && mConnectingDialog.isShowing() == false) {
                    ShowDialog(Dialogstate.Connecting);
                }
                checkStatuedata();
            } else if (mWasher_RemoteControl.getController().isSmartControlOn() == false) {
                ShowDialog(Dialogstate.SmartControlOff);
            }
        }
    };


    private View.OnClickListener isAuthOkListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();

            if (mConnectingDialog != null && mConnectingDialog.isShowing() == true) {
                mConnectingDialog.close();
            }

            mWasher_RemoteControl.startConnect();
            ShowDialog(Dialogstate.Authing);
        }
    };

    private View.OnClickListener OkListerner = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            ExitApp();
        }
    };

    /**
     * A name that is null or shorter than eight characters reopens the rename dialog, which
     * refills the field with the controller's current name. For example, "Washer1" (7 characters)
     * is rejected, and "Washer01" (8 characters) is sent with changeNickName before the fragment
     * exits.
     */
    private View.OnClickListener RenameOkListener = new View.OnClickListener() {
        public void onClick(View v) {
            vib();
            String name = mDeviceRenameDialog.getDeviceName();
            LogUtil.i(TAG, "RenameOkListener() name: " + name);
            if (name == null || name.length()<8) {
                RenamepopUP();
            } else {
                mWasher_RemoteControl.getController().changeNickName(name);
                ExitApp();
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the fragment. Message 0 asks the washer for its status.
     */
    private Handler SendCommandHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, String.format("SendCommandHandler() %d", msg.what));

            if(msg.what == 0) {
                mWasher_RemoteControl.GetWasherStatus();
            }
        }
    };

    /**
     * Puts the seconds value carried in arg1 into the wait dialog's message. Ticks with a negative
     * arg1, or with no wait dialog, change nothing.
     */
    private Handler TimerTextHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, String.format("TimerTextHandler() %d %d", msg.what, msg.arg1));

            if (msg.what == 0 ) {
                if(msg.arg1 >= 0) {
                    LogUtil.i(TAG, "Popup Timer Task " + counter);

                    if(mWaitSmartControlDialog != null) {
                        mWaitSmartControlDialog.TextUpdate(String.format(getResources().getString(R.string.Washer_Kor_Step4_Dialog_Message), msg.arg1));
                    }
                }
            }
        }
    };

    /**
     * Makes StartWasherApp act only once, even if more valid status replies arrive before the
     * fragment is removed.
     */
    boolean start = false;

    /**
     * Shows the rename dialog, filled with the controller's current name. Cancel or back leaves
     * through ExitApp, and OK is checked by RenameOkListener.
     */
    private void RenamepopUP() {

        if (mDeviceRenameDialog == null) {
            mDeviceRenameDialog = new CommonDialog(getActivity(), Define.Popup.DEVICE_RENAME);
        }

        mDeviceRenameDialog.setTitle(mContext.getResources().getString(R.string.Washer_Rename_Dialog_Title));

        mDeviceRenameDialog.setDeviceName(mWasher_RemoteControl.getController().getName());
        mDeviceRenameDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), CancelListerner);
        mDeviceRenameDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), RenameOkListener);

        // Resizes the dialog window when the soft keyboard opens, so the name field stays visible.
        mDeviceRenameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mDeviceRenameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back on key-down exits. Returning false still lets the dialog apply its own
                // default key handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ExitApp();
                }
                return false;
            }
        });
        popupShow(mDeviceRenameDialog);
    }

    /**
     * Makes ds the current step and shows the dialog for it. Each step's dialog gets its text and
     * button listeners again every time it is shown, and back in most dialogs leads to ExitApp.
     */
    private void ShowDialog(Dialogstate ds) {
        LogUtil.i(TAG, "ShowDialog() " + ds.toString());

        // Recorded before anything is shown. A step that shows nothing, such as Disconnect after
        // an authentication request, is still what onSaveInstanceState stores.
        mCurrentDialogStep = ds;

        if (mCurrentDialogStep == Dialogstate.Connecting) {
            if (mConnectingDialog == null) {
                mConnectingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_CANCEL);
            }
            mConnectingDialog.setText(getResources().getString(R.string.Washer_Conneting_Dialog_Messages));
            mConnectingDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), CancelListerner);

            mConnectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });

            popupShow(mConnectingDialog);

        } else if (mCurrentDialogStep == Dialogstate.Step1) {
            if (mStep1Dialog == null) {
                mStep1Dialog = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
            }
            mStep1Dialog.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));
            mStep1Dialog.setText(getResources().getString(R.string.Washer_Kor_Step1_Dialog_Message));

            mStep1Dialog.setPositiveButton(getResources().getString(R.string.Washer_ok), StepOkListerner);
            mStep1Dialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);

            mStep1Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(mStep1Dialog);

        } else if (mCurrentDialogStep == Dialogstate.StartAuth) {
            if (mStartAuth == null) {
                mStartAuth = new CommonDialog(mContext, Define.Popup.TEXT_2_BUTTONS);
            }

            mStartAuth.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));

            mStartAuth.setText(getResources().getString(R.string.Washer_Kor_AuthStart_Dialog_Message));

            mStartAuth.setPositiveButton(getResources().getString(R.string.Washer_ok), StartAuthOkListerner);
            mStartAuth.setNegativeButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);

            mStartAuth.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(mStartAuth);

        } else if (mCurrentDialogStep == Dialogstate.isAuth) {
            if (misAuthDialog == null) {
                misAuthDialog = new CommonDialog(mContext, Define.Popup.WASHER_TUTORIAL);
            }
            misAuthDialog.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));

            misAuthDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), StepOkListerner);
            misAuthDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);

            misAuthDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(misAuthDialog);

        } else if (mCurrentDialogStep == Dialogstate.Authing) {
            if (mAuthingDialog == null) {
                mAuthingDialog = new CommonDialog(mContext, Define.Popup.SEARCH_CANCEL);
            }

            mAuthingDialog.setText(getResources().getString(R.string.Washer_Authing_Dialog_messages));
            mAuthingDialog.setNegativeButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);

            mAuthingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(mAuthingDialog);

        } else if (mCurrentDialogStep == Dialogstate.AuthFail) {
            if (mAuthFailDialog == null) {
                mAuthFailDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
            }
            mAuthFailDialog.setTitle(getResources().getString(R.string.Washer_AuthFail_Dialog_Title));
            mAuthFailDialog.setText(getResources().getString(R.string.Washer_AuthFail_Dialog_Message));
            mAuthFailDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), CancelListerner);

            mAuthFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(mAuthFailDialog);

        } else if (mCurrentDialogStep == Dialogstate.SmartControlOff) {
            LogUtil.i(TAG, "ShowDialog() dialog == 4 ");
            if (mSmartControlOffDialog == null) {
                mSmartControlOffDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
            }

            mSmartControlOffDialog.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));

            String message;

            // CheckModel picks which smart-control label fills the placeholder in the warning
            // message.
            if(CheckModel() == true) {
                message = String.format(getResources().getString(R.string.Washer_Kor_Step6_Dialog_Message),
                        getResources().getString(R.string.Washer_Smart_Control));
            } else {
                message = String.format(getResources().getString(R.string.Washer_Kor_Step6_Dialog_Message),
                        getResources().getString(R.string.Washer_Smart_Control_Kor));
            }

            mSmartControlOffDialog.setText(message);
            mSmartControlOffDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), CancelListerner);

            mSmartControlOffDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(mSmartControlOffDialog);

        }  else if (mCurrentDialogStep == Dialogstate.Disconnect ) {

            // During authentication a Disconnect broadcast is ignored visually, so the
            // authentication dialogs stay on screen.
            if (mbAuthNeed == false) {
                if (mConnectFailDialog == null) {
                    mConnectFailDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
                }

                mConnectFailDialog.setTitle(getResources().getString(R.string.Washer_ConnectFail_Dialog_Title));
                mConnectFailDialog.setText(getResources().getString(R.string.Washer_ConnectFail_Dialog_messages));
                mConnectFailDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), CancelListerner);

                mConnectFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            ExitApp();
                        }
                        return false;
                    }
                });
                popupShow(mConnectFailDialog);
            }

        } else if(mCurrentDialogStep == Dialogstate.WaitSmartControl) {
            if(mWaitSmartControlDialog == null) {
                mWaitSmartControlDialog = new CommonDialog(mContext, Define.Popup.TEXT_UPDATE);
            }

            mWaitSmartControlDialog.setTitle(getResources().getString(R.string.Washer_Auth_Dialog_Title));

            // Starts at 20 seconds, matching the twenty ticks that mTimerRunnable queues, which
            // count down from 19 to 0.
            mWaitSmartControlDialog.setText(String.format(getResources().getString(R.string.Washer_Kor_Step4_Dialog_Message), 20));

            mWaitSmartControlDialog.setPositiveButton(getResources().getString(R.string.Washer_cancel), AuthfailOkListerner);

            mWaitSmartControlDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Back here leads to AuthFail instead of exiting at once. This dialog's cancel
                    // button does the same through AuthfailOkListerner.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ShowDialog(Dialogstate.AuthFail);
                    }
                    return false;
                }
            });
            popupShow(mWaitSmartControlDialog);

            // The countdown is scheduled only the first time this dialog appears. Showing the step
            // again while it is up does not queue a second set of ticks.
            if(mTimerHandlerCheck == false) {
                mTimerHandlerCheck = true;
                mTimerHandler.post(mTimerRunnable);
            }

        } else if(mCurrentDialogStep == Dialogstate.AuthSuccess) {
            if (mAuthSuccessDialog == null) {
                mAuthSuccessDialog = new CommonDialog(mContext, Define.Popup.TEXT_1_BUTTON);
            }

            mAuthSuccessDialog.setTitle(getResources().getString(R.string.Washer_Warning_Dialog_Title));

            String message;

            if(CheckModel() == true) {
                message = String.format(getResources().getString(R.string.Washer_Kor_Step5_Dialog_Message),
                        getResources().getString(R.string.Washer_Smart_Control));
            } else {
                message = String.format(getResources().getString(R.string.Washer_Kor_Step5_Dialog_Message),
                        getResources().getString(R.string.Washer_Smart_Control_Kor));
            }

            mAuthSuccessDialog.setText(message);
            mAuthSuccessDialog.setPositiveButton(getResources().getString(R.string.Washer_ok), SmartControlKeyOkListerner);

            mAuthSuccessDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        ExitApp();
                    }
                    return false;
                }
            });
            popupShow(mAuthSuccessDialog);
        }
    }

    /**
     * Dismisses every dialog that exists and is showing, so the caller can show exactly one
     * afterwards.
     */
    private void CloseDialog() {
        if (mConnectingDialog != null && mConnectingDialog.isShowing() == true) {
            mConnectingDialog.dismiss();
        }

        if (mStep1Dialog != null && mStep1Dialog.isShowing() == true) {
            mStep1Dialog.dismiss();
        }

        if (mStartAuth != null && mStartAuth.isShowing() == true) {
            mStartAuth.dismiss();
        }

        if (mAuthFailDialog != null && mAuthFailDialog.isShowing() == true) {
            mAuthFailDialog.dismiss();
        }

        if (misAuthDialog != null && misAuthDialog.isShowing() == true) {
            misAuthDialog.dismiss();
        }

        // Closing the wait dialog also clears the countdown flag and drops the ticks still queued,
        // so an old countdown cannot update a later one.
        if(mWaitSmartControlDialog != null && mWaitSmartControlDialog.isShowing() == true) {
            mTimerHandlerCheck = false;
            mWaitSmartControlDialog.dismiss();

            if(mTimerHandler != null) {
                TimerTextHandler.removeMessages(0);
            }
        }

        if (mAuthingDialog != null && mAuthingDialog.isShowing() == true) {
            mAuthingDialog.dismiss();
        }

        if (mSmartControlOffDialog != null && mSmartControlOffDialog.isShowing() == true) {
            mSmartControlOffDialog.dismiss();
        }

        if(mConnectFailDialog != null && mConnectFailDialog.isShowing() == true) {
            mConnectFailDialog.dismiss();
        }

        if(mAuthSuccessDialog != null && mAuthSuccessDialog.isShowing() == true) {
            mAuthSuccessDialog.dismiss();
        }

        if (mDeviceRenameDialog != null && mDeviceRenameDialog.isShowing() == true) {
            mDeviceRenameDialog.dismiss();
        }

    }

    /**
     * Does nothing if the dialog is null or already visible, so asking for the same step twice
     * does not close and reopen it. Otherwise every other dialog is closed first.
     */
    private void popupShow(CommonDialog dialog) {

        if(dialog != null && dialog.isShowing() == false) {
            CloseDialog();
            dialog.show();
        }
    }

    /**
     * Dialogs are closed and all pending work is removed before the fragment is swapped out, so no
     * handler callback reaches a removed fragment.
     */
    private void ExitApp() {
        CloseDialog();

        // Skipped when AuthfailOkListerner has already stopped control.
        if (mbDisconnectCheck == false && mWasher_RemoteControl != null) {
            LogUtil.i(TAG, "ExitApp()" + " mWasherController call ExitControl");

            mWasher_RemoteControl.ExitControl();
        }

        if(mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);

            if(TimerTextHandler != null) {
                TimerTextHandler.removeMessages(0);
            }
        }

        if(SendCommandHandler != null) {
            SendCommandHandler.removeMessages(0);
        }

        if(mCommandHandler != null) {
            mCommandHandler.removeCallbacks(mCommandRunnable);
        }

        // Puts DeviceBrowserHome into browser_Detail. This uses commit(), which throws an
        // IllegalStateException if it is called after the activity has saved its state.
        if (getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (ft != null) {
                DeviceBrowserHome bs = new DeviceBrowserHome();
                ft.remove(this); // 여기서 지워야 한다.
                ft.replace(R.id.browser_Detail, bs);
                ft.commit();
            }
        }
    }

    /**
     * Passes the validated status to Washer_MainFragment under the same keys the broadcasts use,
     * then replaces this fragment with it.
     */
    protected void StartWasherApp() {
        LogUtil.i(TAG, "StartWasherApp()");

        Washer_MainFragment mainFragment = null;
        if (start == false) {

            if (mainFragment == null) {
                mainFragment = new Washer_MainFragment();
            }

            Bundle data = new Bundle();
            data.putString("CycleName", mCycle);
            data.putInt("Time", mTime);
            data.putString("State", mProgress);
            data.putSerializable("BasicCycle", mCourseListBasicCycles);
            data.putSerializable("SpecialtyCycle", mCourseListSpecialtyCycles);
            data.putInt("Operation", mOperationStatus);
            data.putInt("ProgressRatio", mProgressRatio);
            mainFragment.setArguments(data);

            // 1. WasherMainFragment
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this); // 여기서 지워야 한다.
            ft.replace(R.id.browser_Detail, mainFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the hand-off happen even if the status reply arrives
            // after the activity has saved its state.
            ft.commitAllowingStateLoss();
            LogUtil.i(TAG, "초기값 " + "Time: " + mTime);
            LogUtil.i(TAG, "초기값 " + "cyclename: " + mCycle);
            LogUtil.i(TAG, "초기값 " + "Progress: " + mProgress);
            LogUtil.i(TAG, "초기값 " + " mOperationStatus: " + mOperationStatus);
            start = true;

            // Dialogs are closed after the transaction is committed.
            CloseDialog();
        }
    }

    /**
     * Returns true for the first model name and for any unlisted model, and false for the second
     * model name or when there is no current device. ShowDialog uses the result to choose which
     * smart-control label goes into its messages.
     */
    private boolean CheckModel() {
        boolean EngorKor;
        Device Device = GlobalVariables.getCurrentDevice();

        if(Device != null) {
            String modelname = Device.getModelName();

            if(modelname.equals("Grace") == true) {
                EngorKor = true;    //영어 form
            } else if(modelname.equals("SAMSUNGWASHER") == true) {
                EngorKor = false;   //한국어 form
            } else {
                EngorKor = true;    //디파인 되지 않은 장비는 영어 form
            }

        }  else {
            EngorKor = false;
        }
        return EngorKor;
    }
}
