/*
 * Stateless helpers reached through one shared instance. buildProtocol composes a protocolInfo
 * from a MIME type and an image size. The other methods split, normalize and check protocolInfo
 * strings that come in. POSTFIXES also decides whether a MIME type counts as known. The four
 * fields are split on the first three colons only, so colons inside the DLNA parameters survive.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import com.sec.android.allshare.stack.dlna.content.MediaProfileEnums;
import com.sec.android.allshare.stack.dlna.content.ProtocolInfo;

import java.util.Locale;

/**
 * Reads and builds DLNA protocolInfo strings ("http-get:*:MIME:DLNA params") from the MIME types
 * and profile names of MediaProfileEnums.
 */
public class DLNAProfileParser {
    /** The content as it is stored, not transcoded (DLNA.ORG_CI=0). */
    public static final int PROTOCOL_TYPE_ORIGIN = 0;

    /**
     * Also marks an unknown MIME type: isSupportedProtocol rejects any type that maps to it.
     */
    private static final String UNKNOWN_POSTFIX = ".tmp";
    /** DLNA.ORG_FLAGS: DLNA 1.5, streaming (audio and video) or interactive (images), background. */
    private static final String FLAGS_AV = "01500000000000000000000000000000";
    /**
     * buildProtocol picks this for any MIME type starting with "image", and FLAGS_AV for
     * everything else, null included.
     */
    private static final String FLAGS_IMAGE = "00D00000000000000000000000000000";

    /** MIME type, file postfix. */
    private static final String[][] POSTFIXES = {
            { MediaProfileEnums.MIME_AUDIO_L16, MediaProfileEnums.POSTFIX_LPCM },
            { MediaProfileEnums.MIME_AUDIO_3GPP, MediaProfileEnums.POSTFIX_3GPP },
            { MediaProfileEnums.MIME_AUDIO_MPEG, MediaProfileEnums.POSTFIX_MP3 },
            { MediaProfileEnums.MIME_AUDIO_MP4, MediaProfileEnums.POSTFIX_MP4 },
            { MediaProfileEnums.MIME_AUDIO_WMA, MediaProfileEnums.POSTFIX_WMA },
            { MediaProfileEnums.MIME_AUDIO_RAW, MediaProfileEnums.POSTFIX_RAW },
            { MediaProfileEnums.MIME_AUDIO_ADTS, MediaProfileEnums.POSTFIX_ADTS },
            { MediaProfileEnums.MIME_IMAGE_JPEG, MediaProfileEnums.POSTFIX_JPEG },
            { MediaProfileEnums.MIME_IMAGE_PNG, MediaProfileEnums.POSTFIX_PNG },
            { "image/bmp", ".bmp" },
            { "image/gif", ".gif" },
            { MediaProfileEnums.MIME_VIDEO_AVI, MediaProfileEnums.POSTFIX_AVI },
            { MediaProfileEnums.MIME_VIDEO_3GPP, MediaProfileEnums.POSTFIX_3GP },
            { MediaProfileEnums.MIME_VIDEO_MP4, MediaProfileEnums.POSTFIX_MP4 },
            { MediaProfileEnums.MIME_VIDEO_WMV, MediaProfileEnums.POSTFIX_WMV },
            { MediaProfileEnums.MIME_VIDEO_ASF, MediaProfileEnums.POSTFIX_ASF },
            { MediaProfileEnums.MIME_VIDEO_MPEG, MediaProfileEnums.POSTFIX_MPEG },
            { MediaProfileEnums.MIME_VIDEO_TTS, MediaProfileEnums.POSTFIX_MPEG },
    };

    /** Start of a DLNA profile name, its MIME type; the first match wins. */
    private static final String[][] PROFILE_MIMES = {
            { "JPEG_", MediaProfileEnums.MIME_IMAGE_JPEG },
            { "PNG_", MediaProfileEnums.MIME_IMAGE_PNG },
            { MediaProfileEnums.LPCM, MediaProfileEnums.MIME_AUDIO_L16 },
            { MediaProfileEnums.MP3, MediaProfileEnums.MIME_AUDIO_MPEG },
            { MediaProfileEnums.AMR_3GPP, MediaProfileEnums.MIME_AUDIO_3GPP },
            { MediaProfileEnums.AC3, MediaProfileEnums.MIME_AUDIO_RAW },
            { "WMA", MediaProfileEnums.MIME_AUDIO_WMA },
            { "WMV", MediaProfileEnums.MIME_VIDEO_WMV },
            { "AVC_MP4_", MediaProfileEnums.MIME_VIDEO_MP4 },
            { "MPEG4_P2_MP4_", MediaProfileEnums.MIME_VIDEO_MP4 },
            { "MPEG4_H263_MP4_", MediaProfileEnums.MIME_VIDEO_MP4 },
            { "AVC_3GPP_", MediaProfileEnums.MIME_VIDEO_3GPP },
            { "MPEG4_P2_3GPP_", MediaProfileEnums.MIME_VIDEO_3GPP },
            { "MPEG4_H263_3GPP_", MediaProfileEnums.MIME_VIDEO_3GPP },
            { "MPEG4_P2_ASF_", MediaProfileEnums.MIME_VIDEO_ASF },
            { "MPEG_PS_", MediaProfileEnums.MIME_VIDEO_MPEG },
            { "MPEG_ES_", MediaProfileEnums.MIME_VIDEO_MPEG },
            { MediaProfileEnums.MPEG1, MediaProfileEnums.MIME_VIDEO_MPEG },
            { "AAC_ADTS", MediaProfileEnums.MIME_AUDIO_ADTS },
            { "HEAAC_L2_ADTS", MediaProfileEnums.MIME_AUDIO_ADTS },
            { "AAC_", MediaProfileEnums.MIME_AUDIO_MP4 },
            { "HEAAC_", MediaProfileEnums.MIME_AUDIO_MP4 },
            { "BSAC_", MediaProfileEnums.MIME_AUDIO_MP4 },
    };

