/*
 * Owns one MulticastSocket, opened either by a subclass or by open, and moves SSDP text over it.
 * post encodes a message as UTF-8 and sends it as one datagram. receive blocks for one datagram
 * and tags it with the interface recorded by setNetworkInterface. Failures are logged and reported
 * as false or null, not thrown.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.util.DLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

/**
 * A UDP socket for SSDP (HTTP over UDP). Multicasts it sends leave through the interface set by
 * setNetworkInterface.
 */
public class HTTPUSocket {
	private static final String TAG = "HTTPUSocket";
	/**
	 * DatagramPacket discards any bytes of a datagram beyond this 8 KiB buffer.
	 */
	private static final int RECEIVE_BUFFER_SIZE = 8 * 1024;
	protected MulticastSocket mSocket = null;
	private NetworkInterface mNetworkInterface = null;

	public HTTPUSocket() {
	}

	public boolean open(InetAddress bindAddr, int port) {
		try {
			mSocket = new MulticastSocket(new InetSocketAddress(bindAddr, port));
		} catch (IOException e) {
			DLog.w_stack(TAG, "open IOException", e);
			return false;
		}
		return true;
	}

	public boolean close() {
		if (mSocket != null)
			mSocket.close();
		return true;
	}

	public void setNetworkInterface(NetworkInterface ni) {
		mNetworkInterface = ni;
		try {
			// The interface is recorded before the socket call, so received packets are tagged
			// with it even when setting it on the socket fails.
			mSocket.setNetworkInterface(ni);
		} catch (IOException e) {
			DLog.w_stack(TAG, "setNetworkInterface IOException", e);
		}
	}

	public InetAddress getLocalAddress() {
		return mSocket.getLocalAddress();
	}

	public DatagramSocket getSocket() {
		return mSocket;
	}

	/**
	 * Waits for the next datagram. On a timeout or any other failure the socket is closed and null
	 * is returned.
	 */
	public SSDPPacket receive() {
		byte[] buf = new byte[RECEIVE_BUFFER_SIZE];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		try {
			mSocket.receive(packet);
		} catch (IOException e) {
			// Closing the socket here makes a caller's receive loop end on the null, and the
			// socket can't be used again without a new open.
			close();
			return null;
		}
		return new SSDPPacket(packet, mNetworkInterface);
	}

	public boolean post(InetAddress addr, int port, String msg) {
		try {
			byte[] data = msg.getBytes("UTF-8");
			mSocket.send(new DatagramPacket(data, data.length, addr, port));
		} catch (IOException e) {
			DLog.w_stack(TAG, "post IOException", e);
			return false;
		}
		return true;
	}
}
