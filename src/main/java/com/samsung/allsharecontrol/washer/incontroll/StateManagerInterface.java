/*
 * Contract that both state managers shown here implement. It covers course lookup, storing and
 * merging status, resetting a cycle, and notification checks that return an integer code, with 0
 * meaning nothing to report in both implementations.
 */
package com.samsung.allsharecontrol.washer.incontroll;

import android.content.Context;

import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;

import java.util.ArrayList;

public interface StateManagerInterface
{	
	void SetCurrentCourseWithIndex(String index);
	int getCurrentCouseIndex();
	String[] getCourseLists();
	void setCourseLists(String[] courseLists);

	WasherStatusData getWasherStatus();
	void setWasherStatus(WasherStatusData status);
	void setDeviceStateResponse(DeviceStateResponse updateResponse);
	void updateData(UpdateStatusResponse updateResponse);
	boolean isError();
	
	public void refreshState();
	public void clear();
	public ArrayList<String> getProgressHistory();

	public boolean getNotify();
	public void setNotify(boolean bfinish);
	/**
	 * Both shown implementations set the notify flag inside this call, so it is not a pure query
	 * and repeated calls can return different codes.
	 */
	public int checkNoti(Context context);
	public int getInitialTimeLeft();
	public void setInitialTimeLeft(int timeleft);
}
