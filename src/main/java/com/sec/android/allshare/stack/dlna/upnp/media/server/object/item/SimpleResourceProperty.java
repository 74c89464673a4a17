/*
 * The factories turn media details into a protocolInfo value plus resolution, size and duration
 * attributes, and keep the local file so getInputStream can open it. formatTime turns whole
 * seconds into zero-padded hours, minutes and seconds.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object.item;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DLNAProfileParser;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ResourceProperty;
import com.sec.android.allshare.stack.upnp.xml.Attribute;
import com.sec.android.allshare.stack.upnp.xml.AttributeList;
import com.sec.android.allshare.stack.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * A res backed by a local file.
 */
public class SimpleResourceProperty extends ResourceProperty {
    private final static String TAG = "SimpleResourceProperty";
    /**
     * Null when no path was given, in which case getInputStream returns null.
     */
    private File mContentFile = null;

    public SimpleResourceProperty(String uri, String protocol, AttributeList attr, File file) {
        super(uri, protocol, attr);
        mContentFile = file;
    }

    /**
     * res 프로퍼티를 만든다.
     *
     * @param uri           res 프로퍼티의 URL
     * @param path          파일 저장경로, 존재하지 않으면 null 을 파라미터로 준다.
     * @param mimeType      속성정보
     * @param size          속성정보
     * @param width         속성정보
     * @param height        속성정보
     * @param durationstr   속성정보, duration 이 없는 경우 null 을 파라미터로 준다.
     * @return              SimpleResourceProperty 객체
     */
    public static SimpleResourceProperty createSimpleResourceProperty(String uri, String path, String mimeType, String size, int width, int height, String durationstr) {
        AttributeList attr = new AttributeList();
        DLNAProfileParser parser = DLNAProfileParser.getParser();

        String protocol;
        // With a path, the parser builds the protocol from the MIME type and dimensions; without
        // one, it is a generic http-get entry holding the MIME type between wildcards.
        if (path != null) {
            protocol = parser.buildProtocol(mimeType, width, height, DLNAProfileParser.PROTOCOL_TYPE_ORIGIN);
        } else {
            protocol = "http-get:*:" + mimeType + ":*";
        }

        // Resolution is added only when both sides are non-zero, written as width x height, so
        // 1920 and 1080 give 1920x1080.
        if (width != 0 && height != 0) {
            String resolution = new StringBuilder().append(width).append("x").append(height).toString();
            Attribute atr = new Attribute("resolution", resolution);
            attr.add(atr);
        }

        if (size != null) {
            Attribute atr = new Attribute("size", size);
            attr.add(atr);
        }

        // Duration arrives in milliseconds, and integer division drops the remainder, so 125500
        // becomes 125 seconds and then 00:02:05. A non-numeric string throws
        // NumberFormatException.
        if (durationstr != null) {
            int duration = Integer.parseInt(durationstr) / 1000;
            Attribute atr = new Attribute("duration", formatTime(duration));
            attr.add(atr);
        }

        if (path != null) {
            return new SimpleResourceProperty(uri, protocol, attr, new File(path));
        } else {
            return new SimpleResourceProperty(uri, protocol, attr, null);
        }

    }

    /**
     * contentInfo 의 정보로 res 프로퍼티를 만든다.
     *
     * @param uri           res 프로퍼티의 URL
     * @param contentInfo   컨텐츠 정보
     * @return              SimpleResourceProperty 객체
     */
    public static SimpleResourceProperty createSimpleResourceProperty(String uri, HashMap<String, String> contentInfo) {
        AttributeList attr = new AttributeList();
        DLNAProfileParser parser = DLNAProfileParser.getParser();

        String mimeType = contentInfo.get("mime_type");
        String size = contentInfo.get("_size");
        String width = contentInfo.get("width");
        String height = contentInfo.get("height");
        String resolution = contentInfo.get("resolution");
        String durationStr = contentInfo.get("duration");

        // A missing duration becomes 0, which formats as 00:00:00.
        if (durationStr == null) {
            durationStr = "0";
        }

        int widthInt = 0;
        int heightInt = 0;
        // A missing or non-numeric width or height is logged and stays 0, and the protocol is then
        // built from those zeros.
        try {
            widthInt = Integer.parseInt(width);
        } catch (Exception e) {
            DLog.w_stack(TAG, "createSimpleResourceProperty -width Exception", e);
        }
        try {
            heightInt = Integer.parseInt(height);
        } catch (Exception e) {
            DLog.w_stack(TAG, "createSimpleResourceProperty -height Exception ", e);
        }

        String protocol = parser.buildProtocol(mimeType, widthInt, heightInt, DLNAProfileParser.PROTOCOL_TYPE_ORIGIN);

        // Unlike the other factory, this one adds resolution and size even when the map has no
        // value for them.
        Attribute atr = new Attribute("resolution", resolution);
        attr.add(atr);

        atr = new Attribute("size", size);
        attr.add(atr);


        int duration = Integer.parseInt(durationStr) / 1000;
        atr = new Attribute("duration", formatTime(duration));
        attr.add(atr);

        // The _data entry is the file path and must be present, because File rejects a null path.
        return new SimpleResourceProperty(uri, protocol, attr, new File(contentInfo.get("_data")));
    }

    @Override
    public void deleteContent() {
    }

    @Override
    public InputStream getInputStream() {
        // The caller owns the returned stream and must close it.
        FileInputStream fis = null;

        try {
            // A null mContentFile, as with a null path, gives no stream.
            if (mContentFile == null) {
                return null;
            }
            fis = new FileInputStream(mContentFile);
        } catch (FileNotFoundException e) {
            DLog.w_stack(TAG, "getInputStream FileNotFoundException", e);
            return null;
        }

        return fis;
    }

    /**
     * Hours are not wrapped at 24, so 90061 seconds gives 25:01:01; the zero case returns the same
     * text the general path would produce.
     */
    public static String formatTime(final long totalSeconds) {
        if (totalSeconds == 0) {
            return "00:00:00";
        }
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds % 3600) / 60;
        long hours = totalSeconds / 3600;
        String secondStr = toDateString(seconds);
        String minuteStr = toDateString(minutes);
        String hourStr = toDateString(hours);

        return new StringBuilder().append(hourStr).append(":").append(minuteStr).append(":").append(secondStr).toString();
    }

    /**
     * Pads values below 10 with one leading zero, so 5 gives 05 and 42 stays 42.
     */
    private static String toDateString(final long secondTime) {
        return secondTime < 10L ? "0" + Long.toString(secondTime) : Long.toString(secondTime);
    }
}
