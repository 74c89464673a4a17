package com.samsung.allsharecontrol.washer.dataset;

/**
 *  예약 설정시 필요한 정보 – None / Once / EveryDay / WeekDays / EveryWeek
 *
 */
public enum ScheduleTypeEnum
{
    /**
     * None is the default type for new schedule objects.
     */
    None,
    Once,
    EveryDay,
    WeekDays,
    EveryWeek;
}
