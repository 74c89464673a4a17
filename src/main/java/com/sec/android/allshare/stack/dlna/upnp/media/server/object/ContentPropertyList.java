/*
 * An ArrayList of properties in insertion order, duplicates allowed.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import java.util.ArrayList;

public class ContentPropertyList extends ArrayList<ContentProperty> {
    private static final long serialVersionUID = 1L;
}
