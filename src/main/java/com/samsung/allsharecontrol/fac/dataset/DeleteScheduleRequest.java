/*
 * Wraps one schedule id and writes it, with the DeleteSchedule type, as attributes of a Request
 * element that has no child elements.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class DeleteScheduleRequest extends BaseRequest {

	/**
	 * Empty until setScheduleId is called; toXml passes whatever it holds.
	 */
	private String scheduleId = "";

	public DeleteScheduleRequest() {
		super.setType(PayloadType.PayloadTypeEnum.DeleteSchedule);
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.DeleteSchedule.toString());
		reqGen.attribute("ScheduleID", scheduleId);
		reqGen.endTag("Request");

		String result = reqGen.generator();
		return result;
	}

}
