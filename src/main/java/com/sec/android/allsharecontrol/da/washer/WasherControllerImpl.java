/*
 * Controls one washer found by SSDP: identity getters read the SSDP model, and connect and
 * disconnect go through WasherConnectManager, which reports back by posting messages to the
 * acEventListener handler. The handler stores the WasherControlHelper given on a connect success,
 * turns result codes into listener callbacks, and filters device-state and status payloads before
 * passing them to the response listener. The status field and the WasherStateManager singleton
 * hold the latest washer state, which sendCourse, initCourseList and isSmartControlOn read.
 * Commands need a connection first, because only the connect message supplies the helper they use.
 */
package com.sec.android.allsharecontrol.da.washer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.samsung.allsharecontrol.da.util.StringUtil;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.ConfigManager;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.CourseListData;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.PayloadType;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.incontroll.StateManagerInterface;
import com.samsung.allsharecontrol.washer.incontroll.WasherControlHelper;
import com.samsung.allsharecontrol.washer.incontroll.WasherStateManager;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Icon;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.ArrayList;

public class WasherControllerImpl extends WasherController{
	protected static final String TAG = WasherControllerImpl.class.getSimpleName();
	private IEventListener mEventListener = null;													// Use by App when App Register Listener 
	private IResponseListener mResponseListener = null;
	private WasherControlHelper mControlHelper = null;
	private Context mContext;
	/**
	 * Latest washer state. It stays null until the first device-state or update payload arrives,
	 * and sendCourse refuses to run while it is null.
	 */
	WasherStatusData status = null;
	private WasherConnectManager mConnectManager;
	private SsdpModel mSSDPModel;																	//  SSDP Packet Parsing
	StateManagerInterface mStateManager ;
	private ArrayList<WasherStatusData.CourseEnum> alCourseListBasicCycles;
	private ArrayList<WasherStatusData.CourseEnum> alCourseListSpecialtyCycles;
	
	/**
	 * Time left and course from the last report that passed the time-left filter. A value of 0
	 * here makes any later report of 1 be dropped.
	 */
	private int mPrevUpdatedTimeleft;
	private WasherStatusData.CourseEnum mPrevUpdatedCourse;
	/**
	 * Set by a successful sendCourse so that the next course-attribute update is forwarded. Course
	 * updates that arrive while it is clear are dropped.
	 */
	private boolean mChangeCourseFlag;
	/**
	 * Stays false until the first device-state payload is accepted, so that first report goes
	 * through even when its time left is 1.
	 */
	private boolean mFirstDeviceStateFlag;
	
	/**
	 * Remembers that On was already reported, so a device-state On is sent to the listener only
	 * once per change. Off is sent on every report.
	 */
	private boolean CheckSmartControlOn = false;
	/**
	 * Set by disconnect and cleared by connect. While it is set, code-6 payloads are ignored so
	 * late replies do not reach the app.
	 */
	private boolean isConnectCancel = false;
	
	public WasherControllerImpl(Context context, SsdpModel ssdp) {
		mContext = context;
		mSSDPModel = ssdp;
		// Field initializers run before the constructor body, so acEventListener already exists
		// here. The no-argument Handler binds to the looper of the thread that builds this object.
		mConnectManager = new WasherConnectManager(context,ssdp,acEventListener);
		mStateManager = WasherStateManager.getInstance();
		alCourseListBasicCycles = new ArrayList<WasherStatusData.CourseEnum>();
		alCourseListSpecialtyCycles = new ArrayList<WasherStatusData.CourseEnum>();
		mPrevUpdatedTimeleft = 0;
		mPrevUpdatedCourse = null;
		mChangeCourseFlag = false;
		mFirstDeviceStateFlag = false;
		
	}
	@Override
	public String getModelName() {
		return mSSDPModel.getProjectName();
	}

	@Override
	public Device.DeviceType getDeviceType() {
		return Device.DeviceType.DEVICE_WASHER;
	}

	@Override
	public String getIPAdress() {
		return mSSDPModel.getLocation();
	}

	@Override
	public String getName() {
		// A null nickname gives null. Otherwise the "[Washer]" prefix is added unless the name
		// already contains it, so "Laundry" becomes "[Washer]Laundry".
		String strName = mSSDPModel.getNickName();
		String strPrefix=null; 
		strPrefix=strName;
		if (strName==null)
			return null;
		else{
			if(strPrefix==null ||!strPrefix.contains("[Washer]"))
			{
				strName = "[Washer]"+strName;
				
			}
		}
		return strName;
	}

	@Override
	public Uri getIcon() {
		return null;
	}

