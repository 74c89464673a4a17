/*
 * Response payload for a device list request; its constructor only tags it with the DeviceList
 * payload type.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class DeviceListResponse extends BaseResponse {
	
	private static final long serialVersionUID = 3837497118668342554L;
	
	public DeviceListResponse() {
		super.setType(PayloadTypeEnum.DeviceList);
	}
	
}
