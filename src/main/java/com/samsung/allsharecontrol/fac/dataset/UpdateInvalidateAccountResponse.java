/*
 * Update response for account invalidation. Its constructor tags it with the InvalidateAccount
 * payload type, the same tag InvalidateAccountResponse uses. It carries a restart period that is
 * 60 unless replaced.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class UpdateInvalidateAccountResponse extends BaseResponse {
	private static final long serialVersionUID = 2082043755043197584L;
	int validRestartPeriod = 60;
	
	public UpdateInvalidateAccountResponse() {
		super.setType(PayloadType.PayloadTypeEnum.InvalidateAccount);
	}
	
	public int getValidRestartPeriod() {
		return validRestartPeriod;
	}
	
	public void setValidRestartPeriod(int newVal) {
		validRestartPeriod = newVal;
	}
}
