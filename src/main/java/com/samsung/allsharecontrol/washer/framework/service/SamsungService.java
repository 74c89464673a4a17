/*
 * Declares the lifecycle and work methods of a service that runs a request thread for an SsdpModel
 * and creates an SSLSocketFactory.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Intent;
import android.os.IBinder;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import javax.net.ssl.SSLSocketFactory;

public interface SamsungService {
	public int onStartCommand(Intent intent, int flags, int startId);

	public void onDestroy();

	public IBinder onBind(Intent intent);

	public void onCreate();

	public void init();

	public void startRequestServiceThread(SsdpModel ssdpModel);

	public void stopRequestServiceThread();

	public SSLSocketFactory createSocketFactory();

	public void startCreateSocketFactory();
}
