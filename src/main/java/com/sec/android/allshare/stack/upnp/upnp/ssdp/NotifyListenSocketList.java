/*
 * Gives every socket in the list the same listener and starts each socket's thread. Set the
 * listener before start, because packets that arrive while it is null are dropped.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;

import java.util.ArrayList;

public class NotifyListenSocketList extends ArrayList<NotifyListenSocket> {
	private static final long serialVersionUID = 1L;

	public void setNotifiyListener(ISSDPListener listener) {
		for (NotifyListenSocket sock : this)
			sock.setNotifyListener(listener);
	}

	public void start() {
		for (NotifyListenSocket sock : this)
			sock.start();
	}
}
