/*
 * setContentNode empties the DIDLLiteNode before adding, so toString renders only the last node
 * given.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

/**
 * A DIDL-Lite document holding one content node.
 */
public class DIDLLite {
    private final DIDLLiteNode mDidlNode = new DIDLLiteNode();

    public void setContentNode(ContentNode node) {
        while (mDidlNode.hasNodes())
            mDidlNode.removeNode(mDidlNode.getNode(0));
        mDidlNode.addNode(node);
    }

    @Override
    public String toString() {
        return mDidlNode.toString();
    }
}
