/*
 * Keeps a local copy of one air conditioner's state and tells the rest of the app when it changes.
 * initialize takes the current controller from GlobalVariables, opens the private preference store
 * and broadcasts whether the device is missing, unauthenticated or authenticated.
 * setOnListenerAndConnect then attaches the two listener objects and connects. Each response or
 * event is written into SharedPreferences keys and followed by broadcast intents, so receivers can
 * read the stored values after the broadcast. initialize must run before anything else, because
 * pref, mEdit and mACController are only assigned there.
 */
package com.sec.android.allShareControlTab.ac.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.GetScheduleResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;
import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.UpdateStatusResponse;
import com.sec.android.allShareControlTab.ac.AcGlobalData;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.aircon.AirconController;

import java.util.Date;

/**
 * Both listener fields below read and write this instance's fields, so the cached schedules, the
 * last responses and the preference editor are shared by the callbacks and the public methods.
 */
public class AcRemoteWrapper {
	AcRemoteWrapper instance = null;
	/**
	 * Stays null until initialize runs, and stays null if no current device exists then.
	 * setOnListenerAndConnect and the reset methods dereference it without a check, so call them
	 * only after initialize found a device.
	 */
	AirconController mACController = null;
	
    /**
     * Holds the most recent full state response. It is overwritten on each one and only read
     * inside the callback that stores it.
     */
    private DeviceStateResponse mDeviceStateResponse = null;
    private UpdateStatusResponse mUpdateStatusResponse = null;
    /**
     * Holds the power-on and power-off schedule entries from the latest successful GetSchedule
     * response. Null means no such schedule exists, which turns the matching reset method into a
     * no-op.
     */
    ScheduleInfo mScheduleInfoOn = null;
    ScheduleInfo mScheduleInfoOff = null;
    /**
     * Set to true by onDisconnected and never cleared in this class.
     */
    boolean FLAG = false;
    
    Context mContext;
    /**
     * Both are assigned in initialize. The response listener writes through mEdit, so a response
     * that arrives before initialize would hit a null editor.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor mEdit;
    /**
     * The constructor casts the application context to this type, so the app's Application class
     * must be AcGlobalData or construction throws ClassCastException.
     */
    AcGlobalData global;
    final String tag = "qrm " + AcRemoteWrapper.class.getSimpleName();

    public AcRemoteWrapper(Context context) {
        mContext = context;
        global = (AcGlobalData) context.getApplicationContext();
    }

    /**
     * Exactly one of three broadcasts is sent, depending on whether a controller exists and
     * whether it reports being authenticated. No connection is attempted here.
     */
    public void initialize() {
        mACController = (AirconController) GlobalVariables.getCurrentDevice();

        // Any component that reads the values written by the callbacks must open the store under
        // this same name.
        pref = mContext.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE);
        mEdit = pref.edit();

