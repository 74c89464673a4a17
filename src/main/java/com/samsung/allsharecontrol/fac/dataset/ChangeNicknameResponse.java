/*
 * Response for a nickname change, adding nothing to BaseResponse beyond its ChangeNickname type.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class ChangeNicknameResponse extends BaseResponse {
	private static final long serialVersionUID = 1656594339456102799L;

	public ChangeNicknameResponse() {
		super.setType(PayloadType.PayloadTypeEnum.ChangeNickname);
	}

}
