/*
 * Integer codes for the transport; PCMessageSender here only ever selects the UDP value.
 */
package com.sec.android.allsharecontrol.pc;

class ProtocolType
{
	public static final int PROTOCOL_NONE		= 0;
	public static final int PROTOCOL_TCP		= 1;
	public static final int PROTOCOL_UDP		= 2;
}
