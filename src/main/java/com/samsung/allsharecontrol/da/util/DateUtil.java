/*
 * Static date arithmetic and formatting on java.util.Date millisecond values in the default time
 * zone. Day counts come from parsing yyyyMMdd strings. The time-zone shifts use the offset of the
 * given instant, and getDiffString turns the gap between two instants into one localized "N unit
 * ago" phrase.
 */
package com.samsung.allsharecontrol.da.util;

import android.content.Context;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.sec.android.allsharecontrol.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * return value is a number including positive days, so please process
	 * accordingly.
	 */
	public synchronized static int getBetweenDate(String sBeginDate,
			String sEndDate) {
		// Stays -1 when either string fails to parse, and a caller can't tell that apart from a
		// real result of -1.
		int result = -1;
		try {
			SimpleDateFormat dbformat = null;
			dbformat = new SimpleDateFormat("yyyyMMdd");
			Date beginDate = dbformat.parse(sBeginDate);
			Date endDate = dbformat.parse(sEndDate);
			long beginTime = beginDate.getTime();
			long endTime = endDate.getTime();
			long day = 1000 * 60 * 60 * 24;
			// Rounding absorbs 23- or 25-hour days around daylight-saving changes. For example,
			// 82,800,000 ms is 0.958 days and rounds to 1.
			result = (int) Math.round((double) (endTime - beginTime) / day);
		} catch (Exception e) {
			DebugLog.debugMessage("getBetweenDate", e.getMessage());
		}
		return result;
	}

	/**
	 * convert
	 */
	public static Date convertToGMT(Date date) {
		Date gmtCalender = new Date();
		gmtCalender.setTime(date.getTime());

		// getTimezoneOffset gives the minutes to add to local time to reach UTC. In a UTC+9 zone
		// it is -540, so the date moves 32,400,000 ms later; convertToUTC moves it the other way.
		gmtCalender
				.setTime(gmtCalender.getTime() - gmtCalender.getTimezoneOffset()
						* 60 * 1000l);
		return gmtCalender;
	}

	/**
	 * convert
	 */
	public static Date convertToUTC(Date time) {
		Date utcCalender = new Date();
		utcCalender.setTime(time.getTime());

		utcCalender
				.setTime(utcCalender.getTime() + utcCalender.getTimezoneOffset()
						* 60 * 1000l);
		return utcCalender;
	}

	/**
	 * Add hour to date
	 */
	public static Date addHour(Date date, int hour) {
		Date calendar = new Date();
		// The long literals promote hour before the multiply, so 1000 hours (3.6e9 ms) doesn't
		// overflow int.
		calendar.setTime(date.getTime() + (60l * 60l * 1000l * hour));
		return calendar;
	}

	/**
	 * Add min to date
	 */
	public static Date addMin(Date date, int min) {
		Date calendar = new Date();
		calendar.setTime(date.getTime() + (60l * 1000l * min));
		return calendar;
	}

	/**
	 * Add sec to date
	 */
	public static Date addSec(Date date, int sec) {
		Date calendar = new Date();
		calendar.setTime(date.getTime() + (1000l * sec));
		return calendar;
	}

	/**
	 * Compare two date just on the bases of day.
	 */
	public static boolean isSameDay(Date one, Date two) {
		// The deprecated getters read year, month and day in the default time zone.
		return one.getYear() == two.getYear()
				&& one.getMonth() == two.getMonth()
				&& one.getDate() == two.getDate();
	}

	/**
	 * Get different between two date with string
	 */
	public static String getDiffString(Context context, Date one, Date two) {
		String result = "";
		// Positive when one is later than two. Each unit is truncated, so 90 minutes gives
		// diffHour 1 and diffDay 0.
		long diffMilisec = one.getTime() - two.getTime();
		int diffSec = (int) (diffMilisec / 1000);
		int diffMin = diffSec / 60;
		int diffHour = diffMin / 60;
		int diffDay = diffHour / 24;
		String ago = context.getString(R.string.common_ago);
		/* Day */
		result = ((diffDay > 0) ? result +=diffDay+ context.getString(R.string.common_day) + ago : result);
		/* Hour */
		result += (diffHour > 0) ? ((result.length() > 0) ? "" : (diffHour+ context.getString(R.string.common_hour) + ago)) : "";
		/* Min */
		result += (diffMin > 0) ? ((result.length() > 0) ? "" : (diffMin+ context.getString(R.string.common_minute) + ago)) : "";
		/* Sec */
		result += (diffSec >= 0) ? ((result.length() > 0) ? "" : (diffSec > 0 ? diffSec+ context.getString(R.string.common_second) + ago : context.getString(R.string.common_recently))) : "";
		return result;
	}
	
	
}
