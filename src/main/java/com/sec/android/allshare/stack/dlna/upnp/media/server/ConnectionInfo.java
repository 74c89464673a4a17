package com.sec.android.allshare.stack.dlna.upnp.media.server;

/**
 * One connection of a media server's ConnectionManager, held in a ConnectionInfoList. Nothing
 * reads a member of it.
 */
public class ConnectionInfo {
}
