/*
 * Response payload for a region code query, tagged with the GetRegionCode type, holding the code
 * as a string that stays empty until setCode is called.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class GetRegionCodeResponse extends BaseResponse{
	private static final long serialVersionUID = 1355594309406162939L;
	private String code = "";
	
	public GetRegionCodeResponse(){
		super.setType(PayloadTypeEnum.GetRegionCode);
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}	
}
