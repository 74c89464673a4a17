/*
 * Builds XML requests for one air conditioner and hands each one to the service binder's
 * addRequest, along with the stored aircon id. Setters such as setPower or setTempSet only queue
 * Attr tags on one shared DeviceControlRequest. Nothing is sent until sendCommand serializes the
 * queue, submits it, notifies the optional listener and clears the queue. The schedule, status and
 * raw send methods submit their request at once, outside that queue. Binder exceptions are printed
 * and swallowed, so callers never get a failure signal.
 */
package com.samsung.allsharecontrol.fac.michelangelo;

import com.samsung.allsharecontrol.fac.dataset.BaseRequest;
import com.samsung.allsharecontrol.fac.dataset.ChangeNicknameRequest;
import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.DeleteScheduleRequest;
import com.samsung.allsharecontrol.fac.dataset.DeviceStateRequest;
import com.samsung.allsharecontrol.fac.dataset.GetScheduleRequest;
import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.fac.dataset.ScheduleTypeEnum;
import com.samsung.allsharecontrol.fac.dataset.SetScheduleRequest;
import com.samsung.allsharecontrol.fac.framework.service.ISamsungAcServiceBinder;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.AttrIdEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.ConvenientModeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.EnableEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.OnOffEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.OperationEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.OperationModeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.PanelEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.SmartOnEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.VolumeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.WindDirectionEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.WindLevelEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.DeviceControlRequest;

public class AirconControlHelper {
	
	private static final String TAG = AirconControlHelper.class.getSimpleName();
	
	public interface OnSendCommandListener {
		public void onSendCommand();
	}
	
	/**
	 * Optional callback. While it is null, sends go out without any notification; it is only
	 * called after addRequest returns normally.
	 */
	private OnSendCommandListener mListener = null;
	
	private ISamsungAcServiceBinder sericeBinder = null;
	/**
	 * Shared buffer for setter commands. It collects Attr tags until sendCommand or setNickName
	 * calls clearCommands, so queued commands from several setters go out together in one request.
	 */
	private DeviceControlRequest mRequest = new DeviceControlRequest();
	private ChangeNicknameRequest mRequestChangeNickName = new ChangeNicknameRequest();
	private String mDuid = null;
	private String mAirconid = null;
	
