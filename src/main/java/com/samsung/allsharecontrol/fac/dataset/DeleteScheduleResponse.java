/*
 * Response for a schedule deletion that adds a schedule id string to the BaseResponse fields.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class DeleteScheduleResponse extends BaseResponse {

	private static final long serialVersionUID = 1234134312456102898L;
	/**
	 * Starts empty rather than null.
	 */
	private String scheduleId = "";

	public DeleteScheduleResponse() {
		super.setType(PayloadType.PayloadTypeEnum.DeleteSchedule);
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getScheduleId() {
		return scheduleId;
	}

}
