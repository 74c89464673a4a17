/*
 * Implements the air conditioner controller on top of an AirconConnectManager, which the
 * constructor builds with the handler below as its event sink. connect chooses between a token
 * connection and getting a token first, and the outcome comes back as handler messages. A
 * connect-success message supplies the AirconControlHelper that every send method then forwards
 * to. The handler also passes device replies to the response listener and caches the latest good
 * device state, which the capability queries read. Identity values such as name, address, id and
 * model name come straight from the SsdpModel given at construction.
 */
package com.sec.android.allsharecontrol.da.aircon;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.allsharecontrol.da.util.StringUtil;
import com.samsung.allsharecontrol.fac.ConfigManager;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.michelangelo.AirconControlHelper;
import com.samsung.allsharecontrol.fac.michelangelo.OptionCodeHelper;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.DeviceStateResponse;
import com.sec.android.allsharecontrol.common.Icon;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.ArrayList;

public class AirconControllerImpl extends AirconController {

    protected static final String TAG = AirconControllerImpl.class.getSimpleName();

    // General Members
    private IEventListener mEventListener = null;

    /**
     * Null until setResponseListener is called; while it is null, device replies still refresh
     * mAirconStatus but are passed on to no one.
     */
    private IResponseListener mResponseListener = null;

    /**
     * Runs the connection itself; the connection events and device replies it produces come back
     * as messages to acEventListener.
     */
    private AirconConnectManager mConnectManager;

    private Context mContext;

    /**
     * Set from the payload of a connect-success message (arg1 1) and never reset in this class;
     * while it is null every send method returns FAIL without contacting the unit.
     */
    private AirconControlHelper mControlHelper = null;

    /**
     * Last state taken from a DeviceStateResponse with status 1. It is null until the first such
     * reply, which makes the three capability queries return false.
     */
    private AirconStatusData mAirconStatus = null;
    
    private SsdpModel mSSDPModel;
    
    /**
     * Read once from the manager's mDevice at construction; getDeviceModel returns this reference
     * and does not ask the manager again.
     */
    private DeviceModel mDeviceModel = null;

    /**
     * Cleared by connect and set by disconnect; while it is true the handler discards device
     * replies (arg1 6) before they reach mAirconStatus or the response listener.
     */
    private boolean isConnectCancel = false;

    /**
     * Field initializers run before this body, so acEventListener already exists when it is handed
     * to the manager. That Handler is built with no Looper argument, so it binds to the
     * constructing thread's Looper: that thread must have one, and every event is handled on it.
     */
    public AirconControllerImpl(Context context, SsdpModel ssdp) {
        mContext = context;
        mSSDPModel = ssdp;
        mConnectManager = new AirconConnectManager(context, ssdp, acEventListener);
        mDeviceModel = mConnectManager.mDevice;
    }
    
    public DeviceModel getDeviceModel() {
        return mDeviceModel;
    }

    @Override
    public String getModelName() {
        return mSSDPModel.getProjectName();
    }

    @Override
    public DeviceType getDeviceType() {

        return DeviceType.DEVICE_AIRCON;
    }

    @Override
    public String getIPAdress() {

        return mSSDPModel.getLocation();
    }

    @Override
    public String getName() {
        // Worked cases: null stays null, "Room" (4 chars) becomes "[A/C]Room", "Office" becomes
        // "[A/C]Office", and "[A/C]Office" is left as it is. The length test comes first because
        // the prefix is itself 5 characters, so a shorter name cannot already contain it.
        String strName = mSSDPModel.getNickName();
        /*
         * Names shorter than 5 characters always get the [A/C] prefix; longer names get it
         * only if they do not already contain it. A null name stays null.
         */
        if (strName == null) {
            strName = null;
        } else if (strName.length() < 5) {
            strName = "[A/C]" + strName;
        } else {
            String strPrefix = strName;
            if (strPrefix == null || !strPrefix.contains("[A/C]")) {
                strName = "[A/C]" + strName;
            }
        }
        return strName;
    }

    @Override
    public Uri getIcon() {

        return null;
    }

