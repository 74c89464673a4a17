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

import javax.net.ssl.SSLSocketFactory;

/**
 * The dryer's twin of SamsungWasherService, started and bound by SamsungDryerServiceHelper. Its
 * request thread is a RequestServiceThreadDryer, whose broadcasts carry the _DRY actions.
 */
public class SamsungDryerService extends Service implements SamsungService {

	private static final String TAG = "SamsungDryerService";

	private Context mContext = this;
	private IRequestServiceRunnable sRequestServiceThread = null;
	private SSLSocketFactory sSocketFactory = null;
	private boolean mIsStarted = false;
	private SsdpModel mSsdpModel = null;

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
		DebugLog.debugMessage(TAG, "onDestroy() Service End");
		stopRequestServiceThread();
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
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				sSocketFactory = createSocketFactory();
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
		init();
		mIsStarted = true;
		return START_STICKY;
	}

	@Override
	public void init() {
		startCreateSocketFactory();
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (sSocketFactory == null) {
			startCreateSocketFactory();
		}
		return mBinder;
	}

	@Override
	public void startRequestServiceThread(SsdpModel ssdp) {
		try {
			// A thread already talking to the same location is kept, as in the washer service.
			if (sRequestServiceThread != null && ssdp.getLocation().equals(sRequestServiceThread.getIpAddress()))
				return;
			stopRequestServiceThread();
			if (ssdp.getProjectName().toString().toLowerCase().contains("demo"))
				sRequestServiceThread = new DemoRequestServiceThread(this, sSocketFactory, ssdp);
			else
				sRequestServiceThread = new RequestServiceThreadDryer(this, sSocketFactory, ssdp);
			sRequestServiceThread.start();
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, "startRequestServiceThread()" + e.getMessage());
		}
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
			mSsdpModel = ssdp;
			clearRequestQueue();
			startRequestServiceThread(mSsdpModel);
		}

		@Override
		public void stopRequestService() throws RemoteException {
			stopRequestServiceThread();
		}

		@Override
		public void restartRequestService() throws RemoteException {
			stopRequestServiceThread();
			startRequestServiceThread(mSsdpModel);
		}

		@Override
		public boolean isServiceStarted() throws RemoteException {
			return mIsStarted;
		}

		@Override
		public boolean isRequestServiceRunning() throws RemoteException {
			return sRequestServiceThread != null && sRequestServiceThread.isAlive();
		}

		@Override
		public boolean isRequestServiceReady() throws RemoteException {
			return sRequestServiceThread != null && sRequestServiceThread.isReady();
		}

		@Override
		public boolean isConnectedAppliance() throws RemoteException {
			return sRequestServiceThread != null && NetworkUtil.isWifiAvailable(mContext)
					&& NetworkUtil.getCurrentWifiSSID(mContext) != null && sRequestServiceThread.isConnected();
		}

		@Override
		public void addRequest(String xml) throws RemoteException {
			if (sRequestServiceThread != null)
				sRequestServiceThread.addRequest(xml);
		}

		@Override
		public void clearRequestQueue() throws RemoteException {
			if (sRequestServiceThread != null)
				sRequestServiceThread.clearReqeustQueue();
		}

		@Override
		public String getConnectedIpAddress() throws RemoteException {
			return getIpAddress();
		}

		@Override
		public String getIpAddress() throws RemoteException {
			return sRequestServiceThread == null ? null : sRequestServiceThread.getIpAddress();
		}

		@Override
		public boolean isAuthenticated() throws RemoteException {
			return sRequestServiceThread != null && sRequestServiceThread.isAuthenticated();
		}

		@Override
		public SsdpModel getSsdpModel() throws RemoteException {
			return sRequestServiceThread == null ? null : sRequestServiceThread.getSsdpModel();
		}

		@Override
		public DeviceModel getDeviceModel() throws RemoteException {
			return sRequestServiceThread == null ? null : sRequestServiceThread.getDeviceModel();
		}
	};
}
