/*
 * Holds an ordered list of washer course values and converts it to and from a single string
 * separated by "/". setCourseList replaces the whole contents, dropping unknown names and
 * placeholder values.
 */
package com.samsung.allsharecontrol.washer.dataset;

import java.util.ArrayList;

public class CourseListData extends ArrayList<WasherStatusData.CourseEnum> {
	private static final long serialVersionUID = 123893874L;
	private static final String DELIMETER = "/";
	
	
	@Override
	public String toString() {
		return this.toString(DELIMETER);
	}
	
	/**
	 * The delimiter goes only between entries, so a list of two courses gives "A/B" and an empty
	 * list gives "".
	 */
	public String toString(String delimeter) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < this.size(); i++) {
			WasherStatusData.CourseEnum p = this.get(i);
			sb.append(p.toString());
			if(i != this.size()-1)
				sb.append(delimeter);
		}
		return sb.toString();
	}
	
	/**
	 * A null history throws from split. Each token that valueOf cannot match is skipped, including
	 * the single "" token that an empty string produces, so the list ends up empty. The list is
	 * cleared before parsing, so earlier entries never survive a call.
	 */
	public void setCourseList(String history) {
		
		String[] tmp = history.split(DELIMETER);
		
		this.clear();
		
		for(String i : tmp)
		{
			try
			{
				WasherStatusData.CourseEnum p = WasherStatusData.CourseEnum.valueOf(i);
				// placeholder values are not real courses and are skipped
				switch(p)
				{
    				case NotSupported:
    				case Unknown:
    				case NULL:
    					break;
    				default:
    					add(p);
						break;
				}
			}
			catch(Exception e) {}
		}
	}
}
