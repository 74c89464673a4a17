/*
 * Integer codes shared by the PC-control classes: events from the PC, response codes, the message
 * types used for connection and application commands, and the listening port.
 */
package com.sec.android.allsharecontrol.pc;

public class PCEventMsg {
	// Event From PC
	public static final int PCCONTROL_CONNECTED = 0;
	public static final int PCCONTROL_DENIED = 1;
	public static final int PCCONTROL_EXIT = 2;
	public static final int PCCONTROL_LIST_UPDATED = 18001;
	public static final int PCCONTROL_LIST_NORESPONSE = 18003;
	public static final int PCDEVICE_ADDED = 18005;
	public static final int PCDEVICE_REMOVEED = 18007;

	public static final int RESPONSE_NUM_APP = 1;
	public static final int RESPONSE_INFO = 3;
	public static final int RESPONSE_IESTATUS = 21;
	
	// Event From Samsung App
	public static final int CONTROLLER_EVENT_CONNECTION = 901;
	public static final int CONTROLLER_EVENT_APPLICATION = 902;
	
	/**
	 * Port passed to the listener by createPCControlComponent.
	 */
	public static final int PCCONTROL_PORT_NUMBER 	= 2003;
	public static final int CONNECT_RESPONSE 		= 0x01;
}
