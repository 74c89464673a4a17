/*
 * Holds the string constants used as DIDL-Lite property names and object class values; the upnp
 * and sec prefixed names are qualified element or attribute names, while the object values are
 * dotted class paths.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server;

public class UPnP {
    public final static String CLASS = "upnp:class"; //$NON-NLS-1$
    public final static String ALBUMART = "upnp:albumArtURI"; //$NON-NLS-1$
    public final static String ALBUM = "upnp:album"; //$NON-NLS-1$
    public final static String ARTIST = "upnp:artist"; //$NON-NLS-1$
    public final static String GENRE = "upnp:genre"; //$NON-NLS-1$

    /**
     * Each class value extends its parent's string with one more dotted segment, so
     * object.item.audioItem.musicTrack starts with object.item.audioItem, which in turn starts
     * with object.item.
     */
    public final static String OBJECT_CONTAINER = "object.container"; //$NON-NLS-1$
    public final static String OBJECT_ITEM = "object.item"; //$NON-NLS-1$
    public final static String OBJECT_ITEM_VIDEOITEM = "object.item.videoItem"; //$NON-NLS-1$
    public final static String OBJECT_ITEM_VIDEOITEM_MOVIE = "object.item.videoItem.movie"; //$NON-NLS-1$
    public final static String OBJECT_ITEM_IMAGEITEM = "object.item.imageItem"; //$NON-NLS-1$
    public final static String OBJECT_ITEM_IMAGEITEM_PHOTO = "object.item.imageItem.photo"; //$NON-NLS-1$
    public final static String OBJECT_ITEM_AUDIOITEM = "object.item.audioItem"; //$NON-NLS-1$
    public final static String OBJECT_ITEM_AUDIOITEM_MUSICTRACK = "object.item.audioItem.musicTrack";

    public final static String STORAGE_USED = "upnp:storageUsed"; //$NON-NLS-1$
    public final static String STORAGE_MEDIUM = "upnp:storageMedium"; //$NON-NLS-1$
    public final static String WRITE_STATUS = "upnp:writeStatus";

    /**
     * The sec prefix only resolves when the document root declares it, as DIDLLiteNode does.
     */
    public final static String CAPTION_INFO = "sec:CaptionInfo";
    public final static String CAPTION_INFO_EX = "sec:CaptionInfoEx";
    public final static String SEC_TYPE = "sec:type"; //$NON-NLS-1$
}
