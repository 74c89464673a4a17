/*
 * Shadows WifiManager.updateNetwork so that a partial configuration is merged into the saved
 * network before Robolectric stores it.
 */
package com.sec.android.allShareControlTab.host;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The host's Wi-Fi where Robolectric differs from Android: updateNetwork changes only what the
 * given configuration sets (a priority change keeps the network's SSID and key), instead of
 * replacing the saved network.
 */
@Implements(WifiManager.class)
public class WifiHost extends ShadowWifiManager {
	@Implementation
	protected int updateNetwork(WifiConfiguration config) {
		WifiConfiguration saved = getWifiConfiguration(config.networkId);
		// A config without an SSID is treated as partial, and only its priority is copied. For
		// example, {networkId 2, priority 5} keeps network 2's SSID and key and gets priority 5; a
		// config with an SSID, or with an unknown id, passes through unchanged.
		if (saved != null && config.SSID == null) {
			saved.priority = config.priority;
			config = saved;
		}
		return super.updateNetwork(config);
	}
}
