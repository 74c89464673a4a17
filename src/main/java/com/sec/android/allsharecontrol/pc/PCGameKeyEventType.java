/*
 * Event-type values that sendGameKeyInput places in arg1.
 */
package com.sec.android.allsharecontrol.pc;

class PCGameKeyEventType
{
	public static final int PCC_GAMEKEY_DOWN 	= 0;
	public static final int PCC_GAMEKEY_UP 		= 1;
}
