/*
 * Holds process-wide static state shared through these accessors: the currently chosen device, a
 * list of devices and two string constants; each setter simply replaces the stored reference.
 */
package com.sec.android.allsharecontrol.tv.framework.service;

import com.sec.android.allsharecontrol.common.Device;

import java.util.ArrayList;

public class GlobalVariables {
    /**
     * Null until setCurrentDevice runs, so callers of getCurrentDevice must handle null.
     */
    private static Device mDevice = null;

    private static ArrayList<Device> mDeviceList = null;

    public static final String WIFI_SETTINGS = "android.settings.WIFI_SETTINGS";
    public static final String ON_SEARCH_KEY = "ONSEARCH";

    public static void setCurrentDevice(Device device) {
        mDevice = device;
    }

    public static Device getCurrentDevice() {
        return mDevice;
    }

    /**
     * The list is stored as given, not copied, so later changes to it are seen by every
     * getDeviceList caller.
     */
    public static void setDeviceList(ArrayList<Device> deviceList) {
        mDeviceList = deviceList;
    }

    public static ArrayList<Device> getDeviceList() {
        return mDeviceList;
    }
}