	@Override
	public ArrayList<Icon> getIconList() {
		return null;
	}

	@Override
	public String getID() {
		return mSSDPModel.getMacAddress();
	}

	
	@Override
	public String getNIC() {
		return null;
	}

	@Override
	public Device.DeviceDomain getDeviceDomain() {
		return null;
	}
	
	@Override
	public ERROR sendOperation(WasherStatusData.OperationEnum operation) {
		if(!isConnected())
		{
			
			DebugLog.debugMessage(TAG,"sendOperation : is not Connected");
			return ERROR.FAIL;
		}
		// mControlHelper comes only from a code-1 connect message. The operation is staged first,
		// and sendCommand then transmits it.
		mControlHelper.setOperation(operation);
		mControlHelper.sendCommand();
		return ERROR.SUCCESS;
	}

	
	
	@Override
	public ERROR requestDeviceState()
	{
		if(!isConnected())
		{
			return ERROR.FAIL;
		}
		// The reply is not returned here. It comes back later as a code-6 DeviceState message to
		// the handler.
		mControlHelper.RequestDeviceState();
		
		return ERROR.SUCCESS;
	}
	
	
	@Override
	public ERROR sendCourse(WasherStatusData.CourseEnum course) {  

		ERROR error = ERROR.FAIL;
		if(!isConnected() || (status == null))
		{
			return ERROR.COURSE_FAIL;
		}

		// A course can only be changed while the washer reports the Stop operation.
		if(status.getOperationEnum() != WasherStatusData.OperationEnum.Stop)
		{
			return ERROR.COURSE_PERMISSION_NOT_ALLOWED;
		}    

		if(course != null)
		{
			mControlHelper.setCourse(course);
			mControlHelper.sendCommand();

			// Marks that the course-attribute update the washer sends back should be forwarded
			// rather than dropped.
			mChangeCourseFlag = true;
			error = ERROR.SUCCESS;
		}
		else
		{
			error = ERROR.COURSEINDEX_NOT_AVAILABLE;
		}

		return error;
	}
	
