/*
 * Builds a media item model from a DIDL-Lite XML node, which is either a typed ContentNode or a
 * plain Node, and copies its id, parent, title, class, metadata and res entries into fields. The
 * class string is reduced to one of the CONTENT_* codes. Each res element becomes a
 * ContentResource, and the protocol info of these resources later drives thumbnail lookup by DLNA
 * profile. Equality and hashing use only the content type and name. The no-arg constructor instead
 * gives an empty container item with id "0" and parent "-1".
 */
package com.sec.android.allshare.stack.dlna.content;

import android.net.Uri;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentPropertyList;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DIDLLiteNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.upnp.xml.Attribute;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class ContentItem {
    /**
     * convertContentTypeToInt sets these type codes by substring matches on the upnp:class string.
     * Anything that is not a container, image, audio or video class becomes CONTENT_ETC.
     */
    public static final int CONTENT_CONTAINER = 2;

    public static final int CONTENT_AUDIO = 3;

    public static final int CONTENT_VIDEO = 4;

    public static final int CONTENT_IMAGE = 5;

    public static final int CONTENT_ETC = 6;

    protected String mObjectId;

    protected String mParentID = null;

    /**
     * Stays -1 unless the plain-node parse finds a numeric childCount attribute. The ContentNode
     * path never sets it.
     */
    protected int mChildCount = -1;

    protected String mName;

    protected String mDate;

    protected String mArtist;

    protected String mSubtitle;

    protected String mAlbum;

    protected String mGenre;

    /**
     * Parsed from upnp:objectUpdateID and set to -1 when parsing fails. In the plain-node path, a
     * missing element leaves it at 0.
     */
    protected int mObjectUpdateID;

    protected int mContentType;

    /**
     * The raw upnp:class text that mContentType is derived from. For plain nodes without that
     * element, it comes from the type attribute instead.
     */
    protected String mContentTypeStr;

    protected ArrayList<ContentResource> mResourceList;

    /**
     * Filled only by the plain-node path, from children whose name contains albumArtURI, in
     * document order.
     */
    protected ArrayList<String> mAlbumArtUris;

    protected Node mRawNode = null;

    private static final String TAG = "ContentItem";

    public ContentItem() {
        mDate = "";
        mArtist = "";
        mSubtitle = "";
        mAlbum = "";
        mGenre = "";
        mObjectId = "0";
        mParentID = "-1";
        mContentType = CONTENT_CONTAINER;
        mChildCount = -1;
        mName = "";
        mResourceList = new ArrayList<ContentResource>();
        mAlbumArtUris = new ArrayList<String>();
    }

    /**
     * When rawNode is null nothing is parsed. The id, name and class string then stay null and the
     * type code stays 0, rather than taking the no-arg defaults.
     */
    public ContentItem(com.sec.android.allshare.stack.upnp.xml.Node rawNode) {
        mDate = "";
        mArtist = "";
        mSubtitle = "";
        mAlbum = "";
        mGenre = "";
        mResourceList = new ArrayList<ContentResource>();
        mAlbumArtUris = new ArrayList<String>();
        mRawNode = rawNode;
        parseValues(rawNode);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public String getParentID() {
        return mParentID;
    }

    public int getContentType() {
        return mContentType;
    }

    public String getContentTypeStr() {
        return mContentTypeStr;
    }

    public void setContentType(int type) {
        mContentType = type;
    }

    public int getChildCount() {
        return mChildCount;
    }

    public int getObjectUpdateID() {
        return mObjectUpdateID;
    }

    public List<ContentResource> getResourceList() {
        return mResourceList;
    }

    public List<String> getAlbumArtUris() {
        return mAlbumArtUris;
    }

    public ContentResource getDefaultResouce() {
        if (mResourceList.size() <= 0)
            return null;
        else
            return mResourceList.get(0);
    }

    public ContentResource getThumbnailResource() {
        // Get TN profile resource
        ContentResource res = getResourceByProfile("_TN");
        return res;
    }

    /**
     * Falls back in order: the first _TN resource, then the first _SM resource, then the first
     * album-art URI, and otherwise an empty string. Resource URLs are never null, because
     * setResourceUrl maps null to an empty string.
     */
    public String getSnapImageUri() {
        // Get TN profile resource
        String resourceUrl;
        ContentResource res = getThumbnailResource();

        if (res != null) {
            resourceUrl = res.getResourceUrl();
        } else {
            // Get SM profile resource
            res = getResourceByProfile("_SM");
            if (res != null)
                resourceUrl = res.getResourceUrl();
            else if (mAlbumArtUris != null && mAlbumArtUris.size() > 0)
                resourceUrl = mAlbumArtUris.get(0);
            else
                resourceUrl = "";
        }
        return resourceUrl;
    }

    /**
     * Returns "00:00:00" when there are no resources, which is the same value ContentResource
     * stores for a blank duration.
     */
    public String getDefaultResourceDuration() {
        if (mResourceList.size() <= 0)
            return "00:00:00";
        else
            return mResourceList.get(0).getDuration();
    }

    public String getDefaultResourceSize() {
        if (mResourceList.size() <= 0)
            return "0";
        else
            return mResourceList.get(0).getSize();
    }

    @Override
    public String toString() {
        // Wraps the raw node in a DIDL-Lite root element so the output is a complete DIDL-Lite
        // document.
        DIDLLiteNode node = new DIDLLiteNode();
        node.addNode(mRawNode);
        return node.toString();
    }

    public com.sec.android.allshare.stack.upnp.xml.Node getRawNode() {
        return this.mRawNode;
    }

    @Override
    public boolean equals(Object o) {
        // Items are equal when they share the content type and have a non-null, equal name. Ids,
        // parents and resources are ignored, so two different files with the same title and type
        // compare equal. An item with a null name equals only itself.
        if (o == null)
            return false;
        else if (this == o)
            return true;
        else if (!(o instanceof ContentItem))
            return false;
        else if (((ContentItem) o).getContentType() != this.getContentType())
            return false;
        else if (((ContentItem) o).getName() != null
                && ((ContentItem) o).getName().equals(this.getName()))
            return true;
        else
            return false;
    }

    /**
     * Built from the content type and name, so items that equals() treats as the same hash alike
     * in hash-based collections.
     */
    @Override
    public int hashCode() {
        String name = getName();
        return 31 * getContentType() + (name == null ? 0 : name.hashCode());

    }

    /**
     * Linear scan that returns the first resource whose protocol info contains the profile text as
     * a substring, or null when none match. For example, "_TN" matches "DLNA.ORG_PN=JPEG_TN".
     * Protocol info is never null, because it defaults to "".
     */
    private ContentResource getResourceByProfile(String profile) {
        ContentResource res = null;
        if (mResourceList.size() > 0) {
            for (int i = 0; i < mResourceList.size(); i++) {
                res = mResourceList.get(i);
                if (res.getProtocolInfo().contains(profile)) {
                    return res;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public String getDate() {
        return mDate;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public String getGenre() {
        return mGenre;
    }

    /**
     * Takes one of two paths. A ContentNode supplies values through its typed getters and resource
     * properties, while any other node is read by element and attribute names. Both paths map the
     * class string to a type code before collecting resources.
     */
    private void parseValues(com.sec.android.allshare.stack.upnp.xml.Node rawNode) {
        if (rawNode != null) {

            // ContentNode
            if (rawNode instanceof ContentNode) {
                ContentNode cNode = (ContentNode) rawNode;
                mParentID = cNode.getParentID();

                mObjectId = cNode.getID();
                mName = cNode.getTitle();
                mContentTypeStr = cNode.getUPnPClass();
                mDate = cNode.getPropertyValue("dc:date");
                mArtist = cNode.getArtist();
                mSubtitle = cNode.getSubtitle();
                mAlbum = cNode.getPropertyValue("upnp:album");
                mGenre = cNode.getPropertyValue("upnp:genre");

                try {
                    mObjectUpdateID = Integer.parseInt(cNode
                            .getPropertyValue("upnp:objectUpdateID"));
                } catch (Exception e) {
                    DLog.w_stack(TAG, "parseValues mObjectUpdateID Exception", e);
                    mObjectUpdateID = -1;
                }

                convertContentTypeToInt();

                // Only item nodes yield resources on this path. Containers get an empty resource
                // list, and album art is never collected on this path.
                if (cNode instanceof ItemNode) {
                    ItemNode iNode = (ItemNode) cNode;
                    ContentPropertyList resList = iNode.getResources();

                    ContentResource resource;
                    for (int i = 0; i < resList.size(); i++) {
                        ContentProperty cp = resList.get(i);
                        resource = makeContentResourceFromContentProperty(cp);
                        mResourceList.add(resource);
                    }
                }
            } else {
                // Plain XML node: read the values from attributes and child nodes

                mParentID = rawNode.getAttributeValue("parentID");

                Attribute idAttribute = rawNode.getAttribute("id");
                if (idAttribute != null) {
                    mObjectId = idAttribute.getValue();
                }
                Node nameNode = rawNode.getNode("dc:title");
                if (nameNode != null) {
                    mName = nameNode.getValue();
                }
                // Falls back to the type attribute when there is no upnp:class child.
                Node classNode = rawNode.getNode("upnp:class");
                if (classNode != null) {
                    mContentTypeStr = classNode.getValue();
                } else {
                    mContentTypeStr = rawNode.getAttributeValue("type");
                }
                Node dateNode = rawNode.getNode("dc:date");
                if (dateNode != null) {
                    mDate = dateNode.getValue();
                }
                Node artistNode = rawNode.getNode("upnp:artist");
                if (artistNode != null) {
                    mArtist = artistNode.getValue();
                }
                Node subtitleNode = rawNode.getNode("sec:CaptionInfo");
                if (subtitleNode != null) {
                    mSubtitle = subtitleNode.getValue();
                }
                Node albumNode = rawNode.getNode("upnp:album");
                if (albumNode != null) {
                    mAlbum = albumNode.getValue();
                }
                Node genreNode = rawNode.getNode("upnp:genre");
                if (genreNode != null) {
                    mGenre = genreNode.getValue();
                }

                try {
                    Node objectUpdateNode = rawNode.getNode("upnp:objectUpdateID");
                    if (objectUpdateNode != null) {
                        mObjectUpdateID = Integer.parseInt(objectUpdateNode.getValue());
                    }
                } catch (NumberFormatException e) {
                    DLog.w_stack(TAG, "parseValues mObjectUpdateID NumberFormatException", e);
                    mObjectUpdateID = -1;
                }

                // childCount is read from an attribute, not an element. An absent or empty value
                // keeps -1, and a non-numeric value resets it to -1.
                try {
                    String childCountVal = rawNode.getAttributeValue("childCount");
                    if (childCountVal != null && !childCountVal.isEmpty()) {
                        mChildCount = Integer.parseInt(childCountVal);
                    }
                } catch (NumberFormatException e) {
                    DLog.w_stack(TAG, "parseValues mChildCount NumberFormatException", e);
                    mChildCount = -1;
                }

                convertContentTypeToInt();
                // Runs after the type code is set. A res child whose text is not an absolute URI
                // throws from here, out of the constructor.
                updateResource(rawNode);
            }

        }
    }

    /**
     * Scans only direct children. A child named exactly res becomes a resource. Any child whose
     * name contains albumArtURI, so prefixed names such as upnp:albumArtURI also match, adds its
     * text to the album art list.
     */
    private void updateResource(com.sec.android.allshare.stack.upnp.xml.Node rawNode) {

        for (int i = 0; i < rawNode.getNNodes(); i++) {
            com.sec.android.allshare.stack.upnp.xml.Node node = rawNode.getNode(i);

            if (node != null && node.getName() != null) {
                ContentResource resource;
                if (node.getName().equals("res")) {
                    resource = makeContentResourceFromNode(node);
                    mResourceList.add(resource);
                } else {
                    if (node.getName().contains("albumArtURI")) {
                        mAlbumArtUris.add(node.getValue());
                    }
                }
            }
        }
    }

    /**
     * The checks run in a fixed order on substrings, so subclasses match too. For example,
     * object.item.videoItem.movie gives CONTENT_VIDEO, object.container.album.musicAlbum gives
     * CONTENT_CONTAINER, and object.item.textItem falls through to CONTENT_ETC.
     */
    private void convertContentTypeToInt() {
        if (mContentTypeStr.contains("object.container")) {
            mContentType = CONTENT_CONTAINER;
        } else if (mContentTypeStr.contains("object.item.imageItem")) {
            mContentType = CONTENT_IMAGE;
        } else if (mContentTypeStr.contains("object.item.audioItem")) {
            mContentType = CONTENT_AUDIO;
        } else if (mContentTypeStr.contains("object.item.videoItem")) {
            mContentType = CONTENT_VIDEO;
        } else {
            mContentType = CONTENT_ETC;
        }
    }

    /**
     * Copies the res attributes and element text as given. Unlike the plain-node path, this path
     * does not check the URL, and setResourceUrl turns a null URL into an empty string.
     */
    private ContentResource makeContentResourceFromContentProperty(ContentProperty cp) {
        ContentResource resource = new ContentResource();
        resource.setDuration(cp.getAttributeValue("duration"));
        resource.setProtocolInfo(cp.getAttributeValue("protocolInfo"));
        resource.setResolutionInfo(cp.getAttributeValue("resolution"));
        resource.setResourceUrl(cp.getValue());
        resource.setSize(cp.getAttributeValue("size"));

        return resource;
    }

    private ContentResource makeContentResourceFromNode(Node node) {
        ContentResource resource = new ContentResource();

        resource.setDuration(node.getAttributeValue("duration"));
        resource.setProtocolInfo(node.getAttributeValue("protocolInfo"));
        resource.setResolutionInfo(node.getAttributeValue("resolution"));

        // The text must parse as an absolute URI, meaning it has a scheme such as http. Relative
        // or empty text throws NullPointerException, so one such res element stops the whole item
        // from being built.
        String urlString = node.getValue();
        Uri uri = Uri.parse(urlString);

        if (uri != null && uri.isAbsolute()) {
            resource.setResourceUrl(uri.toString());
        } else {
            throw new NullPointerException();
        }

        resource.setSize(node.getAttributeValue("size"));
        return resource;
    }	
}
