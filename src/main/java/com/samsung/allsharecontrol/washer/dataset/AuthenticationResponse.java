/*
 * Response object for authentication that holds a start date and sets the Authenticate payload
 * type in its constructor. The date keeps its default until a setter replaces it.
 */
package com.samsung.allsharecontrol.washer.dataset;

import java.util.Date;

public class AuthenticationResponse extends BaseResponse {

	private static final long serialVersionUID = -4473585854111145849L;
	private Date mStartFromDate = new Date(0, 0, 1);

	public AuthenticationResponse() {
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
