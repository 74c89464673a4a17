/*
 * Models one metadata element as a name, a text value and an attribute list, all mutable. toString
 * renders it as the text that ContentNode writes out. Parsed input enters through
 * createContentProperty, which copies a Node's name, value and attributes. Lookups by attribute
 * name scan the list and use the first match. A missing attribute reads as "" through
 * getAttributeValue but as null through getAttribute.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.RemoteResourceProperty;
import com.sec.android.allshare.stack.upnp.xml.Attribute;
import com.sec.android.allshare.stack.upnp.xml.AttributeList;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.XML;

/**
 * One child element of a DIDL-Lite object, such as dc:title or res: a name, a text value and
 * attributes in the order they were added.
 */
public class ContentProperty {
    private String mName = "";
    private String mValue = "";
    private final AttributeList mAttrList = new AttributeList();

    public ContentProperty() {
    }

    public ContentProperty(String name, String value) {
        mName = name;
        mValue = value;
    }

    /**
     * A property with the node's name, text and attributes. A res node becomes a
     * RemoteResourceProperty, so items read from a server keep their resources.
     */
    public static ContentProperty createContentProperty(Node node) {
        if (node == null)
            return null;
        ContentProperty prop;
        // Only a res element becomes a RemoteResourceProperty, built from its text and its
        // protocolInfo attribute. Every other element keeps its own name.
        if (node.getName().equals(ItemNode.RES))
            prop = new RemoteResourceProperty(node.getValue(), node.getAttributeValue("protocolInfo"));
        else
            prop = new ContentProperty(node.getName(), node.getValue());
        // Copies every attribute in the node's order through setAttribute. An attribute the
        // constructor already set under the same name is replaced in place rather than added
        // again.
        for (int n = 0; n < node.getNAttributes(); n++) {
            Attribute attr = node.getAttribute(n);
            prop.setAttribute(attr.getName(), attr.getValue());
        }
        return prop;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Replaces an attribute of the same name, or adds it.
     */
    public void setAttribute(String name, String value) {
        Attribute attr = getAttribute(name);
        // An existing attribute keeps its index. With a, b, c and setAttribute("b", v), the index
        // is 1, b is removed and the new b goes back at 1. A name not present goes at the end.
        int index = (attr == null) ? mAttrList.size() : mAttrList.indexOf(attr);
        mAttrList.remove(attr);
        mAttrList.add(index, new Attribute(name, value));
    }

    /**
     * Adds the attribute even when one of that name exists.
     */
    public void addAttribute(String name, String value) {
        addAttribute(new Attribute(name, value));
    }

    public void addAttribute(Attribute attr) {
        mAttrList.add(attr);
    }

    public Attribute getAttribute(String name) {
        // setAttribute and getAttributeValue both rely on this lookup, so a duplicate made by
        // addAttribute can be reached only by index.
        for (Attribute attr : mAttrList) {
            if (attr.getName().equals(name))
                return attr;
        }
        return null;
    }

    public Attribute getAttribute(int index) {
        return mAttrList.get(index);
    }

    /**
     * "" when there is no such attribute.
     */
    public String getAttributeValue(String name) {
        Attribute attr = getAttribute(name);
        return (attr == null) ? "" : attr.getValue();
    }

    public int getNAttributes() {
        return mAttrList.size();
    }

    public void removeAttribute(Attribute attr) {
        mAttrList.remove(attr);
    }

    /**
     * The property as an XML element, values escaped.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(mName);
        for (Attribute attr : mAttrList) {
            // An attribute with a null value is left out entirely rather than written as empty.
            if (attr.getValue() != null)
                sb.append(' ').append(attr.getName()).append("=\"").append(XML.escapeXMLChars(attr.getValue())).append('"');
        }
        return sb.append('>').append(XML.escapeXMLChars(mValue)).append("</").append(mName).append('>').toString();
    }
}
