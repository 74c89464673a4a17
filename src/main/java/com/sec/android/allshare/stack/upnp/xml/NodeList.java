/*
 * Holds each Node's children. An iteration sees a snapshot of the list, so a loop is not affected
 * by adds or removes made while it runs.
 */
package com.sec.android.allshare.stack.upnp.xml;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A copy-on-write list, so a node can be removed while another thread iterates the list.
 */
public class NodeList extends CopyOnWriteArrayList<Node> {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when n is out of range, for example after another thread removed a node.
	 */
	public Node getNode(int n) {
		try {
			return get(n);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
}
