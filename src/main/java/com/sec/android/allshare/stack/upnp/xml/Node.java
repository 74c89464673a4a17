/*
 * Builds an in-memory element tree. addNode links a child to its parent, lookups walk only the
 * direct children, and toString writes the subtree recursively through output and outputChildren.
 * Children are kept in a NodeList, so other threads can iterate over them while nodes are added or
 * removed.
 */
package com.sec.android.allshare.stack.upnp.xml;

import java.util.ArrayList;

/**
 * One XML element: its name as written (prefix included), its text, attributes and children. A
 * slot for user data lets the UPnP classes keep their state beside the description node.
 */
public class Node {
	private String mName = "";
	private String mValue = "";
	private Node mParentNode = null;
	/**
	 * Kept in insertion order, which is also the order in which output writes the attributes.
	 */
	private final ArrayList<Attribute> mAttrList = new ArrayList<Attribute>();
	private final NodeList mNodeList = new NodeList();
	private Object mUserData = null;

	public Node() {
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * Replaces an attribute of the same name.
	 */
	public void setAttribute(String name, String value) {
		Attribute attr = getAttribute(name);
		// Removing and then adding moves a replaced attribute to the end. For example, setting "a"
		// again on a node holding a then b writes b first.
		if (attr != null)
			mAttrList.remove(attr);
		mAttrList.add(new Attribute(name, value));
	}

	public Attribute getAttribute(String name) {
		for (Attribute attr : mAttrList) {
			// Names match case-sensitively and without any prefix handling, unlike the child
			// lookup by local name.
			if (attr.getName().equals(name))
				return attr;
		}
		return null;
	}

	public Attribute getAttribute(int n) {
		return mAttrList.get(n);
	}

	public int getNAttributes() {
		return mAttrList.size();
	}

	public String getAttributeValue(String name) {
		Attribute attr = getAttribute(name);
		return (attr == null) ? "" : attr.getValue();
	}

	public void addNode(Node node) {
		node.mParentNode = this;
		mNodeList.add(node);
	}

	public boolean removeNode(Node node) {
		node.mParentNode = null;
		return mNodeList.remove(node);
	}

	public boolean hasNodes() {
		return mNodeList.size() > 0;
	}

	public Node getParentNode() {
		return mParentNode;
	}

	public int getNNodes() {
		return mNodeList.size();
	}

	public Node getNode(int n) {
		// Gives null instead of an exception when n is out of range.
		return mNodeList.getNode(n);
	}

	/**
	 * The first child whose name is exactly the given one.
	 */
	public Node getNode(String name) {
		for (Node node : mNodeList) {
			if (node.getName().equals(name))
				return node;
		}
		return null;
	}

	/**
	 * The first child named localName with or without a namespace prefix ("s:Body" for "Body").
	 */
	public Node getNodeByLocalName(String localName) {
		for (Node node : mNodeList) {
			String name = node.getName();
			// The colon is part of the suffix, so for "Body" a child named "s:Body" matches but
			// one named "xBody" does not.
			if (name.equals(localName) || name.endsWith(":" + localName))
				return node;
		}
		return null;
	}

	/**
	 * The text of the named child, or "" when there is no such child.
	 */
	public String getNodeValue(String name) {
		Node node = getNode(name);
		return (node == null) ? "" : node.getValue();
	}

	public void setUserData(Object data) {
		mUserData = data;
	}

	public Object getUserData() {
		return mUserData;
	}

	/**
	 * The element as XML text, text and attribute values escaped, children in order.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		output(sb);
		return sb.toString();
	}

	protected void output(StringBuilder sb) {
		// Element and attribute names are written as stored, and only values are escaped. An
		// element always gets both tags, so a node "a" with value "t" and child "b" gives
		// <a>t<b></b></a>.
		sb.append('<').append(mName);
		for (Attribute attr : mAttrList)
			sb.append(' ').append(attr.getName()).append("=\"").append(XML.escapeXMLChars(attr.getValue())).append('"');
		sb.append('>').append(XML.escapeXMLChars(mValue));
		outputChildren(sb);
		sb.append("</").append(mName).append('>');
	}

	protected void outputChildren(StringBuilder sb) {
		for (Node node : mNodeList)
			node.output(sb);
	}
}
