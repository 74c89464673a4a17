/*
 * Changes its parent only through the createRequestServiceThread hook; everything else comes
 * unchanged from SamsungWasherService.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import javax.net.ssl.SSLSocketFactory;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

/**
 * The dryer's service, started and bound by SamsungDryerServiceHelper: the washer service with a
 * RequestServiceThreadDryer, whose broadcasts carry the _DRY actions.
 */
public class SamsungDryerService extends SamsungWasherService {

	@Override
	protected IRequestServiceRunnable createRequestServiceThread(SSLSocketFactory factory, SsdpModel ssdp) {
		return new RequestServiceThreadDryer(this, factory, ssdp);
	}
}
