/*
 * Per-service state on top of NodeData: an SCPD node, a subscriber list, a SID string and a
 * timeout value.
 */
package com.sec.android.allshare.stack.upnp.upnp.xml;

import com.sec.android.allshare.stack.upnp.upnp.event.SubscriberList;
import com.sec.android.allshare.stack.upnp.xml.Node;

public class ServiceData extends NodeData {

    private Node mScpdNode = null;
    /**
     * Built once, with no setter, so every caller shares and edits this one instance. The SID
     * starts as "" and the timeout as 0.
     */
    private SubscriberList mSubscriberList = new SubscriberList();
    private String mSid = "";
    private long mTimeout = 0;

    public ServiceData() {
    }

    /*
     * SCPD
     */

    public Node getSCPDNode() {
        return mScpdNode;
    }

    public void setSCPDNode(Node node) {
        mScpdNode = node;
    }

    /*
     * Subscriber List
     */

    public SubscriberList getSubscriberList() {
        return mSubscriberList;
    }

    /*
     * SubscriberID
     */

    public String getSID() {
        return mSid;
    }

    public void setSID(String id) {
        mSid = id;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void setTimeout(long value) {
        mTimeout = value;
    }
}
