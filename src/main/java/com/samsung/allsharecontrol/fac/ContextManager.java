/*
 * Holds session state in memory for the rest of the app: the device model, air conditioner status,
 * service and control helpers, weather lists, a yellow dust flag and a changed nickname. get
 * returns one shared instance, created on its first call, and callers read and write its fields
 * through plain setters and getters. Nothing is persisted, and clear resets most fields for a new
 * session.
 */
package com.samsung.allsharecontrol.fac;

import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.framework.service.SamsungAcServiceHelper;
import com.samsung.allsharecontrol.fac.michelangelo.AirconControlHelper;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.CurrentWeatherData;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.WeekWeatherData;

import java.util.List;

public class ContextManager {
    /**
     * Created lazily by get and kept for the life of the process.
     */
    private static ContextManager sInstance = null;

    private AirconStatusData mAirconStatus = null;
    /**
     * Holds any object a caller stores; its type is up to the caller.
     */
    private Object mTag = null;
    private int mMonitoringBrightness = 0;
    private SamsungAcServiceHelper mServiceHelper = null;
    private AirconControlHelper mControlHelper = null;
    private DeviceModel mDeviceModel = null;
    private List<WeekWeatherData> mWeatherWeekXml = null;
    private List<CurrentWeatherData> mWeatherCurrentXml = null;
    /**
     * False until setYellowDustData is called; clear leaves it unchanged.
     */
    private boolean mYellowDust = false;
    // user config data
    private boolean mIsChangedNickname = false;
    /**
     * Set separately from mIsChangedNickname: storing a name does not raise the flag, and setting
     * the flag does not touch the name.
     */
    private String mChangedNickname = null;

    public static ContextManager get() {
        if (sInstance == null) {
            sInstance = new ContextManager();
        }
        return sInstance;
    }

    public void setDeviceModel(DeviceModel model) {
        mDeviceModel = model;
    }

    public DeviceModel getDeviceModel() {
        return mDeviceModel;
    }

    public void setAirconStatus(AirconStatusData status) {
        mAirconStatus = status;
    }

    public AirconStatusData getAirconStatus() {
        return mAirconStatus;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Defaults to 0 and changes only through this setter.
     */
    public void setMonitoringBrightness(int brightness) {
        mMonitoringBrightness = brightness;
    }

    public int getMonitoringBrightness() {
        return mMonitoringBrightness;
    }

    public void setServiceHelper(SamsungAcServiceHelper serviceHelper) {
        mServiceHelper = serviceHelper;
    }

    public SamsungAcServiceHelper getServiceHelper() {
        return mServiceHelper;
    }

    public void setControlHelper(AirconControlHelper controlHelper) {
        mControlHelper = controlHelper;
    }

    public AirconControlHelper getControlHelper() {
        return mControlHelper;
    }

    public void setWeatherCurrentData(List<CurrentWeatherData> weather) {
        // The list reference is stored, not copied, so later changes by the caller show through
        // the getters.
        mWeatherCurrentXml = weather;
    }

    public void setWeatherWeekData(List<WeekWeatherData> weather) {
        mWeatherWeekXml = weather;
    }

    public void setYellowDustData(boolean data) {
        mYellowDust = data;
    }

    public List<CurrentWeatherData> getWeatherCurrentData() {
        return mWeatherCurrentXml;
    }

    public List<WeekWeatherData> getWeatherWeekData() {
        return mWeatherWeekXml;
    }

    public boolean getYellowDustData() {
        return mYellowDust;
    }

    public boolean isChangedNickname() {
        return mIsChangedNickname;
    }

    public void setChangedNickname(boolean changedNickName) {
        this.mIsChangedNickname = changedNickName;
    }

    public void setChangedNickname(String nickname) {
        mChangedNickname = nickname;
    }

    public String getChangedNickname() {
        return mChangedNickname;
    }

    /**
     * mMonitoringBrightness and mYellowDust are not reset here and keep their values across clear.
     */
    public void clear() {
        mAirconStatus = null;
        mTag = null;
        mServiceHelper = null;
        mControlHelper = null;
        mDeviceModel = null;
        mWeatherCurrentXml = null;
        mWeatherWeekXml = null;
        mChangedNickname = null;
        mIsChangedNickname = false;
    }


}
