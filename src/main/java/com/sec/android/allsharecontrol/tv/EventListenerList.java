/*
 * A thread-safe listener list that ignores duplicate entries.
 */
package com.sec.android.allsharecontrol.tv;

import java.util.concurrent.CopyOnWriteArrayList;

class EventListenerList extends CopyOnWriteArrayList<Object> {
    private static final long serialVersionUID = -5961702296714063231L;

    @Override
    public boolean add(Object listener) {
        // An equal listener already present: return false, list unchanged.
        return indexOf(listener) >= 0 ? false : super.add(listener);
    }
}
