/*
 * A client-side helper that starts, binds to and stops the aircon service and turns its broadcasts
 * into listener callbacks. start sends a start command with an aircon id. bind connects to the
 * service and stores the resulting proxy in a static sBinder shared by all helper instances. After
 * setEnableReceiver(true), each broadcast with the response, update or error action is unpacked
 * into a serialized BaseResponse plus its "mAirconid" extra and routed to the matching listener.
 * Responses go both to the single set listener and to every added one. clear unbinds, unregisters
 * and sets mContext to null.
 */
package com.samsung.allsharecontrol.fac.framework.service;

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
import android.util.Log;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SamsungAcServiceHelper {
	private static final String TAG = "SamsungAcServiceHelper";

	public interface OnReceiveResponseListener {
		abstract public void onReceiveResoponse(BaseResponse response, Object data , String airconid);
	}

	public interface OnReceiveUpdateListener {
		abstract public void onReceiveUpdateGeneral(BaseResponse response , String airconid);
		abstract public void onReceiveInvalidateAccountUpdate(BaseResponse response , String airconid);
	}

	public interface OnReceiveErrorListener {
		abstract public void onErrorResoponse(BaseResponse response , String airconid);
	}

	/**
	 * Static, so every helper instance sees the same proxy: any instance's connection overwrites
	 * it, and a disconnect sets it to null.
	 */
	private static ISamsungAcServiceBinder sBinder = null;
	
	protected OnReceiveResponseListener mOnReceiveResponseListener = null;
	protected OnReceiveUpdateListener mOnReceiveUpdateListener = null;
	protected OnReceiveErrorListener mOnReceiveErrorListener = null;

	/**
	 * Filled by addOnReceiveResponseListener; these listeners are called after
	 * mOnReceiveResponseListener.
	 */
	private ArrayList<OnReceiveResponseListener> mOnReceiveResponseListeners = new ArrayList<OnReceiveResponseListener>();
	
	private Context mContext = null;
	private ServiceConnection mServiceConnection = null;

	/**
	 * Guards registration so that repeated enable or disable calls register or unregister the
	 * receiver at most once.
	 */
	private boolean mIsRegisterReceiver = false;
	
	/**
	 * The id given at construction. isAvailableAppliance queries with it, whereas start takes its
	 * own id argument.
	 */
	private String mAirconid = null;

	void onReceiveError(Context context, Intent intent) {
		DebugLog.debugMessage(TAG, "onReceiveError()");

		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		// This local shadows the field, so the listener gets the id carried by the broadcast, not
		// the one this helper was built with.
		String mAirconid = intent.getStringExtra("mAirconid");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveError() reponse null!");			
		} else {
			if( mOnReceiveErrorListener != null ) {
				mOnReceiveErrorListener.onErrorResoponse(response , mAirconid);	
			}
		}
	}

	void onReceiveUpdate(Context context, Intent intent) {
		DebugLog.debugMessage(TAG, "onReceiveUpdate()");

		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String mAirconid = intent.getStringExtra("mAirconid");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveUpdate() reponse null!");			
		} else {
			// Only the InvalidateAccount type goes to its dedicated callback; every other type
			// goes to onReceiveUpdateGeneral.
			if (response.getType() == PayloadType.PayloadTypeEnum.InvalidateAccount) {
				if( mOnReceiveUpdateListener != null ) {
					mOnReceiveUpdateListener.onReceiveInvalidateAccountUpdate(response, mAirconid);
				}
			} else {
				if( mOnReceiveUpdateListener != null ) {
					mOnReceiveUpdateListener.onReceiveUpdateGeneral(response , mAirconid);
				}
			}
		}
	}

	void onReceiveResponse(Context context, Intent intent) {
		BaseResponse response = (BaseResponse) intent.getSerializableExtra("response");
		String mAirconid = intent.getStringExtra("mAirconid");
		if (response == null) {
			DebugLog.debugMessage(TAG, "onReceiveResponse() reponse null!");
		} else {
			// The payload depends on the type: null for Authenticate and any unlisted type, a
			// DeviceModelManager for DeviceList, and the raw "attrList" parcelables for
			// DeviceState.
			switch (response.getType()) {
			case Authenticate:
				invokeReceiveResponseListeners(response, null,mAirconid);
				break;
			case DeviceList:
				DeviceModelManager deviceList = new DeviceModelManager();
				// If the extras are missing or an element is not a DeviceModel, the exception is
				// printed and the listeners still receive the devices added so far, possibly none.
				try {					
					ArrayList<Parcelable> list = intent.getExtras().getParcelableArrayList("deviceList");
					for (Parcelable parcel : list) {
						DeviceModel m = (DeviceModel) parcel;
						deviceList.addDevice(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
				invokeReceiveResponseListeners(response, deviceList,mAirconid);
				
				break;
			case DeviceState:
				ArrayList<Parcelable> attrList = null;
				try {	
					// If the intent has no extras, the exception leaves attrList null, and the
					// listeners receive null.
					attrList = intent.getExtras().getParcelableArrayList("attrList");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				invokeReceiveResponseListeners(response, attrList,mAirconid);
				break;
			default:
				invokeReceiveResponseListeners(response, null,mAirconid);
				break;
			}
		}
	}


	/**
	 * The single listener is called first, then the added listeners in insertion order, all on the
	 * thread that delivered the broadcast.
	 */
	private void invokeReceiveResponseListeners(BaseResponse response, Object object ,String mAirconid ) {
		if(mOnReceiveResponseListener!=null){
			mOnReceiveResponseListener.onReceiveResoponse(response, object,mAirconid);
		}
		if(mOnReceiveResponseListeners.size()>0){
			for(OnReceiveResponseListener l : mOnReceiveResponseListeners){
				l.onReceiveResoponse(response, object,mAirconid);
			}			
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than these three is ignored.
			if (intent.getAction().equals("com.samsung.fac.RECEIVE_RESPONSE")) {
				onReceiveResponse(context, intent);
			} else if (intent.getAction().equals("com.samsung.fac.RECEIVE_UPDATE")) {
				onReceiveUpdate(context, intent);
			} else if (intent.getAction().equals("com.samsung.fac.RECEIVE_ERROR")) {
				onReceiveError(context, intent);
			}
		}
	};

	public void addOnReceiveResponseListener(OnReceiveResponseListener listener) {
		mOnReceiveResponseListeners.add(listener);
	}

	public void clearOnReceiveResponseListener(OnReceiveResponseListener listener) {
		// Empties the entire list; the listener argument is not consulted.
		mOnReceiveResponseListeners.clear();
	}
	
	public void setOnReceiveResponseListener(OnReceiveResponseListener listener) {
		mOnReceiveResponseListener = listener;
	}
	
	public void setOnReceiveUpdateListener(OnReceiveUpdateListener listener) {
		mOnReceiveUpdateListener = listener;
	}
	
	public void setOnReceiveErrorListener(OnReceiveErrorListener listener) {
		mOnReceiveErrorListener = listener;
	}

	public SamsungAcServiceHelper(Context context , String airconid) {
		mContext = context;
		mAirconid = airconid;
	}

	/**
	 * The service's init reads this "airconid" extra and creates the controller for that id if it
	 * has none yet.
	 */
	public void start(String airconid) {
		Intent i = new Intent("com.samsung.allsharecontrol.fac.framework.service.SamsungAcService").setClass(mContext, SamsungAcService.class);
		i.putExtra("airconid", airconid);
		Log.d("multi", "SamsungAcServiceHelp===>mAirconid1:"+airconid);
		mContext.startService(i);
	}

	public void bind() {
		Intent i = new Intent("com.samsung.allsharecontrol.fac.framework.service.SamsungAcService").setClass(mContext, SamsungAcService.class);
		// The connection is created once and reused. sBinder is set only later, in
		// onServiceConnected, so getServiceBinder can still return null right after bind returns.
		if (mServiceConnection == null) {
			mServiceConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					if (sBinder != null) {
						sBinder = null;
					}
					sBinder = ISamsungAcServiceBinder.Stub.asInterface(service);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					sBinder = null;
				}
			};
		}
		mContext.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		// Setting the connection to null makes the next bind create a fresh one. The static
		// sBinder is left as it is.
		if (mContext != null && mServiceConnection != null) {
			mContext.unbindService(mServiceConnection);
			mServiceConnection = null;
		}
	}

	public void setEnableReceiver(boolean b) {
		try {

			if (b) {
				if (mIsRegisterReceiver == false) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.samsung.fac.RECEIVE_RESPONSE");
					filter.addAction("com.samsung.fac.RECEIVE_UPDATE");
					filter.addAction("com.samsung.fac.RECEIVE_ERROR");
					// From Android 13 the receiver is registered as not exported, so other apps'
					// broadcasts do not reach it; earlier releases use the call without flags.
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
			// Exceptions from registering or unregistering are printed and swallowed, leaving
			// mIsRegisterReceiver as it was.
			e.printStackTrace();
		}
	}

	public boolean isServiceStarted() {
		return isServiceRunning();
	}
	
	public boolean isAvailableAppliance() {
		// Returns true only when a proxy exists, the service appears among the running services,
		// and the service reports both a connected appliance and a running request thread for this
		// helper's id.
		if( sBinder != null && isServiceRunning()){
			try {
				if (sBinder.isConnectedAppliance(mAirconid) && sBinder.isRequestServiceRunning(mAirconid)) {
					return true;
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean isServiceBinded() {
		if (sBinder != null) {
			return true;
		}
		return false;
	}

	private boolean isServiceRunning() {
		try {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 50 entries are scanned, and on newer Android releases this call lists
			// just the caller's own services.
			List<ActivityManager.RunningServiceInfo> alRs = am.getRunningServices(50);

			for (ActivityManager.RunningServiceInfo rsi : alRs) {
				// The service is matched by its fully qualified class name.
				if (rsi.service.getClassName().equals("com.samsung.allsharecontrol.fac.framework.service.SamsungAcService")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void stop() {
		try {
			Intent intent = new Intent( mContext, SamsungAcService.class);
			// A service that is still bound with BIND_AUTO_CREATE keeps running until it is
			// unbound, so callers also need unbind for it to end.
			mContext.stopService(intent);
			setEnableReceiver(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ISamsungAcServiceBinder getServiceBinder() {
		return sBinder;
	}

	public void clear() {
		// Unbinding happens first, while mContext and mServiceConnection are still set. Everything
		// except the static sBinder is then dropped.
		unbind();
		
		if(mOnReceiveResponseListeners!=null){
			mOnReceiveResponseListeners.clear();
		}
		
		if(mIsRegisterReceiver){
			if (mContext != null && mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
			}			
		}

		mOnReceiveResponseListener = null;
		mOnReceiveUpdateListener = null;
		mOnReceiveErrorListener = null;
		mOnReceiveResponseListeners = null;
		mContext = null;
		mServiceConnection = null;
		mReceiver = null;	
	}
}
