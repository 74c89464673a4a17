/*
 * Response for a device list call that only fixes the type to DeviceList.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class DeviceListResponse extends BaseResponse {
	private static final long serialVersionUID = 3837497118668342554L;

	public DeviceListResponse() {
		super.setType(PayloadType.PayloadTypeEnum.DeviceList);
	}
}
