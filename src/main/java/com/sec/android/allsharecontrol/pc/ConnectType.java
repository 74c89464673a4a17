/*
 * Two codes telling a connect request (0) from a disconnect request (1).
 */
package com.sec.android.allsharecontrol.pc;

class ConnectType {

    public final static int CONNECT = 0x0;

    public final static int DISCONNECT = 0x01;

}
