/*
 * Builds the XML body of a SetSchedule request from fields set beforehand. A Request element holds
 * one ScheduleInfo with the schedule type, an optional day selection and a UTC time. Inside it, a
 * Control element carries the DUID and one Attr element per entry added through addAttr. toXml
 * reads the fields at call time, so it reflects every setter called before it.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.da.util.DateUtil;
import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 예약 변경 및 등록을 위한 요청 메시지이다. 기본적으로 BaseRequest 를 상속받고,
 * 추가적으로 요청 메시지를 생성하기 위한 프라이빗 변수를 제공한다.
 * 
 */
public class SetScheduleRequest extends BaseRequest
{
    private String duid = "";
    private ScheduleTypeEnum type = ScheduleTypeEnum.None;
    private DaySelection daySelection = new DaySelection();
    private int hour = 0;
    private int minute = 0;
    /**
     * Keyed by attribute, so adding the same attribute twice keeps only the last value. HashMap
     * order is unspecified, so the Attr elements can come out in any order.
     */
    private HashMap<AttrIdEnum, String> mAttrs = new HashMap<AttrIdEnum, String>();

    public SetScheduleRequest()
    {
        super.setType(PayloadTypeEnum.SetSchedule);
    }

    public void setDuid(String duid)
    {
        this.duid = duid;
    }

    public String getDuid()
    {
        return duid;
    }

    public void setScheduleType(ScheduleTypeEnum type)
    {
        this.type = type;
    }

    public ScheduleTypeEnum getScheduleType()
    {
        return type;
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

    public void setDaySelection(DaySelection daySelection)
    {
        this.daySelection = daySelection;
    }

    public DaySelection getDaySelection()
    {
        return daySelection;
    }

    /**
     * 예약 설정 명령 Attr Id, value
     * 
     * @param attr
     * @param value
     */
    public void addAttr(AttrIdEnum attr, String value)
    {
        mAttrs.put(attr, value);
    }

    @Override
    public String toXml()
    {
        XMLGenerator reqGen = new XMLGenerator();
        reqGen.startTag("Request");
        reqGen.attribute("Type", PayloadTypeEnum.SetSchedule.toString());
        {
            reqGen.startTag("ScheduleInfo");
            reqGen.attribute("Type", getScheduleType().toString());
            {
                String days = getDaySelection().toString();
                // An empty day selection string leaves the DaySelection attribute out altogether.
                if (days.length() > 0)
                {
                    reqGen.attribute("DaySelection", getDaySelection().toString());
                }

                // 로컬 시간을 UTC 변환하여 요청한다.
                Date gmt = Calendar.getInstance().getTime();
                // Produces today's date with the stored hour and minute in local time. The seconds
                // of the current moment remain but are dropped by the format below.
                gmt.setHours(getHour());
                gmt.setMinutes(getMinute());

                Date utc = DateUtil.convertToUTC(gmt);

                // %02d pads both parts, so a converted time of hour 9, minute 5 is sent as
                // "09:05". The date part of the converted value is discarded.
                reqGen.attribute("Time", String.format("%02d:%02d", utc.getHours(), utc.getMinutes()));
                {
                    reqGen.startTag("Control");
                    reqGen.attribute("DUID", getDuid());
                    for (Map.Entry<AttrIdEnum, String> s : mAttrs.entrySet())
                    {
                        AttrIdEnum key = s.getKey();
                        String value = s.getValue();
                        reqGen.startTag("Attr");
                        reqGen.attribute("ID", key.toString());
                        reqGen.attribute("Value", value);
                        reqGen.endTag("Attr");
                    }
                    reqGen.endTag("Control");
                }
            }
            reqGen.endTag("ScheduleInfo");
        }

        reqGen.endTag("Request");
        String result = reqGen.generator();

        return result;
    }
}
