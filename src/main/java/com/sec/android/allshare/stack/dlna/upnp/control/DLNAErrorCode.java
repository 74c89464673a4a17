package com.sec.android.allshare.stack.dlna.upnp.control;

/**
 * DLNA-specific error code definition.
 */
public class DLNAErrorCode {

    /** No error **/
    public static final int NOERROR = 0;

    /** Index value is not valid */
    public static final int INVALIDINDEX = 1;

    /** Parameter value or value type is not valid **/
    public static final int INVALIDPARAM = 2;

    /** The target device is gone. (e.g. Device Byebye) */
    public static final int DEVICEGONE = 3;

    /** The device is not activated. (e.g. Device Discovery is unknown) */
    public static final int DEVICENOTACTIVATED = 4;

    /** UPnP device is not valid */
    public static final int INVALIDUPNPDEVICE = 5;

    /** There is no response */
    public static final int NORESPONSE = 6;

    /** Bad response such as unexpected action is invoked */
    public static final int BADRESPONSE = 7;

    /** Device internal out of memory */
    public static final int OUTOFMEMORY = 8;

    /** The selected renderer device is gone */
    public static final int DMRGONE = 9;

    /** The selected server device is gone */
    public static final int DMSGONE = 10;

    /** Server device is not selected */
    public static final int DMSNOTSELECTED = 11;

    /** Renderer device is not selected */
    public static final int DMRNOTSELECTED = 12;

    /** Server device is running */
    public static final int DMSRUNNING = 13;

    /** The target device is busy */
    public static final int BUSY = 14;

    /** There is no resource to play */
    public static final int RESNOTFOUND = 15;

    /** There is no content to play */
    public static final int CONTENTSNOTSELECTED = 17;

    /** Invalid action. */
    public static final int INVALIDACTION = 401;

    /** Action failed (UPnP Protocol spec) */
    public static final int ACTIONFAILEDRESPONSE = 501;

    /** Device could not get a valid information to handle action request */
    public static final int INVALIDVAR = 404;

    /** Out of sync. */
    public static final int OUTOFSYNC = 403;

    /**
     * Precondition failed.
     */
    public static final int PRECONDITIONFAILED = 412;

    /**
     * Unknown error.
     */
    public static final int UNKNOWN = -1;

    /**
     * SDK api is not supported by current device.
     */
    public static final int APINOTSUPPORTED = -2;
    
    /**
     * ERROR_TYPES
     * All of error type is there. 
     * If a new error type should be added, it must be added here.
     **/
    public static final int[] ERROR_TYPES = {
        0,
        INVALIDINDEX,
        INVALIDPARAM,
        DEVICEGONE,
        DEVICENOTACTIVATED,
        INVALIDUPNPDEVICE,
        NORESPONSE,
        BADRESPONSE,
        OUTOFMEMORY,
        DMRGONE,
        DMSGONE,
        DMSNOTSELECTED,
        DMRNOTSELECTED,
        DMSRUNNING,
        BUSY,
        RESNOTFOUND,
        CONTENTSNOTSELECTED,
        INVALIDACTION,
        ACTIONFAILEDRESPONSE,
        UNKNOWN,
        APINOTSUPPORTED,
        OUTOFSYNC,
        INVALIDVAR,
        PRECONDITIONFAILED,
    };

}