	/**
	 * The duid is given to mRequest only here, and it is also kept for the other requests built
	 * later; airconid is the target passed with every addRequest call.
	 */
	public AirconControlHelper(String duid, ISamsungAcServiceBinder binder, String airconid) {
		mDuid = duid;
		mRequest.setDuid(duid);
		sericeBinder = binder;
		mAirconid = airconid;
	}
	/**
	 * Sends the nickname change straight away through a reused ChangeNicknameRequest, whose duid
	 * and nickname are overwritten on each call.
	 */
	public void setNickName(String NickName){
		mRequestChangeNickName.setDuid(mDuid);
		mRequestChangeNickName.setNickname(NickName);
		
		String xml = mRequestChangeNickName.toXml();
		
		
		try {
			sericeBinder.addRequest(xml, mAirconid);

			if (mListener != null) {
				mListener.onSendCommand();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This also drops any setter commands queued but not yet sent, even if addRequest threw.
		clearCommands();
	}

	public String getDuid() {
		return mDuid;
	}

	public void setPower(OnOffEnum power) {
		addCommand(AttrIdEnum.AC_FUN_POWER, power.toString());

	}

	public void setEnable(EnableEnum enable) {
		addCommand(AttrIdEnum.AC_FUN_ENABLE, enable.toString());

	}

	public void setOperation(OperationEnum operation) {
		addCommand(AttrIdEnum.AC_FUN_OPERATION, operation.toString());
	}

	public void setOperationMode(OperationModeEnum operationMode) {
		addCommand(AttrIdEnum.AC_FUN_OPMODE, operationMode.toString());
	}

	public void setConvenientMode(ConvenientModeEnum convenientMode) {
		addCommand(AttrIdEnum.AC_FUN_COMODE, convenientMode.toString());
	}

	public void setWindLevel(WindLevelEnum windLevel) {
		addCommand(AttrIdEnum.AC_FUN_WINDLEVEL, windLevel.toString());
	}

	public void setWindDirection(WindDirectionEnum windDirection) {
		addCommand(AttrIdEnum.AC_FUN_DIRECTION, windDirection.toString());
	}

	public void setTempSet(int tempSet) {
		addCommand(AttrIdEnum.AC_FUN_TEMPSET, String.valueOf(tempSet));
	}

	public void setHumidi(OnOffEnum humidi) {
		addCommand(AttrIdEnum.AC_ADD_HUMIDI, humidi.toString());
	}

	public void setSmartOn(SmartOnEnum smart) {
		addCommand(AttrIdEnum.AC_ADD_SMARTON, smart.toString());
	}

	public void setVolume(VolumeEnum volume) {
		// The switch always assigns a value, since default covers every other constant, so the
		// initial "0" is never sent. For example, n66 queues Value="66", while any other constant
		// sends its toString().
		String value = "0";
		switch (volume) {
		case n33:
			value = "33";
			break;
		case n66:
			value = "66";
			break;
		case n100:
			value = "100";
			break;
		default:
			value = volume.toString();
			break;
		}
		addCommand(AttrIdEnum.AC_ADD_VOLUME, value);

	}

	public void setLighting(OnOffEnum lighting) {
		addCommand(AttrIdEnum.AC_ADD_LIGHT, lighting.toString());

	}

	public void setSterilize(OnOffEnum sterilize) {
		addCommand(AttrIdEnum.AC_ADD_STERILIZE, sterilize.toString());

	}

	public void setAutoClean(OnOffEnum autoClean) {
		addCommand(AttrIdEnum.AC_ADD_AUTOCLEAN, autoClean.toString());

	}

	public void setPanel(PanelEnum panel) {
		addCommand(AttrIdEnum.AC_ADD_PANEL, panel.toString());
	}

	public void setSetKWH(int setKWH) {
		addCommand(AttrIdEnum.AC_ADD_SETKWH, String.valueOf(setKWH));
	}

	public void setWattNotice(OnOffEnum wattNotice) {
		addCommand(AttrIdEnum.AC_ADD2_WATT_NOTICE, wattNotice.toString());
	}
	
	/**
	 * The count goes out as a plain decimal string, so setSleep(3) queues Value="3".
	 */
	public void setSleep(int halfHour) {
		addCommand(AttrIdEnum.AC_FUN_SLEEP, String.valueOf(halfHour));
	}
	
	public void setOnWeather() {
		addCommand(AttrIdEnum.AC_ADD_WEATHER, OnOffEnum.On.toString());
	}

	public void setSpi(OnOffEnum spi) {
		addCommand(AttrIdEnum.AC_ADD_SPI, spi.toString());
	}
	
	private void clearCommands() {
		mRequest.clearAttrs();
	}

	public void setOnSendCommand(OnSendCommandListener l) {
		mListener = l;
	}

	/**
	 * Sends whatever is queued, even when no setter was called. The queue is cleared after a
	 * failed addRequest too, so commands that failed must be set again before resending.
	 */
	public void sendCommand() {
		String xml = mRequest.toXml();
		try {
			sericeBinder.addRequest(xml, mAirconid);

			if (mListener != null) {
				mListener.onSendCommand();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		clearCommands();
	}
	
	/**
	 * Sends the caller's XML unchanged. It neither notifies the listener nor touches the command
	 * queue.
	 */
	public void sendRequest(String requestXml){
		try {
			sericeBinder.addRequest(requestXml, mAirconid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the template with the enum constant's name() rather than its toString(). For example,
	 * AC_FUN_TEMPSET with "24" becomes <Attr ID="AC_FUN_TEMPSET" Value="24" />, appended to
	 * mRequest.
	 */
	private BaseRequest addCommand(AttrIdEnum attr, String value) {

		String xmlAttr = "<Attr ID=\"#1#\" Value=\"#2#\" />";

		xmlAttr = xmlAttr.replace("#1#", attr.name()).replace("#2#", value);

		mRequest.addAttrTag(xmlAttr);

		return mRequest;
	}
	
	/**
	 * Request device status request
	 */
	public void sendDeviceStatusRequest() {
		// A new request is built on every call, so the status query never carries queued setter
		// commands.
		DeviceStateRequest mDeviceStateRequest = new DeviceStateRequest();
		mDeviceStateRequest.setDuid(mDuid);
		try {
			sericeBinder.addRequest(mDeviceStateRequest.toXml(), mAirconid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendGetSheduleRequest(){
		GetScheduleRequest request = new GetScheduleRequest();
		try {
			sericeBinder.addRequest(request.toXml(), mAirconid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hour is 1-12 on a 12-hour clock. For "pm", 12 stays 12 and 1-11 becomes 13-23; for any
	 * other ampm value 12 becomes 0 and other hours are kept as given. A null ampm throws.
	 */
	public void sendSetOffScheduleRequest(String scheduleType, String ampm, int hour, int minute, DaySelection days) {
		SetScheduleRequest request = new SetScheduleRequest();
		request.setDuid(mDuid);
		// This schedule turns the unit off at the given time.
		request.addAttr(AttrIdEnum.AC_FUN_POWER, "Off");
		
		// Convert PM to 24Hours.
		if (ampm.toLowerCase().equals("pm")) {
			if (hour == 12)
				hour = 12;
			else
				hour = 12 + hour;
		}else{
			if (hour == 12)
				hour = 0;
		}
		
		// These checks compare string contents. With no match, no schedule type is set.
		if ("ONCE".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.Once);
			request.setDaySelection(days);
		} else if ("EVERYDAY".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.EveryDay);
		} else if ("WEEKDAYS".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.WeekDays);
		} else if ("EVERYWEEK".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.EveryWeek);
			request.setDaySelection(days);
		}
		
		// Only the hour is converted; the minute goes through as given.
		request.setTime(hour, minute);
		
		try {
			sericeBinder.addRequest(request.toXml(), mAirconid);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Same flow as the off schedule, but the attribute is power On. "PM", 7, 30 leads to
	 * setTime(19, 30), since toLowerCase lets any case match. "am", 12, 5 leads to setTime(0, 5).
	 * The schedule-type strings must match exactly in upper case, and days are attached only for
	 * ONCE and EVERYWEEK.
	 */
	public void sendSetOnScheduleRequest(String scheduleType, String ampm, int hour, int minute, DaySelection days) {
		SetScheduleRequest request = new SetScheduleRequest();
		request.setDuid(mDuid);
		request.addAttr(AttrIdEnum.AC_FUN_POWER, "On");
		
		// Convert PM to 24Hours.
		if (ampm.toLowerCase().equals("pm")) {
			if (hour == 12)
				hour = 12;
			else
				hour = 12 + hour;
		}else{
			if (hour == 12)
				hour = 0;
		}
		
		if ("ONCE".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.Once);
			request.setDaySelection(days);
		} else if ("EVERYDAY".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.EveryDay);
		} else if ("WEEKDAYS".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.WeekDays);
		} else if ("EVERYWEEK".equals(scheduleType)) {
			request.setScheduleType(ScheduleTypeEnum.EveryWeek);
			request.setDaySelection(days);
		}
		
		request.setTime(hour, minute);
		
		try {
			sericeBinder.addRequest(request.toXml(), mAirconid);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * A null argument sends nothing and reports nothing; only the schedule id is copied into the
	 * delete request.
	 */
	public void sendDeleteScheduleRequest(ScheduleInfo mScheduleInfo){
		if(mScheduleInfo != null){
		
			DeleteScheduleRequest request = new DeleteScheduleRequest();
			request.setScheduleId(mScheduleInfo.getScheduleId());
			String xml = request.toXml();
			
			try {
				sericeBinder.addRequest(xml, mAirconid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
