/*
 * Wraps one icon node of a device description and reads each field as the text of the child
 * element of the same name. Nothing is cached, so every call reads the node again.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * An icon element of a device description. Missing fields read as "".
 */
public class Icon {
	private final Node mIconNode;

	public Icon(Node iconNode) {
		mIconNode = iconNode;
	}

	public String getURL() {
		return mIconNode.getNodeValue("url");
	}

	public String getWidth() {
		return mIconNode.getNodeValue("width");
	}

	public String getHeight() {
		return mIconNode.getNodeValue("height");
	}

	public String getDepth() {
		return mIconNode.getNodeValue("depth");
	}

	public String getMimeType() {
		return mIconNode.getNodeValue("mimetype");
	}
}
