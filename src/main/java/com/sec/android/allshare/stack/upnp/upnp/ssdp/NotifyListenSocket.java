/*
 * Opened with a multicast group, port and bind address, then given discovery info and a listener,
 * then started. run loops on receive and passes each packet, with that info, to the listener. It
 * stops when stop closes the socket or the thread field changes.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;
import com.sec.android.allshare.stack.util.DLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

/**
 * Listens on the SSDP port for the datagrams of one multicast group, joined on the interface of
 * the bind address, and hands each to the listener on its own daemon thread.
 */
public class NotifyListenSocket extends HTTPUSocket implements Runnable {
	private static final String TAG = "NotifyListenSocket";
	private ISSDPListener mListener = null;
	private DiscoveryInfo mInfo = null;
	private Thread mThread = null;

	public NotifyListenSocket() {
	}

	public boolean open(String mcastAddr, int port, InetAddress bindAddr) {
		try {
			// The socket is bound to the port on all local addresses, because group traffic
			// arrives addressed to the multicast group rather than to bindAddr.
			MulticastSocket sock = new MulticastSocket(port);
			mSocket = sock;
			sock.joinGroup(new InetSocketAddress(mcastAddr, port), NetworkInterface.getByInetAddress(bindAddr));
		} catch (IOException e) {
			DLog.w_stack(TAG, "open IOException", e);
			close();
			return false;
		}
		return true;
	}

	public void setDiscoveryInfo(DiscoveryInfo info) {
		mInfo = info;
	}

	public void setNotifyListener(ISSDPListener listener) {
		mListener = listener;
	}

	public void start() {
		mThread = new Thread(this, "Notify Listener");
		mThread.setDaemon(true);
		mThread.start();
	}

	/**
	 * Closes the socket, which ends the thread.
	 */
	public void stop() {
		// Clearing the field alone would not end run, which is blocked in receive. Closing the
		// socket makes receive fail and return null.
		mThread = null;
		close();
	}

	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		while (mThread == thisThread) {
			SSDPPacket packet = receive();
			if (packet == null)
				break;
			// Packets received while no listener is set are dropped.
			if (mListener != null)
				mListener.onSSDPReceived(mInfo, packet);
		}
	}
}
