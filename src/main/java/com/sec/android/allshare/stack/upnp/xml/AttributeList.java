/*
 * A plain list of attributes that adds nothing to ArrayList.
 */
package com.sec.android.allshare.stack.upnp.xml;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute> {
	private static final long serialVersionUID = 1L;
}
