package com.sec.android.allshare.stack.upnp.upnp;

/**
 * Marks a UPnP control point.
 */
public interface IControlPoint {
}
