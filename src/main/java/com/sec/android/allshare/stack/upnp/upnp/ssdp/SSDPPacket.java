/*
 * Wraps one received datagram. The text is decoded once when the packet is built, and every header
 * getter scans it again, so each call splits the whole packet anew.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;

/**
 * A received SSDP datagram (NOTIFY, M-SEARCH or search response), with the interface it came on
 * and the time it arrived. Missing headers read as "".
 */
public class SSDPPacket {
	private final DatagramPacket mPacket;
	private final NetworkInterface mNetworkInterface;
	private final String mData;
	private final long mTimeStamp = System.currentTimeMillis();

	public SSDPPacket(DatagramPacket packet, NetworkInterface ni) {
		mPacket = packet;
		mNetworkInterface = ni;
		// Only the received bytes, from offset for length, are decoded, and the rest of the
		// receive buffer is ignored. Malformed UTF-8 becomes replacement characters instead of
		// failing.
		mData = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
	}

	public String getDataString() {
		return mData;
	}

	private String getHeaderValue(String name) {
		for (String line : mData.split("\r?\n")) {
			int idx = line.indexOf(':');
			if (idx > 0 && line.substring(0, idx).trim().equalsIgnoreCase(name))
				return line.substring(idx + 1).trim();
		}
		return "";
	}

	public String getUSN() {
		return getHeaderValue("USN");
	}

	public String getNT() {
		return getHeaderValue("NT");
	}

	public String getST() {
		return getHeaderValue("ST");
	}

	public String getLocation() {
		return getHeaderValue("LOCATION");
	}

	public boolean isAlive() {
		return getHeaderValue("NTS").equalsIgnoreCase("ssdp:alive");
	}

	public boolean isByeBye() {
		return getHeaderValue("NTS").equalsIgnoreCase("ssdp:byebye");
	}

	/**
	 * True for an M-SEARCH request.
	 */
	public boolean isDiscover() {
		// Compares the first eight characters, ignoring case. Text shorter than eight characters
		// gives false.
		return mData.regionMatches(true, 0, "M-SEARCH", 0, 8);
	}

	public DatagramPacket getDatagramPacket() {
		return mPacket;
	}

	public InetAddress getRemoteAddress() {
		return mPacket.getAddress();
	}

	public NetworkInterface getNetworkInterface() {
		return mNetworkInterface;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}
}
