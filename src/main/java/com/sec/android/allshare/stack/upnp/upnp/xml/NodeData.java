/*
 * Base holder linking one XML Node to per-node state that subclasses add; the node is null until
 * setNode is called.
 */
package com.sec.android.allshare.stack.upnp.upnp.xml;

import com.sec.android.allshare.stack.upnp.xml.Node;

public class NodeData {

    private Node mNode;

    public NodeData() {
        setNode(null);
    }

    /*
     * Node
     */

    public void setNode(Node node) {
        mNode = node;
    }

    public Node getNode() {
        return mNode;
    }
}
