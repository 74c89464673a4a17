/*
 * Implements the dryer controller on top of a connection manager, a state manager and a control
 * helper. The constructor gives the handler to DryerConnectManager, which posts appliance events
 * back to it. A CONNECTED event supplies the WasherControlHelper that the command methods
 * (operation, device-state request, course, nickname) use, so that event must arrive before any
 * command. Device-state and status-update responses are folded into the state manager and the
 * cached status field, then filtered by smart-control, course and time-left rules before reaching
 * the response listener. Course lists are split from the state manager's current status, and only
 * while connected.
 */
package com.sec.android.allsharecontrol.da.dryer;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.samsung.allsharecontrol.da.util.StringUtil;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.ConfigManager;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.CourseListData;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.PayloadType;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.incontroll.DryerStateManager;
import com.samsung.allsharecontrol.washer.incontroll.StateManagerInterface;
import com.samsung.allsharecontrol.washer.incontroll.WasherControlHelper;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Icon;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.common.DAEventMSG;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;
import com.sec.android.allsharecontrol.da.washer.WasherControllerImpl;

import java.util.ArrayList;

/**
 * @class DryerControllerImpl
 * @brief Dryer controller implementation based on the washer control helper.
 */
public class DryerControllerImpl extends DryerController {

    /** The Constant TAG. */
    protected static final String TAG = WasherControllerImpl.class.getSimpleName();

    /**
     * Obtained from DryerStateManager.getInstance() in the constructor; update responses merge
     * into it, device-state responses replace its status, and initCourseList reads its course
     * list.
     */
    StateManagerInterface mStateManager;

    /** Course lists split into basic and specialty cycles. */
    private ArrayList<WasherStatusData.CourseEnum> alCourseListBasicCycles = new ArrayList<WasherStatusData.CourseEnum>();
    /**
     * The getters return these list objects themselves, so a caller's reference sees the contents
     * change when initCourseList clears and refills them.
     */
    private ArrayList<WasherStatusData.CourseEnum> alCourseListSpecialtyCycles = new ArrayList<WasherStatusData.CourseEnum>();

    private IEventListener mEventListener = null;
    /**
     * Optional; when it is null, responses that pass the filters are not delivered anywhere.
     */
    private IResponseListener mResponseListener = null;
    
    /** washer control helper */
    private WasherControlHelper mControlHelper = null;

    /**
     * Last known status, set by getDeviceStateInfo or getUpdateStateInfo. It stays null until the
     * first device-state or update response, and while it is null sendCourse returns COURSE_FAIL
     * and isSmartControlOn returns false.
     */
    WasherStatusData status = null;
    private DryerConnectManager mConnectManager;
    private SsdpModel mSSDPModel;
    private WifiManager mWifiManager;
    private boolean CheckSmartControlOn = false;
    /**
     * Set by disconnect and cleared by connect; while it is true, RECEIVE_RESPONSE messages are
     * ignored before any parsing.
     */
    private boolean isConnectCancel = false;
    /**
     * Course and time left from the last response that passed the time-left filter; the filter
     * compares against them to decide whether a time-left of 1 is delivered.
     */
    private WasherStatusData.CourseEnum mPrevUpdatedCourse = null;
    private int mPrevUpdatedTimeleft;
    /**
     * Set by sendCourse so that the next course-attribute update is delivered; that update clears
     * it again.
     */
    private boolean mChangeCourseFlag = false;
    /**
     * False until the first device-state response with status 1 is recorded, so that first one is
     * never dropped by the time-left filter.
     */
    private boolean mFirstDeviceStateFlag = false;
    
    private Context mContext;

