/*
 * Response object that holds a start date and is typed Authenticate when it is constructed. The
 * date keeps its default until setStartFromDate replaces it.
 */
package com.samsung.allsharecontrol.washer.dataset;

import java.util.Date;

public class AuthTokenResponse extends BaseResponse {

	private static final long serialVersionUID = -4173565854111145849L;
	private Date mStartFromDate = new Date(0, 0, 1);

	public AuthTokenResponse() {
		super();
		this.setType(PayloadType.PayloadTypeEnum.Authenticate);
	}

	public void setStartFromDate(Date startFromDate) {
		this.mStartFromDate = startFromDate;
	}

	public Date getStartFromDate() {
		return mStartFromDate;
	}
}
