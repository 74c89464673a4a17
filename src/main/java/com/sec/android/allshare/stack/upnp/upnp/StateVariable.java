/*
 * Wraps a stateVariable node and answers range and allowed-value questions by reading its child
 * elements on every call.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * A stateVariable element of an SCPD's serviceStateTable.
 */
public class StateVariable {
	private final Node mStateVariableNode;

	public StateVariable(Node stateVariableNode) {
		mStateVariableNode = stateVariableNode;
	}

	/**
	 * Null when the variable has no allowedValueRange.
	 */
	public AllowedValueRange getAllowedValueRange() {
		Node range = mStateVariableNode.getNode("allowedValueRange");
		return (range == null) ? null : new AllowedValueRange(range);
	}

	/**
	 * True when the variable has no allowedValueList or the list holds value.
	 */
	boolean isAllowedValue(String value) {
		Node list = mStateVariableNode.getNode("allowedValueList");
		if (list == null)
			return true;
		for (int n = 0; n < list.getNNodes(); n++) {
			// Each list entry is trimmed and then compared exactly and case-sensitively, so an
			// entry " On " matches "On" but not "on". The value passed in is not trimmed.
			if (list.getNode(n).getValue().trim().equals(value))
				return true;
		}
		return false;
	}
}
