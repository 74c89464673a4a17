/*
 * Keeps a DIDL-Lite object's identity in element attributes and its metadata in a separate ordered
 * property list. Lookups by name scan that list and act on the first match. Setters update that
 * match or append a new property. The typed getters and setters such as getTitle and setDate are
 * thin wrappers over the named property methods.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import com.sec.android.allshare.stack.dlna.upnp.media.server.UPnP;
import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * A DIDL-Lite object (item or container): id, parentID and restricted are attributes of the
 * element, its metadata are content properties written as child elements before any child node.
 */
public class ContentNode extends Node {
    public final static String ID = "id";
    public final static String PARENT_ID = "parentID";
    public final static String RESTRICTED = "restricted";
    public final static String TITLE = "dc:title";
    public final static String DATE = "dc:date";

    /**
     * Kept apart from Node's children; outputChildren is where the two are joined.
     */
    private final ContentPropertyList mPropertyList = new ContentPropertyList();

    public void setID(int id) {
        // An int id is stored as its decimal text, so setID(7) and setID("7") give the same
        // attribute.
        setID(Integer.toString(id));
    }

    public void setID(String id) {
        setAttribute(ID, id);
    }

    public String getID() {
        return getAttributeValue(ID);
    }

    public void setParentID(String id) {
        setAttribute(PARENT_ID, id);
    }

    public String getParentID() {
        return getAttributeValue(PARENT_ID);
    }

    public void setRestricted(int restricted) {
        // Stored as decimal text, so 1 becomes "1".
        setAttribute(RESTRICTED, Integer.toString(restricted));
    }

    /*
     * Properties
     */

    public void addProperty(ContentProperty property) {
        // Appends without checking names. A second property with a name already present is kept,
        // and getProperty(int) can reach it, but getProperty(String) never returns it.
        mPropertyList.add(property);
    }

    public int getNProperties() {
        return mPropertyList.size();
    }

    public ContentProperty getProperty(int index) {
        return mPropertyList.get(index);
    }

    /**
     * The first property of that name, or null.
     */
    public ContentProperty getProperty(String name) {
        for (ContentProperty prop : mPropertyList) {
            if (prop.getName().equals(name))
                return prop;
        }
        return null;
    }

    /**
     * Sets the value of the first property of that name, adding one when there is none.
     */
    public void setProperty(String name, String value) {
        // Changing the found property in place keeps its position in the list, and so in the
        // output.
        ContentProperty prop = getProperty(name);
        if (prop == null)
            addProperty(new ContentProperty(name, value));
        else
            prop.setValue(value);
    }

    /**
     * Null when there is no property of that name.
     */
    public String getPropertyValue(String name) {
        ContentProperty prop = getProperty(name);
        // Null here, whereas ContentProperty.getAttributeValue answers "" for a missing attribute.
        return (prop == null) ? null : prop.getValue();
    }

    public String getTitle() {
        return getPropertyValue(TITLE);
    }

    public void setTitle(String title) {
        setProperty(TITLE, title);
    }

    public String getUPnPClass() {
        return getPropertyValue(UPnP.CLASS);
    }

    public void setUPnPClass(String upnpClass) {
        setProperty(UPnP.CLASS, upnpClass);
    }

    public String getDate() {
        return getPropertyValue(DATE);
    }

    public void setDate(String date) {
        setProperty(DATE, date);
    }

    public void setWriteStatus(String status) {
        setProperty(UPnP.WRITE_STATUS, status);
    }

    public String getArtist() {
        return getPropertyValue(UPnP.ARTIST);
    }

    public String getSubtitle() {
        return getPropertyValue(UPnP.CAPTION_INFO);
    }

    @Override
    protected void outputChildren(StringBuilder sb) {
        for (ContentProperty prop : mPropertyList)
            sb.append(prop.toString());
        super.outputChildren(sb);
    }
}
