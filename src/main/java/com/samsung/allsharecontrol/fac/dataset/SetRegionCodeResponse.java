/*
 * Empty response for a SetRegionCode request. Its only job is to tag itself with that payload
 * type.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class SetRegionCodeResponse extends BaseResponse {
	private static final long serialVersionUID = 1556594329456102899L;
	
	public SetRegionCodeResponse() {
		super.setType(PayloadType.PayloadTypeEnum.SetRegionCode);
	}
}