    /**
     * The class has no instance fields, so this one instance serves every caller.
     */
    private static final DLNAProfileParser sParser = new DLNAProfileParser();

    private DLNAProfileParser() {
    }

    public static DLNAProfileParser getParser() {
        return sParser;
    }

    /**
     * "http-get:*:MIME:" and the DLNA parameters: the profile name when the MIME type (and an
     * image's size) gives one, the operations, the conversion indicator and the flags.
     */
    public String buildProtocol(String mimeType, int width, int height, int type) {
        String pn = getProfileName(mimeType, width, height);
        String fourth = (pn == null) ? "" : ProtocolInfo.DLNA_ORG_PN + "=" + pn + ";";
        // Any type other than PROTOCOL_TYPE_ORIGIN gives DLNA.ORG_CI=1. For MIME_IMAGE_PNG at 100
        // by 100 with type 0, the fourth field holds PNG_TN as the profile name, OP=01, CI=0 and
        // the image flags.
        fourth += ProtocolInfo.DLNA_ORG_OP + "=01;DLNA.ORG_CI=" + (type == PROTOCOL_TYPE_ORIGIN ? "0" : "1") + ";"
                + ProtocolInfo.DLNA_ORG_FLAGS + "=" + (mimeType != null && mimeType.startsWith("image") ? FLAGS_IMAGE : FLAGS_AV);
        return "http-get:*:" + mimeType + ":" + fourth;
    }

    /**
     * For JPEG, the smallest size class that holds both sides wins. 800 by 600 fails 640 by 480
     * but fits 1024 by 768, so it gets JPEG_MED. A side of 0 or less, or over 4096, gives no name.
     */
    private String getProfileName(String mimeType, int width, int height) {
        if (MediaProfileEnums.MIME_IMAGE_JPEG.equals(mimeType)) {
            if (width <= 0 || height <= 0)
                return null;
            if (width <= 160 && height <= 160)
                return MediaProfileEnums.JPEG_TN;
            if (width <= 640 && height <= 480)
                return MediaProfileEnums.JPEG_SM;
            if (width <= 1024 && height <= 768)
                return MediaProfileEnums.JPEG_MED;
            return (width <= 4096 && height <= 4096) ? MediaProfileEnums.JPEG_LRG : null;
        }
        if (MediaProfileEnums.MIME_IMAGE_PNG.equals(mimeType)) {
            if (width <= 0 || height <= 0)
                return null;
            if (width <= 160 && height <= 160)
                return MediaProfileEnums.PNG_TN;
            // PNG has only two classes: up to 160 by 160, and up to 4096 by 4096.
            return (width <= 4096 && height <= 4096) ? MediaProfileEnums.PNG_LRG : null;
        }
        // MP3 and LPCM are named whatever the sizes; every other type gets no profile name.
        if (MediaProfileEnums.MIME_AUDIO_MPEG.equals(mimeType))
            return MediaProfileEnums.MP3;
        if (MediaProfileEnums.MIME_AUDIO_L16.equals(mimeType))
            return MediaProfileEnums.LPCM;
        return null;
    }

    /**
     * The field (0 to 3) of a protocolInfo, or "" when it has fewer fields.
     */
    private static String getField(String protocol, int index) {
        if (protocol == null)
            return "";
        // The limit of 4 keeps any colons of the fourth field inside it.
        // "http-get:*:video/mp4:a:b" gives "a:b" at index 3, while "http-get:*" gives "" at index
        // 2.
        String[] fields = protocol.split(":", 4);
        return (fields.length > index) ? fields[index] : "";
    }

