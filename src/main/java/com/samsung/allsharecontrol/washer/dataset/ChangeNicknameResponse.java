/*
 * Reply object for a nickname change, typed as ChangeNickname when it is constructed.
 */
package com.samsung.allsharecontrol.washer.dataset;

public class ChangeNicknameResponse extends BaseResponse {
	private static final long serialVersionUID = 1656594339456102799L;

	public ChangeNicknameResponse()
	{
		super();
		super.setType(PayloadType.PayloadTypeEnum.ChangeNickname);
	}

}
