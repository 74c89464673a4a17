/*
 * Copy-on-write list for listeners that refuses duplicate entries.
 */
package com.sec.android.allshare.stack.upnp.util;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList extends CopyOnWriteArrayList<Object> {

    private static final long serialVersionUID = 1L;

    public ListenerList() {
        super();
    }

    @Override
    public synchronized boolean add(Object obj) {
        // indexOf finds duplicates with equals, and a duplicate returns false. Because add is
        // synchronized, two racing add calls can't both pass the check.
        if (indexOf(obj) >= 0)
            return false;
        return super.add(obj);
    }
}
