package com.sec.android.allshare.stack.dlna.upnp.media.server.object.item;

/**
 * Marker interface with no members.
 */
public interface IHiddenProperty {

}
