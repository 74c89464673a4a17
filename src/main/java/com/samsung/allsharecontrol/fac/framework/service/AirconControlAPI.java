/*
 * Wraps one request worker, chosen by a project id string, and forwards queue, readiness and
 * connection calls to it. Each forwarding call catches its own exceptions, so with no worker it
 * logs and returns false or does nothing. The constructor starts a background daemon thread that
 * builds the SSL socket factory, and it marks the service started. The worker is created later by
 * restartRequestService, using whatever factory exists at that moment. If the worker already
 * exists when the factory is built, the background thread passes the factory to it.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import android.content.Context;

import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.fac.dataset.AirconProjectNameEnum;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.michelangelo.service.RequestServiceThreadMichelangelo;
import com.samsung.allsharecontrol.fac.venice.service.RequestServiceThreadVenice;

import javax.net.ssl.SSLSocketFactory;

public class AirconControlAPI {

	private static final String TAG = "SamsungAcService";
	
    private Context mContext = null; 
    private IRequestServiceRunnable sRequestServiceThread = null;
    private SSLSocketFactory sSocketFactory = null;
    private boolean mIsStarted = false;
    private String airconid="";
    
    /**
     * The duid is stored after init() starts the factory thread, but it is only read when a
     * Michelangelo or Jungfrau worker is built, so this order has no effect on it.
     */
    public AirconControlAPI(Context context, String duid){
    	this.mContext = context; 
    	init();
    	airConOnStart();
    	this.airconid = duid;
    }
    
    /**
     * Unlike stopRequestServiceThread, this also clears mIsStarted, and it drops the worker
     * reference even when stop() throws.
     */
    public void deInitRequestServiceThread() {
    	DebugLog.debugMessage(TAG, "onDestroy() Service End");
    	try {
    		if (sRequestServiceThread != null) {
    			sRequestServiceThread.stop();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	sRequestServiceThread = null;
    	mIsStarted = false;
    }
    
    /**
     * Builds the factory from the two named PEM files and a keystore file in the app cache
     * directory. It runs on the thread started by startCreateSocketFactory, not on the caller's
     * thread.
     */
    SSLSocketFactory createSocketFactory() {    	
		return SSLSocketFactoryHelper.createSocketFactory(
				mContext, "rootcert.pem", "rootkey.pem", mContext.getCacheDir() + "/newkeystore");
    }
    
    public void startCreateSocketFactory() {
    	Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLog.debugMessage(TAG, "Thread CreateSocketFactory Start...");
				sSocketFactory = createSocketFactory();
				// This covers a worker created before the factory was ready; a worker created
				// afterwards receives sSocketFactory through its constructor instead.
				if (sRequestServiceThread != null) {
					sRequestServiceThread.setSocketFactory(sSocketFactory);
				}
				DebugLog.debugMessage(TAG, "Thread CreateSocketFactory Finished.");
			}
		});
		
		t.setPriority(Thread.MIN_PRIORITY);
		// As a daemon thread, it does not keep the process alive if the factory build is still
		// running.
		t.setDaemon(true);
		t.start();
	}

    
    public void airConOnStart() {
    	
    	mIsStarted = true;
    }

    void init() {
    	startCreateSocketFactory();
    }
    void startRequestServiceThread(String ip, String projectId) {
    	DebugLog.debugMessage(TAG, "startRequestServiceThread() start");
    	
    	try {
    		// Stopping any existing worker first means at most one worker is held at a time.
    		stopRequestServiceThread();
    		
        	// For example, "MICHELANGELO" and "JUNGFRAU" both build a Michelangelo worker with the
        	// stored duid, "DEMO" builds the demo worker, and null or "" falls back to Venice.
        	if (projectId != null && projectId.length() > 0) {
        		// VENICE
        		if (projectId.equals(AirconProjectNameEnum.VENICE.toString())) {
            		sRequestServiceThread = new RequestServiceThreadVenice(mContext, sSocketFactory, ip);			
				}
        		// MICHELANGELO
        		else if (projectId.equals(AirconProjectNameEnum.MICHELANGELO.toString())) {
        			sRequestServiceThread = new RequestServiceThreadMichelangelo(mContext, sSocketFactory, ip, airconid);
        		}
        		// JUNGFRAU = Michelangelo
        		else if (projectId.equals(AirconProjectNameEnum.JUNGFRAU.toString())) {
        			sRequestServiceThread = new RequestServiceThreadMichelangelo(mContext, sSocketFactory, ip, airconid);
        		}
        		// DEMO
        		else if (projectId.equals("DEMO")) {
        			sRequestServiceThread = new DemoRequestServiceThread(mContext, sSocketFactory, ip);
        		}
        		// UnKnown 
        		else {
        			// Here sRequestServiceThread is still null after the stop above, so the
        			// start() call below throws NullPointerException. That exception is caught and
        			// logged, and no worker runs.
        			DebugLog.debugMessage(TAG, "startRequestServiceThread() Unknown AirconProjectName = " + projectId);
        		}
			}
        	// null or empty: Venice by default
        	else {
        		sRequestServiceThread = new RequestServiceThreadVenice(mContext, sSocketFactory, ip);
        	}
        	
        	sRequestServiceThread.start();
    	} catch (Exception e) {
    		DebugLog.debugMessage(TAG, "startRequestServiceThread()" + e.getMessage());
		}
    	
    	DebugLog.debugMessage(TAG, "startRequestServiceThread() end");
    }
    
    void stopRequestServiceThread() {
    	
    	try {
			if (sRequestServiceThread != null) {
				sRequestServiceThread.stop();
				sRequestServiceThread = null;
			}
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "stopRequestServiceThread()" + e.getMessage());
		}
    }
    
    /**
     * With no worker, the call throws NullPointerException, which is caught, so this returns
     * false.
     */
    public boolean isRequestServiceRunning() {
    	
    	boolean ret = false;
    	try {
			ret = sRequestServiceThread.isAlive();
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "isRquestServiceRunning()" + e.getMessage());
		}
    	
    	return ret; 
    }
    
    /**
     * With no worker, the request is dropped after a log line.
     */
    public void addRequest(String xml) {
    	
    	try {
			sRequestServiceThread.addRequest(xml);
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "addRequest()" + e.getMessage());
		}
    }
    
    public boolean isRequestServiceReady() {
    	
    	boolean ret = false;
    	try {
			ret = sRequestServiceThread.isReady();
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "isRquestServiceReady()" + e.getMessage());
		}
    	
    	return ret; 
    }

    /**
     * This is true from the constructor until deInitRequestServiceThread; it does not reflect
     * whether a worker exists.
     */
    public boolean isServiceStarted() {
    	
    	return mIsStarted; 
    }

    public void restartRequestService(String duid, String ip, String projectId) {
    	
    	stopRequestServiceThread();
		startRequestServiceThread(ip, projectId);
    }
    
    /**
     * Reports true only when Wi-Fi is available, an SSID is known, and the worker itself reports a
     * connection.
     */
    public boolean isConnectedAppliance() {
    	
    	boolean ret = false; 
    	
    	try {
			if (NetworkUtil.isWifiAvailable(mContext) && NetworkUtil.getCurrentWifiSSID(mContext) != null) {
				ret = sRequestServiceThread.isConnected();
			}
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "isConnectedAppliance()" + e.getMessage());
		}
    	
    	return ret;
    }
    
    public void clearRequestQueue() {
    	try {
			sRequestServiceThread.clearReqeustQueue();
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "clearRequestQueue()" + e.getMessage());
		}
    }

}
