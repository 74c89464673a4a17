/*
 * Connects app code to the dryer service and relays its results. start and bind launch and attach
 * to the service, and the binder it hands back is kept in a static field shared by every instance.
 * A broadcast receiver, active only after setEnableReceiver(true), routes the service's response,
 * update and error broadcasts to the registered listeners. Each broadcast carries a BaseResponse
 * under "response" and a device address under "macadd", and responses are unpacked by type before
 * reaching listeners. clear releases the connection, receiver, listeners and context together,
 * leaving the instance without a context.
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

/**
 * Samsung Washer service util.
 * service manager.
 * 
 */
public class SamsungDryerServiceHelper implements SamsungServiceHelper {
	private static String TAG = SamsungDryerServiceHelper.class.getSimpleName();
	/**
	 * Static, so a binder obtained through one instance is seen by all of them; it is set only in
	 * onServiceConnected and reset to null on disconnect.
	 */
	private static ISamsungWasherServiceBinder sBinder = null;

	/**
	 * Single-slot listener replaced by each setter call; it is called before the listeners in
	 * mOnReceiveResponseListeners.
	 */
	protected OnReceiveResponseListener mOnReceiveResponseListener = null;
	protected OnReceiveUpdateListener mOnReceiveUpdateListener = null;
	protected OnReceiveErrorListener mOnReceiveErrorListener = null;
	private ArrayList<OnReceiveResponseListener> mOnReceiveResponseListeners = new ArrayList<OnReceiveResponseListener>();

	private Context mContext = null;
	private ServiceConnection mServiceConnection = null;
	/**
	 * Tracks whether mReceiver is registered, so setEnableReceiver neither registers it twice nor
	 * unregisters it while unregistered, which would throw.
	 */
	private boolean mIsRegisterReceiver = false;

	public SamsungDryerServiceHelper(Context context) {
		mContext = context;
	}

