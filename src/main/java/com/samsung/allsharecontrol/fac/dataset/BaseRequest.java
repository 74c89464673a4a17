/*
 * Common base for request objects: it stores a payload type and a work id, offers a placeholder
 * toXml that subclasses replace, and writes both fields to an Android Parcel.
 */
package com.samsung.allsharecontrol.fac.dataset;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRequest implements Parcelable {

	protected PayloadType.PayloadTypeEnum mType = PayloadType.PayloadTypeEnum.None;
	private int mWorkId = 0;

	public BaseRequest() {
		mType = PayloadType.PayloadTypeEnum.None;
	}

	protected void setType(PayloadType.PayloadTypeEnum type) {
		mType = type;
	}

	public PayloadType.PayloadTypeEnum getType() {
		return mType;
	}

	public String toXml() {
		return "xml none";
	}
	
	/**
	 * Sets the same field that getQueueId returns.
	 */
	public void setWorkId(int mQueueId) {
		this.mWorkId = mQueueId;
	}

	public int getQueueId() {
		return mWorkId;
	}

	@Override
	public int describeContents() {
		return  0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType.toString());
		dest.writeInt(mWorkId);
	}

	

}
