/*
 * Simulates a request worker without any network. start launches a thread on run(), which marks
 * itself alive, connected and ready, then takes request XML strings from a queue. It answers each
 * request by substring match, broadcasting canned response objects as intents. stop sets a quit
 * flag that the loop checks; the loop then closes and marks itself not alive. The queue is a plain
 * LinkedList that both callers and the loop thread use.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.samsung.allsharecontrol.fac.dataset.AuthTokenResponse;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.DeviceControlResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.GetScheduleResponse;
import com.samsung.allsharecontrol.fac.dataset.GetTokenResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;
import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.fac.dataset.ScheduleTypeEnum;
import com.samsung.allsharecontrol.fac.dataset.SetScheduleResponse;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.DeviceStateResponse;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class DemoRequestServiceThread  implements IRequestServiceRunnable {
	
	private static final String TAG = "DemoRequestServiceThread";
	protected Context mContext;
    protected String mServerAddr = null;
    protected String mIp = null;
    private boolean mIsReady = false; 
    private boolean mIsConnected = false; 
    protected boolean mIsAlive;
    protected boolean mFlagQuit;
    
    Thread mThread = null; 
    private Queue<String> mQueueRequest = new LinkedList<String>();
    /**
     * When more than 5 requests are queued, the oldest are dropped before serving. For example,
     * with 8 queued, the 3 oldest are polled away and the 4th is answered next.
     */
    private static final int MAX_REQUEST_QUEUE = 5;
	
	//--------------------------------------
	// Constructor
    //--------------------------------------
    public DemoRequestServiceThread(Context context, SSLSocketFactory socketFactory, String ip) {
        mContext = context;
        mIp = ip;
    }
	
    @Override
    public void setSocketFactory(SSLSocketFactory socketFactory) {
    	// not implemented.. 
    }
	
	
    //--------------------------------------
	// Thread Control
    //--------------------------------------
	@Override
    public Thread start() {
		
		// Without an ip, no thread is created and null is returned.
		if (mIp == null) {
			DebugLog.debugMessage(TAG, "ip null cannot start!!");
			return null; 
		}
		
		// Repeated start calls reuse the existing thread, but the queue is still cleared on each
		// call, so pending requests are lost.
		if (mThread == null) {
			DebugLog.debugMessage(TAG, "start()");
			mThread = new Thread(this);
			mThread.start();
			mThread.setName("ServiceThread");
			mFlagQuit = false;
		}
    	
		mQueueRequest.clear();
		
		return mThread;
    }

    @Override
    public void stop() {
    	mFlagQuit = true;
    	mQueueRequest.clear();
    	
    	try {
    		// The thread is neither joined nor interrupted. It exits at its next check of
    		// mFlagQuit, up to about a second later while waiting. Nulling mThread lets a later
    		// start create a fresh thread.
    		mThread = null;
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	DebugLog.debugMessage(TAG, "stop()");
    }
   
    @Override
	public boolean isConnected() {
		return mIsConnected;
	}
    
    @Override
    public boolean isAlive() {
    	return mIsAlive; 
    }
    
    @Override
    public void addRequest(String xml) {
    	
    	mQueueRequest.add(xml);
    }

    @Override
    public void clearReqeustQueue() {
    	
    	mQueueRequest.clear();
    }
    
    @Override
    public boolean isReady() {
    	
    	return mIsReady; 
    }

    
    @Override
	public void run() {
		
    	mIsAlive = true;
    	mIsConnected = true; 
    	mIsReady = true; 
    	
    	while (true && mFlagQuit == false) {

    		if (mFlagQuit == true
    				|| mFlagQuit == true
    				|| mFlagQuit == true) {
    			break;
    		}
    		
    		// request waiting 
    		while (mQueueRequest != null && mQueueRequest.size() <= 0 && !mFlagQuit) {
    			DebugLog.debugMessage(TAG, "request waiting...");
    			sleep(1000);					
    		}
    		
    		// request queue parsing 
    		while (mQueueRequest != null && mQueueRequest.size() > 0) {	

    			// remove old request 
    			while (mQueueRequest != null && mQueueRequest.size() > MAX_REQUEST_QUEUE) {
            		mQueueRequest.poll();
            	}
    			
    			// request 1
    			String request = mQueueRequest.poll();
    			if (request != null) {
    				doResponse(request);	
    			}
    		}
    		
    		sleep(100);
    	}
    	    		
    	// closing  
		close();
		
		mIsAlive = false;
		
		DebugLog.debugMessage(TAG, "run() thread stoped");
	}

    void close() {
    	
    	mIsConnected  = false; 
    	mFlagQuit = true;
    	
    	mQueueRequest.clear();
    }
    
    private boolean isConnectionAlive(SSLSocket socket) {
    	
    	return true; 
		
    }

    
	/**
	 * An interrupt is swallowed, so the sleep just ends early.
	 */
	void sleep(int mili) {
		try {
			Thread.sleep(mili);
		} catch (InterruptedException e) {
		}
	}
	
	
	//--------------------------------------
	// Receive Response
	//--------------------------------------
	void onError(int error) {		
		DebugLog.debugMessage(TAG, "onError() Start");
		
		BaseResponse response = new BaseResponse();
		response.setErrorCode(error);
		
		Intent intent = new Intent("com.samsung.fac.RECEIVE_ERROR");
		intent.putExtra("response", response);
		mContext.sendBroadcast(intent);
		
		DebugLog.debugMessage(TAG, "onError() End");
	}
	
	/**
	 * Only the first matching branch answers, so the order of the checks decides which response a
	 * request gets; a request matching no branch gets no broadcast. The short sleeps delay each
	 * reply.
	 */
	protected void doResponse(String responseXml) {

		// GetToken, AuthToken and DeviceList are answered as the washer's demo does, so the demo
		// unit can be paired and connected.
		if (responseXml.contains("Request Type=\"GetToken\"")) {
			// Two steps: "Ready" goes out on RECEIVE_RESPONSE, then after one second "Completed"
			// with the token goes out on RECEIVE_UPDATE.
			GetTokenResponse response = new GetTokenResponse();
			response.setGetTokenStatus(GetTokenResponse.GetTokenStatusEnum.Ready);
			mContext.sendBroadcast(new Intent("com.samsung.fac.RECEIVE_RESPONSE").putExtra("response", response));
			sleep(1000);
			GetTokenResponse completed = new GetTokenResponse();
			completed.setGetTokenStatus(GetTokenResponse.GetTokenStatusEnum.Completed);
			completed.setToken("Token-Demo");
			mContext.sendBroadcast(new Intent("com.samsung.fac.RECEIVE_UPDATE").putExtra("response", completed));
		} else if (responseXml.contains("Request Type=\"AuthToken\"")) {
			AuthTokenResponse response = new AuthTokenResponse();
			response.setStatus(1);
			mContext.sendBroadcast(new Intent("com.samsung.fac.RECEIVE_RESPONSE").putExtra("response", response));
		} else if (responseXml.contains("Request Type=\"DeviceList\"")) {
			DeviceListResponse response = new DeviceListResponse();
			response.setStatus(1);
			// A single device with duid "demoduid" is sent as the "deviceList" extra alongside the
			// response.
			DeviceModelManager devices = new DeviceModelManager();
			DeviceModel device = new DeviceModel();
			device.setDuid("demoduid");
			devices.addDevice(device);
			mContext.sendBroadcast(new Intent("com.samsung.fac.RECEIVE_RESPONSE").putExtra("response", response)
					.putExtra("deviceList", devices.getArrayList()));
		}
		// DeviceControl
		else if (responseXml.contains("Request Type=\"DeviceControl\"")) {
			sleep(100);
			DebugLog.debugMessage(TAG, "doResponse() DeviceControl");
			DeviceControlResponse response = new DeviceControlResponse();
			response.setStatus(1);
			
			// notify to client 
			Intent intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
			intent.putExtra("response", response);
			mContext.sendBroadcast(intent);
		} 
		// DeviceState
		else if (responseXml.contains("Request Type=\"DeviceState\"")) {
			sleep(200);
			DebugLog.debugMessage(TAG, "doResponse() DeviceState");
			DeviceStateResponse response = makeDeviceState();

			// notify to client 
			Intent intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
			intent.putExtra("response", response);
			mContext.sendBroadcast(intent);
		}
		// SetSchedule
		else if (responseXml.contains("<Request") 
				&& responseXml.contains(PayloadType.PayloadTypeEnum.SetSchedule.toString())) {
			sleep(300);
			SetScheduleResponse response = new SetScheduleResponse();
			response.setStatus(1);
			response.setDuid("demoduid");
			
			// notify to client 
			Intent intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
			intent.putExtra("response", response);
			mContext.sendBroadcast(intent);
		} 
		//GetSchedule
		else if (responseXml.contains("<Request") 
				&& responseXml.contains(PayloadType.PayloadTypeEnum.GetSchedule.toString())) {
			sleep(300);
			GetScheduleResponse response = new GetScheduleResponse();
			response.setStatus(1);
			response.setDuid("demoduid");
			
			// schedule info 1
			ScheduleInfo info = new ScheduleInfo();
			info.setAttr(AirconStatusData.AttrIdEnum.AC_FUN_POWER, "On");
			info.setScheduleType(ScheduleTypeEnum.Once);
			info.setDaySelection(DaySelection.valueOf("Mon:Wed:Fri"));
			info.setTime(14, 0);
			
			// schedule info 2
			ScheduleInfo info2 = new ScheduleInfo();
			info2.setAttr(AirconStatusData.AttrIdEnum.AC_FUN_POWER, "Off");
			info2.setScheduleType(ScheduleTypeEnum.Once);
			info2.setDaySelection(DaySelection.valueOf("Tue:Thu:Sat"));
			info2.setTime(2, 0);
			
			// set response 
			response.put(AirconStatusData.AttrIdEnum.AC_FUN_POWER.toString() + ":On", info);
			response.put(AirconStatusData.AttrIdEnum.AC_FUN_POWER.toString() + ":Off", info2);
			
			// notify to client 
			Intent intent = new Intent("com.samsung.fac.RECEIVE_RESPONSE");
			// The cast selects the Parcelable overload of putExtra.
			intent.putExtra("response", (Parcelable) response);
			mContext.sendBroadcast(intent);					
		}
	}
	
	

	
	//--------------------------------------
	// Demo Method
	//--------------------------------------
	public static DeviceStateResponse makeDeviceState() {

		DeviceStateResponse response = new DeviceStateResponse();
		response.setStatus(1);
		
		// demo 
		AirconStatusData status = response.getAirconStatus();
		AirconStatusData.OnOffEnum onoff = AirconStatusData.OnOffEnum.On;
		int tempNow = getRandom(18, 27);
		int tempSet = 23;
		int setKwh = 10;
		float useKwh = 50;
		
		status.setPowerEnum(onoff);
		status.setWindLevel(AirconStatusData.WindLevelEnum.Auto);
		status.setWindDirection(AirconStatusData.WindDirectionEnum.Unknown);
		status.setOperationMode(AirconStatusData.OperationModeEnum.Auto);
		status.setTempNow(tempNow);
		status.setTempSet(tempSet);
		status.setSetKWH(setKwh);
		status.setUseKWH(useKwh);
		
		status.setOptionCode(-1);
		status.setOperationEnum(AirconStatusData.OperationEnum.Family);
		status.setVolumeEnum(AirconStatusData.VolumeEnum.n66);
		// This later call replaces the -1 set above, so 49149 is the option code the response
		// carries.
		status.setOptionCode(49149);
		
		return response;
	}
		
    private static int getRandom(int startInclusive, int endExclusive) {
    	
    	// Returns a value in [start, end). For example, (18, 27) gives nextInt(9), which is 0 to
    	// 8, plus 18, so 18 to 26. The end must exceed the start, or nextInt throws.
    	return new Random().nextInt(endExclusive - startInclusive) + startInclusive;
    }	

	
}
