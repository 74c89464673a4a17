package com.sec.android.allshare.stack.dlna.upnp.media.server;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a list class including a set of ConnectionInfo objects
 */

public class ConnectionInfoList extends CopyOnWriteArrayList<ConnectionInfo> {

    private static final long serialVersionUID = -1040403620381180765L;

    public ConnectionInfoList() {
    }

    /**
     * Same as get(index), so an out-of-range index throws IndexOutOfBoundsException.
     */
    public ConnectionInfo getConnectionInfo(int index) {
        return get(index);
    }
}
