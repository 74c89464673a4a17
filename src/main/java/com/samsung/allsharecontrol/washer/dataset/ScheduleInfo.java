/*
 * Holds one scheduled action: schedule type, day selection, hour and minute, a single attribute ID
 * with its value, and a schedule ID. It travels between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the same seven fields in the same order:
 * hour and minute as ints, then day selection, type, attribute, value and ID as strings.
 */
package com.samsung.allsharecontrol.washer.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.allsharecontrol.da.util.DateUtil;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum;

import java.util.Calendar;
import java.util.Date;

public class ScheduleInfo implements Parcelable
{
    public static Creator<ScheduleInfo> CREATOR = new Creator<ScheduleInfo>()
        {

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
                // Names come back through valueOf, so a string that no longer matches a constant
                // throws IllegalArgumentException. DaySelection is rebuilt from the text its
                // toString wrote.
                info.setDaySelection(DaySelection.valueOf(daySelection));
                info.setScheduleType(ScheduleTypeEnum.valueOf(type));
                info.setAttr(AttrIdEnum.valueOf(attr), value);
                info.setScheduleId(scheduleId);
                return info;
            }

            @Override
            public ScheduleInfo[] newArray(int size)
            {
                return new ScheduleInfo[size];
            }
        };

    /**
     * With these defaults, an unset schedule has type None, attribute WM_FUN_NONE, and an empty
     * value and ID.
     */
    private ScheduleTypeEnum type = ScheduleTypeEnum.None;
    private DaySelection daySelection = new DaySelection();
    private int hour = 0;
    private int minute = 0;
    
    private AttrIdEnum attr = AttrIdEnum.WM_FUN_NONE;
    private String value = "";
    private String scheduleId = "";

    public ScheduleInfo()
    {
    }

    public void setTime(int hour, int minute)
    {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour()
    {
        return hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public Date getDateTimeUtc()
    {
        // Takes the local time built by getDateTimeGmt and hands it to DateUtil.convertToGMT.
        return DateUtil.convertToGMT(getDateTimeGmt());
    }

    /**
     * GMT Time 의 형태로 예약정보 데이터를 반환한다.
     * 
     * @return
     */
    public Date getDateTimeGmt()
    {
        // Starts from the current moment and replaces only the hour and minute. The date is
        // therefore today, and the seconds and milliseconds are those of now. The deprecated
        // setters work in the local time zone: hour 7, minute 30 gives today at 07:30 local.
        Date result = Calendar.getInstance().getTime();
        result.setHours(hour);
        result.setMinutes(minute);

        return result;
    }

    public void setDaySelection(DaySelection daySelection)
    {
        this.daySelection = daySelection;
    }

    public DaySelection getDaySelection()
    {
        return daySelection;
    }

    public void setScheduleType(ScheduleTypeEnum type)
    {
        this.type = type;
    }

    public ScheduleTypeEnum getScheduleType()
    {
        return type;
    }

    /**
     * 예약 설정 명령 Attr Id, value 세팅
     * 
     * @param attr
     * @param value
     */
    public void setAttr(AttrIdEnum attr, String value)
    {
        this.attr = attr;
        this.value = value;
    }

    public AttrIdEnum getAttr()
    {
        return attr;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * 예약 정보 scheduleId 세팅
     * 
     * @param scheduleId
     */
    public void setScheduleId(String scheduleId)
    {
        this.scheduleId = scheduleId;
    }

    /**
     * 예약 정보 scheduleId 반환
     * 
     * @return
     */
    public String getScheduleId()
    {
        return scheduleId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // toString is called on value and scheduleId, so both must be non-null when parcelling.
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(daySelection.toString());
        dest.writeString(type.toString());
        dest.writeString(attr.toString());
        dest.writeString(value.toString());
        dest.writeString(scheduleId.toString());
    }
}
