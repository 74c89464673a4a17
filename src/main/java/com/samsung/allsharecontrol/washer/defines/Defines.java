/*
 * Holds the shared constants for the washer control app. They include feature switches for dummy
 * data, demo mode, logging and debug menus, the service class names the app binds to for washer,
 * dryer, TV and PC, and the broadcast action strings for responses, updates and errors. Nested
 * classes group the web-remote codes and addresses, a display ratio, the Wi-Fi access-point
 * settings and the certificate file names. MAGIC_STRING is checked by the socket reader in the
 * washer service thread, which skips any received line containing it.
 */
package com.samsung.allsharecontrol.washer.defines;

public class Defines {

    /**
     * Any received line containing this text is dropped by the reader and never reaches the
     * parsing thread.
     */
    public static final String  MAGIC_STRING                  = "DRC-1.00";

    /**
     * Loading screen duration in milliseconds.
     */
    public static final int     TIME_LOADING                  = 3000;                       // ms

    /**
     * Build-wide switches; being final constants, they are fixed at build time and cannot be
     * changed while running.
     */
    public static final boolean USE_DUMMY_DATA                = true;

    public static final boolean USE_DEMO_MODE                 = false;

    /**
     * Washer Service Name
     */
    public static final String  SERVICE_NAME                  = "com.samsung.allsharecontrol.washer.framework.service.SamsungWasherService";

    /**
     * Not final, so this address can be reassigned at run time, unlike the constants around it.
     */
    public static String URL_KWEATHER_HOME = "http://m.kweather.co.kr/";

    public static final String ACTION_CHANGED_AIRCON_NICKNAME = "com.samsung.washer.ACTION_CHANGE_AIRCON_NICKNAME";

    public static final String ACTION_REFRESH                 = "com.samsung.washer.ACTION_REFRESH";

    public static final String ACTION_FINISH                  = "com.samsung.washer.ACTION_FINISH";

    public static final String ACTION_RECEIVE_RESPONSE        = "com.samsung.washer.RECEIVE_RESPONSE";
    public static final String ACTION_RECEIVE_UPDATE          = "com.samsung.washer.RECEIVE_UPDATE";
    public static final String ACTION_RECEIVE_ERROR           = "com.samsung.washer.RECEIVE_ERROR";

    public static final String SERVICE_NAME_TV = "com.sec.android.allsharecontrol.tv.framework.service.SamsungTVService";
    public static final String SERVICE_NAME_PC = "com.samsung.allsharecontrol.pc.framework.service.SamsungPCService";

    public static final String ACTION_CHANGED_WAHSER_NICKNAME = "YUKON";

    public static final String SERVICE_NAME_DRY                 = "com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService";

    /**
     * Dryer counterparts of the washer response, update and error actions above.
     */
    public static final String ACTION_RECEIVE_RESPONSE_DRY      = "com.samsung.washer.RECEIVE_RESPONSE_DRY";
    public static final String ACTION_RECEIVE_UPDATE_DRY        = "com.samsung.washer.RECEIVE_UPDATE_DRY";
    public static final String ACTION_RECEIVE_ERROR_DRY         = "com.samsung.washer.RECEIVE_ERROR_DRY";

    public static final String REMOTE_SERVICE = "com.samsung.allsharecontrol.washer.webremote.service.SamsungWasherOutRemoteService";
    public static final String ACTION_RECEIVE_STATUS_WASHER = "com.samsung.outremote.washer.RECEIVE_ERROR";
    public static final String ACTION_RECEIVE_STATUS_DRYER = "com.samsung.outremote.dry.RECEIVE_ERROR_DRY";


    public static class WebRemote {
        public static final String SWCODE = "MOBILEAPP1";
        /**
         * The web-remote addresses are mutable statics, so other code may point them elsewhere at
         * run time.
         */
        public static String URL_WEB_REMOTE = "http://www.appliance-remote.example/";
        public static String URL_WEATHER_XML = "http://203.0.113.10/";
    }


    public static class Display {
        /**
         * Height ratio limit, stored as a float, for layout decisions.
         */
        public static final float RATIO_LIMIT_HEIGHT = 1.64f;
    }


    /**
     * Network name, key and fixed IP used when the appliance runs as its own access point.
     */
    public static class Wifi {
        public static final String SSID_APMODE = "SMARTWASHER";
        public static final String PASSWORD_APMODE = "YOUR_APMODE_PASSWORD";
        public static final String IP_APMODE = "192.168.1.254";

        public static final String SSID_FIXED = "IPTIME-CONV";
        public static final String PASSWORD_FIXED = "YOUR_FIXED_PASSWORD";
    }


    public static class Cert {
        /**
         * Certificate and key file names, given as plain file names without a directory.
         */
        public static final String CERT_FILE                      = "rootcert.pem";
        public static final String KEY_FILE                       = "rootkey.pem";
    }


    public static final boolean USE_DEBUG_MESSAGE = true;
    public static final boolean USE_FILE_LOG = false;
    public static final boolean USE_CONTROL_PROGRESS_DIALOG = true;
    public static final boolean USE_DEBUG_MENU = false;
    public static final boolean USE_FIXED_SSID_FORCE = false;


    public static final String   URL_PYEONGCHANG_APP = "http://www.samsungapps.com/topApps/topAppsDetail.as?productId=G00001123722&samsungapps://ProductDetail/com.samsung.rac.smart12";
}
