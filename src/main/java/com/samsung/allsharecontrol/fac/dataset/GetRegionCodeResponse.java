/*
 * Carries the region code returned for a GetRegionCode query. The constructor tags the response
 * with that payload type, and code stays empty until setCode is called.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class GetRegionCodeResponse extends BaseResponse {
	private static final long serialVersionUID = 1355594309406162939L;
	private String code = "";
	
	public GetRegionCodeResponse() {
		super.setType(PayloadType.PayloadTypeEnum.GetRegionCode);
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
