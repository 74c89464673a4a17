/*
 * Reads the maximum and minimum of an allowedValueRange node as trimmed strings, leaving any
 * parsing to the caller.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * An allowedValueRange element of a state variable.
 */
public class AllowedValueRange {
	private final Node mRangeNode;

	public AllowedValueRange(Node rangeNode) {
		mRangeNode = rangeNode;
	}

	public String getMaximum() {
		return mRangeNode.getNodeValue("maximum").trim();
	}

	public String getMinimum() {
		return mRangeNode.getNodeValue("minimum").trim();
	}
}
