/*
 * Simulates an appliance service for demo use. Request strings queued by callers are answered on a
 * background thread with canned response objects, which are broadcast as intents without any
 * network traffic. Callers call start(), add requests, and later call stop(). While the queue is
 * idle, run() sends simulated status updates; otherwise it drains the queued requests. A
 * DeviceControl request records the requested operation, and that value is shared by request
 * handling, the periodic updates and the device-state reply.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Context;
import android.content.Intent;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.dataset.AuthTokenResponse;
import com.samsung.allsharecontrol.washer.dataset.AuthenticationResponse;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.CourseListData;
import com.samsung.allsharecontrol.washer.dataset.DeviceControlResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.samsung.allsharecontrol.washer.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.GetTokenResponse;
import com.samsung.allsharecontrol.washer.dataset.PayloadType;
import com.samsung.allsharecontrol.washer.dataset.ProgressEnum;
import com.samsung.allsharecontrol.washer.dataset.ProgressHistoryData;
import com.samsung.allsharecontrol.washer.dataset.SetScheduleResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class DemoRequestServiceThread implements IRequestServiceRunnable {

	/**
	 * The socket factory is not kept. The IP is the SSDP location string, and start() refuses to
	 * run while it is null.
	 */
	public DemoRequestServiceThread(Context ctx, SSLSocketFactory sockFactory, SsdpModel ssdp)
	{
		mContext = ctx;
	
		mIp = ssdp.getLocation();
		
		mSsdp = ssdp;
	
		
		// Dryers get the actions ending in _DRY, and every other appliance type gets the plain
		// actions, so receivers registered for one kind do not get the other kind's broadcasts.
		if (mSsdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Dryer) {
			actionResponse = "com.samsung.washer.RECEIVE_RESPONSE_DRY";
			actionUpdate = "com.samsung.washer.RECEIVE_UPDATE_DRY";
			actionError = "com.samsung.washer.RECEIVE_ERROR_DRY";
			
		}
		else {
			actionResponse = "com.samsung.washer.RECEIVE_RESPONSE";
			actionUpdate = "com.samsung.washer.RECEIVE_UPDATE";
			actionError = "com.samsung.washer.RECEIVE_ERROR";
		}
	}
	
	private static final String TAG = "DemoRequestServiceThread";
    /**
     * Upper bound on pending requests; run() discards the oldest ones above it before serving the
     * next.
     */
    private static final int MAX_REQUEST_QUEUE = 5;
    SsdpModel mSsdp = null;
    
    protected Context mContext;
    
    
    protected String mServerAddr = null;
    protected String mIp = null;
    
    

    private boolean mIsReady = false;

    /** true once the service thread is running. */
    private boolean mIsConnected = false;
    
    /**
     * Identifies the thread that owns this service. run() keeps looping only while this is the
     * current thread, so nulling or replacing it ends the old loop.
     */
    volatile Thread mThread = null;

    /**
     * A concurrent queue shared between the caller thread and run(); callers add while the
     * service thread polls.
     */
    private Queue<String> mQueueRequest = new ConcurrentLinkedQueue<String>();
    
    /**
     * Shared progress history: doResponseUpdate() appends one entry per update cycle while the
     * operation is Start.
     */
    ProgressHistoryData history = new ProgressHistoryData();
    
    String actionResponse = null;
    String actionUpdate = null;
    String actionError = null;
    
    @Override
	public void setSocketFactory(SSLSocketFactory sockFactory) {
	}

	@Override
	public synchronized Thread start() {
		if (mIp == null) {
			DebugLog.debugMessage(TAG, "ip null cannot start!!");
			return null;
		}

	    // A second start() while a thread exists returns that same thread without creating
	    // another.
	    if (mThread == null) {
	    	DebugLog.debugMessage(TAG, "start()");
            // mFlagQuit is cleared before the thread starts, so run() never tests a stale value.
            mFlagQuit = false;
	    	mThread = new Thread(this);
            mThread.start();
            mThread.setName("ServiceThread");
        }
	    // Runs on every call, so any request queued before this call is discarded, whether or not
	    // a new thread was created.
	    mQueueRequest.clear();
	          
        return mThread;
	}

	@Override
	public synchronized void stop() {
		// stop() does not wait for run() to return. Nulling mThread below is enough to end the
		// loop, because isQuitting() compares it with the running thread.
		mFlagQuit = true;
		
		mQueueRequest.clear();
	       
		try {
	            mThread = null;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		DebugLog.debugMessage(TAG, "stop()");
	}

	@Override
	public boolean isConnected() {
		return mIsConnected;
	}

	/**
	 * Set when run() begins and cleared when it ends, unless another thread has taken ownership by
	 * then.
	 */
	@Override
	public boolean isAlive() {
		return mIsAlive;
	}

	/**
	 * Callable from any thread; requests are served oldest first and matched by substring in
	 * doResponse().
	 */
	@Override
	public void addRequest(String xml) {
		mQueueRequest.add(xml);
	}

	@Override
	public void clearReqeustQueue() {
		mQueueRequest.clear();
	}

	/**
	 * Set true when run() begins; neither close() nor stop() resets it.
	 */
	@Override
	public boolean isReady() {
		return mIsReady;
		 
	}

	/**
	 * Returns null in the demo; getSsdpModel() likewise returns null rather than the stored
	 * record.
	 */
	@Override
	public DeviceModel getDeviceModel() {
		return null;
	}

	@Override
	public SsdpModel getSsdpModel() {
		return null;
	}

    protected boolean mFlagQuit;
    protected boolean mIsAlive;
    
    /**
     * Serves queued requests with simulated responses until stopped;
     * while the queue is empty, simulated status updates are sent.
     */
	@Override
	public void run() {

    	// These flags are raised only once the thread body runs, so the status getters can still
    	// read false just after start() returns.
    	mIsAlive = true;
    	mIsConnected = true;
    	mIsReady = true;
 
    	
        while (!isQuitting()) {

        	// send simulated updates while no request is pending
            while (mQueueRequest.size() <= 0 && !isQuitting()) {
            	// When the operation is not Start, this returns at once and the loop polls every
            	// 100 ms. When it is Start, one call blocks for about 6 seconds, so new requests
            	// wait up to that long.
            	doResponseUpdate();
            	sleep(100);

            }

            while (mQueueRequest.size() > 0 && !isQuitting()) {
            	
            	// ConcurrentLinkedQueue is FIFO, so poll() removes the oldest entries. For
            	// example, with 8 pending, 3 are dropped and the newest 5 remain.
            	while(mQueueRequest.size() > DemoRequestServiceThread. MAX_REQUEST_QUEUE) { // drop the oldest requests beyond the limit
            		mQueueRequest.poll();
            	}

                String request = mQueueRequest.poll();
                if (request != null)
                	doResponse(request);
            }

            sleep(100);
           
        }
        
       
        synchronized (this) {
        	// Only the thread that still owns the service resets the shared state.
        	if (mThread == null || mThread == Thread.currentThread()) {
        		this.close();
        
        		mIsAlive = false;
        	}
        }
        DebugLog.debugMessage(TAG, "run() thread stoped");
    }
	    
	private boolean isQuitting() {
		// The second test lets an old thread exit even after a later start() has cleared the flag
		// and installed a new thread.
		return mFlagQuit || mThread != Thread.currentThread();
	}

	void close() {
		mIsConnected = false;
    	mFlagQuit = true;
    	mQueueRequest.clear();
	}
	
    private boolean isConnectionAlive(SSLSocket socket) {
        return true;
    }
    
    /**
     * An interrupt only shortens the wait. The exception is swallowed, and the loop ends only
     * through isQuitting().
     */
    void sleep(int msec) {
    	try { 
    		Thread.sleep(msec);
    	} catch (InterruptedException e) { ; }
    }
        
    void onError(int error) {
    	DebugLog.debugMessage(TAG, "onError() Start");
    
    	BaseResponse response = new BaseResponse();
    	response.setErrorCode(error);
    	
    	// Uses the error action chosen in the constructor for the appliance type.
    	Intent intent = new Intent(actionError);
        intent.putExtra("response", response);
        mContext.sendBroadcast(intent);
        
        DebugLog.debugMessage(TAG, "onError() End");
    }
    
    private void doResponseUpdate() {
    	
    	WasherStatusData updatedData = new WasherStatusData();
    	
    	UpdateStatusResponse response = new UpdateStatusResponse ();
    
    	// Does nothing unless the last DeviceControl request set the operation to Start.
    	if (requestOperation == WasherStatusData.OperationEnum.Start) {
    		response.setUpdatedAttrName(WasherStatusData.AttrIdEnum.WM_FUN_OPERATION);
        	response.setUpdatedData(updatedData);
        	response.getUpdatedData().setOperationEnum(WasherStatusData.OperationEnum.Start);  
        
        	Intent intent = new Intent(actionUpdate);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        	
        	// Appends the progress value of a freshly made status object, so the history grows by
        	// one entry about every 6 seconds while Start holds.
        	history.add(updatedData.getProgressEnum());
        	sleep(3000);
    	}
   		
    	// The response and status object are reused, so this second broadcast still carries
    	// operation Start, now as a progress update with Finish and a one-entry history.
    	if (requestOperation == WasherStatusData.OperationEnum.Start) {
    		response.setUpdatedAttrName(WasherStatusData.AttrIdEnum.WM_FUN_PROGRESS);
    		response.setUpdatedData(updatedData);
    		response.getUpdatedData().setProgressEnum(ProgressEnum.Finish);  
       	
    		if (mSsdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Dryer) {
    			ProgressHistoryData histroy = new ProgressHistoryData();
    			histroy.add(ProgressEnum.Cooling);
    			response.getUpdatedData().setProgressHistoryData(histroy);
    		}
    		else {
    			ProgressHistoryData histroy = new ProgressHistoryData();
    			histroy.add(ProgressEnum.Spin);
    			response.getUpdatedData().setProgressHistoryData(histroy);
    		}
       	
    		Intent intent2 = new Intent(actionUpdate);
    		intent2.putExtra("response", response);
    		mContext.sendBroadcast(intent2);
       	
    		sleep(3000);
    	}
    }
    
    /**
     * Set by an AuthToken request and never cleared; read by isAuthenticated().
     */
    boolean auth = false;
    protected void doResponse(String request) {
    	
    	// A reply is chosen by case-sensitive substring match in a fixed order, so a request
    	// holding two keywords is handled only by the first matching branch. A request that
    	// matches no branch, or a GetSchedule request, gets no broadcast.
    	String requestLower = request.toLowerCase();
        
        if (request.contains("GetToken")) {
        	GetTokenResponse response = new GetTokenResponse();
        	
        	response.setGetTokenStatus(GetTokenResponse.GetTokenStatusEnum.Ready);
        	
        	Intent intent = new Intent(actionResponse);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        	
        	sleep(1000);
        	
        	// After 1 second, the same intent is sent again with its action changed to update,
        	// carrying the response object now set to Completed with the demo token.
        	response.setGetTokenStatus(GetTokenResponse.GetTokenStatusEnum.Completed);
        	response.setToken("Token-Demo");
    
        	intent.setAction(actionUpdate);
        	mContext.sendBroadcast(intent);
        }
        else if (request.contains("Authenticate")) {
        	AuthenticationResponse response = new AuthenticationResponse();
        	response.setStatus(1);
        	
        	Intent intent = new Intent(actionResponse);
        	intent.setAction(actionResponse);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        }
        else if (request.contains("AuthToken")) {
        	AuthTokenResponse response = new AuthTokenResponse();
        	response.setStatus(1);
    
        	Intent intent = new Intent(actionResponse);
        	intent.setAction(actionResponse);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        	auth =true;
        }
        else if (request.contains("DeviceList")) { 
        	DeviceListResponse response = new DeviceListResponse();
        	response.setStatus(1);
        	
        	DeviceModelManager deviceModelManager = new DeviceModelManager();
    		
        	DeviceModel device = new DeviceModel();
    		
        	device.setDuid("demo00001");
        	device.setModelId("YukonDemo");
    		
        	deviceModelManager.addDevice( device);
    	       	
        	Intent intent = new Intent(actionResponse);
        	intent.setAction(actionResponse);
        	intent.putExtra("response", response);
        	intent.putExtra("deviceList", deviceModelManager.getArrayList());
        	mContext.sendBroadcast(intent);
        }
        else if (request.contains("DeviceControl")) {
        	sleep(100);
        	DebugLog.debugMessage(TAG, "doResponse() DeviceControl");
        	
        	DeviceControlResponse response = new DeviceControlResponse();
        	response.setStatus(1);
    
        	// Keywords are tested on the lower-cased text in the order start, stop, pause. A
        	// request with none of them leaves requestOperation unchanged but is still answered
        	// with status 1.
        	if (requestLower.contains("start")) {
        		requestOperation = WasherStatusData.OperationEnum.Start;
        	}
        	else if (requestLower.contains("stop")) {
        		requestOperation = WasherStatusData.OperationEnum.Stop;
        	}
        	else if (requestLower.contains("pause")) {
        		requestOperation = WasherStatusData.OperationEnum.Pause;
        	}
        	      	
        	Intent intent = new Intent(actionResponse);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        }
        else if (request.contains("DeviceState")) { 
        	sleep(200);
        	DebugLog.debugMessage(TAG, "doResponse() DeviceState");
        	
        	DeviceStateResponse response = makeDeviceState();
        	
        	Intent intent = new Intent(actionResponse);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        }
        else if (request.contains(PayloadType.PayloadTypeEnum.SetSchedule.toString())) {
        	sleep(300);
        	SetScheduleResponse response = new SetScheduleResponse();
        	response.setStatus(1);
            response.setDuid("demoduid");
                  	
        	Intent intent = new Intent(actionResponse);
        	intent.putExtra("response", response);
        	mContext.sendBroadcast(intent);
        }

        else if (request.contains(PayloadType.PayloadTypeEnum.GetSchedule.toString())) {
        }
        
    }
    
    /**
     * Starts as Stop, so no simulated updates are sent until a start request arrives.
     */
    WasherStatusData.OperationEnum requestOperation = WasherStatusData.OperationEnum.Stop;
    
    public DeviceStateResponse makeDeviceState() {
    	DeviceStateResponse response = new DeviceStateResponse();
    
    	response.setStatus(1);
    	response.setDuid("demo00001");
    	response.setModelId("YukonDemo");
    	
    	WasherStatusData washerStatus = new WasherStatusData();

    	// Only Stop, Pause and Start are copied; for any other value the status object keeps its
    	// own default operation.
    	if (requestOperation == WasherStatusData.OperationEnum.Stop) {
    		washerStatus.setOperationEnum(WasherStatusData.OperationEnum.Stop);
    		
    	}
    	else if (requestOperation ==  WasherStatusData.OperationEnum.Pause) {
    		washerStatus.setOperationEnum(WasherStatusData.OperationEnum.Pause);
    		
    	}
    	else if (requestOperation ==  WasherStatusData.OperationEnum.Start) {
    		washerStatus.setOperationEnum(WasherStatusData.OperationEnum.Start);
    	
    	}
    	
    	washerStatus.setPowerEnum(WasherStatusData.OnOffEnum.On);
    	washerStatus.setTimeLeft(100);
    
    
    	washerStatus.setSmartControlEnum(WasherStatusData.SmartControlEnum.On);
    	
    	response.setWasherStatus(washerStatus);
    	
    	// Both branches below replace this shared history with a one-entry history. They likewise
    	// overwrite timeLeft 100 with 2.
    	washerStatus.setProgressHistoryData(history);
    	
    	WasherStatusData.OperationEnum op = washerStatus.getOperationEnum();
    	
    	op = WasherStatusData.OperationEnum.Start;
    	// Dryers report AirFluff at Cooling, 60 percent progress, with six dryer courses. Other
    	// types report SpinOnly at Spin, 80 percent, with five washer courses.
    	if (mSsdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Dryer) {
        	{
        		washerStatus.setCourseEnum(WasherStatusData.CourseEnum.AirFluff);
            	washerStatus.setProgressEnum(ProgressEnum.Cooling);
            	
            	ProgressHistoryData history = new ProgressHistoryData();
           		history.add(ProgressEnum.Cooling);
            	
            	washerStatus.setProgressHistoryData(history);
            	
            	washerStatus.setTimeLeft(2);
            	washerStatus.setOperationProgress(60);
            
            	
        		CourseListData courseList = new CourseListData();
        	
        		courseList.add(WasherStatusData.CourseEnum.Wool);
        		courseList.add(WasherStatusData.CourseEnum.TimeDry);
        		courseList.add(WasherStatusData.CourseEnum.QuickDry);
        		courseList.add(WasherStatusData.CourseEnum.AirFluff);
        		courseList.add(WasherStatusData.CourseEnum.Refresh);
        		courseList.add(WasherStatusData.CourseEnum.WrinkleAway);
               	

        		washerStatus.setCourseList(courseList);
        	}
        }
    	else {
    		{
    			washerStatus.setCourseEnum(WasherStatusData.CourseEnum.SpinOnly);
            	washerStatus.setProgressEnum(ProgressEnum.Spin);
            	
            	ProgressHistoryData history = new ProgressHistoryData();
            	history.add(ProgressEnum.Spin);
            	
            	washerStatus.setProgressHistoryData(history);
            	
            	washerStatus.setTimeLeft(2);
            	washerStatus.setOperationProgress(80);
            
            	
            	CourseListData courseList = new CourseListData();
            	
        		
            	courseList.add(WasherStatusData.CourseEnum.QuickWash);
        		courseList.add(WasherStatusData.CourseEnum.RinseSpin);
        		courseList.add(WasherStatusData.CourseEnum.SpinOnly);
        		courseList.add(WasherStatusData.CourseEnum.PureCycle);
        		courseList.add(WasherStatusData.CourseEnum.DiningKitchenwork);
               	

        		washerStatus.setCourseList(courseList);
        	}
        	
        }    	
    	return response;
    }
    
    private static int getRandom(int min, int max) {
		// Returns a value from min inclusive to max exclusive; for example, getRandom(3, 7) gives
		// 3 to 6. Random.nextInt throws IllegalArgumentException unless max is greater than min.
		return new Random().nextInt(max - min) + min;
	}
    
    public String getIpAddress() {
		return mIp;
	}
    
	public boolean isAuthenticated() {
		return auth;
	}

}
