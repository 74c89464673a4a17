/*
 * Runs an Android service that keeps one AirconControlAPI per aircon id and exposes the
 * controllers to clients through an ISamsungAcServiceBinder stub. A start command carrying an
 * "airconid" extra, or a start or stop call on the binder, creates the controller for an id on
 * first use and stores it in airconControlMap. Every other binder call looks the id up there and
 * does nothing, or returns false, when it is absent. startRequestService records the server IP and
 * project id per id, so restartRequestService and getConnectedIpAddress can reuse them later. On
 * destroy, each stored controller's request thread is deinitialized.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SamsungAcService extends Service {
    private static final String         TAG = "SamsungAcService";
    
    /**
     * Refers to the service instance itself; the binder methods and the timer task use it to build
     * controllers and send broadcasts.
     */
    private Context mContext = this;
    /**
     * Holds only the most recently created controller; every lookup goes through airconControlMap
     * instead.
     */
    private AirconControlAPI airconControl = null;
    /**
     * Keyed by aircon id, and stays null until onCreate runs. Creation always checks for an
     * existing entry first, so an id gets at most one controller.
     */
    private Map<String , AirconControlAPI>  airconControlMap = null;
    private String mAirconid = null;
    
    /**
     * The last server IP and project id passed to startRequestService for any id; they are the
     * fallback when an id has no entry of its own.
     */
    String              mServerIp = null;
    String              mProjectId = null;
    private Map<String, String> serverIpMap = new HashMap<String, String>();
    private Map<String, String> projectIdMap = new HashMap<String, String>();
    
    
    @Override
    public void onCreate() {
        // Created before any start command or binder call can reach init or the map.
        airconControlMap = new HashMap<String, AirconControlAPI>();
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();        
        DebugLog.debugMessage(TAG, "onDestroy() Service End");
        // Null entries are skipped; the controllers stay in the map, and only their threads are
        // deinitialized.
        for (AirconControlAPI control : airconControlMap.values()) {
        	if (control != null) {
        		control.deInitRequestServiceThread();
        	}
		}
        
    }
    

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        DebugLog.debugMessage(TAG, "onStartCommand() start");

		// The intent is null when the system recreates this sticky service, and then no controller
		// is created.
		if (intent != null) {
			mAirconid = intent.getStringExtra("airconid");
			init();
		}
        DebugLog.debugMessage(TAG, "onStartCommand() end");

        return START_STICKY;
    }
    
    void  init() {
    	 Log.d("multi", "SamsungAcService===>mAirconid:"+mAirconid);
    	 // A null or empty id is ignored, and an id that already has a controller keeps it, so
    	 // repeated start commands for the same id create nothing new.
    	 if ((mAirconid != null) &&  !"".equals(mAirconid) && (airconControlMap.get(mAirconid) == null)) {
			airconControl = new AirconControlAPI(mContext , mAirconid);
			airconControlMap.put(mAirconid, airconControl);
		} 
    }

    ISamsungAcServiceBinder.Stub mBinder = new ISamsungAcServiceBinder.Stub() {

		@Override
		public void stopRequestService(String airconid) throws RemoteException {
			// As in startRequestService, a first call for an unknown non-empty id registers a new
			// controller before it is stopped.
			if ((airconid != null) && !"".equals(airconid) && (airconControlMap.get(airconid) == null)) {
				airconControl = new AirconControlAPI(mContext , airconid);
				airconControlMap.put(airconid, airconControl);
			}
			if (airconControlMap.get(airconid) != null) {
				Log.d("multi", "TEST=====>2");
				airconControlMap.get(airconid).stopRequestServiceThread();
			}
			
			// Broadcast an add-request notice after 8 seconds
			Timer timer = new Timer();
	    	TimerTask mTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					 Intent intent = new Intent("ac_addRequest");
				    	mContext.sendBroadcast(intent);
				}
			};

			
			// The delay is in milliseconds, and TimerTask.run executes on the Timer's own
			// background thread, not on the main thread.
			timer.schedule(mTimerTask, 8000);

		}

		

		@Override
		public boolean isRequestServiceRunning(String airconid) throws RemoteException {
			// Stays false when the id is unknown or when the controller throws.
			boolean ret = false;
			if (airconControlMap.get(airconid) != null) {
				try {
					ret = airconControlMap.get(airconid).isRequestServiceRunning();
				} catch (Exception e) {
					DebugLog.debugMessage(TAG, "isRquestServiceRunning()"+e.getMessage());
				}
			}
			return ret;
		}

		@Override
		public void startRequestService(String serverIp, String projectId , String airconid)
				throws RemoteException {
			if ((airconid != null) && !"".equals(airconid) && (airconControlMap.get(airconid) == null)) {
				airconControl = new AirconControlAPI(mContext , airconid);
				airconControlMap.put(airconid, airconControl);
			}
			if (airconControlMap.get(airconid) != null) {
				Log.d("multi", "TEST=====>4");
				// Clearing the queue before the thread starts discards any requests that were
				// queued earlier for this id.
				airconControlMap.get(airconid).clearRequestQueue();
				mServerIp = serverIp;
				mProjectId = projectId;
				// These per-id entries let a later restart or IP query for this id ignore calls
				// made for other ids.
				serverIpMap.put(airconid, serverIp);
				projectIdMap.put(airconid, projectId);
				airconControlMap.get(airconid).startRequestServiceThread(mServerIp , projectId);
			}
		}

		@Override
		public void addRequest(String xml , String airconid) throws RemoteException {
			if (airconControlMap.get(airconid) != null) {
				try {
					airconControlMap.get(airconid).addRequest(xml);	
				} catch (Exception e) {
					DebugLog.debugMessage(TAG, "addRequest()"+e.getMessage());
				}
			}
		}

		@Override
		public boolean isRequestServiceReady(String airconid) throws RemoteException {
			boolean ret = false; 
			if (airconControlMap.get(airconid) != null) {
				try {
					ret = airconControlMap.get(airconid).isRequestServiceReady();
				} catch (Exception e) {
					DebugLog.debugMessage(TAG, "isRquestServiceReady()"+e.getMessage());
				}
			}
			return ret;
		}

		@Override
		public boolean isServiceStarted(String airconid) throws RemoteException {
			return  (airconControlMap.get(airconid) != null) ? airconControlMap.get(airconid).isServiceStarted() : false;
		}

		@Override
		public void restartRequestService(String airconid) throws RemoteException {
			if (airconControlMap.get(airconid) != null) {
				airconControlMap.get(airconid).stopRequestServiceThread();
				// Example: if id "A" was started with IP X, a restart of "A" reuses X. An id that
				// was never started falls back to the last values given to any id, or to null if
				// none was given.
				String serverIp = serverIpMap.containsKey(airconid) ? serverIpMap.get(airconid) : mServerIp;
				String projectId = projectIdMap.containsKey(airconid) ? projectIdMap.get(airconid) : mProjectId;
				airconControlMap.get(airconid).startRequestServiceThread(serverIp , projectId);
			}
		}

		@Override
		public boolean isConnectedAppliance(String airconid) throws RemoteException {
			boolean ret = false;
			try {
				// When Wi-Fi is unavailable or the SSID is null, the controller is never asked and
				// the result is false.
				if ((airconControlMap.get(airconid) != null) && NetworkUtil.isWifiAvailable(mContext) && (NetworkUtil.getCurrentWifiSSID(mContext) != null)) {
					ret = airconControlMap.get(airconid).isConnectedAppliance();
				}	
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "isConnectedAppliance()"+e.getMessage());
			}
			
			return ret;
		}

		@Override
		public String getConnectedIpAddress(String airconid) throws RemoteException {
			// For an id with no entry, returns the last IP given to any id, or null.
			return serverIpMap.containsKey(airconid) ? serverIpMap.get(airconid) : mServerIp;
		}

		@Override
		public void clearRequestQueue(String airconid) throws RemoteException {
			if (airconControlMap.get(airconid) != null) {
				try {
					airconControlMap.get(airconid).clearRequestQueue();	
				} catch (Exception e) {
					DebugLog.debugMessage(TAG, "clearRequestQueue()"+e.getMessage());
				}
			}
		}
    };

    
    
    

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
