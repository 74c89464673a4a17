/*
 * Integer sub-command codes. Several share the value 0, so the command that carries a code decides
 * what it means.
 */
package com.sec.android.allsharecontrol.pc;

class SubCommandOfPacket
{
	public static final int CONNECT_REQUEST			= 0;
	public static final int REQUEST_NUM_APP			= 0;
	public static final int HANGULKEY_SHOW			= 0;
	public static final int HANGULKEY_HIDE			= 1;
	public static final int REQUEST_INFO			= 2;
	public static final int RUN_QUICKLAUNCH_APP		= 14;
	public static final int CHANGE_UI				= 15;
	public static final int REQUEST_IESTATUS		= 20;

	
}
