/*
 * Contract for request workers: a Runnable run on its own thread, fed request strings, and queried
 * for liveness, connection and readiness.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import javax.net.ssl.SSLSocketFactory;

public interface IRequestServiceRunnable extends Runnable {
    
    Thread start();
    void stop();
    boolean isConnected();
    boolean isAlive();  //Thread Alive
    
    
    void addRequest(String request);
    void clearReqeustQueue();
    void setSocketFactory(SSLSocketFactory socketFactory);

    boolean isReady();

}
