/*
 * Response payload for account invalidation, tagged with the InvalidateAccount type, carrying a
 * restart period that reads as 60 until set.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class InvalidateAccountResponse extends BaseResponse {
	private static final long serialVersionUID = -2875876255295030550L;
	
	public InvalidateAccountResponse() {
		super.setType(PayloadTypeEnum.InvalidateAccount);
	}
	
	int validRestartPeriod = 60;
	
	public int getValidRestartPeriod() {
		return validRestartPeriod;
	}
	
	public void setValidRestartPeriod(int validRestartPeriod) {
		this.validRestartPeriod = validRestartPeriod;
	}
}
