/*
 * Response to a SetSchedule request, tagged with that payload type. It carries the DUID of the
 * target device, which is empty until setDuid is called.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class SetScheduleResponse extends BaseResponse {
	private static final long serialVersionUID = 1456594319456102899L;
	private String duid = "";
	
	public SetScheduleResponse() {
		super.setType(PayloadType.PayloadTypeEnum.SetSchedule);
	}
	
	public void setDuid(String duid) {
		this.duid = duid;
	}
	
	public String getDuid() {
		return duid;
	}
}
