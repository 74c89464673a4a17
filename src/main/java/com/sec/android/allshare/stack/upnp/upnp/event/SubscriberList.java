package com.sec.android.allshare.stack.upnp.upnp.event;

/**
 * A device service's event subscribers. ServiceData keeps one; a control point has none.
 */
public class SubscriberList {
}