	@Override
	public void onReceiveError(Context context, Intent intent) {
		DebugLog.debugMessage(TAG, "onReceiveError()");
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String macaddress = intent.getStringExtra("macadd");
		// A broadcast without a response is only logged; no listener hears of it.
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveError() reponse null!");
		} else {
			if (mOnReceiveErrorListener != null) {
				mOnReceiveErrorListener.onErrorResoponse(response, macaddress);
			}
		}
	}

	@Override
	public void onReceiveUpdate(Context context, Intent intent) {
		DebugLog.debugMessage(TAG, "onReceiveUpdate()");
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String macaddress = intent.getStringExtra("macadd");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveUpdate() reponse null!");
		} else {
			// InvalidateAccount updates go to their own callback and every other type goes to
			// onReceiveUpdateGeneral; nothing is delivered while no update listener is set.
			if (response.getType() == PayloadType.PayloadTypeEnum.InvalidateAccount) {
				if (mOnReceiveUpdateListener != null) {
					mOnReceiveUpdateListener.onReceiveInvalidateAccountUpdate(response, macaddress);
				}
			} else {
				if (mOnReceiveUpdateListener != null) {
					mOnReceiveUpdateListener.onReceiveUpdateGeneral(response, macaddress);
				}
			}
		}
	}

	public void onReceiveResponse(Context context, Intent intent) {
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");

		String macaddress = intent.getStringExtra("macadd");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveResponse() reponse null!");
			return;
		} else {

			// The object handed to listeners depends on the type: null for Authenticate, a
			// DeviceModelManager for DeviceList, the raw attribute list for DeviceState, and the
			// response type itself for anything else.
			switch (response.getType()) {
			case Authenticate:
				invokeReceiveResponseListeners(response, null, macaddress);
				break;
			case DeviceList:
				// make device model manager
				DeviceModelManager manager = new DeviceModelManager();
				ArrayList<Parcelable> list;
				// If the extras or the "deviceList" entry are missing, or an item is not a
				// DeviceModel, the exception is caught and the manager holding whatever was added
				// so far, possibly nothing, is still delivered.
				try {
					list = intent.getExtras().getParcelableArrayList("deviceList");

					Iterator<Parcelable> iterator = list.iterator();

					while (iterator.hasNext()) {
						DeviceModel m = (DeviceModel) iterator.next();
						manager.addDevice(m);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				invokeReceiveResponseListeners(response, manager, macaddress);
				break;
			case DeviceState:
				ArrayList<Parcelable> arrayList = null;
				// On a failed read, listeners receive null instead of a list.
				try {
					arrayList = intent.getExtras().getParcelableArrayList("attrList");
				} catch (Exception e) {
					e.printStackTrace();
				}
				invokeReceiveResponseListeners(response, arrayList, macaddress);
				break;
			default:
				invokeReceiveResponseListeners(response, response.getType(), macaddress);
				break;
			}
		}
	}

	@Override
	public void invokeReceiveResponseListeners(BaseResponse response, Object object, String macaddress) {
		// Example: with one set listener and two added ones, each response makes three calls, the
		// set listener first, then the added ones in insertion order.
		if (mOnReceiveResponseListener != null) {
			mOnReceiveResponseListener.onReceiveResoponse(response, object, macaddress);
		}
		if (mOnReceiveResponseListeners.size() > 0) {
			for (OnReceiveResponseListener l : mOnReceiveResponseListeners) {
				l.onReceiveResoponse(response, object, macaddress);
			}
		}
	}

	@Override
	public void addOnReceiveResponseListener(OnReceiveResponseListener listener) {
		mOnReceiveResponseListeners.add(listener);
	}

	@Override
	public void clearOnReceiveResponseListener(OnReceiveResponseListener listener) {
		// Empties the whole list rather than removing the given listener; the listener set through
		// setOnReceiveResponseListener is kept.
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
		Intent intent = new Intent("com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService");
		// The class name resolves against this context's package, so the intent targets this app's
		// service directly.
		intent.setClassName(mContext, "com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService");
		mContext.startService(intent);
	}

	@Override
	public void bind() {
		Intent intent = new Intent("com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService");
		intent.setClassName(mContext, "com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService");
		// The binder arrives asynchronously, so isServiceBinded stays false and getServiceBinder
		// returns null until onServiceConnected runs, after bind has returned.
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (sBinder != null) {
					sBinder = null;
				}
				sBinder = ISamsungWasherServiceBinder.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				sBinder = null;
			}

		};

		// BIND_AUTO_CREATE creates the service if it is not already running.
		mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void unbind() {
		if ((mContext != null) && (mServiceConnection != null)) {
			mContext.unbindService(mServiceConnection);
			// Clearing the connection makes a second unbind call do nothing instead of unbinding a
			// connection that is no longer bound, which would throw.
			mServiceConnection = null;
		}
	}

	/**
	 * Dispatches by action to the three handlers and ignores any other action.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.samsung.washer.RECEIVE_RESPONSE_DRY")) {
				onReceiveResponse(context, intent);
			} else if (intent.getAction().equals("com.samsung.washer.RECEIVE_UPDATE_DRY")) {
				onReceiveUpdate(context, intent);
			} else if (intent.getAction().equals("com.samsung.washer.RECEIVE_ERROR_DRY")) {
				onReceiveError(context, intent);
			}
		}
	};

	@Override
	public void setEnableReceiver(boolean enable) {
		// Exceptions are swallowed, and a failed register or unregister leaves mIsRegisterReceiver
		// unchanged.
		try {
			if (enable && !mIsRegisterReceiver) {
				// register once; a second registration would deliver every broadcast twice
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.samsung.washer.RECEIVE_RESPONSE_DRY");
				filter.addAction("com.samsung.washer.RECEIVE_UPDATE_DRY");
				filter.addAction("com.samsung.washer.RECEIVE_ERROR_DRY");

				// From API 33 the receiver is registered as not exported, so only broadcasts sent
				// from within this app reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					mContext.registerReceiver(mReceiver, filter);
				}
				mIsRegisterReceiver = true;
			} else if (!enable && mIsRegisterReceiver) {
				mContext.unregisterReceiver(mReceiver);
				mIsRegisterReceiver = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isServiceStarted() {
		return isServiceRunning();
	}

	@Override
	public boolean isAvailableAppliance() {
		boolean result = false;
		// True only when the binder is present, the service appears among running services, and
		// the service reports both a connected appliance and a running request service; a
		// RemoteException yields false.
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
		try {
			ActivityManager am = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
			// Scans at most 50 running services and matches by class name; any exception makes the
			// result false.
			List<ActivityManager.RunningServiceInfo> alRs = am.getRunningServices(50);

			Iterator<ActivityManager.RunningServiceInfo> iterator = alRs.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningServiceInfo rsi = iterator.next();
				if (rsi.service.getClassName().equals("com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService")) {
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
			Intent intent = new Intent().setClassName(mContext, "com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService");
			mContext.stopService(intent);
			// The receiver is disabled after stopping, so later broadcasts no longer reach the
			// listeners.
			setEnableReceiver(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ISamsungWasherServiceBinder getServiceBinder() {
		return sBinder;
	}

	@Override
	public void clear() {
		// Unbinding and unregistering come before mContext is set to null because both calls need
		// the context.
		unbind();
		if (mOnReceiveResponseListeners != null) {
			mOnReceiveResponseListeners.clear();
			mOnReceiveResponseListeners = null;
		}
		if ((mIsRegisterReceiver) && (mContext != null) && (mReceiver != null)) {
			mContext.unregisterReceiver(mReceiver);
		}
		mOnReceiveResponseListener = null;
		mOnReceiveUpdateListener = null;
		mOnReceiveErrorListener = null;
		mContext = null;
		mServiceConnection = null;
		mReceiver = null;
	}
}