        if (mACController == null) {
            Intent intent = new Intent("AIRCON_INTENT_DISCONNECTED_0509");
            mContext.sendBroadcast(intent);
        } else {
            if (mACController.isAuthenticated() == false) {
                Intent intent = new Intent("AIRCON_INTENT_AUTHENTICATION_NO_0509");
                mContext.sendBroadcast(intent);
            } else {

                Intent intent = new Intent("AIRCON_INTENT_AUTHENTICATION_OK_0509");
                mContext.sendBroadcast(intent);
            }

        }
    }

    /**
     * Listeners are attached first and connect comes last, so the connection and response
     * callbacks have listeners in place to reach.
     */
    public void setOnListenerAndConnect() {
        mACController.setEventListener(mEventListener);
        mACController.setResponseListener(mResponseListener);

        mACController.connect();
    }

    /**
     * Asks the device to drop the cached power-on schedule, clears the cache, and then requests
     * the schedule list again. The new GetSchedule response then re-stores the remaining schedules
     * or broadcasts the reset intent. Nothing happens when no power-on schedule is cached.
     */
    public void resetOnSchedule() {
        if (mScheduleInfoOn != null) {
            mACController.sendResetScheduleRequest(mScheduleInfoOn);
            mScheduleInfoOn = null;
            mACController.sendGetScheduleRequest();
        }
    }

    /**
     * Same sequence as resetOnSchedule, applied to the power-off schedule.
     */
    public void resetOffSchedule() {
        if (mScheduleInfoOff != null) {
            mACController.sendResetScheduleRequest(mScheduleInfoOff);
            mScheduleInfoOff = null;
            mACController.sendGetScheduleRequest();
        }
    }

    /**
     * Handles every controller response. Schedule handling only runs when the status is 1, but the
     * state and update branches further down check only the response type, so they run whatever
     * the status is.
     */
    private AirconController.IResponseListener mResponseListener = new AirconController.IResponseListener() {
        @Override
        public void onResponseReceived(BaseResponse response, ERROR result, String mAirconid) {
            // status 1 means success
            if (response.getStatus() == 1) {

                // After a schedule is set, the list is fetched again. The GetSchedule branch below
                // then brings the cached entries and preferences in line with the device.
                if (response.getType() == PayloadType.PayloadTypeEnum.SetSchedule) {
                    mACController.sendGetScheduleRequest();
                }

                if (response.getType() == PayloadType.PayloadTypeEnum.GetSchedule) {
                    GetScheduleResponse getSchedResponse = (GetScheduleResponse) response;
                    // A non-empty list is searched for the two power schedules. An empty list
                    // clears both caches and sends a single timer-off broadcast, and the stored
                    // day and time preferences are left as they were.
                    if (getSchedResponse.getSize() > 0) {

                        // The lookup keys are the power attribute's text, a colon, and the On or
                        // Off value's text. Entries under any other key are ignored.
                        String keyOn = new StringBuilder(AirconStatusData.AttrIdEnum.AC_FUN_POWER.toString()).append(":").append(
                                AirconStatusData.OnOffEnum.On.toString()).toString();
                        String keyOff = new StringBuilder(AirconStatusData.AttrIdEnum.AC_FUN_POWER.toString()).append(":").append(
                                AirconStatusData.OnOffEnum.Off.toString()).toString();
                        // Either lookup can return null when the device holds only one kind of
                        // schedule. Each kind is then handled on its own below.
                        mScheduleInfoOn = getSchedResponse.get(keyOn);
                        mScheduleInfoOff = getSchedResponse.get(keyOff);

                        // day bits: Sunday 64, Monday 32, ... Saturday 1
                        if (mScheduleInfoOn != null)// ON
                        {
                            Date gmt = mScheduleInfoOn.getDateTimeGmt();
                            LogUtil.ifn("qrm reservation received : ", "reservation received : " + gmt);
                            DaySelection day = mScheduleInfoOn.getDaySelection();
                            // The schedule type, seven weekday flags and hour and minute are
                            // stored under keys ending in ON. The weekday flags test one mask per
                            // day, 64 for Sunday down to 1 for Saturday.
                            mEdit.putString("AIRCON_DAY_SELECTION_TYPE_ON_0508", mScheduleInfoOn
                                    .getScheduleType().toString());
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_SUNDAY_ON_0504", day.isSet(64));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_MONDAY_ON_0504", day.isSet(32));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_TUESDAY_ON_0504", day.isSet(16));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_WEDNESDAY_ON_0504", day
                                    .isSet(8));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_THURSDAY_ON_0504", day
                                    .isSet(4));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_FRIDAY_ON_0504", day.isSet(2));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_SATURDAY_ON_0504", day.isSet(1));
                            mEdit.putInt("AIRCON_ON_HOUR_0503", gmt.getHours()); // 0~23
                            mEdit.putInt("AIRCON_ON_MINUTE_0503", gmt.getMinutes()); // 0~59
                            // commit writes synchronously, so the values are stored before the
                            // broadcast below reaches any receiver.
                            mEdit.commit();

                            Intent intent = new Intent();
                            intent.setAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_ON_0503");
                            mContext.sendBroadcast(intent);
                        } else {
                            // With no power-on schedule, receivers are told to reset it. The old
                            // ON preference values stay stored.
                            Intent intent = new Intent();
                            intent.setAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_ON_0508");
                            mContext.sendBroadcast(intent);
                        }
                        if (mScheduleInfoOff != null)// OFF
                        {
                            Date gmtOff = mScheduleInfoOff.getDateTimeGmt();
                            DaySelection day = mScheduleInfoOff.getDaySelection();

                            // Mirrors the ON branch with keys ending in OFF, and the same weekday
                            // masks from 64 to 1.
                            mEdit.putString("AIRCON_DAY_SELECTION_TYPE_OFF_0508", mScheduleInfoOff
                                    .getScheduleType().toString());
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_SUNDAY_OFF_0504", day.isSet(64));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_MONDAY_OFF_0504", day.isSet(32));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_TUESDAY_OFF_0504", day.isSet(16));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_WEDNESDAY_OFF_0504", day
                                    .isSet(8));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_THURSDAY_OFF_0504", day
                                    .isSet(4));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_FRIDAY_OFF_0504", day.isSet(2));
                            mEdit.putBoolean("AIRCON_DAY_SELECTION_SATURDAY_OFF_0504", day.isSet(1));
                            mEdit.putInt("AIRCON_OFF_HOUR_0503", gmtOff.getHours()); // 0~23
                            mEdit.putInt("AIRCON_OFF_MINUTE_0503", gmtOff.getMinutes()); // 0~59
                            mEdit.commit();

                            Intent intent = new Intent();
                            intent.setAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESERVATION_OFF_0503");
                            mContext.sendBroadcast(intent);
                        } else {
                            // With no power-off schedule, receivers are told to reset it. The old
                            // OFF preference values stay stored.
                            Intent intent = new Intent();
                            intent.setAction("AIRCON_SHARED_PREFERENCE_PROTOTYPE_RESET_RESERV_OFF_0508");
                            mContext.sendBroadcast(intent);
                        }
                    } else {
                        mScheduleInfoOn = null;
                        mScheduleInfoOff = null;
                        Intent timerOff = new Intent("AIRCON_INTENT_FILTER_TIMER_OFF_0524");
                        mContext.sendBroadcast(timerOff);
                    }
                }

            }

            // A full state snapshot: every attribute is written to preferences, one commit is
            // made, and then six broadcasts are sent.
            if (response instanceof DeviceStateResponse) {
                mDeviceStateResponse = (DeviceStateResponse) response;

                // default set temperature when the device reports none
                int tempSet = 23;

                mEdit.putInt("AIRCON_TEMP_NOW_0502", mDeviceStateResponse.getAirconStatus().tempNow);
                LogUtil.ifn("qrm status", "set temp status : " + mDeviceStateResponse.getAirconStatus().tempSet);
                if (mDeviceStateResponse.getAirconStatus().tempSet != 0) {
                    tempSet = mDeviceStateResponse.getAirconStatus().tempSet;
                    mEdit.putInt("AIRCON_TEMP_SET_0502", tempSet);
                }
                mEdit.putString("AIRCON_POWER_0502", mDeviceStateResponse.getAirconStatus().getPowerEnum()
                        .toString());

                AirconStatusData.OperationModeEnum operModeEnum = mDeviceStateResponse.getAirconStatus().getOperationModeEnum();

                // The mode is stored in the global object as well as in preferences, so it can be
                // read without the store.
                global.setPreMode(operModeEnum.toString());

                mEdit.putString("AIRCON_OPER_MODE_0502", operModeEnum.toString());
                // The Clean variants share the slot of their base mode. Any other mode leaves all
                // three per-mode temperatures untouched.
                if (operModeEnum == AirconStatusData.OperationModeEnum.Cool || operModeEnum == AirconStatusData.OperationModeEnum.CoolClean) 
                {
                    global.setCoolTempSet(tempSet);
                } else if (operModeEnum == AirconStatusData.OperationModeEnum.Dry || operModeEnum == AirconStatusData.OperationModeEnum.DryClean) 
                {
                    global.setDryTempSet(tempSet);
                } else if (operModeEnum == AirconStatusData.OperationModeEnum.Heat || operModeEnum == AirconStatusData.OperationModeEnum.HeatClean) 
                {
                    global.setHeatTempSet(tempSet);
                }

                mEdit.putString("AIRCON_WIND_LEVEL_0502", mDeviceStateResponse.getAirconStatus().getWindLevelEnum()
                        .toString());
                mEdit.putString("AIRCON_WIND_DIRECTION_0502", mDeviceStateResponse.getAirconStatus()
                        .getWindDirectionEnum().toString());
                mEdit.putString("AIRCON_COMODE_0507", mDeviceStateResponse.getAirconStatus().getConvenientModeEnum()
                        .toString());
                mEdit.putString("AIRCON_AUTOCLEAN_0507", mDeviceStateResponse.getAirconStatus().getAutoCleanEnum()
                        .toString());
                mEdit.putString("AIRCON_HUMID_0508", mDeviceStateResponse.getAirconStatus().getHumidiEnum().toString());
                mEdit.putString("AIRCON_OPERATION_0507", mDeviceStateResponse.getAirconStatus().getOperationEnum()
                        .toString());
                mEdit.putInt("AIRCON_SLEEP_0508", mDeviceStateResponse.getAirconStatus().getSleep());
                // A single commit covers every value above, so receivers of the broadcasts below
                // see one consistent snapshot.
                mEdit.commit();

                LogUtil.ifn("qrm", "wind status : " + mDeviceStateResponse.getAirconStatus().getWindDirectionEnum());
                Intent intent = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");
                Intent comode = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_COMODE_0507");
                Intent operation = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_0507");
                Intent autoClean = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_AUTOCLEAN_0507");
                Intent humid = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_HUMID_0507");
                Intent sleep = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_SLEEP_0508");
                mContext.sendBroadcast(intent);
                mContext.sendBroadcast(comode);
                mContext.sendBroadcast(operation);
                mContext.sendBroadcast(autoClean);
                mContext.sendBroadcast(humid);
                mContext.sendBroadcast(sleep);
            }

            else if (response instanceof UpdateStatusResponse) {
                mUpdateStatusResponse = (UpdateStatusResponse) response;

                LogUtil.ifn("qrm asdlfkjsalkdfjkasd", mUpdateStatusResponse.getUpdatedAttrName().toString());

                // Power and wind direction have no broadcast of their own here. Receivers learn of
                // them only from the status broadcast at the end.
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_POWER")) {
                    mEdit.putString("AIRCON_POWER_0502", mUpdateStatusResponse.getUpdatedData().getPowerEnum()
                            .toString());
                    mEdit.commit();
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_TEMPNOW")) {
                    mEdit.putInt("AIRCON_TEMP_NOW_0502", mUpdateStatusResponse.getUpdatedData().getTempNow());
                    mEdit.commit();
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_TEMPSET")) {
                    // A zero target temperature is ignored, just as in the full state branch, so
                    // the stored value survives it.
                    if(mUpdateStatusResponse.getUpdatedData().getTempSet() != 0)
                    {
                        LogUtil.ifn("qrm TEMP_SET", "TEMP_SET : " + mUpdateStatusResponse.getUpdatedData().getTempSet());
                        mEdit.putInt("AIRCON_TEMP_SET_0502", mUpdateStatusResponse.getUpdatedData().getTempSet());
                        mEdit.commit();
                    }
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_OPMODE")) {
                    String updatedOperMode;
                    updatedOperMode = mUpdateStatusResponse.getUpdatedData().getOperationModeEnum().toString();

                    // The stored mode is read before it is overwritten. Moving the putString above
                    // this check would make the comparison always equal and suppress the popup
                    // broadcast.
                    LogUtil.ifn("qrm", "##### " + pref.getString("AIRCON_OPER_MODE_0502", "NONE DATA") + "/"
                            + updatedOperMode);

                    // mode changed: close the wind direction popup
                    if (!pref.getString("AIRCON_OPER_MODE_0502", "").equals(updatedOperMode))
                    {
                        Intent closeWindDirectionPopup = new Intent("AIRCON_INTENT_FILTER_CLOSE_WIND_DIRECTION_POPUP_0529");
                        mContext.sendBroadcast(closeWindDirectionPopup);
                    }

                    mEdit.putString("AIRCON_OPER_MODE_0502", updatedOperMode);
                    mEdit.commit();
                    Intent operMode = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_MODE_0524");
                    mContext.sendBroadcast(operMode);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_COMODE")) {
                    mEdit.putString("AIRCON_COMODE_0507", mUpdateStatusResponse.getUpdatedData()
                            .getConvenientModeEnum().toString());
                    mEdit.commit();
                    Intent comode = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_COMODE_0507");
                    mContext.sendBroadcast(comode);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_ADD_AUTOCLEAN")) {
                    mEdit.putString("AIRCON_AUTOCLEAN_0507", mUpdateStatusResponse.getUpdatedData()
                            .getAutoCleanEnum().toString());
                    mEdit.commit();
                    Intent autoClean = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_AUTOCLEAN_0507");
                    mContext.sendBroadcast(autoClean);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_ADD_HUMIDI")) {
                    mEdit.putString("AIRCON_HUMID_0508", mUpdateStatusResponse.getUpdatedData().getHumidiEnum()
                            .toString());
                    mEdit.commit();
                    Intent humid = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_HUMID_0507");
                    mContext.sendBroadcast(humid);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_OPERATION")) {
                    mEdit.putString("AIRCON_OPERATION_0507", mUpdateStatusResponse.getUpdatedData().getOperationEnum()
                            .toString());
                    mEdit.commit();
                    Intent operation = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_OPERATION_0507");
                    mContext.sendBroadcast(operation);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_SLEEP")) 
                {
                    mEdit.putInt("AIRCON_SLEEP_0508", mUpdateStatusResponse.getUpdatedData().getSleep());
                    mEdit.commit();
                    Intent sleep = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_SLEEP_0508");
                    mContext.sendBroadcast(sleep);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_WINDLEVEL")) {
                    mEdit.putString("AIRCON_WIND_LEVEL_0502", mUpdateStatusResponse.getUpdatedData()
                            .getWindLevelEnum().toString());
                    mEdit.commit();
                    // Wind level uses its own intent action rather than the STATUS-style naming
                    // used by the other attributes.
                    Intent windLv = new Intent("AIRCON_INTENT_FILTER_WIND_LEVEL_0626");
                    mContext.sendBroadcast(windLv);
                }
                if (mUpdateStatusResponse.getUpdatedAttrName().toString().equals("AC_FUN_DIRECTION")) {
                    mEdit.putString("AIRCON_WIND_DIRECTION_0502", mUpdateStatusResponse.getUpdatedData()
                            .getWindDirectionEnum().toString());
                    mEdit.commit();
                    LogUtil.ifn("qrm", "wind Update status : "
                            + mUpdateStatusResponse.getUpdatedData().getWindDirectionEnum());
                }

                // Sent after every update response, whichever attribute changed, so a status
                // receiver sees every change including power and wind direction.
                Intent intent = new Intent("AIRCON_SHARED_PREFERENCE_PROTOTYPE_STATUS_0430");
                mContext.sendBroadcast(intent);
            }
        }
    };

    /**
     * Turns connection lifecycle events into broadcasts. No preferences are written here.
     */
    private AirconController.IEventListener mEventListener = new AirconController.IEventListener() {

        @Override
        public void onDisconnected(ERROR error, String mAirconid) {
            LogUtil.ifn("qrm disconnect", "onDisconnected");
            // The check right after the assignment always passes, so every disconnect sends the
            // broadcast.
            FLAG = true;
            if (FLAG) {
                Intent intent = new Intent("AIRCON_INTENT_DISCONNECTED_0509");
                mContext.sendBroadcast(intent);
            }
        }

        @Override
        public void onConnected(ERROR error, String mAirconid) {
            LogUtil.ifn(tag, "onConnected : " + error.toString());

            // The error's text decides the broadcast. SUCCESS means connected, FAIL or TIME_OUT
            // means failed, and any other value sends nothing.
            if (error.toString().equals("SUCCESS")) {
                Intent intent = new Intent("AIRCON_INTENT_CONNECTED_SUCCESS_0509");
                mContext.sendBroadcast(intent);
            } else if (error.toString().equals("FAIL") || error.toString().equals("TIME_OUT")) {
                Intent intent = new Intent("AIRCON_INTENT_CONNECTED_FAIL_0510");
                mContext.sendBroadcast(intent);
            }
        }

        @Override
        public void onAuthenticationNeed(ERROR error, String mAirconid) {
            LogUtil.ifn(tag, "onAuthenticationNeed");
            // Only a broadcast is sent. Authentication itself is left to whoever receives it.
            Intent intent = new Intent("AIRCON_INTENT_ON_AUTHENTICATION_NEED_0509");
            mContext.sendBroadcast(intent);
        }

    };
}
