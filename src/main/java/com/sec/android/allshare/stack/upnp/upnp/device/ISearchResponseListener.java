/*
 * Callback for one search response packet received over SSDP.
 */
package com.sec.android.allshare.stack.upnp.upnp.device;

import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;

public interface ISearchResponseListener {
	void deviceSearchResponseReceived(SSDPPacket ssdpPacket);
}
