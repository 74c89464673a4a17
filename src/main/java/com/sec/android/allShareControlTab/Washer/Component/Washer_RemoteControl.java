/*
 * Connects the app to the washer device chosen in GlobalVariables and passes the washer's state on
 * to the screens as broadcast intents. Construction looks up the device: with no washer it
 * announces a disconnect, without authentication it asks for authentication, and otherwise it
 * registers the event and response listeners and connects. Status updates and full device-state
 * replies refresh a set of cached fields for cycle, time, progress, operation and smart-control
 * state, and each reply is rebroadcast. Later callbacks such as onConnected read that cache.
 * GetWasherStatus and ExitControl are the calls the screens use to request fresh state and to end
 * the session.
 */
package com.sec.android.allShareControlTab.Washer.Component;

import android.content.Context;
import android.content.Intent;

import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.CourseEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.OperationEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.SmartControlEnum;
import com.samsung.allsharecontrol.washer.incontroll.StateManagerInterface;
import com.samsung.allsharecontrol.washer.incontroll.WasherStateManager;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.washer.WasherController;
import com.sec.android.allsharecontrol.da.washer.WasherController.IEventListener;
import com.sec.android.allsharecontrol.da.washer.WasherController.IResponseListener;

import java.util.ArrayList;

/**
 * Each object owns its own listener instances, and those listeners write this object's cached
 * fields, so every broadcast reflects the last reply this object received.
 */
public class Washer_RemoteControl {
    private static final String TAG = Washer_RemoteControl.class.getSimpleName();

    /**
     * Used for every broadcast, so it must be set before initialize runs.
     */
    private Context mContext;
    private Washer_RemoteControl mInstance = null;
    private WasherController mWasherController = null;
    private StateManagerInterface mStateManager;
    /**
     * Set only from full device-state replies whose smart-control name is On or Off.
     */
    private boolean mSmartControlKeyState = false;
    // 0: stopped, 1: paused, 2: running
    private int mOperationStatus = 0;
    ERROR Err_result = null;

    /**
     * Last known remaining time, cycle name, progress name and progress ratio, filled from replies
     * and resent by onConnected; before any reply they hold 0 or null.
     */
    private int mTime = 0;
    private String mCycle = null;
    private String mProgress = null;
    private int mProgressRatio = 0;

    private Washer_Defines mWasher_Defines = null;
    /**
     * Marks that the next successful device-state reply answers GetWasherStatus, which routes it
     * to the request-status action instead of the LCD update action.
     */
    private boolean mbRequestStatus = false;
    /**
     * Filled in onConnected, after the controller has built its course lists.
     */
    private ArrayList<CourseEnum> alCourseListBasicCycles, alCourseListSpecialtyCycles;

