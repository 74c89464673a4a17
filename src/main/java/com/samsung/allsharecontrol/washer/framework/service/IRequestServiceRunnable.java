/*
 * Defines the contract for a background request service: callers start it, queue request strings,
 * query its connection, readiness and authentication state, and stop it.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import javax.net.ssl.SSLSocketFactory;

/**
 * Extends Runnable so an implementation can be the body of the thread that start() returns.
 */
public interface IRequestServiceRunnable extends Runnable {

    public void setSocketFactory (SSLSocketFactory sockFactory);
    /**
     * Start using this service.
     */
    public Thread start();

     
    /**
     * Stop using this service.
     */
    public void stop();
     
	public boolean isConnected();
    public boolean isAlive();
    
    public void addRequest(String xml);

    public void clearReqeustQueue();
    
	public boolean isReady();

	public SsdpModel getSsdpModel();
	 
	public DeviceModel getDeviceModel();

	String getIpAddress();

	boolean isAuthenticated();
	
}
