/*
 * Sets up the shared washer and dryer request thread for a washer. It keeps the context, TLS
 * factory and discovery model, takes the appliance address from the SSDP location, and fills the
 * inherited name, history catcher and flag fields.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Context;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import javax.net.ssl.SSLSocketFactory;

public class RequestServiceThreadWasher extends
		AbstractRequestServiceThreadWasherDryer
{
	/**
	 * Washer variant of the request thread: the same as the dryer's, with the washer broadcast
	 * actions that SamsungWasherServiceHelper listens on.
	 */
	public RequestServiceThreadWasher(Context context,
			SSLSocketFactory socketFactory, SsdpModel ssdpModel)
	{
		this.mContext = context;
		this.mSocketFactory = socketFactory;
		// A null ssdpModel throws here, before any of the fields that follow are set.
		this.mIp = ssdpModel.getLocation();
		this.ssdpModel = ssdpModel;
		mFlagUpdateReceiveModeOn = true;
		this.serviceName = "Washer";
		this.historyCatcher = new ProgressHistoryCatcher(context);
		this.actionResponse = "com.samsung.washer.RECEIVE_RESPONSE";
		this.actionUpdate = "com.samsung.washer.RECEIVE_UPDATE";
		this.actionError = "com.samsung.washer.RECEIVE_ERROR";
	}
}
