/*
 * Copy-on-write list of content nodes, so iteration sees a snapshot; getContentNode simply calls
 * get.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import java.util.concurrent.CopyOnWriteArrayList;

public class ContentNodeList extends CopyOnWriteArrayList<ContentNode> {
    private static final long serialVersionUID = 1L;

    public ContentNode getContentNode(int index) {
        return get(index);
    }
}
