/*
 * Reply object for an access point connection request, typed as APConnectionConfig when it is
 * constructed.
 */
package com.samsung.allsharecontrol.washer.dataset;

public class APConnectionConfigResponse extends BaseResponse
{
	private static final long serialVersionUID = 1255594109406132939L;

	public APConnectionConfigResponse()
	{
		super();
		super.setType(PayloadType.PayloadTypeEnum.APConnectionConfig);
	}

}
