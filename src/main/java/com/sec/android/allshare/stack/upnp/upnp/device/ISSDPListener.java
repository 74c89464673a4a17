/*
 * Receives each SSDP datagram together with the discovery settings of the socket that heard it.
 */
package com.sec.android.allshare.stack.upnp.upnp.device;

import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;

public interface ISSDPListener {
	void onSSDPReceived(DiscoveryInfo discoveryInfo, SSDPPacket ssdpPacket);
}
