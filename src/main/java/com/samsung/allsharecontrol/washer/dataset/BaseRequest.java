/*
 * Base class for outgoing requests. It holds the payload type, which subclasses set through the
 * protected setter, and an integer id used to track the request in a work queue. The class writes
 * both values to an Android parcel. toXml here returns a fixed string and records this object as
 * the last request.
 */
package com.samsung.allsharecontrol.washer.dataset;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRequest implements Parcelable
{
	private BaseRequest sLastRequest = null;

	protected PayloadType.PayloadTypeEnum mType = PayloadType.PayloadTypeEnum.None;
	/**
	 * setWorkId writes this field and getQueueId reads it, so both names refer to the same id.
	 */
	private int mWorkId=0;
	
	protected void setType(PayloadType.PayloadTypeEnum type){
		this.mType = type;
	}
	
	public PayloadType.PayloadTypeEnum getType()
	{
		return mType;
	}
	
	public String toXml()
	{
		sLastRequest = this;
		return "xml none";
	}

	public void setWorkId(int queueId)
	{
		mWorkId = queueId;
	}
	
	public int getQueueId()
	{
		return mWorkId;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The type is written as its enum name, followed by the id.
		dest.writeString(mType.toString());
		dest.writeInt(mWorkId);
	}
	
	public BaseRequest getLastRequest()
	{
		return sLastRequest;
	}
}
