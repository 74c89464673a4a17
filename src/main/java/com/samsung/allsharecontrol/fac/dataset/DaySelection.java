/*
 * Keeps a set of weekdays as bits of one int, from SAT at 0x01 up to SUN at 0x40, and updates it
 * through BitFieldUtil masks. The shift methods rotate the set by one day within those seven bits.
 * toString and valueOf convert it to and from colon-separated day names.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.util.BitFieldUtil;

public class DaySelection {
	public static final int SAT = 0x01;
	public static final int FRI = 0x02;
	public static final int THU = 0x04;
	public static final int WED = 0x08;
	public static final int TUE = 0x10;
	public static final int MON = 0x20;
	public static final int SUN = 0x40;

	/**
	 * EVERYDAY is 0x7F; WEEKDAY is 0x3E, Monday through Friday.
	 */
	public static final int EVERYDAY = SAT | FRI | THU | WED | TUE | MON | SUN;
	public static final int WEEKDAY = FRI | THU | WED | TUE | MON;

	private int mDaySelection = 0;

	public void setDay(int day) {
		mDaySelection = BitFieldUtil.setMask(mDaySelection, day);
	}

	public void clearDay(int day) {
		mDaySelection = BitFieldUtil.clearMask(mDaySelection, day);
	}

	public boolean isSet(int maskDay) {
		return BitFieldUtil.isSet(mDaySelection, maskDay);
	}

	public boolean isWeekdays() {
		return isSet(WEEKDAY);
	}

	public void clear() {
		mDaySelection = 0;
	}

	public boolean isEmpty() {
		return mDaySelection == 0;
	}

	public void setEveryDay() {
		mDaySelection = BitFieldUtil.setMask(mDaySelection, EVERYDAY);
	}

	public void setWeekdays() {
		mDaySelection = BitFieldUtil.setMask(mDaySelection, WEEKDAY);
	}

	/**
	 * Moves each day to the next one: every bit drops one place, and Saturday falls off and is put
	 * back as SUN. Example: Fri|Sat (0x03) becomes 0x01, then Sat|Sun (0x41).
	 */
	public void shiftRight() {
		boolean sat = isSet(SAT);

		mDaySelection = mDaySelection >> 1;
		mDaySelection = mDaySelection & 0x7F;

		if (sat) {
			setDay(SUN);
		}
	}

	/**
	 * Moves each day to the previous one: the mask drops the 0x80 bit that SUN shifts into, and
	 * SAT is set in its place. Example: Sun|Mon (0x60) becomes 0xC0, then 0x40, then Sat|Sun
	 * (0x41).
	 */
	public void shiftLeft() {

		boolean sun = isSet(SUN);

		mDaySelection = mDaySelection << 1;
		mDaySelection = mDaySelection & 0x7F;

		if (sun) {
			setDay(SAT);
		}
	}

	public static final String DELIMETER = ":";

	@Override
	public String toString() {
		// Names come out Sun to Sat with ':' between them, whatever order the days were set in; an
		// empty set gives an empty string.
		String result = "";

		if (BitFieldUtil.isSet(mDaySelection, SUN)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Sun";
		}

		if (BitFieldUtil.isSet(mDaySelection, MON)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Mon";
		}

		if (BitFieldUtil.isSet(mDaySelection, TUE)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Tue";
		}

		if (BitFieldUtil.isSet(mDaySelection, WED)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Wed";
		}

		if (BitFieldUtil.isSet(mDaySelection, THU)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Thu";
		}

		if (BitFieldUtil.isSet(mDaySelection, FRI)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Fri";
		}

		if (BitFieldUtil.isSet(mDaySelection, SAT)) {
			if (result.length() > 0) {
				result += DELIMETER;
			}
			result += "Sat";
		}

		return result;
	}

	/**
	 * Reads the toString format: tokens are trimmed and matched case-sensitively, and unknown
	 * tokens are skipped. So "Mon: Wed" gives MON|WED, "" gives an empty set, and null throws
	 * NullPointerException.
	 */
	public static DaySelection valueOf(String days) {
		DaySelection result = new DaySelection();

		String[] strings = days.split(DELIMETER);

		for (String s : strings) {
			s = s.trim();
			if (s.equals("Sun")) {
				result.setDay(SUN);
			} else if (s.equals("Mon")) {
				result.setDay(MON);
			} else if (s.equals("Tue")) {
				result.setDay(TUE);
			} else if (s.equals("Wed")) {
				result.setDay(WED);
			} else if (s.equals("Thu")) {
				result.setDay(THU);
			} else if (s.equals("Fri")) {
				result.setDay(FRI);
			} else if (s.equals("Sat")) {
				result.setDay(SAT);
			}
		}
		return result;
	}

}