    public String getMimeType(String protocol) {
        return getField(protocol, 2);
    }

    public String get4thField(String protocol) {
        return getField(protocol, 3);
    }

    /**
     * The MIME type of a DLNA profile name; "" for none or an unknown one.
     */
    public String getMimeTypeByPN(String pn) {
        if (pn != null) {
            // Row order matters: AAC_ADTS_320 meets "AAC_ADTS" before "AAC_", so it gets the ADTS
            // type, not the MP4 one.
            for (String[] entry : PROFILE_MIMES) {
                if (pn.startsWith(entry[0]))
                    return entry[1];
            }
            // When no table prefix matches, a transport stream name ending in _T maps to
            // MIME_VIDEO_TTS and any other to MIME_VIDEO_MPEG. For example, AVC_TS_MP_HD_AC3_T
            // gets the first and AVC_TS_MP_HD_AC3 the second.
            if (pn.startsWith("MPEG_TS_") || pn.startsWith("AVC_TS_") || pn.startsWith("MPEG4_P2_TS_"))
                return pn.endsWith("_T") ? MediaProfileEnums.MIME_VIDEO_TTS : MediaProfileEnums.MIME_VIDEO_MPEG;
        }
        return "";
    }

    /**
     * The file postfix (dot included) of a MIME type, ".tmp" when unknown.
     */
    public String getPostfixByMimetype(String mimeType) {
        if (mimeType != null) {
            for (String[] entry : POSTFIXES) {
                // The lookup trims its argument and ignores case, so " Image/GIF " finds ".gif".
                if (entry[0].equalsIgnoreCase(mimeType.trim()))
                    return entry[1];
            }
        }
        return UNKNOWN_POSTFIX;
    }

    /**
     * The protocolInfo with its fields trimmed, missing or empty ones as "*", the MIME type in
     * lower case ("image/jpg" as "image/jpeg") and empty DLNA parameters dropped.
     */
    public String convertToValidateProtocol(String protocol) {
        String[] fields = { "*", "*", "*", "*" };
        if (protocol != null) {
            String[] given = protocol.split(":", 4);
            // Only fields present in the string replace the "*" defaults, and blank ones keep
            // them: "http-get: :" gives "http-get:*:*:*".
            for (int i = 0; i < given.length; i++) {
                if (given[i].trim().length() > 0)
                    fields[i] = given[i].trim();
            }
        }
        // Locale.US keeps the lower-casing independent of the device's language.
        fields[2] = fields[2].toLowerCase(Locale.US);
        if (fields[2].equals("image/jpg"))
            fields[2] = MediaProfileEnums.MIME_IMAGE_JPEG;
        StringBuilder fourth = new StringBuilder();
        // " OP=01;;CI=0; " is trimmed to "OP=01;;CI=0;". Splitting drops the empty parts, and the
        // rest are rejoined as "OP=01;CI=0".
        for (String param : fields[3].split(";")) {
            if (param.trim().length() > 0)
                fourth.append(fourth.length() > 0 ? ";" : "").append(param.trim());
        }
        fields[3] = (fourth.length() > 0) ? fourth.toString() : "*";
        return fields[0] + ":" + fields[1] + ":" + fields[2] + ":" + fields[3];
    }

    public String convertToValidateProtocolWithout4thField(String protocol) {
        String valid = convertToValidateProtocol(protocol);
        // Cuts the normalized string at its last colon and adds ":*", so
        // "http-get:*:video/mp4:DLNA.ORG_OP=01" becomes "http-get:*:video/mp4:*".
        return valid.substring(0, valid.lastIndexOf(':')) + ":*";
    }

    /**
     * An http-get protocolInfo of a known MIME type whose fourth field is "*" or DLNA parameters
     * (name=value) with a profile name, if any, of that MIME type.
     */
    public boolean isSupportedProtocol(String protocol) {
        // A null protocol, or a null from parseProtocolInfo, means unsupported.
        ProtocolInfo info = (protocol == null) ? null : ProtocolInfo.parseProtocolInfo(protocol);
        if (info == null || info.get1stField().equals("http-get") == false)
            return false;
        if (getPostfixByMimetype(info.get3rdField()).equals(UNKNOWN_POSTFIX))
            return false;
        if (info.get4thField().equals("*"))
            return true;
        for (String param : info.get4thField().split(";")) {
            // Each parameter must split into exactly two parts on "=". OP=01 passes, a=b=c gives
            // three parts, and OP= gives one because split drops the trailing empty string.
            if (param.split("=").length != 2)
                return false;
        }
        // The profile name's MIME type must equal the third field exactly. An unknown name maps to
        // "" and fails, and this comparison, unlike the postfix lookup, is case-sensitive.
        return info.getDlnaPN() == null || getMimeTypeByPN(info.getDlnaPN()).equals(info.get3rdField());
    }
}
