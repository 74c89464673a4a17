/*
 * Holds a list of DeviceModel objects and one BaseResponse; setArrayList shares the given list
 * without copying it.
 */
package com.samsung.allsharecontrol.fac.dataset;

import java.util.ArrayList;

public class DeviceModelManager {

	BaseResponse mResponse = null;
	ArrayList<DeviceModel> mDeviceModels = new ArrayList<DeviceModel>();

	public DeviceModelManager() {

	}

	public void addDevice(DeviceModel device) {
		mDeviceModels.add(device);
	}

	public void setBaseResponse(BaseResponse response) {
		mResponse = response;
	}

	public void setArrayList(ArrayList<DeviceModel> list) {
		mDeviceModels = list;
	}

	public BaseResponse getBaseResponse() {
		return mResponse;
	}

	public ArrayList<DeviceModel> getArrayList() {
		return mDeviceModels;
	}

	/**
	 * Returns an array the size of the list, filled with new DeviceModel objects whose only set
	 * field is the index as text: a three-item list gives DUIDs "0", "1", "2". A null list gives
	 * null, and an empty list gives an empty array.
	 */
	public DeviceModel[] getDeviceModelArray() {
		int nSize = 0;
		int i = 0;
		int modelLength = 0;
		DeviceModel[] models = null;

		if (mDeviceModels != null) {
			nSize = mDeviceModels.size();
			if (nSize >= 0) {
				models = new DeviceModel[nSize];
				modelLength = models.length;
				if (modelLength >= 0) {
					for (i = 0; i < modelLength; i++) {
						models[i] = new DeviceModel();
						models[i].setDuid("" + i);
					}
				}
			}
		}
		return models;
	}
}
