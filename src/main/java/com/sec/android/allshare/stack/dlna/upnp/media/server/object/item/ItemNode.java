/*
 * Represents a DIDL-Lite item element and its child properties, with resources held as res
 * properties of type ResourceProperty. The lookups scan properties in order, and the URI update
 * methods rewrite the resources they find. createItemNode builds an item from parsed XML and drops
 * it if it has no title or no res. It also normalizes the protocolInfo of the item's last res to a
 * value the profile parser supports. Subtitle updates rewrite subtitle resource URIs and append
 * caption properties.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object.item;

import android.net.Uri;

import com.sec.android.allshare.stack.dlna.upnp.media.server.UPnP;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentPropertyList;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DLNAProfileParser;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ResourceProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ValueValidator;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.sat.DOASubtitleProperty;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.util.DLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class ItemNode extends ContentNode {

	static private final String TAG = "ItemNode";
    public final static String NAME = "item";
    public final static String RES = "res";
    public final static String CONTENTFEATURES = "contentFeatures";
    public final static String IMPORT_URI = "importUri";
    private final static String DATE_FORMAT = "yyyy-MM-dd";

    public final static String COLOR_DEPTH = "colorDepth";
    public final static String DURATION = "duration";
    public final static String RESOLUTION = "resolution";
    public final static String SIZE = "size";

    /**
     * A new item has no assigned ID (-1) and starts with its storage medium and write status set
     * to UNKNOWN.
     */
    public ItemNode() {
        setID(-1);
        setName(NAME);
        setStorageMedium("UNKNOWN");
        setWriteStatus("UNKNOWN");
    }

    /**
     * The parent ID comes from this item's current ID, so an item still at -1 passes that value on
     * to the child.
     */
    public void addContentNode(ContentNode contentNode) {
        addNode(contentNode);
        contentNode.setParentID(getID());
    }

    public boolean removeContentNode(ContentNode contentNode) {
        return removeNode(contentNode);
    }

    /**
     * Parses the date property as yyyy-MM-dd and returns epoch milliseconds; a missing date, one
     * shorter than the 10 characters of that pattern, or one that fails to parse gives 0.
     */
    public long getDateTime() {

        long ret = 0;

        String dateStr = getDate();

        if (dateStr == null)
            return 0;

        if (dateStr.length() < 10)
            return 0;

        // DateFormat.parse ignores text after a valid prefix, so a date followed by a time part
        // still yields midnight of that day in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        try {
            Date date = df.parse(dateStr);
            if (date != null)
                return date.getTime();
        } catch (Exception e) {
        	DLog.w_stack(TAG , "getDateTime Exception", e);
            return 0;
        }

        return ret;
    }

    public void setCreator(String creator) {
        setProperty("dc:creator", creator);
    }

    public void setStorageMedium(String storageMedium) {
        setProperty(UPnP.STORAGE_MEDIUM, storageMedium);
    }

    public void addResource(ResourceProperty res) {
        // A property is added only if ValueValidator accepts it. That check can also strip
        // attributes that fail its date, duration, restricted or searchable rules, and it rejects
        // any name containing upnp:storageMedium.
        if (ValueValidator.isValidContentProperty(res)) {
            addProperty(res);
        }
    }

    /**
     * Matches by suffix, so a value holding a full URL is found from just the end of its path; the
     * first matching res in property order wins.
     */
    public ResourceProperty findResPropertyByURL(String uri) {

        int nProperties = getNProperties();

        for (int i = 0; i < nProperties; i++) {
            ContentProperty prop = getProperty(i);
            String value = prop.getValue();

            if (prop.getName().equals(RES) && value.endsWith(uri)) {
                if (prop instanceof ResourceProperty)
                    return (ResourceProperty) prop;
            }
        }

        // The second pass uses the percent-decoded URI, so a request ending in a%20b.mp4 matches a
        // stored value ending in a b.mp4.
        String decodedUri = Uri.decode(uri);
        uri = decodedUri;
        for (int i = 0; i < nProperties; i++) {
            ContentProperty prop = getProperty(i);
            String value = prop.getValue();

            if (prop.getName().equals(RES) && value.endsWith(uri)) {
                if (prop instanceof ResourceProperty)
                    return (ResourceProperty) prop;
            }
        }

        return null;
    }

    /**
     * The first res in property order counts as the default, and updateResourceUri rewrites only
     * that one.
     */
    public ResourceProperty getDefaultResource() {
        int nProperties = getNProperties();

        for (int i = 0; i < nProperties; i++) {
            ContentProperty prop = getProperty(i);
            if (prop.getName().equals(RES)) {
                if (prop instanceof ResourceProperty) {
                    return (ResourceProperty) prop;
                }
            }
        }

        return null;
    }

    /**
     * Builds a new list on each call; a property named res that is not a ResourceProperty is left
     * out, as in the other lookups.
     */
    public ContentPropertyList getResources() {
        ContentPropertyList resList = new ContentPropertyList();
        int nProperties = getNProperties();

        for (int i = 0; i < nProperties; i++) {
            ContentProperty prop = getProperty(i);
            if (prop.getName().equals(RES)) {
                if (prop instanceof ResourceProperty) {
                    resList.add(prop);
                }
            }
        }

        return resList;
    }

    public void updateResourceUri(String itemURL) {
        ResourceProperty res = getDefaultResource();
        if (res != null)
            res.setUri(itemURL);
    }

    /**
     * Each subtitle resource's current value is taken as its extension and appended to urlWithId.
     * That value is then replaced by the full URL, and caption properties are added for it.
     */
    public void updateSubtitleUri(String urlWithId) {

        ContentPropertyList resList = getResources();
        Iterator it = resList.iterator();
        while (it.hasNext()) {
            ContentProperty prop = (ContentProperty) it.next();
            if (prop instanceof DOASubtitleProperty) {
                String extensionType = ((DOASubtitleProperty) prop).getValue();
                String subtitleURL = urlWithId.concat(extensionType);
                ((DOASubtitleProperty) prop).setUri(subtitleURL);
                updateSubtitleProperty(extensionType, subtitleURL);
            }
        }
    }

    /**
     * Always adds a CaptionInfoEx whose sec:type attribute holds the extension; only the .smi
     * extension also gets a plain CaptionInfo. Properties are appended, not replaced.
     */
    private void updateSubtitleProperty(String extensionType, String subtitleURL) {

        ContentProperty property = new ContentProperty(UPnP.CAPTION_INFO_EX, subtitleURL);
        property.setAttribute(UPnP.SEC_TYPE, extensionType);
        addProperty(property);

        if (extensionType != null && extensionType.equals(".smi")) {
            property = new ContentProperty(UPnP.CAPTION_INFO, subtitleURL);
            addProperty(property);
        }
    }

    /**
     * Returns null instead of throwing: any exception, a missing or empty title, no res child, or
     * a protocol the parser cannot support all give null.
     */
    public static ItemNode createItemNode(Node node) {
        ItemNode item = null;
        try {
            item = new ItemNode();
            item.setName(node.getName());

            int nAttrs = node.getNAttributes();
            int i = 0;
            for (i = 0; i < nAttrs; i++) {
                item.setAttribute(node.getAttribute(i).getName(), node.getAttribute(i).getValue());
            }
            int nProperties = node.getNNodes();
            for (i = 0; i < nProperties; i++) {
                // Children that createContentProperty cannot convert come back null and are
                // dropped.
                ContentProperty property = ContentProperty.createContentProperty(node.getNode(i));

                if (property != null) {
                    item.addProperty(property);
                }
            }

            if (item.getTitle() == null)
                return null;

            if (item.getTitle().length() == 0)
                return null;

            // stop if no resource found
            int resNum = 0;
            ContentProperty resProperty = null;
            // After this loop resProperty is the last res in document order, and only its
            // protocolInfo is normalized below.
            for (i = 0; i < item.getNProperties(); i++) {
                if (item.getProperty(i).getName().equals("res")) {
                    resNum++;
                    resProperty = item.getProperty(i);
                }
            }

            if (resNum <= 0)
                return null;

            String protocol = resProperty.getAttributeValue("protocolInfo");
            String newProtocol = DLNAProfileParser.getParser().convertToValidateProtocol(protocol);

            // The normalized protocol is tried first; if it is unsupported, the same check runs
            // again with the fourth field dropped before the item is rejected.
            if (DLNAProfileParser.getParser().isSupportedProtocol(newProtocol)) {
                resProperty.setAttribute("protocolInfo", newProtocol);
            } else {
                newProtocol = DLNAProfileParser.getParser().convertToValidateProtocolWithout4thField(newProtocol);
                if (DLNAProfileParser.getParser().isSupportedProtocol(newProtocol)) {
                    resProperty.setAttribute("protocolInfo", newProtocol);
                } else {
                    return null;
                }
            }

        } catch (Exception e) {
            DLog.w_stack(TAG, "createItemNode Exception", e);
            return null;
        }

        return item;
    }
}
