/*
 * Turns control actions for one device, identified by its duid, into XML requests and hands them
 * to the binder's addRequest. The set* methods only queue Attr tags in the shared mRequest.
 * sendCommand sends everything queued as one request, notifies the listener and clears the queue.
 * Nickname changes, clock setting and state queries build their own request objects instead.
 * Exceptions from the binder are caught and printed, not passed to the caller.
 */
package com.samsung.allsharecontrol.washer.incontroll;

import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_COURSE;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_ERROR;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_OPERATION;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_OTLEFT;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_POWER;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_PROGRESS;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_SETTIME;
import static com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum.WM_FUN_SMARTCONTROL;

import android.os.Handler;

import com.samsung.allsharecontrol.washer.dataset.BaseRequest;
import com.samsung.allsharecontrol.washer.dataset.ChangeNicknameRequest;
import com.samsung.allsharecontrol.washer.dataset.DeviceControlRequest;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateRequest;
import com.samsung.allsharecontrol.washer.dataset.ProgressEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.CourseEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.OnOffEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.OperationEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.SmartControlEnum;
import com.samsung.allsharecontrol.washer.dataset.common.ErrorEnum;
import com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder;

import java.util.Date;

public class WasherControlHelper
{
	private static final String TAG = WasherControlHelper.class.getSimpleName();
	
	/**
	 * Handler() binds to the Looper of the thread that constructs this helper, so that thread
	 * needs a Looper, and delayed course requests run on it.
	 */
	private Handler mHandler = new Handler();
	
	private OnSendCommandListener mListener = null;
	private ISamsungWasherServiceBinder sericeBinder = null;
	
	/**
	 * Accumulates Attr tags between sends. Its duid is set once in the constructor.
	 */
	private DeviceControlRequest mRequest = new DeviceControlRequest();
	private ChangeNicknameRequest mRequestChangeNickName = new ChangeNicknameRequest();
	private String mDuid = null;
	
	public WasherControlHelper(String duid, ISamsungWasherServiceBinder binder)
	{
		mDuid = duid;
		mRequest.setDuid(duid);
		
		sericeBinder = binder;
	}
	
	/**
	 * Sends the nickname immediately and then clears mRequest too, so attributes queued earlier
	 * with the set* methods are dropped unsent.
	 */
	public void setNickName(String NickName){
		mRequestChangeNickName.setDuid(mDuid);
		mRequestChangeNickName.setNickname(NickName);
		String xml = mRequestChangeNickName.toXml();
		
		try {
			sericeBinder.addRequest(xml);
			
			// The listener is told only when addRequest returned without throwing.
			if( mListener != null ) mListener.onSendCommand();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even after a failed send, so the queued attributes are not kept for a retry.
		clearCommands();
	} 
	
	public String getDuid()
	{
		return mDuid;
	}
	
	public void setPower(OnOffEnum power)
	{
		addCommand(WM_FUN_POWER, power.toString());
	}
	
	public void setOperation(OperationEnum operation)
	{
		addCommand(WM_FUN_OPERATION, operation.toString());
	}
		
	public void setProgress(ProgressEnum progress)
	{
		addCommand(WM_FUN_PROGRESS, progress.toString());
	}
		
	public void setCourse(CourseEnum course)
	{
		addCommand(WM_FUN_COURSE, course.toString());		 
	}
		
	public void setSmartControl(SmartControlEnum smartControl)
	{
		addCommand(WM_FUN_SMARTCONTROL, smartControl.toString() );
	}
		
	public void setTimeLeft( int timeLeft )
	{
		addCommand(WM_FUN_OTLEFT, String.valueOf(timeLeft));
	}
	
	public void setSetTime( int setTime )
	{
		addCommand(WM_FUN_SETTIME, String.valueOf(setTime));
	}
	
	public void SetError( ErrorEnum error )
	{
		addCommand(WM_FUN_ERROR, error.toString() );
	}
	
	/**
	 * Sends the current local time at once in its own request, without touching mRequest or
	 * calling the listener.
	 */
	public void sendSetTime()
	{
		DeviceControlRequest request = new DeviceControlRequest();
		
		long mSeconds = System.currentTimeMillis();
		Date mDate = new Date(mSeconds);
		
		String timeStr;
		
		int hour = mDate.getHours();
		
		String timeType = "AM";
		// Converts to a 12-hour clock: hour 15 becomes 03 PM, hour 12 stays 12 PM, and hour 0
		// stays 00 AM because only hours above 12 are reduced.
		if(hour >= 12)
		{
			timeType = "PM";
			if(hour>12)
				hour = hour - 12;
		}
		else
			hour = mDate.getHours();
		
		String time2month = String.format("%02d", (mDate.getMonth()+1) );
		String time2date = String.format("%02d", mDate.getDate());
		String time2year =  String.format("%4d", (mDate.getYear()+1900));
		
		String time1 = String.format("%02d",hour);
		String time2 = String.format("%02d",mDate.getMinutes());
				
		// The layout is month, day, four-digit year, hour and minute, each two digits except the
		// year, followed by AM or PM.
		timeStr = time2month + time2date + time2year + time1 + time2 + timeType;

		request.setDuid(mDuid);
		request.addAttrTag("<Attr ID=\"WM_FUN_SETTIME\" Value=\""+timeStr +"\"/>");
			
		try {
			sericeBinder.addRequest(request.toXml());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void requestSetCourse(final CourseEnum course, int delay)
	{
		// The course is queued only when the runnable runs after delay milliseconds. sendCommand
		// then also sends any other attributes queued by that moment.
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				addCommand(WM_FUN_COURSE, course.toString());		 
				sendCommand();
			}
		}, delay);
	}
	
	public void requestSetCourse(CourseEnum course)
	{
		requestSetCourse(course,1);
	}
	
	private void clearCommands()
	{
		mRequest.clearAttrs();
	}
	
	public void setOnSendCommand(OnSendCommandListener l)
	{
		mListener = l;
	}
	
	public void sendCommand()
	{
		String xml = mRequest.toXml();
		
		try {
			sericeBinder.addRequest(xml);
			
			if( mListener != null ) mListener.onSendCommand();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		clearCommands();
	}
	
	/**
	 * Sends the XML as given. Unlike sendCommand, it neither notifies the listener nor clears the
	 * queued attributes.
	 */
	public void sendRequest(String requestXml)
	{
		try {
			sericeBinder.addRequest(requestXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private BaseRequest addCommand(AttrIdEnum attr, String value)
	{
		// Fills both placeholders, so setTimeLeft(30) queues <Attr ID="WM_FUN_OTLEFT" Value="30"
		// />.
		String xmlAttr = "<Attr ID=\"#1#\" Value=\"#2#\" />";
		xmlAttr = xmlAttr.replace("#1#", attr.name()).replace("#2#", value);
		mRequest.addAttrTag(xmlAttr);

		return mRequest;
	}

	public void RequestDeviceState()
	{
		DeviceStateRequest requestState = new DeviceStateRequest();
		requestState.setDuid(mDuid);
		sendRequest(requestState.toXml());
	}
	public interface OnSendCommandListener
	{
		void onSendCommand();
	}
}
