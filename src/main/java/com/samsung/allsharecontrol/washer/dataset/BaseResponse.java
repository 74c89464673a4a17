/*
 * Base class for replies. It carries the payload type, a status code, an error code, a queue id
 * and an arbitrary tag object, and it is Serializable so whole responses can be serialized.
 * Subclasses set their payload type in their constructors.
 */
package com.samsung.allsharecontrol.washer.dataset;

import java.io.Serializable;

public class BaseResponse implements Serializable
{
	private static final long serialVersionUID = -1614835166681136518L;

	public static final int STATUS_NONE      = 0;
	public static final int STATUS_OK        = 1;
	public static final int STATUS_FAIL      = 2;
	
	/**
	 * Starts at STATUS_NONE until setStatus records STATUS_OK or STATUS_FAIL.
	 */
	protected int mStatus = STATUS_NONE;
		
	/**
	 * -1 is the starting value before any error code is set.
	 */
	private int mErrorCode=-1;
	private int mQueueId=0;
	/**
	 * Serializing a response throws NotSerializableException if the tag refers to an object that
	 * is not Serializable.
	 */
	private Object mTag = null;
	
	protected PayloadType.PayloadTypeEnum mType = PayloadType.PayloadTypeEnum.None;
	
	public void setType(PayloadType.PayloadTypeEnum type){
		this.mType = type;
	}
	
	public PayloadType.PayloadTypeEnum getType()
	{
		return mType;
	}

	public void setErrorCode(int code){
		this.mErrorCode = code;
	}
	
	public int getErrorCode()
	{
		return mErrorCode;
	}

	public void setQueueId(int queueId)
	{
		this.mQueueId = queueId;
	}
	
	public int getQueueId()
	{
		return mQueueId;
	}

	public void setStatus(int status)
	{
		this.mStatus = status;
	}
	
	public int getStatus()
	{
		return mStatus;
	}

	public void setTag(Object obj)
	{
		this.mTag = obj;
	}
	
	public Object getTag()
	{
		return mTag;
	}
}
