/*
 * Holds string constants in three groups for describing media: MIME content types, file-name
 * postfixes, and DLNA media profile names. The class has no methods or state. Every member is a
 * public static final String set from a literal, so each is a compile-time constant that Java
 * copies into any class that reads it. A changed value here reaches other classes only when they
 * are recompiled. Nothing in the class links the groups; a MIME type, a postfix and a profile name
 * relate only through matching words in their names.
 */
package com.sec.android.allshare.stack.dlna.content;

/**
 * MIME format and DLNA profile enumeration.
 */
public class MediaProfileEnums {

    /**
     * Audio MIME types, each a bare type/subtype pair with no parameters. String.equals against a
     * received type that has parameters appended, such as a trailing charset, does not match these
     * values.
     */
    public static final String MIME_AUDIO_3GPP = "audio/3gpp";
    public static final String MIME_AUDIO_L16 = "audio/L16";
    public static final String MIME_AUDIO_MPEG = "audio/mpeg";
    public static final String MIME_AUDIO_MP4 = "audio/mp4";
    public static final String MIME_AUDIO_WMA = "audio/x-ms-wma";
    /**
     * This vendor-tree subtype and POSTFIX_RAW share only the RAW word in their names. Nothing
     * here maps one to the other.
     */
    public static final String MIME_AUDIO_RAW = "audio/vnd.dolby.dd-raw";
    public static final String MIME_AUDIO_ADTS = "audio/vnd.dlna.adts";
    /**
     * No postfix constant in this class is named after this type. Code that picks a MIME type from
     * a file name cannot reach it through a postfix defined here.
     */
    public static final String MIME_AUDIO_SONY_OMA = "audio/x-sony-oma";

    /**
     * Only two image MIME types are defined. They line up by name with the JPEG_* and PNG_*
     * profile families further down, which are the only image profiles in the class.
     */
    public static final String MIME_IMAGE_JPEG = "image/jpeg";
    public static final String MIME_IMAGE_PNG = "image/png";

    /**
     * There are seven video MIME types. The 3GPP, MP4 and ASF words in video profile names below
     * echo some of these, but the class draws no mapping between them.
     */
    public static final String MIME_VIDEO_AVI = "video/avi";
    public static final String MIME_VIDEO_3GPP = "video/3gpp";
    public static final String MIME_VIDEO_MP4 = "video/mp4";
    public static final String MIME_VIDEO_WMV = "video/x-ms-wmv";
    public static final String MIME_VIDEO_MPEG = "video/mpeg";
    /**
     * This vendor subtype is a different string from MIME_VIDEO_MPEG, so an equality check treats
     * the two as unrelated types.
     */
    public static final String MIME_VIDEO_TTS = "video/vnd.dlna.mpeg-tts";
    public static final String MIME_VIDEO_ASF = "video/x-ms-asf";

    /**
     * Each file-name postfix begins with a dot, so it can be appended straight to a base name or
     * tested with String.endsWith without adding a separator. endsWith is case-sensitive, so
     * song.MP3 does not end with POSTFIX_MP3.
     */
    public static final String POSTFIX_LPCM = ".lpcm";
    /**
     * Both .3gpp and .3gp are kept. A check using only one misses the other, because clip.3gpp
     * does not end with .3gp.
     */
    public static final String POSTFIX_3GPP = ".3gpp";
    public static final String POSTFIX_MP3 = ".mp3";
    public static final String POSTFIX_MP4 = ".mp4";
    public static final String POSTFIX_3GP = ".3gp";
    public static final String POSTFIX_WMA = ".wma";
    public static final String POSTFIX_RAW = ".raw";
    public static final String POSTFIX_ADTS = ".adts";

    /**
     * This is the only JPEG postfix, so an endsWith test against it returns false for photo.jpg.
     */
    public static final String POSTFIX_JPEG = ".jpeg";
    public static final String POSTFIX_PNG = ".png"; // "image/png"

    /**
     * Video postfixes start here. .mp4, .3gp and .3gpp appear only once, in the first postfix
     * group, and have no separate video copy.
     */
    public static final String POSTFIX_AVI = ".avi";
    public static final String POSTFIX_ASF = ".asf";
    public static final String POSTFIX_WMV = ".wmv";
    /**
     * This is the only MPEG postfix in the class; there is no .mpg or .ts constant.
     */
    public static final String POSTFIX_MPEG = ".mpeg";