    /**
     * The context is stored first because initialize may broadcast through it straight away.
     */
    public Washer_RemoteControl(Context context) {
        LogUtil.i(TAG, "Washer_RemoteControl()");
        setContext(context);
        mWasher_Defines = new Washer_Defines();
        // For a newly built object this field is still null, so it always ends up holding this
        // object.
        if (mInstance == null) {
            mInstance = this;
            LogUtil.i(TAG, "It's first time");
        }
        initialize();
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The constructor has already stored this object in mInstance, so this returns the object it
     * is called on and does not use the context.
     */
    public Washer_RemoteControl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Washer_RemoteControl(context);
            LogUtil.i(TAG, "It's first time");
        }
        return mInstance;

    }

    /**
     * Returns this object, because the constructor always sets mInstance.
     */
    public Washer_RemoteControl getInstance() {
        if (mInstance == null) {
            LogUtil.i(TAG, "It's first time!!!!!");
            return null;
        }
        return mInstance;

    }

    public WasherController getController() {
        if (mWasherController != null) {
            return mWasherController;
        } else {
            LogUtil.i(TAG, "getController() mWasherController is null ");
            return null;
        }
    }

    /**
     * With no washer device, only a Disconnect broadcast is sent and mStateManager stays null. An
     * unauthenticated washer is not connected, but the state manager is still fetched so a later
     * startConnect can process updates.
     */
    private void initialize() {
        LogUtil.i(TAG, "initialize()");
        if (GlobalVariables.getCurrentDevice() instanceof WasherController) {
            mWasherController = (WasherController) GlobalVariables.getCurrentDevice();
        } else {
            mWasherController = null;
        }

        if (mWasherController == null) {
            LogUtil.i(TAG, "initialize() mWasherController is null");
            // Receivers read the connection state from the extra key spelled ConntectState, so
            // that exact key must be kept.
            Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.Control.action");
            intent.putExtra("ConntectState", "Disconnect");
            mContext.sendBroadcast(intent);
        } else {
            if (!mWasherController.isAuthenticated()) {
                LogUtil.i(TAG, "isAuthenticated() false");
                Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.isAuthenticatedAction");
                mContext.sendBroadcast(intent);
            } else {
                LogUtil.i(TAG, "isAuthenticated() true");
                startConnect();
            }
            mStateManager = WasherStateManager.getInstance();
        }
    }

    /**
     * Needs a non-null controller. Listeners are attached before connect so that callbacks fired
     * by connecting reach this object.
     */
    public void startConnect() {
        mWasherController.setEventListener(mEventListener);
        mWasherController.setResponseListener(mResponseListener);
        ERROR error = mWasherController.connect();
        if (ERROR.SUCCESS == error) {
            LogUtil.i(TAG, "connect() SUCCESS");
        } else if (ERROR.FAIL == error) {
            LogUtil.i(TAG, "connect() fail");
            Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.Control.action");
            intent.putExtra("ConntectState", "Disconnect");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Listeners are detached first, so neither the disconnect nor any later callback reaches this
     * object. The disconnect runs even when not connected, so that it also ends a pairing.
     */
    public void ExitControl() {
        if (mWasherController != null) {
            LogUtil.i(TAG, "ExitControl()");
            mWasherController.setEventListener(null);
            mWasherController.setResponseListener(null);
            mWasherController.disconnect();
        }
    }

    /**
     * Each callback turns a device event into a broadcast on the control or activity action.
     */
    private IEventListener mEventListener = new IEventListener() {

        @Override
        public void onConnected(ERROR result) {
            LogUtil.i(TAG, "mEventListener.onConnected()");
            // The course lists must be built before they are read on the next two lines.
            mWasherController.initCourseList();
            alCourseListBasicCycles = mWasherController.getBasicCyclesCourseList();
            alCourseListSpecialtyCycles = mWasherController.getSpecialtyCyclesCourseList();

            Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.Control.action");
            intent.putExtra("ConntectState", "connected");
            // These cached values come from the last successful device-state reply; if none has
            // arrived yet the cycle and progress are null and the time and ratio are 0.
            intent.putExtra("CycleName", mCycle);
            intent.putExtra("Time", mTime);
            intent.putExtra("State", mProgress);
            // The course lists are passed through the Serializable overload of putExtra.
            intent.putExtra("BasicCycle", alCourseListBasicCycles);
            intent.putExtra("SpecialtyCycle", alCourseListSpecialtyCycles);
            intent.putExtra("SmartControl", mSmartControlKeyState);
            intent.putExtra("Operation", mOperationStatus);
            intent.putExtra("ProgressRatio", mProgressRatio);
            LogUtil.i(TAG, "onConnected() mOperationStatus : " + mOperationStatus);
            mContext.sendBroadcast(intent);

        }

        @Override
        public void onDisconnected(ERROR result) {
            LogUtil.i(TAG, "mEventListener.onDisconnected() ERROR : " + result.toString());

            Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.Control.action");
            // Only AUTHENTICATE_FAIL maps to AuthFail; every other error maps to Disconnect.
            if (result.equals(ERROR.AUTHENTICATE_FAIL)) {
                LogUtil.i(TAG, "mEventListener.onDisconnected()  AUTHENTICATE_FAIL");
                intent.putExtra("ConntectState", "AuthFail");
            } else {
                LogUtil.i(TAG, "mEventListener.onDisconnected()  disconnect FAIL");
                intent.putExtra("ConntectState", "Disconnect");
            }
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onAuthenticationNeed(ERROR result) {
            LogUtil.i(TAG, "mEventListener.onAuthenticationNeed()");
            Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.Control.action");
            intent.putExtra("ConntectState", "Auth");
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onSmartControlStatus(boolean SmartControlStatus) {
            // Turning smart control on only logs; turning it off, with a controller present, asks
            // the activity to disconnect.
            if (SmartControlStatus == true) {
                LogUtil.i(TAG, "onSmartControlStatus() ON ");
            } else {
                LogUtil.i(TAG, "onSmartControlStatus() OFF ");
                if (mWasherController != null) {
                    Intent exitintent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.SmartControlAction");
                    exitintent.putExtra("SmartControl",
                            "Disconnect");
                    mContext.sendBroadcast(exitintent);
                }
            }

        }

    };

    /**
     * The flag is set before the request so that the reply, which arrives through
     * mResponseListener, is recognised as the answer to this call.
     */
    public void GetWasherStatus() {
        LogUtil.i(TAG, "GetWasherStatus()");
        if (mWasherController != null) {
            mbRequestStatus = true;
            mWasherController.requestDeviceState();
        }
    }

    /************* Response Listener Section ***************/
    private IResponseListener mResponseListener = new IResponseListener() {

        @Override
        public void onResponseReceived(BaseResponse response, ERROR error, String udn) {
            LogUtil.i(TAG, "mResponseListener.onResponseReceived()");
            // A single-attribute update: only the changed attribute is added to the LcdUpdate
            // intent.
            if (response instanceof UpdateStatusResponse) {
                UpdateStatusResponse updateResponse = (UpdateStatusResponse) response;
                // The update is merged into the shared state manager first, so the status read
                // next already contains the changed value.
                mStateManager.updateData(updateResponse);
                AttrIdEnum id = updateResponse.getUpdatedAttrName();

                WasherStatusData status = mStateManager.getWasherStatus();

                Intent intent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.LcdUpdate");

                // Maps the operation name to the cached code, for example Pause gives 1. The extra
                // is added even when the name matches none of the three.
                if (id == AttrIdEnum.WM_FUN_OPERATION) {
                    if (status.operationEnum.name().equals("Start")) {
                        mOperationStatus = 2;
                    } else if (status.operationEnum.name().equals("Pause")) {
                        mOperationStatus = 1;
                    } else if (status.operationEnum.name().equals("Stop")) {
                        mOperationStatus = 0;
                    }

                    intent.putExtra("Operation", mOperationStatus);

                } else if (id == AttrIdEnum.WM_FUN_POWER) {
                    if (status.getPowerEnum().name().equals("Off")) {
                        LogUtil.i(TAG, "[Update 정보] Power off");
                    }
                } else if (id == AttrIdEnum.WM_FUN_SMARTCONTROL) {
                    if (status.getSmartControlEnum() == SmartControlEnum.Off) {
                        LogUtil.i(TAG, "onResponseReceived() SmartControl off");
                    }
                } else if (id == AttrIdEnum.WM_FUN_COURSE) {
                    LogUtil.i(TAG, "[Update 정보]");
                    LogUtil.i(TAG, "세탁 코스 적용 완료 : " + status.courseEnum.name());
                    mCycle = status.getCourseEnum().name();
                    intent.putExtra("CycleName", mCycle);
                } else if (id == AttrIdEnum.WM_FUN_OTLEFT) {
                    LogUtil.i(TAG, "[Update 정보]");
                    LogUtil.i(TAG,
                            "선택된 세탁 코스 : " + status.getCourseEnum().name() + ", 남은 시간 : "
                                    + Integer.toString(status.getTimeLeft()));
                    mCycle = status.getCourseEnum().name();
                    intent.putExtra("CycleName", mCycle);
                    mTime = status.getTimeLeft();
                    intent.putExtra("Time", mTime);
                } else if (id == AttrIdEnum.WM_FUN_PROGRESS) {
                    LogUtil.i(TAG, "[Update 정보]");
                    LogUtil.i(TAG, "진행 상태 : " + status.getProgressEnum().name());
                    mProgress = status.getProgressEnum().name();
                    intent.putExtra("State", mProgress);
                } else if (id == AttrIdEnum.WM_FUN_ERROR) {
                    LogUtil.i(TAG, "[Update 정보]");
                    LogUtil.i(TAG, "에러 상태 : " + status.getErrorEnum().name());
                    // The error is sent as an enum extra and is not cached, so onConnected does
                    // not repeat it.
                    intent.putExtra("Error", status.getErrorEnum());
                } else if (id == AttrIdEnum.WM_FUN_OPERATION_PROGRESS) {
                    LogUtil.i(TAG, "[Update 정보]");
                    LogUtil.i(TAG, "진행율 : " + status.getOperationProgress());
                    // The ratio is only forwarded here; mProgressRatio changes only on a full
                    // device-state reply.
                    intent.putExtra("ProgressRatio", status.getOperationProgress());
                }

                // Sent for every update, including ids that add no extras.
                mContext.sendBroadcast(intent);
            } else if (response instanceof DeviceStateResponse) {
                // Any status other than 1 changes no cache and sends nothing, and mbRequestStatus
                // stays set until a later reply with status 1 arrives.
                if (response.getStatus() == 1) {
                    DeviceStateResponse mResponseDeviceState = (DeviceStateResponse) response;
                    WasherStatusData status = mResponseDeviceState.getWasherStatus();

                    LogUtil.i(TAG, "[Device State 정보]");
                    LogUtil.i(TAG, "Smart Control 상태 : " + status.getSmartControlEnum().name());
                    LogUtil.i(TAG, "세탁 코스!! : " + status.getCourseEnum().name()
                            + ", 남은 시간 : " + Integer.toString(status.getTimeLeft()));
                    LogUtil.i(TAG, "동작 상태 : " + status.getOperationEnum().name());
                    LogUtil.i(TAG, "진행 상태 : " + status.getProgressEnum().name());

                    // Any smart-control name other than On or Off leaves the cached flag
                    // unchanged.
                    if ("On".equals(status.getSmartControlEnum().name())) {
                        mSmartControlKeyState = true;
                    } else if ("Off".equals(status.getSmartControlEnum().name())) {
                        mSmartControlKeyState = false;
                    }

                    mCycle = status.getCourseEnum().name();
                    mTime = status.getTimeLeft();
                    mProgress = status.getProgressEnum().name();
                    // Uses the same mapping as the update branch: Pause gives 1, Stop gives 0,
                    // Start gives 2.
                    if (status.getOperationEnum().name().equals(OperationEnum.Pause.toString()))
                        mOperationStatus = 1;
                    else if (status.getOperationEnum().name().equals(OperationEnum.Stop.toString()))
                        mOperationStatus = 0;
                    else if (status.getOperationEnum().name().equals(OperationEnum.Start.toString()))
                        mOperationStatus = 2;

                    mProgressRatio = status.getOperationProgress();
                    LogUtil.i(TAG, "진행율 : " + mProgressRatio);
                    LogUtil.i(TAG, "onResponseReceived() mOperationStatus : " + mOperationStatus);
                    // A reply to GetWasherStatus goes to the request-status action; an unrequested
                    // reply refreshes the LCD with the same five values.
                    if (mbRequestStatus == true) {
                        Intent intent = new Intent(
                                "com.sec.android.allShareControl.tab1280.Washer.WasherActivity.RequestDeviceStatusAction");
                        intent.putExtra("Operation", mOperationStatus);
                        intent.putExtra("CycleName", mCycle);
                        intent.putExtra("Time", mTime);
                        intent.putExtra("State", mProgress);
                        intent.putExtra("ProgressRatio", mProgressRatio);

                        mContext.sendBroadcast(intent);
                        // Cleared so that later unrequested replies go to the LCD action.
                        mbRequestStatus = false;
                    } else if (mbRequestStatus == false) {
                        Intent lcdUpdateIntent = new Intent("com.sec.android.allShareControl.tab1280.Washer.WasherActivity.LcdUpdate");
                        lcdUpdateIntent.putExtra("Operation", mOperationStatus);
                        lcdUpdateIntent.putExtra("CycleName", mCycle);
                        lcdUpdateIntent.putExtra("Time", mTime);
                        lcdUpdateIntent.putExtra("State", mProgress);
                        lcdUpdateIntent.putExtra("ProgressRatio", mProgressRatio);
                        mContext.sendBroadcast(lcdUpdateIntent);
                        mbRequestStatus = false;
                    }
                }
            }
        }
    };

}