    /** Handler that receives events and responses from the dryer device. */
    private Handler acEventListener = new Handler() {

        // Runs on the looper of the thread that created the controller, once for each event
        // DryerConnectManager posts. Only EVENTMSG_APPLIANCE is handled; arg1 selects the event
        // and obj carries either the helper or a BaseResponse.
        @Override
        public void handleMessage(Message msg) {
            Message mMsg = Message.obtain();
            mMsg.what = msg.what;
            mMsg.arg1 = msg.arg1;
            mMsg.arg2 = msg.arg2;
            mMsg.obj = msg.obj;

            switch (msg.what) {
            case DAEventMSG.EVENTMSG_APPLIANCE:

                DebugLog.debugMessage(TAG, "MESSAGE : WasherControllerImpl, EVENT_APPLIANCE");
                // The CONNECTED message's helper is kept even without an event listener; every
                // other appliance message is dropped then, including the response listener's
                // deliveries.
                if (msg.arg1 == DAEventMSG.CONNECTED) {
                    mControlHelper = (WasherControlHelper) msg.obj;
                }
                if (mEventListener != null) {
                    if (msg.arg1 == DAEventMSG.CONNECTED) {
                        mControlHelper = (WasherControlHelper) msg.obj;
                        mEventListener.onConnected(ERROR.SUCCESS);

                    } else if (msg.arg1 == DAEventMSG.CONNECT_FAILED) {
                        DebugLog.debugMessage(TAG, "MESSAGE : WasherControllerImpl, CONNECTED FAILED");
                        // A failed connect is reported through onDisconnected with FAIL; there is
                        // no separate failure callback.
                        mEventListener.onDisconnected(ERROR.FAIL);

                    } else if (msg.arg1 == DAEventMSG.DISCONNECTED) {
                        DebugLog.debugMessage(TAG, "MESSAGE : WasherControllerImpl, DISCONNECTED SUCCESS");
                        mEventListener.onDisconnected(ERROR.SUCCESS);

                    } else if (msg.arg1 == DAEventMSG.CONNECT_TIMEOUT) {
                        // A timeout is likewise reported as a disconnect, carrying TIME_OUT.
                        mEventListener.onDisconnected(ERROR.TIME_OUT);

                        DebugLog.debugMessage(TAG, "MESSAGE : WasherControllerImpl, CONNECTED TIMEOUT");

                    } else if (msg.arg1 == DAEventMSG.CONNECT_AUTH) {
                        mEventListener.onAuthenticationNeed(ERROR.SUCCESS);

                        DebugLog.debugMessage(TAG, "MESSAGE : WasherControllerImpl, CONNECTED "
                                + "CONNECT_AUTH, Turn On Aircon using RemoteController. in 30 seconds");
                    } else if (msg.arg1 == DAEventMSG.AUTH_FAILED) {
                        mEventListener.onDisconnected(ERROR.AUTHENTICATE_FAIL);

                        DebugLog.debugMessage(TAG, "MESSAGE : WasherControllerImpl, AUTH CANCEL");
                    } else if (msg.arg1 == DAEventMSG.RECEIVE_RESPONSE) {
                        // After disconnect, late responses return here without touching the cached
                        // status or reaching either listener.
                        if (isConnectCancel) {
                            DebugLog.debugMessage(TAG,
                                    "MESSAGE : Connect false - Pass DeviceState BaseRespnse!!");
                            return;
                        }

                        BaseResponse response = (BaseResponse) msg.obj;
                        // A full device-state response replaces the cached and state-manager
                        // status before the smart-control and time-left checks run.
                        if (response.getType() == PayloadType.PayloadTypeEnum.DeviceState) {
                            status = getDeviceStateInfo(response);

                            DeviceStateResponse mResponseDeviceState = (DeviceStateResponse) response;

                            // Only a response status of 1 runs the smart-control and time-left
                            // logic; any other value goes straight to the response listener.
                            if (mResponseDeviceState.getStatus() == 1) {
                                // Read from the response itself; this local hides the field for
                                // the rest of the block.
                                WasherStatusData status = mResponseDeviceState.getWasherStatus();

                                // The "on" callback fires once until an off state resets
                                // CheckSmartControlOn. The "off" callback fires on
                                // every state that reports Off.
                                if (status.getSmartControlEnum() == WasherStatusData.SmartControlEnum.On
                                        && !CheckSmartControlOn) {
                                    mEventListener.onSmartControlStatus(true);
                                    CheckSmartControlOn = true;
                                } else if (status.getSmartControlEnum() == WasherStatusData.SmartControlEnum.Off) {
                                    mEventListener.onSmartControlStatus(false);
                                    CheckSmartControlOn = false;
                                    DebugLog.debugMessage(TAG,
                                            "MESSAGE : WasherControllerImpl, "
                                            + "device state...smart control off...");
                                }

                                // After the first recorded state, a time-left of 1 is dropped when
                                // the previous value was above 2, was 0, or belonged to another
                                // course. For example, previous 5 then 1 is dropped, while
                                // previous 2 on the same course then 1 is delivered. A dropped
                                // response leaves the previous values as they were, so every later
                                // 1 after a 5 is dropped too.
                                if (mFirstDeviceStateFlag && 1 == status.getTimeLeft()) {
                                    if (mPrevUpdatedTimeleft > 2
                                            || (mPrevUpdatedTimeleft <= 2 && mPrevUpdatedCourse != status.getCourseEnum())
                                            || mPrevUpdatedTimeleft == 0) {
                                        // break leaves the switch, so the previous values are not
                                        // updated and the response listener is not called.
                                        break;
                                    }
                                }
                                // Records this delivered state for the next time-left check.
                                mPrevUpdatedTimeleft = status.getTimeLeft();
                                mPrevUpdatedCourse = status.getCourseEnum();
                                mFirstDeviceStateFlag = true;
                            }
                            if (mResponseListener != null) {
                                mResponseListener.onResponseReceived(response, ERROR.SUCCESS);
                            }
                        } else if (response.getType() == PayloadType.PayloadTypeEnum.Status) {
                            // Incremental update: the state manager merges the changed attribute,
                            // and the merged status is what the checks below use.
                            UpdateStatusResponse mResponseUpdate = (UpdateStatusResponse) response;

                            WasherStatusData.AttrIdEnum id = mResponseUpdate.getUpdatedAttrName();
                            WasherStatusData status = getUpdateStateInfo(response);

                            // Unlike the device-state path, every update whose status is not On
                            // reports smart control off, and this path never sends the "on"
                            // callback.
                            if (status.getSmartControlEnum() != WasherStatusData.SmartControlEnum.On) {
                                mEventListener.onSmartControlStatus(false);
                                CheckSmartControlOn = false;
                                DebugLog.debugMessage(TAG,
                                        "MESSAGE : WasherControllerImpl, "
                                                + "update...smart control off...");
                            }

                            // Course-attribute updates reach the response listener only right
                            // after sendCourse; any other course update is dropped.
                            if (id == WasherStatusData.AttrIdEnum.WM_FUN_COURSE) {
                                if (mChangeCourseFlag) {
                                    mChangeCourseFlag = false;
                                } else {
                                    break;
                                }
                            } else if (id == WasherStatusData.AttrIdEnum.WM_FUN_OTLEFT) {
                                // Same time-left filter as above, but without the first-state
                                // guard. Because the starting values are 0 and null, a 1 seen
                                // before any recorded state is dropped.
                                if (1 == status.getTimeLeft()) {
                                    if (mPrevUpdatedTimeleft > 2
                                            || (mPrevUpdatedTimeleft <= 2 && mPrevUpdatedCourse != status.getCourseEnum())
                                            || mPrevUpdatedTimeleft == 0) {
                                        break;
                                    }
                                }
                                // Only time-left updates that pass are recorded; updates to other
                                // attributes leave the previous values alone.
                                mPrevUpdatedTimeleft = status.getTimeLeft();
                                mPrevUpdatedCourse = status.getCourseEnum();
                            }

                            if (mResponseListener != null) {
                                mResponseListener.onResponseReceived(response, ERROR.SUCCESS);
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Instantiates a new dryer controller impl.
     * 
     * @param context
     *            the context
     * @param ssdp
     *            the ssdp
     */
    public DryerControllerImpl(Context context, SsdpModel ssdp) {
        mContext = context;

        mSSDPModel = ssdp;

        // Passing the handler here is what routes the connection manager's events into
        // handleMessage.
        mConnectManager = new DryerConnectManager(context, ssdp, acEventListener);
        mStateManager = DryerStateManager.getInstance();

        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
        }
    }

    @Override
    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void setResponseListener(IResponseListener listener) {
        mResponseListener = listener;
    }

    @Override
    public boolean isConnected() {
        // Connection state is owned by the connection manager and is not tracked in this class.
        return mConnectManager.isConnect();
    }

    @Override
    public boolean isConnecting() {
        return mConnectManager.isConnecting();
    }

    @Override
    public WasherStatusData getUpdateStateInfo(BaseResponse response) {
        // Any other response type leaves the state untouched and returns the last cached status,
        // which may be null.
        if (response instanceof UpdateStatusResponse) {
            UpdateStatusResponse updateResponse = ((UpdateStatusResponse) response);
            mStateManager.updateData(updateResponse);
            status = mStateManager.getWasherStatus();
        }
        return status;
    }

    @Override
    public WasherStatusData getDeviceStateInfo(BaseResponse response) {
        if (response instanceof DeviceStateResponse) {
            DeviceStateResponse mResponseDeviceState = (DeviceStateResponse) response;
            // A full device state replaces the state manager's status instead of merging into it.
            status = mResponseDeviceState.getWasherStatus();
            mStateManager.setWasherStatus(status);
        }
        return status;
    }

    @Override
    public ERROR connect() {
        // Returns FAIL and does nothing while already connected or connecting. SUCCESS means only
        // that an attempt has started; the outcome arrives later as a handler event.
        ERROR error = ERROR.FAIL;

        if (!isConnected() && !isConnecting()) {
            String curToken = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());
            isConnectCancel = false;
            // A stored token for this device's MAC address starts a token-based connect; an empty
            // token starts token acquisition instead.
            if (curToken.length() > 0) {
                mConnectManager.startTryConnectWithToken();
            } else {
                mConnectManager.startTryGetToken();
            }
            error = ERROR.SUCCESS;
        }
        return error;
    }

    @Override
    public ERROR disconnect() {
        // Marks the connection as cancelled so that pending responses are ignored; the method
        // returns SUCCESS in every case.
        if (mConnectManager != null) {
            mConnectManager.startDisconnect();
            isConnectCancel = true;
        }
        return ERROR.SUCCESS;
    }

    @Override
    public boolean isAuthenticated() {
        return mConnectManager.isAuthenticated();
    }
    
    @Override
    public ArrayList<WasherStatusData.CourseEnum> getBasicCyclesCourseList() {
        return alCourseListBasicCycles;
    }

    @Override
    public ArrayList<WasherStatusData.CourseEnum> getSpecialtyCyclesCourseList() {
        return alCourseListSpecialtyCycles;
    }

    @Override
    public ERROR initCourseList() {
        ERROR error = ERROR.FAIL;

        // When not connected, both lists keep their previous contents and FAIL is returned.
        if (!isConnected()) {

        } else {

            alCourseListBasicCycles.clear();
            alCourseListSpecialtyCycles.clear();
            // Reads the state manager's current status, which device-state and update responses
            // fill.
            CourseListData lists = mStateManager.getWasherStatus().getCourseList();

            if (lists != null) {
                // Basic Cycles and Specialty Cycles
                for (int i = 0; i < lists.size(); i++) {
                    // Each course goes into exactly one list: those isValidaSpecialtyCycles
                    // accepts go to specialty, and all others go to basic. For example, three
                    // courses of which one is specialty give two basic and one specialty.
                    if (WasherStatusData.CourseEnum.isValidaSpecialtyCycles(lists.get(i))) {
                        alCourseListSpecialtyCycles.add(lists.get(i));
                    } else {
                        alCourseListBasicCycles.add(lists.get(i));
                    }
                }
            }
            error = ERROR.SUCCESS;
        }
        return error;
    }

    @Override
    public boolean isSmartControlOn() {
        // Reads the cached status field directly, so the answer changes only when the next
        // device-state or update response arrives.
        if (isConnected() && status != null && status.smartControlEnum == WasherStatusData.SmartControlEnum.On) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ERROR sendOperation(WasherStatusData.OperationEnum operation) {
        ERROR error = ERROR.SUCCESS;

        if (!isConnected()) {
            DebugLog.debugMessage(TAG, "sendOperation : is not Connected");
            error = ERROR.FAIL;
        } else {
            // Uses the helper delivered by the CONNECTED event; the operation is set on the helper
            // and then sent as a single command.
            mControlHelper.setOperation(operation);
            mControlHelper.sendCommand();
        }
        return error;
    }

    @Override
    public ERROR requestDeviceState() {
        ERROR error = ERROR.SUCCESS;

        if (!isConnected()) {
            error = ERROR.FAIL;
        } else {
            // The answer arrives later as a DeviceState response through the handler.
            mControlHelper.RequestDeviceState();
        }
        return error;
    }

    @Override
    public ERROR sendCourse(WasherStatusData.CourseEnum Course) {
        ERROR error = ERROR.COURSE_FAIL;

        if (!isConnected()) {
            error = ERROR.COURSE_FAIL;
        } else if (status == null) {
            error = ERROR.COURSE_FAIL;
        } else {
            // A course may be changed only while the dryer reports Stop; any other operation gives
            // COURSE_PERMISSION_NOT_ALLOWED.
            if (status.getOperationEnum() == WasherStatusData.OperationEnum.Stop) {
                if (Course == null) {
                    error = ERROR.COURSEINDEX_NOT_AVAILABLE;
                } else {
                    mControlHelper.setCourse(Course);
                    mControlHelper.sendCommand();
                    // Lets the resulting course-attribute update pass the handler's filter once.
                    mChangeCourseFlag = true;
                    error = ERROR.SUCCESS;
                }
            } else {
                error = ERROR.COURSE_PERMISSION_NOT_ALLOWED;
            }
        }
        return error;
    }

    @Override
    public void changeNickName(String NickName) {
        // The nickname is converted to a hex string before the helper sends it.
        mControlHelper.setNickName(StringUtil.convertToHexString(NickName));
    }

    @Override
    public String getDryerProjectName() {
        // The project name comes from the connection manager, while getModelName reads the project
        // name from the SSDP model.
        return mConnectManager.getDryerProjectName();
    }

    @Override
    public String getModelName() {
        return mSSDPModel.getProjectName();
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.DEVICE_DRYER;
    }

    @Override
    public String getIPAdress() {
        // The SSDP location value is what this method returns as the IP address.
        return mSSDPModel.getLocation();
    }

    @Override
    public String getName() {
        return mSSDPModel.getNickName();
    }

    @Override
    public Uri getIcon() {
        // No icon is provided, so callers receive null.
        return null;
    }

    @Override
    public ArrayList<Icon> getIconList() {
        return null;
    }

    @Override
    public String getID() {

        // The SSDP MAC address serves as the device ID; it is the same key connect uses to look up
        // the stored token.
        return mSSDPModel.getMacAddress();
    }

    @Override
    public String getNIC() {
        return null;
    }


    @Override
    public DeviceDomain getDeviceDomain() {
        // Returns null because no domain is reported for this device.
        return null;
    }


}
