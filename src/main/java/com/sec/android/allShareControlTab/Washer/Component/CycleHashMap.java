/*
 * Builds lookups between washer course enum values and their display names from two parallel
 * string-array resources, where the display name at index i belongs to the enum name at index i.
 * The constructor first loads those arrays. It then turns the basic and specialty course lists
 * into display-name arrays and fills one map from display name to course. Callers use the arrays
 * to list names, the index and exists methods to locate a chosen name, and getBasicCourse to turn
 * that name back into a course.
 */
package com.sec.android.allShareControlTab.Washer.Component;

import android.content.Context;

import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.CourseEnum;
import com.sec.android.allShareControlTab.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CycleHashMap {

	private Context mContext = null;
	private HashMap<String, CourseEnum> BasicHashMap = null;
	private HashMap<String, CourseEnum> SpcialtyHashMap = null;
	
	/**
	 * Points back to this object once setMemberfield has run; getInstance returns it.
	 */
	private CycleHashMap mCycleHashMap = null;
	
	private ArrayList<CourseEnum> mCourseListBasicCycles = null;
	private ArrayList<CourseEnum> mCourseListSpecialtyCycles = null;
	
	private String[] mBasic = null;
	private String[] mSpecialty = null;
	
	private String[] mDisplayCourseName = null;
	private ArrayList<String> mDisplayCourseArrayList = null;
	
	private String[] mCourseEnumName = null;
	private ArrayList<String> mCourseEnumArrayName = null;
	
	
	/**
	 * The order matters, because both list builders read the resource lists and mCycleHashMap that
	 * setMemberfield sets. Each list is cast to an ArrayList of CourseEnum, so its items must be
	 * CourseEnum or the loops fail when reading them.
	 */
	public CycleHashMap(Context ContextPara, ArrayList SetBasuicCycleList, ArrayList SetBasuicSpecialtyList) {
		
		setMemberfield(ContextPara, SetBasuicCycleList, SetBasuicSpecialtyList);
		setBasicArraylist(SetBasuicCycleList);
		setSpecialtyArraylist(SetBasuicSpecialtyList);
	}
	
	public CycleHashMap getInstance()
	{
		if(mCycleHashMap != null)
		{
			return mCycleHashMap;
		}
		
		return null;
	}
	
	public HashMap getBasicHashMap()
	{
		if(BasicHashMap != null)
		{
			return BasicHashMap;
		}
		else 
		{
			return null;	
		}
	}
	
	public HashMap getSpecialtyHashMap()
	{
		if(SpcialtyHashMap != null)
		{
			return SpcialtyHashMap;
		}
		else 
		{
			return null;	
		}
	}
	
	private void setMemberfield(Context ContextPara, ArrayList SetBasuicCycleList, ArrayList SetBasuicSpecialtyList)
	{
		BasicHashMap = new HashMap<String, CourseEnum>();
		SpcialtyHashMap = new HashMap<String, CourseEnum>();
		
		mContext = ContextPara;
		mCycleHashMap = this;
		
		mDisplayCourseName = mContext.getResources().getStringArray(R.array.washer_course_display);
		mCourseEnumName = mContext.getResources().getStringArray(R.array.washer_course_enum);
				
		
		mDisplayCourseArrayList = new ArrayList<String>();
		mCourseEnumArrayName = new ArrayList<String>();
		
		for(String item : mDisplayCourseName)
		{
			mDisplayCourseArrayList.add(item);
		}
		
		for(String item : mCourseEnumName)
		{
			mCourseEnumArrayName.add(item);
		}
	}
	
	private void setBasicArraylist(ArrayList SetBasuicCycleList)
	{
		mCourseListBasicCycles = (ArrayList<CourseEnum>) SetBasuicCycleList;
		
		String CurrentDisplayName = null;
		
		if(mCourseListBasicCycles != null)
		{
			mBasic = new String[mCourseListBasicCycles.size()];
			
			for(int i =0 ; i < mCourseListBasicCycles.size() ; i++)
			{
				CurrentDisplayName = null;
				
				
				// Looks up the enum's toString in the enum-name list, so a match at index 3 there
				// yields the display name at index 3; a value with no match keeps a null display
				// name.
				int displayName_Index =  mCourseEnumArrayName.indexOf(mCourseListBasicCycles.get(i).toString());
				
				if(displayName_Index!=-1)
				{
					CurrentDisplayName = mDisplayCourseArrayList.get(displayName_Index);
				}

				// HashMap accepts a null key, so each unmatched course replaces the previous
				// unmatched one, and a repeated display name keeps only the last course put.
				mCycleHashMap.putBasicCourse(CurrentDisplayName, mCourseListBasicCycles.get(i));
				mBasic[i] = CurrentDisplayName;
			}
		}
		
		else 
		{
			return;		
		}
	}
	
	private void setSpecialtyArraylist(ArrayList SetBasuicSpecialtyList)
	{
		mCourseListSpecialtyCycles = (ArrayList<CourseEnum>) SetBasuicSpecialtyList;
		String CurrentDisplayName = null;
		
		if(mCourseListSpecialtyCycles != null)
		{
			mSpecialty = new String[mCourseListSpecialtyCycles.size()];
			
			for(int i =0 ; i < mCourseListSpecialtyCycles.size() ; i++)
			{
				CurrentDisplayName = null;
				
				int displayName_Index =  mCourseEnumArrayName.indexOf(mCourseListSpecialtyCycles.get(i).toString());
				
				if(displayName_Index!=-1)
				{
					CurrentDisplayName = mDisplayCourseArrayList.get(displayName_Index);
				}
				
				// Specialty courses go into the same map as basic ones, so getBasicCourse also
				// resolves specialty display names.
				mCycleHashMap.putBasicCourse(CurrentDisplayName, mCourseListSpecialtyCycles.get(i));
				mSpecialty[i] = CurrentDisplayName;
			}
		}
		
		else 
		{
			return;		
		}
	}
	
	public ArrayList<CourseEnum> getBasicArraylist()
	{
		return mCourseListBasicCycles;
	}
	
	public ArrayList<CourseEnum> getSpecialtyArraylist()
	{
		return mCourseListSpecialtyCycles;
	}
	
	/**
	 * Keys are Strings, so a CharSequence that is not a String finds nothing; an unknown name
	 * gives null.
	 */
	public CourseEnum getBasicCourse(CharSequence SensingCylce)
	{
		return BasicHashMap.get(SensingCylce);
	}
	
	private void putBasicCourse(CharSequence SensingCylce, CourseEnum CourseData)
	{
		BasicHashMap.put((String) SensingCylce, CourseData);
	}
	
	public String[] getBasicStringArray()
	{
		return mBasic;
	}
	
	public String[] getSpecialtyStringArray()
	{
		return mSpecialty;
	}
	
	/**
	 * Gives an empty string, not null, for a null or unknown enum name.
	 */
	public String getDiaplayName(String CourseEnumName)
	{
		String diaplayName = "";
		
		if(CourseEnumName != null)
		{
			int displayName_Index = mCourseEnumArrayName.indexOf(CourseEnumName);
			if(displayName_Index!=-1)
			{
				diaplayName = mDisplayCourseArrayList.get(displayName_Index);
			}
		}
		return diaplayName;
	}
	
	
	public int getDisplayNameIndex(String DisplayName_Index)
	{
		int index = -1;
		
		if(DisplayName_Index != null)
		{
			index = mDisplayCourseArrayList.indexOf(DisplayName_Index);
		}
		return index;
	}
	
	/**
	 * Returns the last matching position, or 0 when nothing matches, so a miss looks like the
	 * first entry; for {"A","B","A"} and "A" it gives 2. It needs a non-null DisplayName and a
	 * non-null basic list from the constructor.
	 */
	public int getBasicIndex(String DisplayName)
	{
		int index = 0;
		
		for(int i =0 ; i<mBasic.length ; i++)
		{
			if(DisplayName.equals(mBasic[i]))
			{
				index = i;
			}
		}
		
		return index;
	}
	
	public int getSpecialtyIndex(String DisplayName)
	{
		int index = 0;
		
		for(int i =0 ; i<mSpecialty.length ; i++)
		{
			if(DisplayName.equals(mSpecialty[i]))
			{
				index = i;
			}
		}
		
		return index;
	}
	
	/**
	 * Stops at the first match; null entries left by unmatched courses never equal a non-null
	 * name.
	 */
	public boolean isExitBasic(String Displayname)
	{
		boolean bExit = false;
		
		for(String item : mBasic)
		{
			if(Displayname.equals(item))
			{
				bExit = true;
				break;
			}
		}

		return bExit;
	}
	
	public boolean isExitSpecialty(String Displayname)
	{
		boolean bExit = false;
		
		for(String item : mSpecialty)
		{
			if(Displayname.equals(item))
			{
				bExit = true;
				break;
			}
		}

		return bExit;
	}
}
