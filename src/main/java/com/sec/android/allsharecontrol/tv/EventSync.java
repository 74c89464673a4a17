/*
 * Carries one parsed TV line from IAppControlAPI.parse to post, which copies its fields into a
 * Message.
 */
package com.sec.android.allsharecontrol.tv;

/**
 * One event of the TV's remote-control link, in the fields of the Message the controller reads:
 * what, arg1, arg2 and, as obj, the text.
 */
public class EventSync {
	public int mWhat;
	public int mArg1;
	public int mArg2;
	public String mStr;
}