    // Audio
    public static final String LPCM = "LPCM"; // "audio/L16"
    /**
     * Each audio profile value equals its constant name except AMR_WBPLUS and ATRAC3PLUS, whose
     * values keep some letters in lower case.
     */
    public static final String MP3 = "MP3";
    /**
     * MP3 and MP3X are separate values. startsWith with MP3 matches both, so only exact equality
     * tells them apart.
     */
    public static final String MP3X = "MP3X";
    /**
     * AAC and HEAAC profiles come in pairs that differ only in a trailing ADTS or ISO word, for
     * example AAC_ADTS and AAC_ISO. A lookup keyed on the full string keeps the two apart.
     */
    public static final String AAC_ADTS = "AAC_ADTS";
    public static final String AAC_ISO = "AAC_ISO";
    public static final String AAC_LTP_ISO = "AAC_LTP_ISO";
    public static final String AAC_LTP_MULT5_ISO = "AAC_LTP_MULT5_ISO";
    public static final String AAC_LTP_MULT7_ISO = "AAC_LTP_MULT7_ISO";
    public static final String AAC_MULT5_ADTS = "AAC_MULT5_ADTS";
    public static final String AAC_MULT5_ISO = "AAC_MULT5_ISO";
    /**
     * The _320 entries are separate values, not a setting on the base profile. AAC_ADTS_320 does
     * not equal AAC_ADTS, yet a startsWith test for AAC_ADTS matches both.
     */
    public static final String AAC_ADTS_320 = "AAC_ADTS_320";
    public static final String AAC_ISO_320 = "AAC_ISO_320";
    public static final String BSAC_ISO = "BSAC_ISO";

    /**
     * BSAC values exist only in ISO form, unlike the AAC_MULT5 pair above, which has both an ADTS
     * and an ISO value.
     */
    public static final String BSAC_MULT5_ISO = "BSAC_MULT5_ISO";
    public static final String AMR_3GPP = "AMR_3GPP";
    /**
     * This audio value has no layer word, whereas video profiles such as AVC_MP4_BL_CIF30_MPEG1_L3
     * spell their audio part MPEG1_L3. A video name therefore does not end in this exact string.
     */
    public static final String MPEG1 = "MPEG1";
    /**
     * HEAAC_L2 has plain and _320 forms in both ADTS and ISO. HEAAC_L3 and HEAAC_MULT5 have no
     * _320 form here.
     */
    public static final String HEAAC_L2_ADTS = "HEAAC_L2_ADTS";
    public static final String HEAAC_L2_ADTS_320 = "HEAAC_L2_ADTS_320";
    public static final String HEAAC_L2_ISO = "HEAAC_L2_ISO";
    public static final String HEAAC_L2_ISO_320 = "HEAAC_L2_ISO_320";
    public static final String AC3 = "AC3";
    public static final String HEAAC_L3_ADTS = "HEAAC_L3_ADTS";
    public static final String HEAAC_L3_ISO = "HEAAC_L3_ISO";
    public static final String HEAAC_MULT5_ADTS = "HEAAC_MULT5_ADTS";
    public static final String HEAAC_MULT5_ISO = "HEAAC_MULT5_ISO";
    /**
     * String.equals is case-sensitive, and this value and ATRAC3plus use lower-case letters that
     * their constant names do not. A value built by upper-casing a profile name, such as
     * AMR_WBPLUS, does not equal either constant.
     */
    public static final String AMR_WBPLUS = "AMR_WBplus";
    public static final String ATRAC3PLUS = "ATRAC3plus";

    // Image
    public static final String JPEG_TN = "JPEG_TN";
    /**
     * The _ICO entries are their own values, so JPEG_SM and JPEG_SM_ICO are different strings and
     * only exact comparison separates them.
     */
    public static final String JPEG_SM = "JPEG_SM";
    public static final String JPEG_MED = "JPEG_MED";
    public static final String JPEG_LRG = "JPEG_LRG";
    /**
     * PNG has TN, LRG and the two ICO sizes but no SM or MED entry. A table that maps each JPEG
     * size to a PNG size has no PNG value for those two.
     */
    public static final String PNG_TN = "PNG_TN";
    public static final String PNG_LRG = "PNG_LRG";
    public static final String JPEG_SM_ICO = "JPEG_SM_ICO";
    public static final String PNG_SM_ICO = "PNG_SM_ICO";
    public static final String JPEG_LRG_ICO = "JPEG_LRG_ICO";
    public static final String PNG_LRG_ICO = "PNG_LRG_ICO";

