/*
 * Holds the last known device status in one WasherStatusData object and derives notification codes
 * from it and from the alarm type in ConfigManager. A full state response replaces the object,
 * while an update response copies one attribute into it. refreshState ends a cycle: it stops the
 * operation, resets progress and clears the notify flag that checkNoti sets. clone is the shallow
 * Object.clone, so a copy shares mStatus, the progress history and the course list with the
 * original.
 */
package com.samsung.allsharecontrol.washer.incontroll;

import android.content.Context;

import com.samsung.allsharecontrol.da.util.Validator;
import com.samsung.allsharecontrol.washer.ConfigManager;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.ProgressEnum;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.CourseEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.OperationEnum;
import com.samsung.allsharecontrol.washer.dataset.common.ErrorEnum;

import java.util.ArrayList;

public class WasherStateManager implements StateManagerInterface, Cloneable
{
	static WasherStateManager mInstance = new WasherStateManager();
	
	public WasherStateManager()
	{
		mStatus 			= new WasherStatusData();
		mProgressHistory 	= new ArrayList<String>();
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Returns the instance built at class load. The public constructor still lets callers create
	 * others.
	 */
	public static WasherStateManager getInstance()
	{
		return mInstance;
	}

	public void setCourseLists(String[] mCourseLists)
	{
		this.mCourseLists = mCourseLists;
	}
	
	public String[] getCourseLists()
	{
		return mCourseLists;
	}
	
	/**
	 * Returns the position of the first entry equal to the current course's toString. With
	 * {"X","Y"} and a course named "X" it returns 0. It returns -1 when no list is set or nothing
	 * matches.
	 */
	public int getCurrentCouseIndex()
	{
		if( mCourseLists == null ) return -1;
		
		for(int i=0;i<mCourseLists.length;i++)
		{
			if(mCourseLists[i].equals(mStatus.getCourseEnum().toString()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The string goes to CourseEnum.valueOf, so it must name a constant exactly. Otherwise
	 * IllegalArgumentException is thrown.
	 */
	public void SetCurrentCourseWithIndex(String index)
	{
		mStatus.setCourseEnum(CourseEnum.valueOf(index));
	}
	
	@Override
	public WasherStatusData getWasherStatus() {
		return mStatus;
	}

	@Override
	public void setWasherStatus(WasherStatusData status) {
		mStatus = status;
	}

	@Override
	public void setDeviceStateResponse(DeviceStateResponse updateResponse) {
		// Keeps the response's status object by reference instead of merging its fields into the
		// current one.
		mStatus = updateResponse.getWasherStatus();
	}

	@Override
	public void updateData(UpdateStatusResponse updateResponse) {
		// Only the attribute named by the update is copied, and other fields keep their values. An
		// unlisted id reaches default and changes nothing.
		WasherStatusData newStatus =  updateResponse.getUpdatedData();
		switch( updateResponse.getUpdatedAttrName() )
		{
		case WM_FUN_POWER:
			mStatus.setPowerEnum(newStatus.getPowerEnum());
			break;

		case WM_FUN_OPERATION:
			mStatus.setOperationEnum(newStatus.getOperationEnum());
			break;

		case WM_FUN_PROGRESS:
			mStatus.setProgressEnum(newStatus.getProgressEnum());
			mStatus.setProgressHistoryData(newStatus.getProgressHistoryData());
			break;

		case WM_FUN_COURSE:
			mStatus.setCourseEnum(newStatus.getCourseEnum());
			break;

		case WM_FUN_SMARTCONTROL:
			mStatus.setSmartControlEnum(newStatus.getSmartControlEnum());
			break;

		case WM_FUN_OTLEFT:
			mStatus.setTimeLeft(newStatus.getTimeLeft());
			break;
		case WM_FUN_SETTIME:
			mStatus.setSetTime(newStatus.getSetTime());
			break;
		case WM_FUN_ERROR :
			mStatus.setErrorEnum(newStatus.getErrorEnum());
			break;
		case WM_FUN_OPERATION_PROGRESS:
			mStatus.setOperationProgress(newStatus.getOperationProgress());
			break;
		case WM_FUN_WPREVENT:
			mStatus.setWrinklePreventEnum(newStatus.getWrinklePreventEnum());
			break;
		case WM_FUN_VENT:
			mStatus.setVentEnum(newStatus.getVentEnum());
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean isError() {
		// Any error value other than Unknown makes this true.
		return (mStatus.getErrorEnum() != ErrorEnum.Unknown);
	}

	public ErrorEnum getError()
	{
		return mStatus.getErrorEnum();
	}
	
	@Override
	public void refreshState()
	{
		// Clears per-cycle state. Resetting progress to Unknown means a Finish left from the last
		// cycle cannot satisfy the finish check in checkNoti.
		mInitialTimeLeft	= 0;
		isNoti				= false;
		mProgressHistory.clear();

		mStatus.setOperationEnum(OperationEnum.Stop);
		mStatus.setProgressEnum(ProgressEnum.Unknown);
	}

	@Override
	public void clear()
	{
		refreshState();
	}

	@Override
	public ArrayList<String> getProgressHistory()
	{
		// Returns the live list, which refreshState empties.
		return mProgressHistory;
	}

	@Override
	public boolean getNotify()
	{
		return isNoti;
	}

	@Override
	public void setNotify(boolean bfinish)
	{
		isNoti = bfinish;
	}
	@Override
	public int checkNoti(Context context)
	{
		int timeIndex = ConfigManager.getAlarmType(context);

		// alarm type 0 notifies on finish, any other type 1 to 5 minutes before the end
		if( timeIndex == 0 )
		{
			// No isNoti test here, so 21 is returned on each call for as long as progress is
			// Finish and the operation is Start.
			if( mStatus.getProgressEnum() == ProgressEnum.Finish &&
			    mStatus.getOperationEnum() == OperationEnum.Start )
			{
				isNoti = true;
				return 21;
			} 
		}
		else
		{
			// Once this returns 22, isNoti blocks a repeat until refreshState or setNotify(false)
			// resets it.
			if( !isNoti && 
					Validator.isRange(1,5,mStatus.getTimeLeft()) &&
				mStatus.getOperationEnum() == OperationEnum.Start )
			{
				isNoti = true;
				return 22;
			}
		}

		// Checked only after both alerts, so an alert code takes priority over 25.
		if( isError() )
			return 25;

		return 0;
	}
	public int getInitialTimeLeft() {
		return mInitialTimeLeft;
	}
	public void setInitialTimeLeft(int timeleft) {
		this.mInitialTimeLeft = timeleft;
	}
	
	WasherStatusData mStatus = null;
	
	int mInitialTimeLeft;
	boolean isNoti		= false;
	ArrayList<String> mProgressHistory;
	
	String[] mCourseLists;
	
	
}
