/*
 * Declares the contract for controlling one air conditioner as a Device: the connection lifecycle,
 * registering listeners, one send method per settable feature, schedule requests and capability
 * queries. The connect, disconnect and send methods return an ERROR at once. Connection events and
 * device replies arrive later through the two listener interfaces, each tagged with the unit's id
 * string.
 */
package com.sec.android.allsharecontrol.da.aircon;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;

public abstract class AirconController extends Device {

    /**
     * Receives each reply from a unit together with an error code and that unit's id, so a
     * listener shared by several controllers can tell the replies apart.
     */
    public interface IResponseListener {
        public abstract void onResponseReceived(BaseResponse response, ERROR err, String Airconid);
    }

    /**
     * Connection lifecycle callbacks. In AirconControllerImpl a failed or timed-out connect is
     * reported through onConnected with FAIL or TIME_OUT rather than through a separate method,
     * and an authentication failure arrives through onDisconnected.
     */
    public interface IEventListener {
        public abstract void onConnected(ERROR err, String Airconid);

        public abstract void onAuthenticationNeed(ERROR err, String Airconid);
        
        public abstract void onDisconnected(ERROR err, String Airconid);
    }
    
    /**
     * Only one listener of each kind is held; a later call replaces the earlier one.
     */
    public abstract void setEventListener(IEventListener listener);
    
    public abstract void setResponseListener(IResponseListener listener);
    
    public abstract void changeNickName(String NickName);

    /**
     * Starts a connection and returns at once; the result arrives later through IEventListener, so
     * register a listener before calling this if the outcome matters.
     */
    public abstract ERROR connect();

    public abstract boolean isConnecting();

    public abstract boolean isAuthenticated();

    public abstract boolean isConnected();

    public abstract ERROR disconnect();
    
    public abstract ERROR sendCommand();

    // send Command Function
    public abstract ERROR sendPower(AirconStatusData.OnOffEnum power);

    public abstract ERROR sendOperation(AirconStatusData.OperationEnum operation);

    public abstract ERROR sendDeviceStateRequest();
    
    public abstract ERROR sendOperationMode(AirconStatusData.OperationModeEnum opmode);

    public abstract ERROR sendWindLevel(AirconStatusData.WindLevelEnum windLevel);

    public abstract ERROR sendWindDirection(AirconStatusData.WindDirectionEnum windDirection);

    public abstract ERROR sendTempSet(int tempSet);

    public abstract ERROR sendHumidi(AirconStatusData.OnOffEnum humidi);

    public abstract ERROR sendSmartOn(AirconStatusData.SmartOnEnum smart);

    public abstract ERROR sendLighting(AirconStatusData.OnOffEnum lighting);

    public abstract ERROR sendSterilize(AirconStatusData.OnOffEnum sterilize);

    public abstract ERROR sendAutoClean(AirconStatusData.OnOffEnum autoClean);

    public abstract ERROR sendPanel(AirconStatusData.PanelEnum panel);

    public abstract ERROR sendSetKWH(int setKWH);

    public abstract ERROR sendOnWeather();

    public abstract ERROR sendSleep(int halfHour);

    public abstract ERROR sendWattNotice(AirconStatusData.OnOffEnum wattNotice);

    public abstract ERROR sendVolume(AirconStatusData.VolumeEnum volume);

    public abstract ERROR sendConvenientMode(AirconStatusData.ConvenientModeEnum convenientMode);

    public abstract ERROR sendGetScheduleRequest();

    public abstract ERROR sendSetOnScheduleRequest(String day, String time, int hour, int min,
            DaySelection data);

    public abstract ERROR sendSetOffScheduleRequest(String day, String time, int hour, int min,
            DaySelection data);

    public abstract ERROR sendResetScheduleRequest(ScheduleInfo mScheduleInfo);
    
    public abstract ERROR sendSPI(AirconStatusData.OnOffEnum spi);

    // for UX
    public abstract boolean isHeaterEnabled();

    public abstract boolean isAirFreshEnabled();

    public abstract boolean isPatternLightingEnabled();
    
    public abstract ERROR setEnable(AirconStatusData.EnableEnum enable);
    
}