    // Video
    public static final String AVC_3GPP_BL_CIF15_AMR_WBPLUS = "AVC_3GPP_BL_CIF15_AMR_WBplus";
    /**
     * Video profile names begin with a leading word such as AVC, MPEG4_H263 or MPEG4_P2, then a
     * word such as 3GPP, MP4, TS or ASF. They end with an audio word that reuses the audio
     * spellings above, so AVC_MP4_BL_CIF15_AAC ends in AAC and AVC_TS_BL_CIF30_AC3 in AC3.
     */
    public static final String AVC_3GPP_BL_CIF30_AMR_WBPLUS = "AVC_3GPP_BL_CIF30_AMR_WBplus";
    public static final String AVC_3GPP_BL_QCIF15_AAC = "AVC_3GPP_BL_QCIF15_AAC";
    public static final String AVC_3GPP_BL_QCIF15_AAC_LTP = "AVC_3GPP_BL_QCIF15_AAC_LTP";
    public static final String AVC_3GPP_BL_QCIF15_AMR = "AVC_3GPP_BL_QCIF15_AMR";
    /**
     * The WBplus tail keeps its lower-case letters, as in AMR_WBPLUS, so only the exact value
     * matches.
     */
    public static final String AVC_3GPP_BL_QCIF15_AMR_WBPLUS = "AVC_3GPP_BL_QCIF15_AMR_WBplus";
    public static final String AVC_3GPP_BL_QCIF15_HEAAC = "AVC_3GPP_BL_QCIF15_HEAAC";
    public static final String AVC_MP4_BL_CIF15_AAC = "AVC_MP4_BL_CIF15_AAC";
    /**
     * The trailing number is part of the string and is not parsed by anything in this class.
     * AVC_MP4_BL_CIF15_AAC_520 and AVC_MP4_BL_CIF15_AAC are unrelated as far as equality goes.
     */
    public static final String AVC_MP4_BL_CIF15_AAC_520 = "AVC_MP4_BL_CIF15_AAC_520";
    public static final String AVC_MP4_BL_CIF15_AAC_LTP = "AVC_MP4_BL_CIF15_AAC_LTP";
    public static final String AVC_MP4_BL_CIF15_AAC_LTP_520 = "AVC_MP4_BL_CIF15_AAC_LTP_520";
    public static final String AVC_MP4_BL_CIF15_AMR = "AVC_MP4_BL_CIF15_AMR";
    public static final String AVC_MP4_BL_CIF15_BSAC = "AVC_MP4_BL_CIF15_BSAC";
    public static final String AVC_MP4_BL_CIF15_HEAAC = "AVC_MP4_BL_CIF15_HEAAC";
    public static final String AVC_MP4_BL_CIF30_AAC_LTP = "AVC_MP4_BL_CIF30_AAC_LTP";
    public static final String AVC_MP4_BL_CIF30_AAC_LTP_MULT5 = "AVC_MP4_BL_CIF30_AAC_LTP_MULT5";
    public static final String AVC_MP4_BL_CIF30_AAC_MULT5 = "AVC_MP4_BL_CIF30_AAC_MULT5";
    public static final String AVC_MP4_BL_CIF30_AC3 = "AVC_MP4_BL_CIF30_AC3";
    public static final String AVC_MP4_BL_CIF30_BSAC = "AVC_MP4_BL_CIF30_BSAC";
    public static final String AVC_MP4_BL_CIF30_BSAC_MULT5 = "AVC_MP4_BL_CIF30_BSAC_MULT5";
    public static final String AVC_MP4_BL_CIF30_HEAAC_L2 = "AVC_MP4_BL_CIF30_HEAAC_L2";
    public static final String AVC_MP4_BL_CIF30_MPEG1_L3 = "AVC_MP4_BL_CIF30_MPEG1_L3";
    public static final String AVC_MP4_BL_L12_CIF15_HEAAC = "AVC_MP4_BL_L12_CIF15_HEAAC";
    public static final String AVC_MP4_BL_L1B_QCIF15_HEAAC = "AVC_MP4_BL_L1B_QCIF15_HEAAC";
    public static final String AVC_MP4_BL_L2_CIF30_AAC = "AVC_MP4_BL_L2_CIF30_AAC";
    public static final String AVC_MP4_BL_L3L_SD_AAC = "AVC_MP4_BL_L3L_SD_AAC";
    public static final String AVC_MP4_BL_L3L_SD_HEAAC = "AVC_MP4_BL_L3L_SD_HEAAC";
    public static final String AVC_MP4_BL_L3_SD_AAC = "AVC_MP4_BL_L3_SD_AAC";
    public static final String AVC_MP4_MP_SD_AAC_LTP = "AVC_MP4_MP_SD_AAC_LTP";
    public static final String AVC_MP4_MP_SD_AAC_LTP_MULT5 = "AVC_MP4_MP_SD_AAC_LTP_MULT5";
    public static final String AVC_MP4_MP_SD_AAC_LTP_MULT7 = "AVC_MP4_MP_SD_AAC_LTP_MULT7";
    public static final String AVC_MP4_MP_SD_AAC_MULT5 = "AVC_MP4_MP_SD_AAC_MULT5";
    public static final String AVC_MP4_MP_SD_AC3 = "AVC_MP4_MP_SD_AC3";
    /**
     * ATRAC3plus keeps its lower-case tail inside the video name too, so the value differs from
     * the constant name.
     */
    public static final String AVC_MP4_MP_SD_ATRAC3PLUS = "AVC_MP4_MP_SD_ATRAC3plus";
    public static final String AVC_MP4_MP_SD_BSAC = "AVC_MP4_MP_SD_BSAC";
    public static final String AVC_MP4_MP_SD_HEAAC_L2 = "AVC_MP4_MP_SD_HEAAC_L2";
    public static final String AVC_MP4_MP_SD_MPEG1_L3 = "AVC_MP4_MP_SD_MPEG1_L3";
    /**
     * In the AVC_TS block each profile comes in three forms: a base value, the base with _ISO
     * appended, and the base with _T appended. Stripping _ISO from AVC_TS_BL_CIF15_AAC_540_ISO
     * gives AVC_TS_BL_CIF15_AAC_540, which is itself defined here and ends in a number, not in
     * AAC.
     */
    public static final String AVC_TS_BL_CIF15_AAC = "AVC_TS_BL_CIF15_AAC";
    public static final String AVC_TS_BL_CIF15_AAC_540 = "AVC_TS_BL_CIF15_AAC_540";
    public static final String AVC_TS_BL_CIF15_AAC_540_ISO = "AVC_TS_BL_CIF15_AAC_540_ISO";
    public static final String AVC_TS_BL_CIF15_AAC_540_T = "AVC_TS_BL_CIF15_AAC_540_T";
    public static final String AVC_TS_BL_CIF15_AAC_ISO = "AVC_TS_BL_CIF15_AAC_ISO";
    public static final String AVC_TS_BL_CIF15_AAC_LTP = "AVC_TS_BL_CIF15_AAC_LTP";
    public static final String AVC_TS_BL_CIF15_AAC_LTP_ISO = "AVC_TS_BL_CIF15_AAC_LTP_ISO";
    public static final String AVC_TS_BL_CIF15_AAC_LTP_T = "AVC_TS_BL_CIF15_AAC_LTP_T";
    public static final String AVC_TS_BL_CIF15_AAC_T = "AVC_TS_BL_CIF15_AAC_T";
    public static final String AVC_TS_BL_CIF15_BSAC = "AVC_TS_BL_CIF15_BSAC";
    public static final String AVC_TS_BL_CIF15_BSAC_ISO = "AVC_TS_BL_CIF15_BSAC_ISO";
    public static final String AVC_TS_BL_CIF15_BSAC_T = "AVC_TS_BL_CIF15_BSAC_T";
    public static final String AVC_TS_BL_CIF30_AAC_940 = "AVC_TS_BL_CIF30_AAC_940";
    public static final String AVC_TS_BL_CIF30_AAC_940_ISO = "AVC_TS_BL_CIF30_AAC_940_ISO";
    public static final String AVC_TS_BL_CIF30_AAC_940_T = "AVC_TS_BL_CIF30_AAC_940_T";
    public static final String AVC_TS_BL_CIF30_AAC_LTP = "AVC_TS_BL_CIF30_AAC_LTP";
    public static final String AVC_TS_BL_CIF30_AAC_LTP_ISO = "AVC_TS_BL_CIF30_AAC_LTP_ISO";
    public static final String AVC_TS_BL_CIF30_AAC_LTP_MULT5 = "AVC_TS_BL_CIF30_AAC_LTP_MULT5";
    public static final String AVC_TS_BL_CIF30_AAC_LTP_MULT5_ISO = "AVC_TS_BL_CIF30_AAC_LTP_MULT5_ISO";
    public static final String AVC_TS_BL_CIF30_AAC_LTP_MULT5_T = "AVC_TS_BL_CIF30_AAC_LTP_MULT5_T";
    public static final String AVC_TS_BL_CIF30_AAC_LTP_T = "AVC_TS_BL_CIF30_AAC_LTP_T";
    public static final String AVC_TS_BL_CIF30_AAC_MULT5 = "AVC_TS_BL_CIF30_AAC_MULT5";
    public static final String AVC_TS_BL_CIF30_AAC_MULT5_ISO = "AVC_TS_BL_CIF30_AAC_MULT5_ISO";
    public static final String AVC_TS_BL_CIF30_AAC_MULT5_T = "AVC_TS_BL_CIF30_AAC_MULT5_T";
    public static final String AVC_TS_BL_CIF30_AC3 = "AVC_TS_BL_CIF30_AC3";
    public static final String AVC_TS_BL_CIF30_AC3_ISO = "AVC_TS_BL_CIF30_AC3_ISO";
    public static final String AVC_TS_BL_CIF30_AC3_T = "AVC_TS_BL_CIF30_AC3_T";
    public static final String AVC_TS_BL_CIF30_HEAAC_L2 = "AVC_TS_BL_CIF30_HEAAC_L2";
    public static final String AVC_TS_BL_CIF30_HEAAC_L2_ISO = "AVC_TS_BL_CIF30_HEAAC_L2_ISO";
    public static final String AVC_TS_BL_CIF30_HEAAC_L2_T = "AVC_TS_BL_CIF30_HEAAC_L2_T";
    public static final String AVC_TS_BL_CIF30_MPEG1_L3 = "AVC_TS_BL_CIF30_MPEG1_L3";
    public static final String AVC_TS_BL_CIF30_MPEG1_L3_ISO = "AVC_TS_BL_CIF30_MPEG1_L3_ISO";
    public static final String AVC_TS_BL_CIF30_MPEG1_L3_T = "AVC_TS_BL_CIF30_MPEG1_L3_T";
    /**
     * MP_HD has a plain AAC group, while the MP_SD block below has no AVC_TS_MP_SD_AAC and starts
     * at AAC_LTP. Swapping HD for SD in AVC_TS_MP_HD_AAC gives a string not defined in this class.
     */
    public static final String AVC_TS_MP_HD_AAC = "AVC_TS_MP_HD_AAC";
    public static final String AVC_TS_MP_HD_AAC_ISO = "AVC_TS_MP_HD_AAC_ISO";
    public static final String AVC_TS_MP_HD_AAC_LTP = "AVC_TS_MP_HD_AAC_LTP";
    public static final String AVC_TS_MP_HD_AAC_LTP_ISO = "AVC_TS_MP_HD_AAC_LTP_ISO";
    public static final String AVC_TS_MP_HD_AAC_LTP_MULT5 = "AVC_TS_MP_HD_AAC_LTP_MULT5";
    public static final String AVC_TS_MP_HD_AAC_LTP_MULT5_ISO = "AVC_TS_MP_HD_AAC_LTP_MULT5_ISO";
    public static final String AVC_TS_MP_HD_AAC_LTP_MULT5_T = "AVC_TS_MP_HD_AAC_LTP_MULT5_T";
    /**
     * In this class MULT7 appears only after an AAC_LTP word; there is no AAC_MULT7 without LTP.
     */
    public static final String AVC_TS_MP_HD_AAC_LTP_MULT7 = "AVC_TS_MP_HD_AAC_LTP_MULT7";
    public static final String AVC_TS_MP_HD_AAC_LTP_MULT7_ISO = "AVC_TS_MP_HD_AAC_LTP_MULT7_ISO";
    public static final String AVC_TS_MP_HD_AAC_LTP_MULT7_T = "AVC_TS_MP_HD_AAC_LTP_MULT7_T";
    public static final String AVC_TS_MP_HD_AAC_LTP_T = "AVC_TS_MP_HD_AAC_LTP_T";
    public static final String AVC_TS_MP_HD_AAC_MULT5 = "AVC_TS_MP_HD_AAC_MULT5";
    public static final String AVC_TS_MP_HD_AAC_MULT5_ISO = "AVC_TS_MP_HD_AAC_MULT5_ISO";
    public static final String AVC_TS_MP_HD_AAC_MULT5_T = "AVC_TS_MP_HD_AAC_MULT5_T";
    public static final String AVC_TS_MP_HD_AAC_T = "AVC_TS_MP_HD_AAC_T";
    public static final String AVC_TS_MP_HD_AC3 = "AVC_TS_MP_HD_AC3";
    public static final String AVC_TS_MP_HD_AC3_ISO = "AVC_TS_MP_HD_AC3_ISO";
    public static final String AVC_TS_MP_HD_AC3_T = "AVC_TS_MP_HD_AC3_T";
    public static final String AVC_TS_MP_HD_HEAAC_L2 = "AVC_TS_MP_HD_HEAAC_L2";
    public static final String AVC_TS_MP_HD_HEAAC_L2_ISO = "AVC_TS_MP_HD_HEAAC_L2_ISO";
    public static final String AVC_TS_MP_HD_HEAAC_L2_T = "AVC_TS_MP_HD_HEAAC_L2_T";
    public static final String AVC_TS_MP_HD_MPEG1_L3 = "AVC_TS_MP_HD_MPEG1_L3";
    public static final String AVC_TS_MP_HD_MPEG1_L3_ISO = "AVC_TS_MP_HD_MPEG1_L3_ISO";
    public static final String AVC_TS_MP_HD_MPEG1_L3_T = "AVC_TS_MP_HD_MPEG1_L3_T";
    public static final String AVC_TS_MP_SD_AAC_LTP = "AVC_TS_MP_SD_AAC_LTP";
    public static final String AVC_TS_MP_SD_AAC_LTP_ISO = "AVC_TS_MP_SD_AAC_LTP_ISO";
    public static final String AVC_TS_MP_SD_AAC_LTP_MULT5 = "AVC_TS_MP_SD_AAC_LTP_MULT5";
    public static final String AVC_TS_MP_SD_AAC_LTP_MULT5_ISO = "AVC_TS_MP_SD_AAC_LTP_MULT5_ISO";
    public static final String AVC_TS_MP_SD_AAC_LTP_MULT5_T = "AVC_TS_MP_SD_AAC_LTP_MULT5_T";
    public static final String AVC_TS_MP_SD_AAC_LTP_MULT7 = "AVC_TS_MP_SD_AAC_LTP_MULT7";
    public static final String AVC_TS_MP_SD_AAC_LTP_MULT7_ISO = "AVC_TS_MP_SD_AAC_LTP_MULT7_ISO";
    public static final String AVC_TS_MP_SD_AAC_LTP_MULT7_T = "AVC_TS_MP_SD_AAC_LTP_MULT7_T";
    public static final String AVC_TS_MP_SD_AAC_LTP_T = "AVC_TS_MP_SD_AAC_LTP_T";
    public static final String AVC_TS_MP_SD_AAC_MULT5 = "AVC_TS_MP_SD_AAC_MULT5";
    public static final String AVC_TS_MP_SD_AAC_MULT5_ISO = "AVC_TS_MP_SD_AAC_MULT5_ISO";
    public static final String AVC_TS_MP_SD_AAC_MULT5_T = "AVC_TS_MP_SD_AAC_MULT5_T";
    public static final String AVC_TS_MP_SD_AC3 = "AVC_TS_MP_SD_AC3";
    public static final String AVC_TS_MP_SD_AC3_ISO = "AVC_TS_MP_SD_AC3_ISO";
    public static final String AVC_TS_MP_SD_AC3_T = "AVC_TS_MP_SD_AC3_T";
    public static final String AVC_TS_MP_SD_BSAC = "AVC_TS_MP_SD_BSAC";
    public static final String AVC_TS_MP_SD_BSAC_ISO = "AVC_TS_MP_SD_BSAC_ISO";
    public static final String AVC_TS_MP_SD_BSAC_T = "AVC_TS_MP_SD_BSAC_T";
    public static final String AVC_TS_MP_SD_HEAAC_L2 = "AVC_TS_MP_SD_HEAAC_L2";
    public static final String AVC_TS_MP_SD_HEAAC_L2_ISO = "AVC_TS_MP_SD_HEAAC_L2_ISO";
    public static final String AVC_TS_MP_SD_HEAAC_L2_T = "AVC_TS_MP_SD_HEAAC_L2_T";
    public static final String AVC_TS_MP_SD_MPEG1_L3 = "AVC_TS_MP_SD_MPEG1_L3";
    public static final String AVC_TS_MP_SD_MPEG1_L3_ISO = "AVC_TS_MP_SD_MPEG1_L3_ISO";
    public static final String AVC_TS_MP_SD_MPEG1_L3_T = "AVC_TS_MP_SD_MPEG1_L3_T";
    /**
     * Only four MPEG4_H263 values exist, with 3GPP or MP4 words and no TS forms. This one keeps
     * the lower-case WBplus tail.
     */
    public static final String MPEG4_H263_3GPP_P0_L10_AMR_WBPLUS = "MPEG4_H263_3GPP_P0_L10_AMR_WBplus";
    public static final String MPEG4_H263_3GPP_P3_L10_AMR = "MPEG4_H263_3GPP_P3_L10_AMR";
    public static final String MPEG4_H263_MP4_P0_L10_AAC = "MPEG4_H263_MP4_P0_L10_AAC";
    public static final String MPEG4_H263_MP4_P0_L10_AAC_LTP = "MPEG4_H263_MP4_P0_L10_AAC_LTP";

