/*
 * Common Serializable base for responses, holding the payload type, a status from the STATUS_
 * constants, an ErrorCode value, a queue id and a free-form tag; subclasses set their type in
 * their constructors.
 */
package com.samsung.allsharecontrol.fac.dataset;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = -1614835166681136518L;

	public static final int STATUS_NONE = 0;
	public static final int STATUS_OK = 1;
	public static final int STATUS_FAIL = 2;

	protected int mStatus = STATUS_NONE;

	/**
	 * Starts at ERROR_UNDEFINED (-1), so a response that was never set can be told apart from
	 * ERROR_SUCCESS (0).
	 */
	private int mErrorCode = ErrorCode.ERROR_UNDEFINED;

	private int mQueueId = 0;
	/**
	 * Not transient, so serializing the response needs this to be null or Serializable.
	 */
	private Object mTag = null;

	protected PayloadType.PayloadTypeEnum mType = PayloadType.PayloadTypeEnum.None;

	public BaseResponse() {
		mType = PayloadType.PayloadTypeEnum.None;
	}

	public void setType(PayloadType.PayloadTypeEnum type) {
		mType = type;
	}

	public PayloadType.PayloadTypeEnum getType() {
		return mType;
	}

	public void setErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setQueueId(int mQueueId) {
		this.mQueueId = mQueueId;
	}

	public int getQueueId() {
		return mQueueId;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

}
