/*
 * Runs a started and bound background service that owns at most one request thread talking to a
 * single appliance, and exposes that thread to clients through an AIDL binder. Starting the
 * service begins building an SSL socket factory on a low-priority daemon thread. When the build
 * finishes, the factory is handed to whatever request thread exists at that moment. Clients then
 * call startRequestService with an SSDP model, which creates a demo or appliance thread for that
 * location. The binder methods that read the thread catch exceptions, so they log and return false
 * or null when no thread exists.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.framework.service.SSLSocketFactoryHelper;
import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLSocketFactory;

public class SamsungWasherService extends Service implements SamsungService {

	private static final String TAG = "SamsungWasherService";

	/**
	 * The service itself, used by the binder and timer callbacks to send broadcasts and query
	 * Wi-Fi state.
	 */
	private Context mContext = this;
	/**
	 * Current request thread, or null when none is running; replaced by startRequestServiceThread
	 * and cleared by the stop paths and onDestroy.
	 */
	private IRequestServiceRunnable sRequestServiceThread = null;
	/**
	 * Filled in asynchronously by startCreateSocketFactory, so it can still be null when a request
	 * thread is created; that thread receives the factory once it is built.
	 */
	private SSLSocketFactory sSocketFactory = null;
	/**
	 * Becomes true after onStartCommand and false again in onDestroy; reported through the
	 * binder's isServiceStarted.
	 */
	private boolean mIsStarted = false;
	/**
	 * Last model passed to startRequestService, kept so restartRequestService can rebuild the
	 * thread for the same appliance.
	 */
	private SsdpModel mSsdpModel = null;

	public void onCreate() {
		super.onCreate();

	}

	public void onDestroy() {
		super.onDestroy();

		DebugLog.debugMessage(TAG, "onDestroy() Service End");
		try {
			// A failure while stopping is only printed, and the reference is still cleared below.
			if (sRequestServiceThread != null) {
				sRequestServiceThread.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sRequestServiceThread = null;
		mIsStarted = false;
	}

	@Override
	public SSLSocketFactory createSocketFactory() {
		return SSLSocketFactoryHelper.createSocketFactory(mContext,
				"rootcert.pem", "rootkey.pem", mContext.getCacheDir()
						+ "/newkeystore");
	}

	@Override
	public void startCreateSocketFactory() {
		// The factory is built off the caller's thread at minimum priority; as a daemon thread it
		// does not keep the process alive.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLog.debugMessage(TAG, "Thread CreateSocketFactory Start...");
				sSocketFactory = createSocketFactory();
				// A request thread started before the factory was ready gets it here; one started
				// afterwards receives sSocketFactory in its constructor.
				if (sRequestServiceThread != null) {
					sRequestServiceThread.setSocketFactory(sSocketFactory);
				}
				DebugLog.debugMessage(TAG, "Thread CreateSocketFactory Finished.");
			}
		});

		t.setPriority(Thread.MIN_PRIORITY);
		t.setDaemon(true);
		t.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		DebugLog.debugMessage(TAG, "onStartCommand() start");
		init();
		DebugLog.debugMessage(TAG, "onStartCommand() end");
		mIsStarted = true;

		// START_STICKY asks the system to recreate the service if its process is killed, and
		// onStartCommand then runs init again.
		return START_STICKY;
	}

	@Override
	public void init() {
		startCreateSocketFactory();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A client can bind without the service ever having been started, in which case no factory
		// build has run; this starts one.
		if(sSocketFactory == null) {
			DebugLog.debugMessage(TAG, "onBind() SocketFactory is NULL.");
			startCreateSocketFactory();
		}

		return mBinder;
	}

	@Override
	public void startRequestServiceThread(SsdpModel ssdp) {
		DebugLog.debugMessage(TAG, "startRequestServiceThread() start");

		try {
			boolean isMatchAppliance = false;
			String serverIp = ssdp.getLocation();
			String projectId = ssdp.getProjectName().toString();

			// If the current thread already serves this location it is kept, so repeated starts
			// for one appliance do not reconnect.
			if (sRequestServiceThread != null && serverIp.equals(sRequestServiceThread.getIpAddress()))
				isMatchAppliance = true;

			if (!isMatchAppliance) {
				stopRequestServiceThread();
				// A project name containing demo in any case, such as DemoWasher, gets the demo
				// thread; any other name goes through createRequestServiceThread.
				if(projectId.toLowerCase().contains("demo"))
					sRequestServiceThread = new DemoRequestServiceThread(this, sSocketFactory, ssdp);
				else
					sRequestServiceThread = createRequestServiceThread(sSocketFactory, ssdp);
				sRequestServiceThread.start();
			}
		} catch (Exception e) {
			// A null project name fails before the match check, so the current thread keeps
			// running; only a log line records the failure.
			DebugLog.debugMessage(TAG, "startRequestServiceThread()" + e.getMessage());
		}

		DebugLog.debugMessage(TAG, "startRequestServiceThread() end");
	}

	@Override
	public void stopRequestServiceThread() {
		try {
			if (sRequestServiceThread != null) {
				sRequestServiceThread.stop();
				sRequestServiceThread = null;
			}
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "stopRequestServiceThread()" + e.getMessage());
		}
	}

	ISamsungWasherServiceBinder.Stub mBinder = new ISamsungWasherServiceBinder.Stub() {

		@Override
		public void startRequestService(SsdpModel ssdp) throws RemoteException {
			// The model is stored first so a later restart can reuse it, and the current thread's
			// queue is emptied before that thread is kept or replaced.
			mSsdpModel = ssdp;
			this.clearRequestQueue();
			startRequestServiceThread(mSsdpModel);
		}

		@Override
		public void stopRequestService() throws RemoteException {
			stopRequestServiceThread();
		}

		@Override
		public void restartRequestService() throws RemoteException {
			// Stopping first clears sRequestServiceThread, so the location match below cannot hold
			// and a fresh thread is built from the stored model.
			stopRequestServiceThread();

			startRequestServiceThread(mSsdpModel);
		}

		@Override
		public boolean isServiceStarted() throws RemoteException {
			return mIsStarted;
		}

		@Override
		public boolean isRequestServiceRunning() throws RemoteException {
			boolean ret = false;
			try {
				ret = sRequestServiceThread.isAlive();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "isRquestServiceRunning()" + e.getMessage());
			}
			return ret;
		}

		@Override
		public boolean isRequestServiceReady() throws RemoteException {
			boolean ret = false;
			try {
				ret = sRequestServiceThread.isReady();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "isRquestServiceReady()" + e.getMessage());
			}
			return ret;
		}

		@Override
		public boolean isConnectedAppliance() throws RemoteException {
			boolean ret = false;
			try {
				// The thread is asked only when Wi-Fi is available and an SSID is known; otherwise
				// the answer is false without touching the thread.
				if (NetworkUtil.isWifiAvailable(mContext) && NetworkUtil.getCurrentWifiSSID(mContext) != null) {
					ret = sRequestServiceThread.isConnected();
				}
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "isConnectedAppliance()" + e.getMessage());
			}
			return ret;
		}

		@Override
		public void addRequest(String xml) throws RemoteException {
			try {
				sRequestServiceThread.addRequest(xml);
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "addRequest()" + e.getMessage());
			}
			// broadcast "washer_addRequest" 7 seconds after the request was queued
	    	Timer timer = new Timer();
			TimerTask mTimerTask = new TimerTask() {				
				@Override
				public void run() {
					Intent uiUpdateTask = new Intent("washer_addRequest");							
					mContext.sendBroadcast(uiUpdateTask);
				}
			};
	    	// Each call creates its own Timer, and the broadcast fires even when queuing failed
	    	// above.
	    	timer.schedule(mTimerTask, 7000);
		}

		@Override
		public void clearRequestQueue() throws RemoteException {
			try {
				sRequestServiceThread.clearReqeustQueue();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "clearRequestQueue()" + e.getMessage());
			}
		}

		@Override
		public String getConnectedIpAddress() throws RemoteException {
			// Same value as getIpAddress; both are null when there is no request thread.
			return getIpAddress();
		}

		@Override
		public String getIpAddress() throws RemoteException {
			String result = null;
			try {
				result = sRequestServiceThread.getIpAddress();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "clearRequestQueue()" + e.getMessage());
			}
			return result;
		}

		@Override
		public boolean isAuthenticated() throws RemoteException {
			boolean result = false;
			try {
				result = sRequestServiceThread.isAuthenticated();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "isAuthenticated()" + e.getMessage());
			}
			return result;
		}

		@Override
		public SsdpModel getSsdpModel() throws RemoteException {
			SsdpModel result = null;
			try {
				result = sRequestServiceThread.getSsdpModel();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "getSsdpModel()" + e.getMessage());
			}
			return result;
		}

		@Override
		public DeviceModel getDeviceModel() throws RemoteException {
			DeviceModel result = null;
			try {
				result = sRequestServiceThread.getDeviceModel();
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, "getDeviceModel()" + e.getMessage());
			}
			return result;
		}
	};

	/** The appliance's request thread; the dryer service makes a dryer's. */
	protected IRequestServiceRunnable createRequestServiceThread(SSLSocketFactory factory, SsdpModel ssdp) {
		// The demo branch in startRequestServiceThread does not go through this method.
		return new RequestServiceThreadWasher(this, factory, ssdp);
	}
}
