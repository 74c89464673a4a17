/*
 * Authenticate response: the BaseResponse status fields plus a start-from date that the
 * constructor leaves at a fixed default.
 */
package com.samsung.allsharecontrol.fac.dataset;

import java.util.Date;

public class AuthenticationResponse extends BaseResponse {
	private static final long serialVersionUID = -4473585854111145849L;

	/**
	 * Same default as AuthTokenResponse, so the getter returns non-null unless null is set.
	 */
	private Date mStartFromDate = new Date(0, 0, 1);

	public AuthenticationResponse() {
		super.setType(PayloadType.PayloadTypeEnum.Authenticate);
	}

	public void setStartFromDate(Date mStartFromDate) {
		this.mStartFromDate = mStartFromDate;
	}

	public Date getStartFromDate() {
		return mStartFromDate;
	}
}
