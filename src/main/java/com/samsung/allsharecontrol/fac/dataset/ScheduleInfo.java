/*
 * Describes one scheduled action: when it runs (type, selected days, hour, minute), which
 * air-conditioner attribute it sets and to what value, and its schedule id. It is written to and
 * read from a Parcel field by field. writeToParcel and CREATOR must keep the same order: hour,
 * minute, day selection, type, attribute, value, id.
 */
package com.samsung.allsharecontrol.fac.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.allsharecontrol.da.util.DateUtil;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;

import java.util.Calendar;
import java.util.Date;

public class ScheduleInfo implements Parcelable {
	private ScheduleTypeEnum type = ScheduleTypeEnum.None;
	private DaySelection daySelection = new DaySelection();
	/**
	 * Hour and minute are stored as given. setTime does no range check.
	 */
	private int hour = 0;
	private int minute = 0;
	private AirconStatusData.AttrIdEnum attr = AirconStatusData.AttrIdEnum.AC_NONE;
	private String value = "";
	private String scheduleId = "";
	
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
	
	/**
	 * Builds on getDateTimeGmt, so the result also depends on the current date.
	 */
	public Date getDateTimeUtc() {
		return DateUtil.convertToGMT(getDateTimeGmt());
	}
	
	/**
	 * Starts from the current moment and replaces only hour and minute, so the date, seconds and
	 * milliseconds come from now. For example, setTime(7, 30) gives today at 07:30 plus the
	 * current seconds.
	 */
	public Date getDateTimeGmt() {
		Date result = Calendar.getInstance().getTime();
		result.setHours(hour);
		result.setMinutes(minute);
		
		return result;
	}
	
	public void setDaySelection(DaySelection daySelection) {
		this.daySelection = daySelection;
	}
	
	public DaySelection getDaySelection() {
		return daySelection;
	}
	
	public void setScheduleType(ScheduleTypeEnum type) {
		this.type = type;
	}
	
	public ScheduleTypeEnum getScheduleType() {
		return type;
	}
	
	public void setAttr(AirconStatusData.AttrIdEnum attr, String value) {
		this.attr = attr;
		this.value = value;
	}
	
	public AirconStatusData.AttrIdEnum getAttr() {
		return attr;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	
	public String getScheduleId() {
		return scheduleId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(hour);
		dest.writeInt(minute);
		// The day selection and the enums travel as strings, and CREATOR rebuilds them with
		// valueOf. Their toString output must be accepted by the matching valueOf.
		dest.writeString(daySelection.toString());
		dest.writeString(type.toString());
		dest.writeString(attr.toString());
		dest.writeString(value.toString());
		dest.writeString(scheduleId.toString());
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them. Nothing is caught here, so an
	 * unknown enum name throws to the caller. Inside GetScheduleResponse, that exception is
	 * caught.
	 */
	public static Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator<ScheduleInfo>() {
		@Override
		public ScheduleInfo createFromParcel(Parcel source)
		{
			ScheduleInfo info = new ScheduleInfo();
			int hour = source.readInt();
			int minute = source.readInt();
			String daySelection = source.readString();
			String type = source.readString();
			String attr = source.readString();
			String value = source.readString();
			String scheduleId = source.readString();
			info.setTime(hour, minute);
			info.setDaySelection(DaySelection.valueOf(daySelection));
			info.setScheduleType(ScheduleTypeEnum.valueOf(type));
			info.setAttr(AirconStatusData.AttrIdEnum.valueOf(attr), value);
			info.setScheduleId(scheduleId);
			return info;
		}

		@Override
		public ScheduleInfo[] newArray(int size)
		{
			return new ScheduleInfo[size];
		}
	};

}
