/*
 * Response payload for deleting a schedule, tagged with the DeleteSchedule type in its
 * constructor, carrying a schedule ID string that stays empty until setScheduleId is called.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class DeleteScheduleResponse extends BaseResponse {

	private static final long serialVersionUID = 1234134312456102898L;
	
	private String scheduleId = "";
	
	public DeleteScheduleResponse() {
		super.setType(PayloadTypeEnum.DeleteSchedule);
	}
	
	
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	public String getScheduleId() {
		return scheduleId;
	}

}
