/*
 * Keeps a list of DeviceModel objects together with the last BaseResponse handed to it. Both are
 * plain holders that callers fill and read back.
 */
package com.samsung.allsharecontrol.washer.dataset;

import java.util.ArrayList;

public class DeviceModelManager {

    public DeviceModelManager()
    {
        mDeviceModels = new ArrayList<DeviceModel>();
    }

    ArrayList<DeviceModel> mDeviceModels;
    BaseResponse mResponse = null;

    public void addDevice(DeviceModel device)
    {
        mDeviceModels.add(device);
    }

    public void setBaseResponse(BaseResponse response)
    {
        mResponse = response;
    }

    /**
     * Stores the caller's list itself, so later changes through either reference are seen by both;
     * passing null makes addDevice and getDeviceModelArray throw.
     */
    public void setArrayList(ArrayList<DeviceModel> list)
    {
        mDeviceModels = list;
    }

    public BaseResponse getBaseResponse()
    {
        return mResponse;
    }

    public ArrayList<DeviceModel> getArrayList()
    {
        return mDeviceModels;
    }


    // Builds placeholder models whose DUIDs are their indices, one per held device.
    public DeviceModel [] getDeviceModelArray(){
        // For three held devices the array holds new models with DUIDs "0", "1" and "2". The held
        // devices' fields are never read, and an empty list gives a zero-length array.
        int nSize = mDeviceModels.size();
        if(nSize < 0)
            return null;

        DeviceModel [] models = new DeviceModel[nSize];
        int nFor = models.length;
        if(nFor >= 0)
            for(int i = 0;i < nFor;i ++){
                models[i] = new DeviceModel();
                models[i].setDuid(""+i);
            }
        return models;
    }
}