    public static final String MPEG4_P2_3GPP_SP_L0B_AAC = "MPEG4_P2_3GPP_SP_L0B_AAC";
    public static final String MPEG4_P2_3GPP_SP_L0B_AMR = "MPEG4_P2_3GPP_SP_L0B_AMR";
    /**
     * These ASF entries are the only profiles ending in G726, a word absent from the audio profile
     * list above.
     */
    public static final String MPEG4_P2_ASF_ASP_L4_SO_G726 = "MPEG4_P2_ASF_ASP_L4_SO_G726";
    public static final String MPEG4_P2_ASF_ASP_L5_SO_G726 = "MPEG4_P2_ASF_ASP_L5_SO_G726";
    public static final String MPEG4_P2_ASF_SP_G726 = "MPEG4_P2_ASF_SP_G726";
    public static final String MPEG4_P2_MP4_ASP_AAC = "MPEG4_P2_MP4_ASP_AAC";
    public static final String MPEG4_P2_MP4_ASP_ATRAC3PLUS = "MPEG4_P2_MP4_ASP_ATRAC3plus";
    public static final String MPEG4_P2_MP4_ASP_HEAAC = "MPEG4_P2_MP4_ASP_HEAAC";
    public static final String MPEG4_P2_MP4_ASP_HEAAC_MULT5 = "MPEG4_P2_MP4_ASP_HEAAC_MULT5";
    public static final String MPEG4_P2_MP4_ASP_L4_SO_AAC = "MPEG4_P2_MP4_ASP_L4_SO_AAC";
    public static final String MPEG4_P2_MP4_ASP_L4_SO_HEAAC = "MPEG4_P2_MP4_ASP_L4_SO_HEAAC";
    public static final String MPEG4_P2_MP4_ASP_L4_SO_HEAAC_MULT5 = "MPEG4_P2_MP4_ASP_L4_SO_HEAAC_MULT5";
    public static final String MPEG4_P2_MP4_ASP_L5_SO_AAC = "MPEG4_P2_MP4_ASP_L5_SO_AAC";
    public static final String MPEG4_P2_MP4_ASP_L5_SO_HEAAC = "MPEG4_P2_MP4_ASP_L5_SO_HEAAC";
    public static final String MPEG4_P2_MP4_ASP_L5_SO_HEAAC_MULT5 = "MPEG4_P2_MP4_ASP_L5_SO_HEAAC_MULT5";
    public static final String MPEG4_P2_MP4_SP_AAC = "MPEG4_P2_MP4_SP_AAC";
    public static final String MPEG4_P2_MP4_SP_AAC_LTP = "MPEG4_P2_MP4_SP_AAC_LTP";
    public static final String MPEG4_P2_MP4_SP_ATRAC3PLUS = "MPEG4_P2_MP4_SP_ATRAC3plus";
    public static final String MPEG4_P2_MP4_SP_HEAAC = "MPEG4_P2_MP4_SP_HEAAC";
    public static final String MPEG4_P2_MP4_SP_L2_AAC = "MPEG4_P2_MP4_SP_L2_AAC";
    public static final String MPEG4_P2_MP4_SP_L2_AMR = "MPEG4_P2_MP4_SP_L2_AMR";
    public static final String MPEG4_P2_MP4_SP_VGA_AAC = "MPEG4_P2_MP4_SP_VGA_AAC";
    public static final String MPEG4_P2_MP4_SP_VGA_HEAAC = "MPEG4_P2_MP4_SP_VGA_HEAAC";
    /**
     * The MPEG4_P2 TS profiles come in groups of three entries, marked by _ISO and _T suffixes,
     * under ASP, CO and SP words.
     */
    public static final String MPEG4_P2_TS_ASP_AAC = "MPEG4_P2_TS_ASP_AAC";
    public static final String MPEG4_P2_TS_ASP_AAC_ISO = "MPEG4_P2_TS_ASP_AAC_ISO";
    public static final String MPEG4_P2_TS_ASP_AAC_T = "MPEG4_P2_TS_ASP_AAC_T";
    public static final String MPEG4_P2_TS_ASP_AC3 = "MPEG4_P2_TS_ASP_AC3";
    public static final String MPEG4_P2_TS_ASP_AC3_ISO = "MPEG4_P2_TS_ASP_AC3_ISO";
    public static final String MPEG4_P2_TS_ASP_AC3_T = "MPEG4_P2_TS_ASP_AC3_T";
    public static final String MPEG4_P2_TS_ASP_MPEG1_L3 = "MPEG4_P2_TS_ASP_MPEG1_L3";
    public static final String MPEG4_P2_TS_ASP_MPEG1_L3_ISO = "MPEG4_P2_TS_ASP_MPEG1_L3_ISO";
    public static final String MPEG4_P2_TS_ASP_MPEG1_L3_T = "MPEG4_P2_TS_ASP_MPEG1_L3_T";
    public static final String MPEG4_P2_TS_CO_AC3 = "MPEG4_P2_TS_CO_AC3";
    public static final String MPEG4_P2_TS_CO_AC3_ISO = "MPEG4_P2_TS_CO_AC3_ISO";
    public static final String MPEG4_P2_TS_CO_AC3_T = "MPEG4_P2_TS_CO_AC3_T";
    /**
     * MPEG2_L2 occurs only in MPEG4_P2_TS names and has no audio profile constant of its own.
     */
    public static final String MPEG4_P2_TS_CO_MPEG2_L2 = "MPEG4_P2_TS_CO_MPEG2_L2";
    public static final String MPEG4_P2_TS_CO_MPEG2_L2_ISO = "MPEG4_P2_TS_CO_MPEG2_L2_ISO";
    public static final String MPEG4_P2_TS_CO_MPEG2_L2_T = "MPEG4_P2_TS_CO_MPEG2_L2_T";
    public static final String MPEG4_P2_TS_SP_AAC = "MPEG4_P2_TS_SP_AAC";
    public static final String MPEG4_P2_TS_SP_AAC_ISO = "MPEG4_P2_TS_SP_AAC_ISO";
    public static final String MPEG4_P2_TS_SP_AAC_T = "MPEG4_P2_TS_SP_AAC_T";
    public static final String MPEG4_P2_TS_SP_AC3 = "MPEG4_P2_TS_SP_AC3";
    public static final String MPEG4_P2_TS_SP_AC3_ISO = "MPEG4_P2_TS_SP_AC3_ISO";
    public static final String MPEG4_P2_TS_SP_AC3_T = "MPEG4_P2_TS_SP_AC3_T";
    public static final String MPEG4_P2_TS_SP_MEPG1_L3 = "MPEG4_P2_TS_SP_MEPG1_L3";
    public static final String MPEG4_P2_TS_SP_MPEG1_L3_ISO = "MPEG4_P2_TS_SP_MPEG1_L3_ISO";
    public static final String MPEG4_P2_TS_SP_MPEG1_L3_T = "MPEG4_P2_TS_SP_MPEG1_L3_T";
    public static final String MPEG4_P2_TS_SP_MPEG2_L2 = "MPEG4_P2_TS_SP_MPEG2_L2";
    public static final String MPEG4_P2_TS_SP_MPEG2_L2_ISO = "MPEG4_P2_TS_SP_MPEG2_L2_ISO";
    public static final String MPEG4_P2_TS_SP_MPEG2_L2_T = "MPEG4_P2_TS_SP_MPEG2_L2_T";
    /**
     * The MPEG_ES and MPEG_PS values carry NTSC or PAL words and have no _ISO or _T forms. Their
     * AC3 variants are separate values.
     */
    public static final String MPEG_ES_NTSC = "MPEG_ES_NTSC";
    public static final String MPEG_ES_NTSC_XAC3 = "MPEG_ES_NTSC_XAC3";
    public static final String MPEG_ES_PAL = "MPEG_ES_PAL";
    public static final String MPEG_ES_PAL_XAC3 = "MPEG_ES_PAL_XAC3";
    public static final String MPEG_PS_NTSC = "MPEG_PS_NTSC";
    public static final String MPEG_PS_NTSC_X_AC3 = "MPEG_PS_NTSC_X_AC3";
    public static final String MPEG_PS_PAL = "MPEG_PS_PAL";
    public static final String MPEG_PS_PAL_XAC3 = "MPEG_PS_PAL_XAC3";
    /**
     * MPEG_TS names carry a KO, NA or EU word with HD or SD, each in base, _ISO and _T forms. EU
     * appears only with SD.
     */
    public static final String MPEG_TS_HD_KO = "MPEG_TS_HD_KO";
    public static final String MPEG_TS_HD_KO_ISO = "MPEG_TS_HD_KO_ISO";
    public static final String MPEG_TS_HD_KO_T = "MPEG_TS_HD_KO_T";
    public static final String MPEG_TS_HD_KO_XAC3 = "MPEG_TS_HD_KO_XAC3";
    public static final String MPEG_TS_HD_KO_XAC3_ISO = "MPEG_TS_HD_KO_XAC3_ISO";
    public static final String MPEG_TS_HD_KO_XAC3_T = "MPEG_TS_HD_KO_XAC3_T";
    public static final String MPEG_TS_HD_NA = "MPEG_TS_HD_NA";
    public static final String MPEG_TS_HD_NA_ISO = "MPEG_TS_HD_NA_ISO";
    public static final String MPEG_TS_HD_NA_T = "MPEG_TS_HD_NA_T";
    public static final String MPEG_TS_HD_NA_XAC3 = "MPEG_TS_HD_NA_XAC3";
    public static final String MPEG_TS_HD_NA_XAC3_ISO = "MPEG_TS_HD_NA_XAC3_ISO";
    public static final String MPEG_TS_HD_NA_XAC3_T = "MPEG_TS_HD_NA_XAC3_T";
    /**
     * This is the only MPEG_TS group whose name carries an AAC word.
     */
    public static final String MPEG_TS_MP_LL_AAC = "MPEG_TS_MP_LL_AAC";
    public static final String MPEG_TS_MP_LL_AAC_ISO = "MPEG_TS_MP_LL_AAC_ISO";
    public static final String MPEG_TS_MP_LL_AAC_T = "MPEG_TS_MP_LL_AAC_T";
    public static final String MPEG_TS_SD_EU = "MPEG_TS_SD_EU";
    public static final String MPEG_TS_SD_EU_ISO = "MPEG_TS_SD_EU_ISO";
    public static final String MPEG_TS_SD_EU_T = "MPEG_TS_SD_EU_T";
    public static final String MPEG_TS_SD_KO = "MPEG_TS_SD_KO";
    public static final String MPEG_TS_SD_KO_ISO = "MPEG_TS_SD_KO_ISO";
    public static final String MPEG_TS_SD_KO_T = "MPEG_TS_SD_KO_T";
    public static final String MPEG_TS_SD_KO_XAC3_T = "MPEG_TS_SD_KO_XAC3_T";
    public static final String MPEG_TS_SD_KO_X_AC3 = "MPEG_TS_SD_KO_X_AC3";
    public static final String MPEG_TS_SD_KO_X_AC3_ISO = "MPEG_TS_SD_KO_X_AC3_ISO";
    public static final String MPEG_TS_SD_NA = "MPEG_TS_SD_NA";
    public static final String MPEG_TS_SD_NA_ISO = "MPEG_TS_SD_NA_ISO";
    public static final String MPEG_TS_SD_NA_T = "MPEG_TS_SD_NA_T";
    public static final String MPEG_TS_SD_NA_XAC3 = "MPEG_TS_SD_NA_XAC3";
    public static final String MPEG_TS_SD_NA_XAC3_ISO = "MPEG_TS_SD_NA_XAC3_ISO";
    public static final String MPEG_TS_SD_NA_XAC3_T = "MPEG_TS_SD_NA_XAC3_T";

