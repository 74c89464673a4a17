/*
 * Holds a set of weekdays as bits of one int, one bit per day from SUN (0x01) to SAT (0x40), and
 * converts it to and from a colon-separated text form. Every mutator passes the field through
 * BitFieldUtil except clear(), which assigns zero. toString() writes the days in Sun-to-Sat order
 * and valueOf() parses that form back into a new object.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.util.BitFieldUtil;

public class DaySelection {
	
	/**
	 * Starts at zero, so a new object reports isEmpty() as true and toString() as an empty string.
	 */
	private int mDaySelection = 0x0;
	
	public static final int SUN = 0x01;
	public static final int MON = 0x02;
	public static final int TUE = 0x04;
	public static final int WED = 0x08;
	public static final int THU = 0x10;
	public static final int FRI = 0x20;
	public static final int SAT = 0x40;
	
	/**
	 * Each day constant is a distinct single bit, so EVERYDAY works out to 0x7F and WEEKDAY to
	 * 0x3E.
	 */
	public static final int EVERYDAY = SUN | MON | TUE | WED | THU | FRI | SAT;
	public static final int WEEKDAY = MON | TUE | WED | THU | FRI;

	public static final String DELIMETER = ":";
	
	public void setDay(int day)
	{
		mDaySelection = BitFieldUtil.setMask(mDaySelection, day);
	}
	
	public void clearDay(int day)
	{
		mDaySelection = BitFieldUtil.clearMask(mDaySelection, day);
	}
	
	public boolean isSet(int maskDay)
	{
		return BitFieldUtil.isSet(mDaySelection, maskDay);
	}
	
	public void clear()
	{
		mDaySelection = 0x0;
	}
	
	public boolean isEmpty()
	{
		return (mDaySelection == 0x0);
	}
	
	/**
	 * Unlike clear(), this and setWeekdays pass the current bits to setMask together with the mask
	 * instead of assigning the mask outright.
	 */
	public void setEveryDay()
	{
		mDaySelection = BitFieldUtil.setMask(mDaySelection, EVERYDAY);
	}
	
	public void setWeekdays()
	{
		mDaySelection = BitFieldUtil.setMask(mDaySelection, WEEKDAY);
	}
	
	
	@Override
	public String toString()
	{
		// The delimiter is added only once result is non-empty, so there is no leading colon; with
		// SUN, WED and FRI reported set the result is "Sun:Wed:Fri".
		String result = "";
		if(BitFieldUtil.isSet(mDaySelection, SUN)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Sun";
		}
		if(BitFieldUtil.isSet(mDaySelection, MON)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Mon";
		}
		if(BitFieldUtil.isSet(mDaySelection, TUE)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Tue";
		}
		if(BitFieldUtil.isSet(mDaySelection, WED)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Wed";
		}
		if(BitFieldUtil.isSet(mDaySelection, THU)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Thu";
		}
		if(BitFieldUtil.isSet(mDaySelection, FRI)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Fri";
		}
		if(BitFieldUtil.isSet(mDaySelection, SAT)) {
			if(result.length() > 0) result += DELIMETER;
			result +="Sat";
		}
		return result;
	}
	
	public static DaySelection valueOf(String days)
	{
		DaySelection result = new DaySelection();
		// Tokens are trimmed and matched case-sensitively, so "Mon : Fri" selects MON and FRI,
		// while "mon" or any unknown token is skipped. A null argument throws NullPointerException
		// from split.
		String[] splits = days.split(DELIMETER);
		for(String s : splits)
		{
			s = s.trim();
			if(s.equals("Sun")) result.setDay(SUN); 
			else if(s.equals("Mon")) result.setDay(MON);
			else if(s.equals("Tue")) result.setDay(TUE);
			else if(s.equals("Wed")) result.setDay(WED);
			else if(s.equals("Thu")) result.setDay(THU);
			else if(s.equals("Fri")) result.setDay(FRI);
			else if(s.equals("Sat")) result.setDay(SAT);
		}
		return result;
	}
}
