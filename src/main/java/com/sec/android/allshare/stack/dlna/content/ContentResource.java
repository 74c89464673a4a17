/*
 * Describes one res entry of a media item. It holds the URL and the protocol info string, plus the
 * MIME type and profile field split out of it, and size, resolution and duration text. Setters are
 * package-private, so only code in this package, such as ContentItem's parsing, can fill it.
 */
package com.sec.android.allshare.stack.dlna.content;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DLNAProfileParser;

public class ContentResource {
    protected String mResuUrl; // path(URL)
    protected String mProtocolInfo;
    protected String mSize;
    protected String mResolutionInfo;
    protected String mDuration;
    protected String mMimeType;
    protected String mMediaProfile;

    protected ContentResource() {
        mResuUrl = "";
        mProtocolInfo = "";
        mSize = "";
        mResolutionInfo = "";
        mDuration = "";
        mMimeType = "";
        mMediaProfile = "";
    }

    public String getResourceUrl() {
        return mResuUrl;
    }

    void setResourceUrl(String resuUrl) {
        if (resuUrl == null)
            this.mResuUrl = "";
        else
            this.mResuUrl = resuUrl;
    }

    public String getProtocolInfo() {
        return mProtocolInfo;
    }
    
    /**
     * Replaces the first protocol field with *. For example, "http-get:*:audio/mpeg:*" becomes
     * "*:*:audio/mpeg:*". Trailing empty fields are lost to split.
     */
    public String getCreateObjectProtocolInfo() {
        StringBuffer cProtocolInfo = new StringBuffer();
        cProtocolInfo.append("*");
        String[] strSplit = mProtocolInfo.split(":");
        for (int i = 1; i < strSplit.length; i++)
        {
            cProtocolInfo.append(":").append(strSplit[i]);
        }
    
        return cProtocolInfo.toString();
    }

    /**
     * The third and fourth colon fields become the MIME type and the profile field, and shorter
     * strings leave those empty. When the parser maps that MIME type to the .tmp postfix, the MIME
     * type is looked up again from the DLNA PN in the protocol info. A null argument changes
     * nothing.
     */
    void setProtocolInfo(String protocolInfo) {
        if (protocolInfo != null) {
            String strSplit[] = protocolInfo.split(":");
            if (strSplit.length > 2)
                mMimeType = strSplit[2];
            if (strSplit.length > 3)
                mMediaProfile = strSplit[3];

            mProtocolInfo = protocolInfo;
            DLNAProfileParser parser = DLNAProfileParser.getParser();

            if (null != mMimeType && parser.getPostfixByMimetype(mMimeType).equals(".tmp")) {
                ProtocolInfo pi = ProtocolInfo.parseProtocolInfo(protocolInfo);
                if (pi != null) {
                    mMimeType = parser.getMimeTypeByPN(pi.getDlnaPN());
                }
            }
        }

    }

    public String getSize() {
        return mSize;
    }

    void setSize(String size) {
        mSize = size;
    }

    public String getResolutionInfo() {
        return mResolutionInfo;
    }

    void setResolutionInfo(String resolutionInfo) {
        mResolutionInfo = resolutionInfo;
    }

    public String getDuration() {
        return mDuration;
    }

    void setDuration(String duration) {
        // Stores "00:00:00" for a null or empty duration, so readers always get a time string.
        mDuration = duration==null||duration.length() == 0?"00:00:00":duration;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getFileExtension() {
        return DLNAProfileParser.getParser().getPostfixByMimetype(mMimeType);
    }

    public String getMediaProfile() {
        return mMediaProfile;
    }
}
