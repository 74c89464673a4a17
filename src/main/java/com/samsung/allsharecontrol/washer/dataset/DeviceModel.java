/*
 * Describes one discovered device by DUID, group ID, model ID and an optional SsdpModel, and
 * passes between Android components as a Parcelable. writeToParcel and CREATOR must stay in step:
 * both handle the three strings first, then the SsdpModel, in the same order.
 */
package com.samsung.allsharecontrol.washer.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

public class DeviceModel implements Parcelable {

	public enum WasherType { LCD, LED }
	
	public DeviceModel(){}
	
	// Public Method
	public String getDuid() {
		return mDuid;
	}

	public void setDuid(String mDuid) {
		this.mDuid = mDuid;
	}
	
	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}

	public String getModelId() {
		return mModelId;
	}

	public void setModelId(String mModelId) {
		this.mModelId = mModelId;
	}
	
	public void setSsdpModel(SsdpModel model) {
		mSsdpModel = model;
	}
	
	public SsdpModel getSsdpModel() {
		return mSsdpModel;
	}
	
	/**
	 * Defaults to LED and switches to LCD only when an SsdpModel is present and its server string
	 * contains "LCD", matched case-sensitively by String.contains.
	 */
	public WasherType getWasherType()
	{
		WasherType result = WasherType.LED;
		if(mSsdpModel != null && mSsdpModel.getServer().contains("LCD")) {
			result = WasherType.LCD;
		}
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDuid);
		dest.writeString(mGroupId);
		dest.writeString(mModelId);
		// writeValue records the value's type, so a null mSsdpModel is read back as null, and the
		// class loader passed to readValue lets it rebuild an SsdpModel.
		dest.writeValue(mSsdpModel);
	}
    
    public static final Parcelable.Creator<DeviceModel> CREATOR
    			= new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel source) {
        	DeviceModel d = new DeviceModel();
        	d.setDuid(source.readString());
        	d.setGroupId(source.readString());
        	d.setModelId(source.readString());
        	d.setSsdpModel((SsdpModel)source.readValue(SsdpModel.class.getClassLoader()));
            return d;
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
	
	String mDuid = "";
	String mGroupId = "";
	String mModelId = "";
	
	SsdpModel mSsdpModel = null;
}
