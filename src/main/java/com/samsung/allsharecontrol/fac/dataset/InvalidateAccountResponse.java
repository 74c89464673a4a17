/*
 * Response to an InvalidateAccount request, tagged with that payload type. It carries a restart
 * period that is 60 unless setValidRestartPeriod replaces it.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class InvalidateAccountResponse extends BaseResponse {
	private static final long serialVersionUID = -2875876255295030550L;
	int validRestartPeriod = 60;
	
	public InvalidateAccountResponse() {
		super.setType(PayloadType.PayloadTypeEnum.InvalidateAccount);
	}
	
	public int getValidRestartPeriod() {
		return validRestartPeriod;
	}
	
	public void setValidRestartPeriod(int newVal) {
		validRestartPeriod = newVal;
	}
}