    @Override
    public ArrayList<Icon> getIconList() {

        return null;
    }

    @Override
    public String getID() {

        // The unit id is the MAC address from the SsdpModel; connect uses the same value as the
        // key when it looks up the stored token.
        return mSSDPModel.getMacAddress();
    }

    @Override
    public String getNIC() {

        return null;
    }

    @Override
    public DeviceDomain getDeviceDomain() {

        return null;
    }

    /**
     * Returns SUCCESS in every case; the real outcome reaches the caller only through the messages
     * the manager later sends to the handler. Nothing is started when the manager already reports
     * a connection.
     */
    @Override
    public ERROR connect() {

        ERROR err = ERROR.SUCCESS;

        if (isConnected() == false) {
            // The token saved for this unit's MAC decides the path: a non-empty token goes
            // straight to a token connect, and an empty one starts token acquisition instead.
            String token = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());

            // The cancel flag is cleared before starting so that the handler does not discard
            // replies from this new session after an earlier disconnect.
            this.isConnectCancel = false;

            if (token.length() > 0) {
                mConnectManager.startTryConnectWithToken();
            } else {
                mConnectManager.startTryGetToken();
            }
        }

        return err;
    }

    @Override
    public boolean isConnected() {
        return mConnectManager.isConnect();
    }

    /**
     * Returns SUCCESS at once; the handler reports a finished disconnect only when an arg1 2
     * message arrives. Raising the cancel flag makes the handler ignore device replies that still
     * arrive after this call.
     */
    @Override
    public ERROR disconnect() {
        if (mConnectManager != null) {
            mConnectManager.startDisconnect();
            this.isConnectCancel = true;
        }
        return ERROR.SUCCESS;
    }

    @Override
    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void setResponseListener(IResponseListener listener) {
        mResponseListener = listener;
    }

    /**
     * Every send method here follows this pattern: it returns FAIL while no helper has come from a
     * successful connect, and otherwise hands the value to the helper and returns SUCCESS. SUCCESS
     * only means the helper took the call; it says nothing about whether the unit applied the
     * change.
     */
    @Override
    public ERROR sendPower(AirconStatusData.OnOffEnum power) {

        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setPower(power);

        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendOperation(AirconStatusData.OperationEnum operation) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setOperation(operation);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendOperationMode(AirconStatusData.OperationModeEnum opmode) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setOperationMode(opmode);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendWindLevel(AirconStatusData.WindLevelEnum windLevel) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setWindLevel(windLevel);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendWindDirection(AirconStatusData.WindDirectionEnum windDirection) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setWindDirection(windDirection);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendTempSet(int tempSet) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setTempSet(tempSet);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendHumidi(AirconStatusData.OnOffEnum humidi) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setHumidi(humidi);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendSmartOn(AirconStatusData.SmartOnEnum smart) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setSmartOn(smart);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendLighting(AirconStatusData.OnOffEnum lighting) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setLighting(lighting);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendSterilize(AirconStatusData.OnOffEnum sterilize) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setSterilize(sterilize);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendAutoClean(AirconStatusData.OnOffEnum autoClean) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setAutoClean(autoClean);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendPanel(AirconStatusData.PanelEnum panel) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setPanel(panel);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendSetKWH(int setKWH) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setSetKWH(setKWH);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendConvenientMode(AirconStatusData.ConvenientModeEnum convenientMode) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setConvenientMode(convenientMode);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendVolume(AirconStatusData.VolumeEnum volume) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setVolume(volume);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendWattNotice(AirconStatusData.OnOffEnum wattNotice) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setWattNotice(wattNotice);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendSleep(int halfHour) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setSleep(halfHour);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendOnWeather() {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setOnWeather();
        return ERROR.SUCCESS;
    }

    /**
     * Asks the unit for its current state. If the reply comes back as a DeviceStateResponse with
     * status 1, the handler stores it in mAirconStatus for the capability queries.
     */
    @Override
    public ERROR sendDeviceStateRequest() {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.sendDeviceStatusRequest();
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendGetScheduleRequest() {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.sendGetSheduleRequest();
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendSetOnScheduleRequest(String day, String time, int hour, int min, DaySelection days) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }

        mControlHelper.sendSetOnScheduleRequest(day, time, hour, min, days);
        return ERROR.SUCCESS;
    }

    @Override
    public ERROR sendSetOffScheduleRequest(String day, String time, int hour, int min, DaySelection days) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }

        mControlHelper.sendSetOffScheduleRequest(day, time, hour, min, days);
        return ERROR.SUCCESS;
    }

    /**
     * The reset is done by handing the given schedule to the helper's delete request.
     */
    @Override
    public ERROR sendResetScheduleRequest(ScheduleInfo mScheduleInfo) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.sendDeleteScheduleRequest(mScheduleInfo);
        return ERROR.SUCCESS;
    }

    /**
     * Delegates to the manager; unlike the send methods it does not need a helper to have arrived.
     */
    @Override
    public boolean isAuthenticated() {
        return mConnectManager.isAuthenticated();
    }

    @Override
    public ERROR setEnable(AirconStatusData.EnableEnum enable) {
        return null;
    }

    @Override
    public ERROR sendCommand() {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.sendCommand();
        return ERROR.SUCCESS;
    }

    /**
     * Turns connection-manager messages into listener callbacks. Each msg.obj must be a list that
     * holds the payload at index 0 and the unit id at index 1. The id is made into text with
     * String.valueOf, so a null id becomes "null".
     */
    private Handler acEventListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("ac", "---jar--acEventListener ");
            // The copy keeps the same what and args, and its obj is then replaced by the bare
            // payload, which leaves the incoming list untouched.
            Message mMsg = Message.obtain();
            mMsg.what = msg.what;
            mMsg.arg1 = msg.arg1;
            mMsg.arg2 = msg.arg2;
            mMsg.obj = msg.obj;
            
            // id Contain
            ArrayList<Object> temp = (ArrayList<Object>) msg.obj;
            mMsg.obj = temp.get(0);

            String Airconid = String.valueOf(temp.get(1));
            System.out.println("===========mAirconid======" + Airconid);
            String mAirconid = Airconid;
            
            // Only message code 20110201 is acted on; any other code is unpacked and then ignored.
            switch (msg.what) {

                case 20110201:

                    DebugLog.debugMessage(TAG,
                            "MESSAGE : AirconControllerImpl, EVENT_APPLIANCE");
                    // The helper from a successful connect is kept even with no event listener
                    // set; every other event is dropped then.
                    if (msg.arg1 == 1) {
                        mControlHelper = (AirconControlHelper) mMsg.obj;
                    }
                    if (mEventListener != null) {
                        DebugLog.debugMessage(TAG,
                                        "MESSAGE : AirconControllerImpl, EVENT_APPLIANCE : "
                                                + msg.arg1 + " msg.arg2 :" + msg.arg2);
                        // arg1 selects the event. Codes 1 (connected), 3 (connect failed) and 4
                        // (timed out) go to onConnected with SUCCESS, FAIL or TIME_OUT. Codes 2
                        // and 7 go to onDisconnected with SUCCESS or AUTHENTICATE_FAIL, 5 asks for
                        // authentication, and 6 carries a device reply. Any other arg1 value does
                        // nothing.
                        switch (msg.arg1) {

                            case 1:

                                mControlHelper = (AirconControlHelper) mMsg.obj;
                                DebugLog.debugMessage(TAG,
                                        "MESSAGE : AirconControllerImpl, CONNECTED SUCCESS");
                                mEventListener.onConnected(ERROR.SUCCESS, mAirconid);
                                break;
                            case 3:
                                DebugLog.debugMessage(TAG,
                                        "MESSAGE : AirconControllerImpl, CONNECTED FAILED");
                                mEventListener.onConnected(ERROR.FAIL, mAirconid);
                                break;
                            case 2:
                                DebugLog.debugMessage(TAG,
                                        "MESSAGE : AirconControllerImpl, DISCONNECTED SUCCESS");

                                mEventListener.onDisconnected(ERROR.SUCCESS, mAirconid);
                                break;
                            case 4:
                                mEventListener.onConnected(ERROR.TIME_OUT, mAirconid);
                                DebugLog.debugMessage(TAG,
                                        "MESSAGE : AirconControllerImpl, CONNECTED TIMEOUT");
                                break;
                            case 5:
                                mEventListener.onAuthenticationNeed(ERROR.SUCCESS, mAirconid);
                                DebugLog.debugMessage(
                                        TAG,
                                        "MESSAGE : AirconControllerImpl, CONNECTED CONNECT_AUTH, Turn On Aircon using RemoteController. in 30 seconds");
                                break;
                            case 7:
                                mEventListener.onDisconnected(ERROR.AUTHENTICATE_FAIL,mAirconid);
                                DebugLog.debugMessage(TAG,
                                        "MESSAGE : AirconControllerImpl, AUTH CANCEL");
                                break;
                            case 6:
                                // After a disconnect the reply is dropped entirely, so it neither
                                // updates the cached state nor reaches the response listener.
                                if (isConnectCancel)
                                {
                                    DebugLog.debugMessage(TAG,
                                            "MESSAGE : Connect false - Pass DeviceState BaseRespnse!!");
                                    break;
                                }
                                // For arg1 6 the payload must be a BaseResponse, or this cast
                                // throws.
                                BaseResponse response = (BaseResponse) mMsg.obj;
                                // Only a DeviceStateResponse with status 1 replaces the cached
                                // state. Any other reply, including a state reply with a different
                                // status, leaves the old state in place but is still forwarded
                                // with SUCCESS.
                                if (response instanceof DeviceStateResponse
                                        && response.getStatus() == 1) {
                                    mAirconStatus = ((DeviceStateResponse) response)
                                            .getAirconStatus();
                                }
                                if(mResponseListener != null) {
                                    mResponseListener.onResponseReceived(response, ERROR.SUCCESS,mAirconid);
                                }
                                break;
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Does nothing, and reports no error, unless the manager reports a connection and a helper
     * exists. The name goes to the helper as the hex string that StringUtil builds from it.
     */
    @Override
    public void changeNickName(String NickName) {
        if (isConnected() == true && mControlHelper != null) {
            mControlHelper.setNickName(StringUtil.convertToHexString(NickName));
        }
    }

    @Override
    public ERROR sendSPI(AirconStatusData.OnOffEnum spi) {
        if (mControlHelper == null) {
            return ERROR.FAIL;
        }
        mControlHelper.setSpi(spi);
        return ERROR.SUCCESS;
    }

    /**
     * The three capability queries read option flags from the cached state. They answer false
     * until a status-1 DeviceStateResponse has arrived, and after that they reflect the last such
     * reply, not the unit's live state.
     */
    @Override
    public boolean isHeaterEnabled() {
        if (mAirconStatus == null) {
            return false;
        }

        OptionCodeHelper optionValue = mAirconStatus.getOptionCodeHelper();
        DebugLog.debugMessage(TAG, "Heater Enabled : " + optionValue.isHeaterEnabled());
        return optionValue.isHeaterEnabled();
    }

    @Override
    public boolean isAirFreshEnabled() {
        if (mAirconStatus == null) {
            return false;
        }

        OptionCodeHelper optionValue = mAirconStatus.getOptionCodeHelper();
        DebugLog.debugMessage(TAG, "Heater Enabled : " + optionValue.isAirFresh());
        return optionValue.isAirFresh();
    }

    @Override
    public boolean isPatternLightingEnabled() {
        if (mAirconStatus == null) {
            return false;
        }

        OptionCodeHelper optionValue = mAirconStatus.getOptionCodeHelper();
        DebugLog.debugMessage(TAG, "Heater Enabled : " + optionValue.isPatternLighting());
        return optionValue.isPatternLighting();
    }
    
    @Override
    public boolean isConnecting() {
        return mConnectManager.isConnecting();
    }

}
