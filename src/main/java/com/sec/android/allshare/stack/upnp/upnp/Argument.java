/*
 * Wraps an argument node of an SCPD action. Its value is kept in an ArgumentData attached to the
 * node, created on first use under the node's lock, so separate Argument objects for one node read
 * and write the same value. getRelatedStateVariable climbs to the top of the tree to find the
 * serviceStateTable, and isAllowedValue defers to the variable it finds.
 */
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
		// The direction is trimmed and compared ignoring case, so " IN " counts as in, while
		// anything else, including an empty direction, counts as out.
		return mArgumentNode.getNodeValue("direction").trim().equalsIgnoreCase("in");
	}

	public String getValue() {
		return getArgumentData().getValue();
	}

	public void setValue(String value) {
		getArgumentData().setValue(value);
	}

	/**
	 * 0 when the value is not a number.
	 */
	public int getIntegerValue() {
		try {
			// For example, " 42 " gives 42, while "4.2", "" or a number too large for an int gives
			// 0.
			return Integer.parseInt(getValue().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The state variable of the SCPD's serviceStateTable that the argument names; null when the
	 * argument is not part of an SCPD or names none there.
	 */
	public StateVariable getRelatedStateVariable() {
		Node scpd = mArgumentNode;
		while (scpd.getParentNode() != null)
			scpd = scpd.getParentNode();
		Node table = scpd.getNode("serviceStateTable");
		String name = mArgumentNode.getNodeValue("relatedStateVariable").trim();
		int nVars = (table == null) ? 0 : table.getNNodes();
		for (int n = 0; n < nVars; n++) {
			Node var = table.getNode(n);
			if (var.getNodeValue("name").trim().equals(name))
				return new StateVariable(var);
		}
		return null;
	}

	/**
	 * True unless the related state variable has an allowedValueList without value.
	 */
	public boolean isAllowedValue(String value) {
		StateVariable var = getRelatedStateVariable();
		return var == null || var.isAllowedValue(value);
	}
}
