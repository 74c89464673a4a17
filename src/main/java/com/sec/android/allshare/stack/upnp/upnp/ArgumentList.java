/*
 * An ordered, growable list of Argument values; ArrayList supplies every operation.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import java.util.ArrayList;

public class ArgumentList extends ArrayList<Argument> {
	/**
	 * ArrayList is Serializable, so this subclass fixes its own stream version.
	 */
	private static final long serialVersionUID = 1L;
}
