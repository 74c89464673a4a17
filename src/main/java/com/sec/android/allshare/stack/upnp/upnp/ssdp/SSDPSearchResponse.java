package com.sec.android.allshare.stack.upnp.upnp.ssdp;

/**
 * A device's answer to an M-SEARCH; SSDPResponse supplies its headers and text.
 */
public class SSDPSearchResponse extends SSDPResponse {
}
