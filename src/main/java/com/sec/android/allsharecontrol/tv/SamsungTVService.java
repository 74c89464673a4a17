/*
 * Android service that keeps one IAppControlAPI per TV id and lets bound clients drive it through
 * an AIDL stub. A start intent carrying "tvid" creates or reuses the control object for that id
 * and passes it the "tv_CVMessage" extra. Later binder calls look up the same object by id and do
 * nothing when none exists. CVMessage requests sent through requestCVAsync are queued to a Handler
 * and processed by a fresh TVIvyManager, which replies through the messenger carried inside the
 * message.
 */
package com.sec.android.allsharecontrol.tv;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.sec.android.allsharecontrol.common.CVMessage;

import java.util.HashMap;
import java.util.Map;

public class SamsungTVService extends Service {
	/**
	 * Most recently created control object; binder calls go through the map, not this field.
	 */
	private IAppControlAPI mIAppComponent = null;
	private CVMessage cvMessage = null;
	private Messenger message = null;
	private String tvidInit = null;
	private Map<String, IAppControlAPI> tvIAppControlMap = null;

	private final ISamsungTVServiceBinder.Stub mBinder = new ISamsungTVServiceBinder.Stub() {

		@Override
		public void connect(String mac, String ipaddress, String deviceid, String tvid)
		    throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).startControl(mac, ipaddress, deviceid);
			}

		}

		@Override
		public void requestKeyboardStatus(String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).requestKeyboardStatus();
			}
		}

		@Override
		public void disconnect(String tvid) throws RemoteException {
			// The mouse is destroyed before control stops; the tv_disconnect broadcast goes out
			// even when no control object exists for tvid.
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendMouseDestroy();
				tvIAppControlMap.get(tvid).stopControl();
			}

			Intent intent = new Intent("tv_disconnect");
			sendBroadcast(intent);
		}

		@Override
		public void sendKeyboardStringCommand(String data, int encoding, String tvid)
		    throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				// The encoding argument is not forwarded; the constant 1 is passed instead.
				tvIAppControlMap.get(tvid).sendKeyboardStringCommand(data, 1);
			}
		}

		@Override
		public void sendKeyboardEnd(String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendKeyboardEnd();
			}
		}

		@Override
		public void sendRemoteControlKey(String data, int mode, String tvid)
		    throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendRemoteControlKey(data, mode);
			}
		}

		@Override
		public void sendTouchGestureEvent(int nType, int nP1, int nP2, int nP3, int nP4, String tvid)
		    throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				// nP3 and nP4 are dropped and zeros passed in their place; the _2011 variant below
				// does the same.
				tvIAppControlMap.get(tvid).sendTouchGestureEvent(nType, nP1, nP2, 0, 0);
			}
		}

		@Override
		public void sendTouchGestureEvent_2011(int nType, int nP1, int nP2, int nP3, int nP4,
		    String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendTouchGestureEvent_2011(nType, nP1, nP2, 0, 0);
			}
		}

		@Override
		public void sendTouchClick(String data, int mode, String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				// Clicks reuse the remote-key path with the same data and mode.
				tvIAppControlMap.get(tvid).sendRemoteControlKey(data, mode);
			}
		}

		@Override
		public void sendMouseDestroy(String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendMouseDestroy();
			}
		}

		@Override
		public void sendMouseCreate(String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendMouseCreate();
			}
		}

		@Override
		public void stopControl(String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).stopControl();
			}
		}

		@Override
		public void sendMouseProcess(int eventType, int x, int y, int dx, int dy, int button,
		    String tvid) throws RemoteException {
			if (tvIAppControlMap.get(tvid) != null) {
				tvIAppControlMap.get(tvid).sendMouseProcess(eventType, x, y, dx, dy, button);
			}
		}

		@Override
		public boolean requestCVAsync(CVMessage cvm) throws RemoteException {

			// Only queues the request; the false return says nothing about whether the action
			// succeeded.
			responseAsyncActionRequest(cvm);
			return false;
		}

	};

	/**
	 * Created with no Looper, so it uses the looper of the thread that constructs the service, and
	 * requests arriving from binder threads are handled there one at a time.
	 */
	private final Handler mWorkerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			CVMessage cvm = data.getParcelable(TVIvyManager.REQUEST_MESSAGE_DATA);

			// A new manager per request, so no state carries over between actions; the reply goes
			// to the messenger the caller put in the CVMessage.
			TVIvyManager tvIvyManager = new TVIvyManager();

			tvIvyManager.setReplyMessenger(cvm.getMessenger());
			tvIvyManager.doUPnPAction(cvm);
		}
	};

	@Override
	public void onCreate() {
		// Must exist before init or any binder call, all of which read it without a null check.
		tvIAppControlMap = new HashMap<String, IAppControlAPI>();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		init(intent);
		// Sticky restarts may deliver a null intent, which init tolerates by doing nothing.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void init(Intent intent) {
		Log.d("multi", "init0:" + intent);
		if (intent != null) {
			cvMessage = intent.getParcelableExtra("tv_CVMessage");
			tvidInit = intent.getStringExtra("tvid");
			Log.d("multi", "init1:" + tvidInit);
			Log.d("multi", "init2:" + cvMessage);
			if (tvidInit != null) {
				// Repeated starts with the same tvid reuse the existing object rather than
				// replacing it.
				if (tvIAppControlMap.get(tvidInit) == null) {
					mIAppComponent = new IAppControlAPI();
					tvIAppControlMap.put(tvidInit, mIAppComponent);
				}
				// Called on every start, new or reused; cvMessage is null when the intent lacks
				// the extra.
				tvIAppControlMap.get(tvidInit).managerHander(cvMessage);
			}
		}
	}

	private void responseAsyncActionRequest(CVMessage cvm) {
		Message m = mWorkerHandler.obtainMessage();

		Bundle data = new Bundle();
		// Stored under REQUEST_MESSAGE_DATA, the same key handleMessage reads back.
		data.putParcelable(TVIvyManager.REQUEST_MESSAGE_DATA, cvm);
		m.setData(data);

		mWorkerHandler.sendMessage(m);
	}
}
