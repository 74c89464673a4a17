/*
 * Base for a res property: the node value is the resource URI and the protocolInfo attribute
 * mirrors mProtocol. The MIME type and the fourth protocol field are looked up lazily from one
 * shared DLNA profile parser and kept in fields. Static helpers find subtitle files that sit next
 * to a media path. Subclasses decide how content is read and deleted.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import com.sec.android.allshare.stack.upnp.xml.Attribute;
import com.sec.android.allshare.stack.upnp.xml.AttributeList;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ResourceProperty extends ContentProperty {
    String mProtocol = "";
    String mMime = "";
    String mFeature = "";
    String mInputStreamUriString = "";
    static private DLNAProfileParser parser = DLNAProfileParser.getParser();

    public ResourceProperty(String uri, String protocol,
            AttributeList attributes) {
        super();

        setName("res"); //$NON-NLS-1$
        setValue(uri);
        mProtocol = protocol;

        if (attributes != null) {
            Iterator it = attributes.iterator();
            while (it.hasNext()) {
                Attribute attr = (Attribute) it.next();
                addAttribute(attr);
            }
        }
        addAttribute("protocolInfo", protocol); //$NON-NLS-1$
    }

    public ResourceProperty(String uri, String protocol) {
        this(uri, protocol, null);
    }

    public String getProtocol() {
        return mProtocol;
    }

    /**
     * Keeps the field and the protocolInfo attribute in step; setting only one would let
     * getProtocol and the serialized attribute disagree.
     */
    public void updateProtocol(String protocol) {
        mProtocol = protocol;
        setAttribute("protocolInfo", protocol);
    }

    public void setUri(String uri) {
        setValue(uri);
    }

    public abstract void deleteContent();

    public abstract InputStream getInputStream();

    /**
     * Returns 0 when there is no size attribute; a non-numeric size makes Long.valueOf throw
     * NumberFormatException.
     */
    public long getContentLength() {
        Attribute sizeAttr = getAttribute("size"); //$NON-NLS-1$
        if (sizeAttr == null)
            return 0;
        return Long.valueOf(sizeAttr.getValue()).longValue();
    }

    public String getMimeType() {

        // The parser is asked only while mMime is empty; a non-empty result is reused on every
        // later call.
        if (mMime.length() == 0) {
            mMime = parser.getMimeType(getProtocol());
        }

        return mMime;
    }

    public String get4thfield() {

        // Unlike the MIME lookup, a "*" result is treated as unknown, so the parser is asked again
        // on each call until it gives something else.
        if (mFeature == null || mFeature.length() == 0 || mFeature.equals("*")) {
            mFeature = parser.get4thField(getProtocol());
        }

        return mFeature;
    }

    public static String getSubTitleFile(String path) {
        // An index of 0 or below means there is no dot, or only a leading one, so there is no base
        // name; for /media/clip.mp4 the candidate is /media/clip.smi.
        int index = path.lastIndexOf("."); //$NON-NLS-1$
        if (index <= 0)
            return null;
        String prefix = path.substring(0, index);
        String subTitleFileName = prefix + ".smi"; //$NON-NLS-1$

        File file = new File(subTitleFileName);

        if (!file.exists())
            return null;

        return subTitleFileName;
    }

    public static ArrayList<File> getSubTitleFileList(String path, ArrayList<String> formatList) {
        ArrayList<File> list = new ArrayList<File>();
        int index = path.lastIndexOf(".");
        if (index <= 0)
            return null;
        String prefix = path.substring(0, index);

        String fileName = prefix + ".smi";
        File file = new File(fileName);
        if (file.exists()) {
            list.add(file);

            // Returns null when no .smi sibling exists; otherwise the list starts with the .smi
            // file, followed by prefix.format for each listed format found on disk.
            for (String format : formatList) {
                fileName = prefix.concat(".").concat(format);
                file = new File(fileName);
                if (file.exists()) {
                    list.add(file);
                }
            }
        } else {
            return null;
        }
        return list;
    }

    public void setInputstreamUriString(String uriString) {
        mInputStreamUriString = uriString;
    }

    public String getInputstreamUriString() {
        return mInputStreamUriString;
    }
}
