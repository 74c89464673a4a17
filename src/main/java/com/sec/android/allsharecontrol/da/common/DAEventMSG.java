package com.sec.android.allsharecontrol.da.common;

/**
 * @class   DAEventMSG
 * @brief   Event message class which defines event message of device which support Device Abstraction.
 * */
public class DAEventMSG {

	public  static final int EVENTMSG_APPLIANCE			= 20110201; //Device Abstraction event message
	
    /**
     * Values of msg.arg1 when msg.what is EVENTMSG_APPLIANCE; DryerControllerImpl branches on each
     * of them and ignores any other value.
     */
    public  static final int CONNECTED                  = 1;
    public  static final int DISCONNECTED               = 2;
    public  static final int CONNECT_FAILED             = 3;
    public  static final int CONNECT_TIMEOUT            = 4;
    public	static final int CONNECT_AUTH				= 5;		// finish reason is AUTHENTICATION
    public	static final int RECEIVE_RESPONSE       	= 6;
    public	static final int AUTH_FAILED				= 7;     
    
    /**
     * Appliance added / removed event messages
     */
    public static final int DA_AIRCON_ADDED             = 20120101;
    /**
     * Added and removed codes share one range, so a new appliance type needs its own pair of
     * distinct values.
     */
    public static final int DA_WASHER_ADDED             = 20120102;
    public static final int DA_DRYER_ADDED              = 20120103;
    
    public static final int DA_AIRCON_REMOVED           = 20120104;
    public static final int DA_WASHER_REMOVED           = 20120105;
    public static final int DA_DRYER_REMOVED            = 20120106;


}
