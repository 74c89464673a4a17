/*
 * Made only through createSSDPNotifySocket, which pairs the target group and port with a socket
 * opened on the given local address.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import java.net.InetAddress;

/**
 * A socket on one local address for a device's NOTIFY messages to one multicast group and port.
 */
public class NotifySendSocket extends HTTPUSocket {
	private final String mMulticastAddress;
	private final int mPort;
	private DiscoveryInfo mInfo = null;

	private NotifySendSocket(String mcastAddr, int port) {
		mMulticastAddress = mcastAddr;
		mPort = port;
	}

	/**
	 * Null when no socket can be opened on bindAddr.
	 */
	public static NotifySendSocket createSSDPNotifySocket(String mcastAddr, int port, InetAddress bindAddr) {
		NotifySendSocket sock = new NotifySendSocket(mcastAddr, port);
		// Port 0 lets the system pick a free source port, so several senders can bind the same
		// address.
		return sock.open(bindAddr, 0) ? sock : null;
	}

	public void setDiscoveryInfo(DiscoveryInfo info) {
		mInfo = info;
	}
}
