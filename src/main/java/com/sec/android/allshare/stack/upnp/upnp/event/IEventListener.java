/*
 * Callback for one evented variable, with the subscription ID and sequence number of the message
 * that carried it.
 */
package com.sec.android.allshare.stack.upnp.upnp.event;

public interface IEventListener {
	void eventNotifyReceived(String sid, long seq, String varName, String value);
}