    // WMA profiles
    public static final String WMABASE = "WMABASE";
    /**
     * WMA profile values have no underscore, unlike most names above. They relate to
     * MIME_AUDIO_WMA and POSTFIX_WMA only by name.
     */
    public static final String WMAFULL = "WMAFULL";
    public static final String WMAPRO = "WMAPRO";

    // WMV profiles
    public static final String WMVMED_BASE = "WMVMED_BASE";
    /**
     * WMV values join a WMVMED, WMVHIGH, WMVSPML, WMVSPLL or WMVHM prefix to a BASE, FULL, PRO or
     * MP3 tail. Not every pairing exists; for instance there is no WMVHIGH_BASE.
     */
    public static final String WMVMED_FULL = "WMVMED_FULL";
    public static final String WMVMED_PRO = "WMVMED_PRO";
    public static final String WMVHIGH_FULL = "WMVHIGH_FULL";
    public static final String WMVHIGH_PRO = "WMVHIGH_PRO";
    public static final String WMVSPML_BASE = "WMVSPML_BASE";
    /**
     * This is the only WMV value whose tail names an audio format rather than BASE, FULL or PRO.
     */
    public static final String WMVSPML_MP3 = "WMVSPML_MP3";

    public static final String WMVSPLL_BASE = "WMVSPLL_BASE";
    /**
     * This closes the constant list. WMVSPLL and WMVHM each have only a BASE value here.
     */
    public static final String WMVHM_BASE = "WMVHM_BASE";

} // MediaProfileEnums
