/*
 * Holds shared constants: action and message names built on one prefix, a notification id, and the
 * media server config provider URI with its column and attribute names.
 */
package com.sec.android.allsharecontrol.framework;

public class ServiceConfig {
    private static final String PREFIX = "com.sec.android.allshare.framework";

    
    public static final String ACTION_HANDLERS_LOCATION = PREFIX + ".handler.";

    public static final String SUBSCRIPTION_MESSAGE = PREFIX + ".SUBSCRIBE_SERVICE";

    public static final int NOTIFICATION_ID = 4097;

    /**
     * Same URI as ModelConfig.CONTENT_URI, written out in full.
     */
    public static final String MEDIA_SERVER_CONFIG_URI = "content://com.sec.android.allshare.mediaserver.config/config";
    public static final String KEY_ATTRIBUTE = "attribute";
    public static final String KEY_VALUE = "value";
    public static final String FRIENDLY_NAME = "friendlyName";

}
