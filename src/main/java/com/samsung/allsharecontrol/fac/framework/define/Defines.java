/*
 * Holds app-wide constants: a screen-ratio limit, feature flags, the marker string the socket
 * reader skips in device replies, broadcast action names, the service's class name, web-remote
 * settings, access-point settings for units in setup mode, and certificate and key file names. All
 * but the web-remote address are compile-time constants, so readers get the built-in value
 * inlined.
 */
package com.samsung.allsharecontrol.fac.framework.define;

public class Defines {
    
    // DISPLAY SPEC
    public static class Display {
        
        // IF SCREEN RATIO IS BIGGER THAN LIMIT_HEIGHT, ADJUST SCREEN SIZE
        public static final float RATIO_LIMIT_HEIGHT = 1.64f;
    }
    
    // FLAGS
    public static final boolean USE_DUMMY_DATA = false;
    
    
    
    // <AC Discovery>
    public static final String MAGIC_STRING="DRC-1.00";
    /**
     * An if on a false constant boolean is dropped by the Java compiler, so changing a flag needs
     * the classes that read it rebuilt.
     */
    public static final boolean USE_DEBUG_MESSAGE = true;
    public static final boolean USE_DEBUG_MENU = false;
    public static final boolean USE_FILE_LOG = false;
    
    // Display progress dialog while control,status request and discovering
    public static final boolean USE_CONTROL_PROGRESS_DIALOG = true;
    public static final boolean USE_VOICE_CONTROL = true;
    
    // Pyeongchang URL
    public static final String URL_PYEONGCHANG_APP = "http://www.samsungapps.com/topApps/topAppsDetail.as?productId=G00001123722&samsungapps://ProductDetail/com.samsung.rac.smart12";
    
        
    // <AC Notification>
    public static final String ACTION_CHANGED_AIRCON_NICKNAME = "com.samsung.fac.ACTION_CHANGE_AIRCON_NICKNAME";
    // COMMON ERROR RESPONSE
    public static final String ACTION_RECEIVE_ERROR = "com.samsung.fac.RECEIVE_ERROR";
    // FOR ALL RESPONSES (status, control, configuration)
    public static final String ACTION_RECEIVE_RESPONSE = "com.samsung.fac.RECEIVE_RESPONSE";
    // FOR UPDATE RESPONSE
    public static final String ACTION_RECEIVE_UPDATE = "com.samsung.fac.RECEIVE_UPDATE";
    
    //For refreshing externally
    public static final String ACTION_REFRESH = "com.samsung.fac.ACTION_REFRESH";
    
    public static final String ACTION_FINISH = "com.samsung.fac.ACTION_FINISH";
    
    /**
     * Plain string, so it must be kept equal to the service class's fully qualified name by hand.
     */
    public static final String SERVICE_NAME = "com.samsung.allsharecontrol.fac.framework.service.SamsungAcService";
        
    // web remote url
    public static class WebRemote {
        /**
         * Not final, unlike its neighbours, so it can be reassigned at run time.
         */
        public static String URL_WEB_REMOTE = "https://www.samsungsmartappliance.com/";
        
        public static final String SWCODE = "MOBILEAPP1";
        
    }
    
    // Wi-Fi connection setting
    public static class Wifi {
        /**
         * Fixed network name and password pairs for joining a unit's own access point; each model
         * family has its own name, password and gateway address.
         */
        public static final String SSID_FIXED = "SAMSUNGAIRCON";
        public static final String PASSWORD_FIXED = "123456789a";
        
        public static final String JUNGFRAU_SSID_APMODE = "SMARTAIRCON";
        public static final String JUNGFRAU_PASSWORD_APMODE = "JUNGFRAU2011";
        public static final String JUNGFRAU_IP_APMODE = "192.168.1.254";
        
        public static final String MICHELANGELO_SSID_APMODE = "DIRECT-SAMSUNGAIRCON";
        public static final String MICHELANGELO_PASSWORD_APMODE = "1111122222";
        public static final String MICHELANGELO_IP_APMODE = "192.168.0.1";
        
    }
    
    // certification and key
    public static class Cert {
        /**
         * Bare file names with no directory part.
         */
        public static final String CERT_FILE = "rootcert.pem";
        public static final String KEY_FILE = "rootkey.pem";
    }
    
    public static final boolean USE_FIXED_SSID_FORCE = false;
    
}
