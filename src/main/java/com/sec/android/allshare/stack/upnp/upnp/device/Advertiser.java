package com.sec.android.allshare.stack.upnp.upnp.device;

/**
 * A device's own NOTIFY sender. DeviceData has a slot for one; a control point never makes one.
 */
public class Advertiser {
}
