/*
 * Configures the shared washer/dryer request thread for a dryer. It targets the address from the
 * SSDP location, turns update receiving on, starts a fresh progress history, and uses
 * dryer-specific broadcast actions for responses, updates and errors.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Context;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import javax.net.ssl.SSLSocketFactory;

public class RequestServiceThreadDryer extends
		AbstractRequestServiceThreadWasherDryer
{
	public RequestServiceThreadDryer(Context context,
			SSLSocketFactory socketFactory, SsdpModel ssdpModel)
	{
		this.mContext = context;
		this.mSocketFactory = socketFactory;
		// A null ssdpModel throws here, before any later field is set.
		this.mIp = ssdpModel.getLocation();
		this.ssdpModel = ssdpModel;
		mFlagUpdateReceiveModeOn = true;
		this.serviceName = "Dryer";
		this.historyCatcher = new ProgressHistoryCatcher(context);
		this.actionResponse = "com.samsung.washer.RECEIVE_RESPONSE_DRY";
		this.actionUpdate = "com.samsung.washer.RECEIVE_UPDATE_DRY";
		this.actionError = "com.samsung.washer.RECEIVE_ERROR_DRY";
	}
}
