/*
 * Static helpers that read and change network state through ConnectivityManager, WifiManager and
 * NetworkInterface. Each call fetches its system service from the given Context and swallows
 * exceptions, returning a fallback such as NETWORK_NONE, null, false or WIFI_STATE_UNKNOWN.
 * connectWifiToSSID is the one writer: it turns Wi-Fi on, reuses a saved configuration for the
 * SSID or builds one from the scan result and password, then enables it. Saved configurations hold
 * SSIDs in double quotes while scan results hold them bare, so each lookup wraps the name or
 * leaves it as it is.
 */
package com.samsung.allsharecontrol.da.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class NetworkUtil {
	public static final int NETWORK_WIFI = 0;
	public static final int NETWORK_3G = 1;
	public static final int NETWORK_NONE = 2;

	public static int checkStatus(Context ctx) {
		// 2 equals NETWORK_NONE, which stays as the result when a service or NetworkInfo is null
		// and the call throws.
		int code = 2;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi wins over mobile. isAvailable reports that a connection is possible, not that
			// one is up.
			if (wifiInfo.isAvailable()) {
				code = NETWORK_WIFI;
			} else if (mobileInfo.isAvailable()) {
				code = NETWORK_3G;
			} else {
				code = NETWORK_NONE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public static boolean isNetworkAvailable(Context context) {
		return (checkStatus(context) != NETWORK_NONE ? true : false);
	}

	public static String getCurrentWifiSSID(Context context) {
		String ret = null;

		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			// Counts only a finished supplicant handshake. getSSID usually returns the name in
			// double quotes, unlike scan results.
			if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
				ret = wifiInfo.getSSID();
			} else {
				ret = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static boolean isWifiAvailable(Context context) {
		boolean ret = false;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			// WIFI_STATE_ENABLING and the other transitional states count as not available.
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int getWifiState(Context context) {
		int ret = WifiManager.WIFI_STATE_UNKNOWN;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			ret = wifiManager.getWifiState();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void setWifiEnabled(Context context, boolean enable) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void connectWifiToSSID(Context context, String targetSSID,
			String pwd) {

		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// setWifiEnabled returns before the radio is up, and the rest of the method doesn't
			// wait for it.
			wifiManager.setWifiEnabled(true);

			int netId = -1;
			boolean findSSID = false;
			List<WifiConfiguration> netConfList = wifiManager
					.getConfiguredNetworks();
			if (netConfList == null) {
				netConfList = new ArrayList<WifiConfiguration>();
			}
			for (WifiConfiguration c : netConfList) {
				// Saved configurations store the SSID quoted, so "Home" is matched as "\"Home\"".
				// The first match wins.
				if (c.SSID.equals("\"" + targetSSID + "\"")) {
					findSSID = true;
					netId = c.networkId;
					break;
				}
			}

			if (findSSID) {
				wifiManager.enableNetwork(netId, true);
			}

			String BSSID = null;
			String capabilities = null;
			List<ScanResult> scanResults = wifiManager.getScanResults();
			// Scan results carry the bare SSID. BSSID and capabilities are used only when a new
			// configuration is built.
			for (ScanResult result : scanResults) {
				if (result.SSID.equals(targetSSID)) {
					BSSID = result.BSSID;
					capabilities = result.capabilities;
					break;
				}
			}

			/* Otherwise, create network WifiConfiguration */
			if (findSSID == false) {
				WifiConfiguration wc = new WifiConfiguration();
				wc.SSID = "\"" + targetSSID + "\"";
				wc.BSSID = BSSID;
				wc.hiddenSSID = true;
				wc.status = WifiConfiguration.Status.DISABLED;
				wc.priority = 1;
				// Any capabilities string containing WPA, WPA2 included, selects WPA_PSK; anything
				// else is treated as open or WEP.
				boolean isWpa = capabilities != null && capabilities.contains("WPA");
				wc.allowedKeyManagement.set(isWpa ? WifiConfiguration.KeyMgmt.WPA_PSK
						: WifiConfiguration.KeyMgmt.NONE);
				wc.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wc.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.SHARED);
				wc.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.TKIP);
				wc.allowedPairwiseCiphers
						.set(WifiConfiguration.PairwiseCipher.CCMP);
				wc.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.WEP40);
				wc.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.WEP104);
				wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				// pwd must not be null here, or the exception is swallowed by the outer catch and
				// nothing is added.
				int length = pwd.length();
				// WEP-40, WEP-104, and 256-bit
				// WEP (WEP-232?)
				if (isWpa) {
					// WPA passphrases go in double quotes. A hex string of 10, 26 or 58 digits is
					// used as a raw WEP key (e.g. "0123456789" as WEP-40), and any other WEP
					// password is quoted as ASCII text.
					wc.preSharedKey = "\"" + pwd + "\"";
				} else if (((length == 10 || length == 26 || length == 58)) &&
						(pwd.matches("[0-9A-Fa-f]*"))) {
					wc.wepKeys[0] = pwd;
				} else {
					wc.wepKeys[0] = "\"" + pwd + "\"";
				}

				wc.wepTxKeyIndex = 0;

				// addNetwork returns -1 on failure, and the enableNetwork call below then receives
				// -1.
				netId = wifiManager.addNetwork(wc);
			}

			// The true argument disables the other configured networks so the device tries this
			// one. A saved network found earlier is enabled a second time here.
			wifiManager.enableNetwork(netId, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isExistInScanResult(Context context, String SSID) {
		boolean ret = false;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			List<ScanResult> scanResults = wifiManager.getScanResults();
			for (ScanResult result : scanResults) {
				// Exact, case-sensitive match against the bare scan SSID. A null scan list throws
				// and the result is false.
				if (result.SSID.equals(SSID)) {
					ret = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the first non-loopback address of the first interface that has one, in enumeration
	 * order, lowercased; it may be IPv6. An interface with a null address list ends the search
	 * with "". null means no address was found or a SocketException occurred.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
				NetworkInterface i = en.nextElement();
				Enumeration<InetAddress> ips = i.getInetAddresses();
				if (ips == null)
					return "";

				ips = i.getInetAddresses();

				for (Enumeration<InetAddress> enumIpAddr = ips; enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {

						Log.d("multi",
								"IP1:" + inetAddress.getHostAddress());
						Log.d("multi", "IP2:" + i.getDisplayName());
						Log.d("multi", "IP3:" + i.getName());

						return inetAddress.getHostAddress().toLowerCase(
								Locale.ENGLISH);
					}
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}

		return null;
	}
}
