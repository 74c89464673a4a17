/*
 * Defines the contract a service helper follows and the three callbacks it delivers results
 * through. Responses carry an extra object whose meaning depends on type, updates are split into
 * general and invalidate-account cases, and errors carry the failing response. Every callback also
 * receives the device address the message came from.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Context;
import android.content.Intent;

import com.samsung.allsharecontrol.washer.dataset.BaseResponse;

public interface SamsungServiceHelper {
	public interface OnReceiveResponseListener {
		/**
		 * The meaning of object depends on the response type, so a listener must check
		 * response.getType() before casting it.
		 */
		public void onReceiveResoponse(BaseResponse response, Object object, String macaddress);
	}

	public interface OnReceiveUpdateListener {
		public void onReceiveUpdateGeneral(BaseResponse response, String macaddress);

		public void onReceiveInvalidateAccountUpdate(BaseResponse response, String macaddress);
	}

	public interface OnReceiveErrorListener {
		public void onErrorResoponse(BaseResponse errorcode, String macaddress);
	}

	public void onReceiveError(Context context, Intent intent);

	public void onReceiveUpdate(Context context, Intent intent);

	public void onReceiveResponse(Context context, Intent intent);

	public void invokeReceiveResponseListeners(BaseResponse response, Object object, String macaddress);

	public void addOnReceiveResponseListener(OnReceiveResponseListener listener);

	public void clearOnReceiveResponseListener(OnReceiveResponseListener listener);

	public void setOnReceiveResponseListener(OnReceiveResponseListener listener);

	public void setOnReceiveUpdateListener(OnReceiveUpdateListener listener);

	public void setOnReceiveErrorListener(OnReceiveErrorListener listener);

	public boolean isServiceStarted();

	public boolean isAvailableAppliance();

	public boolean isServiceBinded();

	public boolean isServiceRunning();

	public void start();

	public void bind();

	public void unbind();

	public void stop();

	public void setEnableReceiver(boolean enable);

	public ISamsungWasherServiceBinder getServiceBinder();

	public void clear();
}
