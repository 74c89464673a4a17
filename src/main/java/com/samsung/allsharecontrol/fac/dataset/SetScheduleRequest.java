/*
 * Builds the XML request that creates a schedule on one device: type, local time, selected days
 * and the attributes to set. toXml converts the local hour and minute to UTC. When that conversion
 * crosses midnight, it moves the day selection by one day. toXml also changes this object's stored
 * state, so the values read back afterwards may differ from the ones that were set.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.da.util.DateUtil;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SetScheduleRequest extends BaseRequest {
	private String duid = "";
	private ScheduleTypeEnum type = ScheduleTypeEnum.None;
	private DaySelection daySelection = new DaySelection();
	private int hour = 0;
	private int minute = 0;
	/**
	 * Holds one value per attribute. Calling addAttr again for the same attribute replaces its
	 * value.
	 */
	private HashMap<AirconStatusData.AttrIdEnum, String> mAttrs = new HashMap<AirconStatusData.AttrIdEnum, String>();
	
	public SetScheduleRequest() {
		super.setType(PayloadType.PayloadTypeEnum.SetSchedule);
	}
	
	public void setDuid(String duid) {
		this.duid = duid;
	}
	
	public String getDuid() {
		return duid;
	}
	
	public void setScheduleType(ScheduleTypeEnum type) {
		this.type = type;
	}
	
	public ScheduleTypeEnum getScheduleType() {
		return type;
	}
	
	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}
	
	public int getHour() {
		return hour;
	}
	
	public int getMinute() {
		return minute;
	}
	
	public void setDaySelection(DaySelection daySelection) {
		this.daySelection = daySelection;
	}
	
	public DaySelection getDaySelection() {
		return daySelection;
	}
	
	public void addAttr(AirconStatusData.AttrIdEnum attr, String value) {
		mAttrs.put(attr, value);
	}
	
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.SetSchedule.toString());
		reqGen.startTag("ScheduleInfo");
		
		// The WeekDays type is not sent as such. It is rewritten to EveryWeek with a weekday
		// selection, and the rewrite is stored on this object, so getScheduleType afterwards
		// returns EveryWeek.
		if (getScheduleType() == ScheduleTypeEnum.WeekDays) {
			setScheduleType(ScheduleTypeEnum.EveryWeek);
			DaySelection daySelection = new DaySelection();
			daySelection.setWeekdays();
			setDaySelection(daySelection);
		}
		
		reqGen.attribute("Type", getScheduleType().toString());
		
		// Today's date with the stored hour and minute. It is needed both to convert the time and
		// to compare the day before and after conversion.
		Date gmt = Calendar.getInstance().getTime();
		gmt.setHours(getHour());
		gmt.setMinutes(getMinute());
		Date utc = DateUtil.convertToUTC(gmt);
		// Each part is padded to two digits. For example, a converted time of 7:05 is written as
		// 07:05.
		reqGen.attribute("Time", String.format("%02d:%02d", utc.getHours(), utc.getMinutes()));
		
		// Converting to UTC may move the time to another day; shift the selected days to match
		if (gmt.getDay() != utc.getDay()) {
			// If the UTC time is earlier, the days shift left. If it is later, they shift right.
			// The shift changes the stored selection itself, not a copy.
			if (utc.getTime() < gmt.getTime()) {
				daySelection.shiftLeft();
			} else {
				daySelection.shiftRight();
			}
		}
		
		String days = getDaySelection().toString();
		// An empty selection leaves out the DaySelection attribute entirely.
		if (days.length() > 0) {
			reqGen.attribute("DaySelection", getDaySelection().toString());
		}

		reqGen.startTag("Control");
		reqGen.attribute("DUID", getDuid());

		// Each attribute becomes an Attr element under Control. They come out in HashMap order,
		// which has no defined sequence.
		for (Map.Entry<AirconStatusData.AttrIdEnum, String> s : mAttrs.entrySet()) {
			AirconStatusData.AttrIdEnum key = s.getKey();
			String value = s.getValue();
			reqGen.startTag("Attr");
			reqGen.attribute("ID", key.toString());
			reqGen.attribute("Value", value);
			reqGen.endTag("Attr");
		}

		reqGen.endTag("Control");
		reqGen.endTag("ScheduleInfo");
		reqGen.endTag("Request");
		String result = reqGen.generator();

		return result;
	}
}
