/*
 * Wraps the platform WifiManager to join, drop and forget networks by SSID. connect(ssid, pw)
 * finds the scan entry; connect(ScanResult, pw) disconnects a different current network, then
 * reuses a saved configuration or builds and adds one with makeWifiConfiguration; connect(int)
 * then raises that network's priority above every saved one, enables it and reconnects. Scan
 * results hold bare SSIDs while saved configurations hold them in double quotes, so lookups in
 * saved networks quote the name first.
 */
package com.samsung.allsharecontrol.da.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper implements IWifiHelper {
    private static final String TAG = WifiHelper.class.getSimpleName();

    /**
     * Obtained once from the context in the constructor and shared by every method and by
     * subclasses.
     */
    protected WifiManager mWifiManager = null;

    public WifiHelper(Context ctx) {
        mWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the first scan entry whose bare SSID equals ssid exactly, or null when none matches
     * or the scan list cannot be read.
     */
    private ScanResult getScanResult(final String ssid) {
        try {
            List<ScanResult> list = mWifiManager.getScanResults();
            for (ScanResult result : list) {
                if (result.SSID != null && ssid.equals(result.SSID)) {
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void disconnect(String ssid) {
        String currentSsid = mWifiManager.getConnectionInfo().getSSID();
        // The current SSID only gates this step; the network disabled is the one saved under ssid,
        // and its priority drops to 0, below any network connect(int) has raised.
        if (currentSsid != null) {
            WifiConfiguration wcCurrent = getWifiConfig(ssid);
            if (wcCurrent != null) {
                mWifiManager.disableNetwork(wcCurrent.networkId);
                wcCurrent.priority = 0;
                mWifiManager.updateNetwork(wcCurrent);
            }
        }
    }

    @Override
    public void connect(String ssid, String pw) {
        // An SSID missing from the latest scan is ignored silently, and failures from the connect
        // below are only logged.
        ScanResult scanResult = getScanResult(ssid);
        if (scanResult != null) {
            try {
                connect(scanResult, pw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeNetwork(String ssid) {
        WifiConfiguration wcSaved = getWifiConfig(ssid);
        if (wcSaved != null) {
            mWifiManager.removeNetwork(wcSaved.networkId);
        }
    }

    /**
     * configuration && connect && priority
     * 
     * @param scanResult
     * @param password
     */
    @Override
    public void connect(ScanResult scanResult, String password) {
        // disconnect prevConnected
        WifiConfiguration wcSaved = getWifiConfig(scanResult.SSID);
        String prevConnected = getCurrentSsid();
        if (prevConnected != null) {
            if (!prevConnected.equals(scanResult.SSID)) {
                disconnect(prevConnected);
            }
        }

        // Stays -1 when addNetwork fails, so connect(int) returns without changes; a saved
        // configuration found above is reused as is and password is not applied to it.
        int networkId = -1;
        if (wcSaved == null) {
            // need to create configuration
            WifiConfiguration wc = makeWifiConfiguration(scanResult, password);
            networkId = mWifiManager.addNetwork(wc);
        } else {
            networkId = wcSaved.networkId;
        }
        connect(networkId);
    }

    public void connect(int networkId) {
        if (networkId == -1) {
            return;
        }
        // set priority higher
        WifiConfiguration wc = new WifiConfiguration();
        // Only networkId and priority are set on a fresh object; with saved priorities 0, 3 and 7
        // this network gets 8.
        wc.networkId = networkId;
        wc.priority = getLastPriority() + 1;
        mWifiManager.updateNetwork(wc);

        // enable network
        mWifiManager.enableNetwork(networkId, true);
        // enableNetwork above, passed true, tells the platform to try this network and disable the
        // others; reconnect then starts the attempt.
        mWifiManager.reconnect();
    }

    /**
     * Compares the quoted form of ssid with saved configurations and returns the first hit, or
     * null when nothing matches or the platform gives no list.
     */
    public WifiConfiguration getWifiConfig(String ssid) {
        // check if there's an already saved network
        WifiConfiguration wcSaved = null;
        List<WifiConfiguration> existConfigs = mWifiManager.getConfiguredNetworks();
        if (existConfigs == null) {
            return null;
        }
        for (WifiConfiguration wc : existConfigs) {
            if (wc.SSID != null && wc.SSID.equals(convertToQuotedString(ssid))) {
                wcSaved = wc;
                break;
            }
        }

        return wcSaved;
    }

    @Override
    public String getCurrentSsid() {
        // Any exception while reading the connection info yields null; otherwise the string is
        // returned exactly as WifiInfo reports it.
        String ret = null;
        try {
            WifiInfo INFO = mWifiManager.getConnectionInfo();
            ret = INFO.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getCurrentBssid() {
        // Same null-on-failure handling as getCurrentSsid, for the access point's BSSID.
        String ret = null;
        try {
            WifiInfo INFO = mWifiManager.getConnectionInfo();
            ret = INFO.getBSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /***
     * Builds a new configuration matching the security type of the scanned network.
     */
    protected WifiConfiguration makeWifiConfiguration(ScanResult sr, String pw) {
        // Every auth algorithm, protocol and cipher bit is allowed up front; only key management
        // and the key differ by case below, and the status starts DISABLED until connect(int)
        // enables it.
        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = convertToQuotedString(sr.SSID);
        wc.status = WifiConfiguration.Status.DISABLED;
        wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

        // An EAP network gets no key management bit and no credentials, and pw is ignored for open
        // networks.
        switch (WifiSecurityUtil.getSecurity(sr)) {
        case WifiSecurityUtil.SECURITY_NONE:
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            break;
        case WifiSecurityUtil.SECURITY_WEP:
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            if (pw.length() != 0) {
                int length = pw.length();
                // hex keys for WEP-40, WEP-104 and 256-bit WEP are used unquoted
                if ((length == 10 || length == 26 || length == 58) && pw.matches("[0-9A-Fa-f]*")) {
                    wc.wepKeys[0] = pw;
                } else {
                    // Any other key is quoted, so "abcde" is stored with quotes while "0123456789"
                    // stays raw; pw must not be null here, and an empty pw leaves the key unset.
                    wc.wepKeys[0] = convertToQuotedString(pw);
                }
            }
            wc.wepTxKeyIndex = 0;
            break;
        case WifiSecurityUtil.SECURITY_PSK:
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (pw.length() != 0) {
                // Exactly 64 hex digits are taken as a raw key and stored unquoted; anything else
                // is quoted as a passphrase.
                if (pw.matches("[0-9A-Fa-f]{64}")) {
                    wc.preSharedKey = pw;
                } else {
                    wc.preSharedKey = convertToQuotedString(pw);
                }
            }
            break;
        case WifiSecurityUtil.SECURITY_EAP:
            break;
        }

        return wc;
    }

    /**
     * For example, home becomes "home" with the quote marks included.
     */
    private static String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }

    /**
     * Highest priority among saved networks, or 0 when there are none or all are 0 or below.
     */
    public int getLastPriority() {
        List<WifiConfiguration> existConfigs = mWifiManager.getConfiguredNetworks();
        int lastPriority = 0;
        if (existConfigs == null) {
            return lastPriority;
        }

        for (WifiConfiguration config : existConfigs) {
            if (lastPriority < config.priority) {
                lastPriority = config.priority;
            }
        }
        return lastPriority;
    }

    /**
     * Maps a saved configuration or a scan entry to one of the four SECURITY_ constants that
     * makeWifiConfiguration switches on.
     */
    public static class WifiSecurityUtil {
        /** Value for security when WEP is used. */
        public static final int SECURITY_WEP = 1;

        /** Value for security when PSK is used. */
        public static final int SECURITY_PSK = 2;

        public static final int SECURITY_EAP = 3;

        /** Value for security when none is used. */
        public static final int SECURITY_NONE = 0;

        public static int getSecurity(WifiConfiguration config) {
            // Checked in order PSK, EAP, then WEP by whether key slot 0 holds a key; anything else
            // is NONE.
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return SECURITY_PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return SECURITY_EAP;
            }
            return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
        }

        public static int getSecurity(ScanResult result) {
            // Substrings of the capabilities text are tested in order WEP, PSK, EAP, so
            // "[WPA2-PSK-CCMP][ESS]" gives PSK, and text holding both PSK and EAP also gives PSK.
            if (result.capabilities.contains("WEP")) {
                return SECURITY_WEP;
            } else if (result.capabilities.contains("PSK")) {
                return SECURITY_PSK;
            } else if (result.capabilities.contains("EAP")) {
                return SECURITY_EAP;
            }
            return SECURITY_NONE;
        }
    }

    @Override
    public boolean isExistInScanResult(String ssid) {
        // Same match as getScanResult, reporting only whether one was found; errors give false.
        boolean ret = false;
        try {
            List<ScanResult> list = mWifiManager.getScanResults();
            for (ScanResult result : list) {
                if (result.SSID != null && ssid.equals(result.SSID)) {
                    ret = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }
}
