/*
 * Response for a token exchange: the shared BaseResponse status fields plus a start-from date.
 */
package com.samsung.allsharecontrol.fac.dataset;

import java.util.Date;

public class AuthTokenResponse extends BaseResponse {
	private static final long serialVersionUID = -4173565854111145849L;
	
	/**
	 * The deprecated year/month/day constructor counts the year from 1900 and the month from zero,
	 * and gives callers a non-null default.
	 */
	private Date mStartFromDate = new Date(0,0,1);
	
	public AuthTokenResponse() {
		super.setType(PayloadType.PayloadTypeEnum.Authenticate);
	}
	
	public void setStartFromDate(Date mStartFromDate) {
		this.mStartFromDate = mStartFromDate;
	}

	public Date getStartFromDate() {
		return mStartFromDate;
	}
}
