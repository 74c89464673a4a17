/*
 * Carries a DLNA error code, a message and a UPnP status as a checked exception, with the code
 * limited to the values listed in DLNAErrorCode.ERROR_TYPES.
 */
package com.sec.android.allshare.stack.dlna.upnp.control;

import com.sec.android.allshare.stack.upnp.upnp.UPnPStatus;

/**
 * DMC API Exception class for DMC API.
 */
public class DMCAPIException extends Exception {

    private static final long serialVersionUID = 1L;
    private int mErrorCode = DLNAErrorCode.NOERROR;
    private String mMsg;
    private UPnPStatus mStatus = null;

    public DMCAPIException(int errCode, String msg, UPnPStatus stat) {
        super(String.valueOf(errCode));
        boolean isValidCode = false;

        // A code absent from ERROR_TYPES becomes UNKNOWN while the message and status are kept;
        // the superclass message still holds the raw code, so new DMCAPIException(16) reports
        // getErrorCode() of -1 but getMessage() of "16".
        for (int i = 0; i < DLNAErrorCode.ERROR_TYPES.length; i++) {
            if (errCode == DLNAErrorCode.ERROR_TYPES[i]) {
                mErrorCode = errCode;
                mMsg = msg;
                mStatus = stat;
                isValidCode = true;
                break;
            }
        }
        if (isValidCode == false) {
            mErrorCode = DLNAErrorCode.UNKNOWN;
            mMsg = msg;
            mStatus = stat;
        }
    }

    public DMCAPIException() {
        this(DLNAErrorCode.NOERROR, "No Error", new UPnPStatus());
    }

    public DMCAPIException(int errCode) {
        this(errCode, "Error with Value: " + errCode, new UPnPStatus());
    }

    public String getMsg() {
        return mMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public UPnPStatus getUPnPStatus() {
        return mStatus;
    }
}
