/*
 * Gives callers a client-side handle on the washer service: it starts, binds, unbinds and stops
 * the service, and turns the service's broadcasts into listener callbacks. Broadcasts for
 * responses, updates and errors arrive at one receiver, which dispatches them by action. Each
 * broadcast carries a serialized response and a MAC address string, and some responses add a
 * parcelable list. The binder is held statically, so every helper instance sees a connection made
 * by any of them, and it stays null until the asynchronous bind completes. setEnableReceiver(true)
 * must run before any callback can arrive.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.samsung.allsharecontrol.washer.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.washer.dataset.PayloadType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SamsungWasherServiceHelper implements SamsungServiceHelper {

	private static final String TAG = "SamsungWasherServiceHelper";

	/**
	 * Set in onServiceConnected and nulled in onServiceDisconnected; shared by all helper
	 * instances.
	 */
	private static ISamsungWasherServiceBinder sBinder = null;

	/**
	 * Single response listener from setOnReceiveResponseListener; it is notified before the list
	 * below.
	 */
	protected OnReceiveResponseListener mOnReceiveResponseListener = null;
	protected OnReceiveUpdateListener mOnReceiveUpdateListener = null;
	protected OnReceiveErrorListener mOnReceiveErrorListener = null;
	/**
	 * Additional response listeners, notified in the order added; a listener added twice is
	 * notified twice.
	 */
	private ArrayList<OnReceiveResponseListener> mOnReceiveResponseListeners = new ArrayList<OnReceiveResponseListener>();

	private Context mContext = null;
	private ServiceConnection mServiceConnection = null;
	/**
	 * Tracks whether mReceiver is registered, so repeated enable or disable calls neither register
	 * it twice nor unregister it when absent.
	 */
	private boolean mIsRegisterReceiver = false;

	
	public SamsungWasherServiceHelper(Context context) {
		this.mContext = context;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the three actions in the filter reach here, and any other action is ignored.
			if (intent.getAction().equals("com.samsung.washer.RECEIVE_RESPONSE")) {
				onReceiveResponse(context, intent);
			} else if (intent.getAction().equals("com.samsung.washer.RECEIVE_UPDATE")) {
				onReceiveUpdate(context, intent);
			} else if (intent.getAction().equals("com.samsung.washer.RECEIVE_ERROR")) {
				onReceiveError(context, intent);
			}

		}
	};

	@Override
	public void onReceiveError(Context context, Intent intent) {
		// A missing response extra ends handling with just a log line, so no listener hears of it.
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String macaddress = intent.getStringExtra("macadd");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveError() reponse null!");
			return;
		}

		DebugLog.debugMessage(TAG, "onReceiveError() : " + Integer.toString(response.getErrorCode()));
		
		// Without an error listener the error is only logged.
		if (mOnReceiveErrorListener != null)
			mOnReceiveErrorListener.onErrorResoponse(response, macaddress);
	}

	@Override
	public void onReceiveUpdate(Context context, Intent intent) {
		DebugLog.debugMessage(TAG, "onReceiveUpdate()");		
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String macaddress = intent.getStringExtra("macadd");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveUpdate() reponse null!");
			return;
		}
		// Account invalidation gets its own callback and every other update type goes to the
		// general one; neither is called when no update listener is set.
		if (response.getType() == PayloadType.PayloadTypeEnum.InvalidateAccount) {
			if (mOnReceiveUpdateListener != null) {				
				mOnReceiveUpdateListener.onReceiveInvalidateAccountUpdate(response, macaddress);
			}
		} else {			
			if (mOnReceiveUpdateListener != null)			
				mOnReceiveUpdateListener.onReceiveUpdateGeneral(response, macaddress);			
		}		
	}

	@Override
	public void onReceiveResponse(Context context, Intent intent) {
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String macaddress = intent.getStringExtra("macadd");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveResponse() reponse null!");
			return;
		}

		switch (response.getType()) {
		// Authentication results carry no payload, so listeners get null as the object.
		case Authenticate:
			invokeReceiveResponseListeners(response, null, macaddress);
			break;
		case DeviceList: {
			// The device list extra is copied into a new manager. If the extras are missing or an
			// item is not a DeviceModel, the failure is printed and listeners still get the
			// manager with the devices added so far, possibly none.
			DeviceModelManager manager = new DeviceModelManager();

			try {
				ArrayList<Parcelable> list = intent.getExtras().getParcelableArrayList("deviceList");
				for (Parcelable parcel : list) {
					DeviceModel m = (DeviceModel) parcel;
					manager.addDevice(m);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			invokeReceiveResponseListeners(response, manager, macaddress);
		}
		break;
		case DeviceState: {
			// Listeners receive the raw attribute list, or null when the extras could not be read.
			ArrayList<Parcelable> arrayList = null;
			try {
				arrayList = intent.getExtras().getParcelableArrayList("attrList");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			invokeReceiveResponseListeners(response, arrayList, macaddress);

		}
		break;

		default:			
			// For any other type, the object argument is the response's own type value.
			invokeReceiveResponseListeners(response, response.getType(), macaddress);
			break;
		}

	}

	@Override
	public void invokeReceiveResponseListeners(BaseResponse response, Object object, String macaddress) {

		// The single listener is always notified before the listeners in the list.
		if (mOnReceiveResponseListener != null)
			mOnReceiveResponseListener.onReceiveResoponse(response, object, macaddress);

		if (mOnReceiveResponseListeners.size() > 0) {
			for (OnReceiveResponseListener l : mOnReceiveResponseListeners) {
				l.onReceiveResoponse(response, object, macaddress);
			}
		} else {
			return;
		}
	}

	@Override
	public void addOnReceiveResponseListener(OnReceiveResponseListener listener) {
		mOnReceiveResponseListeners.add(listener);
	}

	@Override
	public void clearOnReceiveResponseListener(OnReceiveResponseListener listener) {
		// Empties the whole list regardless of the argument; the single listener set separately is
		// left in place.
		mOnReceiveResponseListeners.clear();
	}

	@Override
	public void setOnReceiveResponseListener(OnReceiveResponseListener listener) {
		mOnReceiveResponseListener = listener;
	}

	@Override
	public void setOnReceiveUpdateListener(OnReceiveUpdateListener listener) {
		mOnReceiveUpdateListener = listener;
	}

	@Override
	public void setOnReceiveErrorListener(OnReceiveErrorListener listener) {
		mOnReceiveErrorListener = listener;
	}

	@Override
	public void start() {
		// The intent names the service class explicitly, so it can only start this app's service.
		Intent intent = new Intent("com.samsung.allsharecontrol.washer.framework.service.SamsungWasherService").setClass(mContext, SamsungWasherService.class);
		mContext.startService(intent);
	}

	@Override
	public void bind() {
		final Intent intent = new Intent("com.samsung.allsharecontrol.washer.framework.service.SamsungWasherService").setClass(mContext, SamsungWasherService.class);

		// The connection is created once and reused by later bind calls until unbind clears it.
		if (mServiceConnection == null) {

			mServiceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName paramComponentName) {
					sBinder = null;
				}

				@Override
				public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
					// A reconnect replaces any earlier binder with a proxy for the new one.
					if (sBinder != null)
						sBinder = null;
					sBinder = ISamsungWasherServiceBinder.Stub.asInterface(paramIBinder);
				}
			};
		}
		// Binding completes asynchronously, so sBinder can still be null right after this returns.
		mContext.bindService(intent, mServiceConnection, 1);
	}

	@Override
	public void unbind() {
		if (mContext != null && mServiceConnection != null) {
			mContext.unbindService(mServiceConnection);
			// Cleared so the next bind builds a new connection.
			mServiceConnection = null;			
		}
	}

	@Override
	public void setEnableReceiver(boolean b) {
		try {
			if (b) {
				if (!mIsRegisterReceiver) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.samsung.washer.RECEIVE_RESPONSE");
					filter.addAction("com.samsung.washer.RECEIVE_UPDATE");
					filter.addAction("com.samsung.washer.RECEIVE_ERROR");
					// From API 33 on, the receiver is registered as not exported, so broadcasts
					// from other apps are not delivered to it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
					} else {
						mContext.registerReceiver(mReceiver, filter);
					}
					mIsRegisterReceiver = true;
				}
			} else {
				if (mIsRegisterReceiver) {
					mContext.unregisterReceiver(mReceiver);
					mIsRegisterReceiver = false;
				}
			}
		} catch (Exception e) {
			// Registration failures are printed and leave mIsRegisterReceiver unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public boolean isServiceStarted() {
		// Answers from the system's running-service list rather than from the started flag behind
		// the binder.
		return isServiceRunning();
	}

	@Override
	public boolean isAvailableAppliance() {
		boolean result = false;
		// Needs a bound binder and a running service, then both an appliance connection and a live
		// request thread; a RemoteException gives false.
		if (sBinder != null && isServiceRunning()) {
			try {
				if (sBinder.isConnectedAppliance() && sBinder.isRequestServiceRunning()) {
					result = true;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean isServiceBinded() {
		return (sBinder != null) ? true : false;
	}

	@Override
	public boolean isServiceRunning() {
		ActivityManager am = null;
		List<ActivityManager.RunningServiceInfo> alRs = null;

		try {
			am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 50 running services are scanned, and the service is matched by its
			// fully qualified class name.
			alRs = am.getRunningServices(50);
			Iterator<ActivityManager.RunningServiceInfo> iterator = alRs.iterator();
			ActivityManager.RunningServiceInfo rsi;
			while (iterator.hasNext()) {
				rsi = iterator.next();
				if (rsi.service.getClassName().equals("com.samsung.allsharecontrol.washer.framework.service.SamsungWasherService")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void stop() {
		try {
			Intent intent = new Intent(mContext, SamsungWasherService.class);
			mContext.stopService(intent);
			// The receiver is dropped together with the service; the shared binder is not reset
			// here.
			setEnableReceiver(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ISamsungWasherServiceBinder getServiceBinder() {
		// Null until a bind has connected, and again after the service disconnects.
		return sBinder;
	}

	@Override
	public void clear() {
		// Unbinds first, while mContext is still set, because unbind needs it.
		unbind();
		if (mOnReceiveResponseListeners != null) {
			mOnReceiveResponseListeners.clear();
		}
		if ((mIsRegisterReceiver == true) && (mContext != null) && (mReceiver != null)) {
			mContext.unregisterReceiver(mReceiver);
		}

		// Dropping the listeners, receiver and context lets them be collected even if a caller
		// keeps this helper; afterwards the helper should not be reused.
		mOnReceiveResponseListener = null;
		mOnReceiveUpdateListener = null;
		mOnReceiveErrorListener = null;
		mOnReceiveResponseListeners = null;
		mContext = null;
		mServiceConnection = null;		
		mReceiver = null;
	}

}
