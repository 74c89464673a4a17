/*
 * Parcelable record of one device: DUID, group id, model id and an SsdpModel. writeToParcel and
 * CREATOR must keep the same field order, since the parcel is read back by position.
 */
package com.samsung.allsharecontrol.fac.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

public class DeviceModel implements Parcelable {

	String mDuid = "";
	String mGroupId = "";
	String mModelId = "";
	SsdpModel mSsdpModel = null;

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDuid);
		dest.writeString(mGroupId);
		dest.writeString(mModelId);
		// writeValue accepts null; a non-null SsdpModel must be a type Parcel can write, or a
		// RuntimeException is thrown.
		dest.writeValue(mSsdpModel);
	}
	
	public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {

		@Override
		public DeviceModel createFromParcel(Parcel source) {
			DeviceModel d = new DeviceModel();
			d.setDuid(source.readString());
			d.setGroupId(source.readString());
			d.setModelId(source.readString());
			// The read order matches the write order above; the class loader lets the Parcel
			// rebuild the SsdpModel instance.
			d.setSsdpModel((SsdpModel)source.readValue(SsdpModel.class.getClassLoader()));
			return d;
		}

		@Override
		public DeviceModel[] newArray(int size) {
			return new DeviceModel[size];
		}
	};

}
