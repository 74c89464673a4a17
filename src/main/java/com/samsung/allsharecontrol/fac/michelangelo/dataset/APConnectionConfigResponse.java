/*
 * Response counterpart of the AP connection request: the constructor tags it with the
 * APConnectionConfig payload type, and all other content comes from BaseResponse.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;

public class APConnectionConfigResponse extends BaseResponse {
	public APConnectionConfigResponse() {
		super();
		super.setType(PayloadType.PayloadTypeEnum.APConnectionConfig);
	}

	private static final long serialVersionUID = 1255594109406132939L;
}
