/*
 * Parses a protocolInfo string of four colon-separated fields. The fourth field is split on ';'
 * into name=value pairs, from which the DLNA.ORG_PN, DLNA.ORG_OP and DLNA.ORG_FLAGS values can be
 * read. Instances come only from parseProtocolInfo, since the constructor is private.
 */
package com.sec.android.allshare.stack.dlna.content;

import java.util.HashMap;
import java.util.StringTokenizer;

public class ProtocolInfo {
    public static final String DLNA_ORG_OP = "DLNA.ORG_OP";
    public static final String DLNA_ORG_FLAGS = "DLNA.ORG_FLAGS";
    public static final String DLNA_ORG_PN = "DLNA.ORG_PN";

    private HashMap<String, String> mDlnaFeatures = new HashMap<String, String>();
    private String mProtocol;
    private String mFirst;
    private String mSecond;
    private String mThird;
    private String mFourth;

    /**
     * Returns null unless exactly four tokens are found. StringTokenizer drops empty fields, so
     * "http-get::video/mp4:*" counts as three tokens and is rejected.
     */
    public static ProtocolInfo parseProtocolInfo(String protocol) {
        StringTokenizer st = new StringTokenizer(protocol, ":", false);
        if (st.countTokens() != 4) {
            return null;
        }
        ProtocolInfo pinfo = new ProtocolInfo();

        pinfo.mProtocol = protocol;
        pinfo.mFirst = st.nextToken();
        pinfo.mSecond = st.nextToken();
        pinfo.mThird = st.nextToken();
        pinfo.mFourth = st.nextToken();

        StringTokenizer st1 = new StringTokenizer(pinfo.mFourth, ";", false);
        String line;
        while (st1.hasMoreTokens()) {
            line = st1.nextToken();
            // Only pairs with exactly one '=' are stored. For "DLNA.ORG_PN=AVC;DLNA.ORG_OP=01", PN
            // maps to "AVC" and OP to "01", while a fourth field of "*" yields no pairs.
            String[] tmp = line.split("=");
            if (tmp.length == 2) {
                pinfo.mDlnaFeatures.put(tmp[0], tmp[1]);
            }
        }

        return pinfo;
    }

    private ProtocolInfo() {

    }

    public String getProtocol() {
        return mProtocol;
    }

    public String get1stField() {
        return mFirst;
    }

    public String get2ndField() {
        return mSecond;
    }

    public String get3rdField() {
        return mThird;
    }

    public String get4thField() {
        return mFourth;
    }

    public String getDlnaFlags() {
        return mDlnaFeatures.get(DLNA_ORG_FLAGS);
    }

    public String getDlnaOP() {
        return mDlnaFeatures.get(DLNA_ORG_OP);
    }

    public String getDlnaPN() {
        return mDlnaFeatures.get(DLNA_ORG_PN);
    }

}
