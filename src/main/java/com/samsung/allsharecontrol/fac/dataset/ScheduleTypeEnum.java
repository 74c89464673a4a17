/*
 * The repeat modes a schedule can have. None is the default for new schedules.
 */
package com.samsung.allsharecontrol.fac.dataset;

public enum ScheduleTypeEnum {
	None, Once, EveryDay, WeekDays, EveryWeek
}
