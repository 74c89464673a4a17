package com.sec.android.allshare.stack.upnp.upnp;

import com.sec.android.allshare.stack.upnp.upnp.xml.ArgumentData;
import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * An argument element of an SCPD action. Its value lives in the ArgumentData of the node, so
 * every Argument made for the node shares it.
 */
public class Argument {
	private final Node mArgumentNode;

	public Argument(Node argumentNode) {
		mArgumentNode = argumentNode;
	}

	private ArgumentData getArgumentData() {
		synchronized (mArgumentNode) {
			ArgumentData data = (ArgumentData) mArgumentNode.getUserData();
			if (data == null) {
				data = new ArgumentData();
				data.setNode(mArgumentNode);
				mArgumentNode.setUserData(data);
			}
			return data;
		}
	}

	public String getName() {
		return mArgumentNode.getNodeValue("name");
	}

	public boolean isInDirection() {
		return mArgumentNode.getNodeValue("direction").trim().equalsIgnoreCase("in");
	}

	public String getValue() {
		return getArgumentData().getValue();
	}

	public void setValue(String value) {
		getArgumentData().setValue(value);
	}
}