	@Override
	public ERROR connect() {
		// Does nothing while a connection exists or is being made, yet still returns SUCCESS. A
		// stored non-empty token for this MAC leads to a token connect, otherwise a new token is
		// requested.
		if(!isConnected() && !isConnecting()) {
			String token = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());
			// Cleared so that code-6 payloads are handled again after an earlier disconnect.
			isConnectCancel = false;
			if(token.length() > 0) {
				mConnectManager.startTryConnectWithToken();
			}else {
				mConnectManager.startTryGetToken(); 	
			}
		}
		return ERROR.SUCCESS;
	}
	
	
	@Override
	public ERROR disconnect() {
		if (mConnectManager !=null) {

			mConnectManager.startDisconnect();
			 
			// From here on, any code-6 payload still in flight is ignored by the handler.
			isConnectCancel =true;
			// A listener still set (the alive check dropping the unit) is told, as the unit's own
			// disconnect would tell it.
			if(mEventListener != null)
				mEventListener.onDisconnected(ERROR.SUCCESS);
		}
		return ERROR.SUCCESS;
	}
	@Override
	public boolean isAuthenticated() {
		return mConnectManager.isAuthenticated();
	}
	@Override
	public boolean isConnected() {
		return mConnectManager.isConnect();
	}

	@Override
	public boolean isConnecting() {
		return mConnectManager.isConnecting();
	}
	
	
	private Handler acEventListener = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			BaseResponse response = null;
			
			// Builds a copy of the message whose obj is the payload alone. The incoming obj must
			// be a list holding the payload at index 0 and the source MAC at index 1, and a null
			// MAC becomes the text "null".
			Message mMsg = Message.obtain();
    		mMsg.what = msg.what;
    		mMsg.arg1 = msg.arg1;
    		mMsg.arg2 = msg.arg2;
    		mMsg.obj = msg.obj;
    		ArrayList<Object>temp = (ArrayList)msg.obj;
    		mMsg.obj = temp.get(0);
    		String macAddress = String.valueOf(temp.get(1));
    		System.out.println("===========macAddress========macAddress======"+macAddress);
    		
			switch (msg.what) {
				// Only this what code is handled. arg1 selects the event: 1 connected, 2
				// disconnected, 3 connect failed, 4 timeout, 5 authentication needed, 7
				// authentication cancelled, 6 a data payload.
				case 20110201:		
					DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, EVENT_APPLIANCE");
					{
						// The helper hand-off is kept even while no event listener is set. Nothing
						// else in a message is handled then, including status updates.
						if(msg.arg1 == 1)
							mControlHelper = (WasherControlHelper)mMsg.obj;
						if(mEventListener != null) {
							if(msg.arg1 == 1) {
								mControlHelper = (WasherControlHelper)mMsg.obj;												// Get Response Obj from thread
								mEventListener.onConnected(ERROR.SUCCESS); 										// Send Response to UI. 
							}
							else if(msg.arg1 == 3) {
								DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, CONNECTED FAILED");
								mEventListener.onDisconnected(ERROR.FAIL); 
							}
							else if(msg.arg1 == 2) {
								DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, DISCONNECTED SUCCESS");
								mEventListener.onDisconnected(ERROR.SUCCESS);
							}
							else if(msg.arg1 == 4) {
								mEventListener.onDisconnected(ERROR.TIME_OUT); 
								DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, CONNECTED TIMEOUT");
							}
							else if(msg.arg1 == 5) {
								mEventListener.onAuthenticationNeed(ERROR.SUCCESS);
								DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, CONNECTED CONNECT_AUTH, Turn On Aircon using RemoteController. in 30 seconds");
							}else if(msg.arg1 == 7){
								
								mEventListener.onDisconnected(ERROR.AUTHENTICATE_FAIL); 
								DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, AUTH CANCEL");
							}
							else if(msg.arg1 == 6) {
								if(isConnectCancel==true)
								{	
									DebugLog.debugMessage(TAG,"MESSAGE : Connect false - Pass DeviceState BaseRespnse!!");
									break;
								}
								response = (BaseResponse)mMsg.obj;
								
								if(response.getType() == PayloadType.PayloadTypeEnum.DeviceState)
								{
									// Updates the status field and seeds the state manager before
									// the response is checked, so a report dropped below still
									// changes the stored state.
									status = getDeviceStateInfo(response);
									DeviceStateResponse mResponseDeviceState= (DeviceStateResponse)response;
									if(mResponseDeviceState.getStatus() == 1)
									{
										
										// This local status hides the field and is read by the
										// checks below. Only a response status of 1 runs the
										// smart-control and time-left steps.
										WasherStatusData status = mResponseDeviceState.getWasherStatus();
										
										if(status.getSmartControlEnum() == WasherStatusData.SmartControlEnum.On &&
												CheckSmartControlOn == false)
										{
											mEventListener.onSmartControlStatus(true);
											CheckSmartControlOn = true;
										}
										else if (status.getSmartControlEnum() == WasherStatusData.SmartControlEnum.Off){
											mEventListener.onSmartControlStatus(false);
											CheckSmartControlOn = false;
											DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, device state...smart control off...");
										}
										
										// A time left of 1 after a larger value or a course change is skipped
										if(mFirstDeviceStateFlag == true && status.getTimeLeft() ==1) {
											// Breaking here leaves the switch, so the response
											// listener is not called and the previous values stay
											// as they were. For example, a previous 45 followed by
											// 1 is dropped and 45 is kept, so repeated 1s keep
											// being dropped. A previous 2 with the same course
											// followed by 1 is accepted and stored.
											if(mPrevUpdatedTimeleft > 2 || (mPrevUpdatedTimeleft <=2 && mPrevUpdatedCourse != status.getCourseEnum()) || mPrevUpdatedTimeleft ==0){
												break;
											}else{
												mPrevUpdatedTimeleft = status.getTimeLeft();
												mPrevUpdatedCourse = status.getCourseEnum();
												mFirstDeviceStateFlag = true;
											}
										}else{
											mPrevUpdatedTimeleft = status.getTimeLeft();
											mPrevUpdatedCourse = status.getCourseEnum();
											mFirstDeviceStateFlag = true;
										}
									}
									if(mResponseListener != null)
										mResponseListener.onResponseReceived(response, ERROR.SUCCESS,macAddress);
								}
								else if (response.getType() == PayloadType.PayloadTypeEnum.Status) {
									UpdateStatusResponse mResponseUpdate= (UpdateStatusResponse)response;
									WasherStatusData.AttrIdEnum id = mResponseUpdate.getUpdatedAttrName();
									
									// Merges the changed attribute into the state manager and
									// takes back the full merged status.
									status = getUpdateStateInfo(response);
									
									// Unlike the device-state branch, anything other than On is
									// reported as off on every update, and On is never reported
									// from here.
									if(status.getSmartControlEnum() != WasherStatusData.SmartControlEnum.On){
										mEventListener.onSmartControlStatus(false);
										CheckSmartControlOn = false;
										DebugLog.debugMessage(TAG,"MESSAGE : WasherControllerImpl, update...smart control off...");
									}
									
									// A course update is forwarded once after sendCourse and
									// clears the flag. Any other course update leaves the switch
									// without reaching the response listener.
									if(id == WasherStatusData.AttrIdEnum.WM_FUN_COURSE) {
										if(mChangeCourseFlag == true)
											mChangeCourseFlag = false;
										else
											break;
									}else if(id == WasherStatusData.AttrIdEnum.WM_FUN_OTLEFT) {
										// Uses the same time-left-of-1 rule as the device-state
										// branch, applied only to time-left attribute updates.
										// Other attribute ids skip the check and are forwarded.
										if((status.getTimeLeft() ==1)){
											if(mPrevUpdatedTimeleft > 2 || (mPrevUpdatedTimeleft <=2 && mPrevUpdatedCourse != status.getCourseEnum()) 
												|| mPrevUpdatedTimeleft ==0){
												break;
											}else{
												mPrevUpdatedTimeleft = status.getTimeLeft();
												mPrevUpdatedCourse = status.getCourseEnum();
											}
										}else{
											mPrevUpdatedTimeleft = status.getTimeLeft();
											mPrevUpdatedCourse = status.getCourseEnum();
										}
									}
									if(mResponseListener != null)
										mResponseListener.onResponseReceived(response, ERROR.SUCCESS,macAddress);

								}
								else if (response.getType() == PayloadType.PayloadTypeEnum.ChangeNickname) {
									
									if(mResponseListener != null)
										mResponseListener.onResponseReceived(response, ERROR.SUCCESS,macAddress);

								}
								
							}
						}
					}
				break;
			}
		}
	};
	
	@Override
	public void setEventListener(IEventListener listener) {
		mEventListener = listener;
	
	}

	@Override
	public void setResponseListener(IResponseListener listener) {
		mResponseListener = listener;
		
	}
	
	
	
	@Override
	public WasherStatusData getUpdateStateInfo(BaseResponse response) {

		// Other response types leave the state manager alone and return the last known status.
		if(response instanceof UpdateStatusResponse)
		{
			UpdateStatusResponse updateResponse = (UpdateStatusResponse)response;	

			mStateManager.updateData(updateResponse);

			status = mStateManager.getWasherStatus();
		}

		return status;
	}
 
	@Override
	public WasherStatusData getDeviceStateInfo(BaseResponse response) {
		if(response instanceof DeviceStateResponse)
		{
			DeviceStateResponse mResponseDeviceState= (DeviceStateResponse)response;
			// A full device state replaces the stored status and seeds the state manager that
			// later partial updates are merged into.
			status = mResponseDeviceState.getWasherStatus();
			mStateManager.setWasherStatus(status);
		}
		
		return status;
	}

	@Override
	public ArrayList<WasherStatusData.CourseEnum> getBasicCyclesCourseList() {		
		// Returns the live list. Each initCourseList call clears it and fills it again, so callers
		// holding it see those changes.
		return alCourseListBasicCycles;
	}

	@Override
	public ArrayList<WasherStatusData.CourseEnum> getSpecialtyCyclesCourseList() {
		return alCourseListSpecialtyCycles;
	}
	
	@Override
	public ERROR initCourseList() {

		// Fails only when not connected. A null course list still returns SUCCESS with both lists
		// left empty.
		if(!isConnected()) 
		return ERROR.FAIL;

		alCourseListBasicCycles.clear();
		alCourseListSpecialtyCycles.clear();
		CourseListData lists = mStateManager.getWasherStatus().getCourseList();
		
		if(lists!=null){
			for(int i=0;i<lists.size();i++){
				// Courses are split by CourseEnum.isValidaSpecialtyCycles and keep the order of
				// the state manager's list. Every course lands in exactly one of the two lists.
				if(WasherStatusData.CourseEnum.isValidaSpecialtyCycles(lists.get(i))) {
					alCourseListSpecialtyCycles.add(lists.get(i));
				}else {
					alCourseListBasicCycles.add(lists.get(i));
				}
			}
		}
		return ERROR.SUCCESS;
	}
	@Override
	public boolean isSmartControlOn() {
		
		// Reports off while connected before any status has been received.
		return ( isConnected() && status != null && status.smartControlEnum==WasherStatusData.SmartControlEnum.On);
	}
	@Override
	public void changeNickName(String NickName) {
		if(isConnected()) 
		{
			// The nickname is sent hex-encoded through the helper. When not connected the call
			// does nothing and gives no error.
			mControlHelper.setNickName(StringUtil.convertToHexString(NickName));
		}
	}

	@Override
	public String getWasherProjectName() {
		return mConnectManager.getWasherProjectName();
	}
	
}
