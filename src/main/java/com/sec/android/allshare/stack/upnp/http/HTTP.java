/*
 * Holds process-wide HTTP settings: the device name used by both the User-Agent value and
 * FRIENDLYNAME, and the cache directory. It also has URL host and port helpers that return
 * fallbacks instead of throwing.
 */
package com.sec.android.allshare.stack.upnp.http;

import android.os.Build;

import java.net.URL;

public class HTTP {
	private static final String CACHE_DIRECTORY = "/sdcard/Android/data/com.sec.android.allshare/";
	/**
	 * Starts as "AllShare", and FRIENDLYNAME takes this value because this field is declared
	 * first.
	 */
	private static String sDeviceName = "AllShare";
	/** This device's model, as told to a media server that takes an upload. */
	public static final String DEVICE_TYPE = Build.MODEL;
	/** This device's name, as set by setDeviceName. */
	public static String FRIENDLYNAME = sDeviceName;

	private HTTP() {
	}

	/**
	 * The name goes into the product token of the User-Agent value.
	 */
	public static void setDeviceName(String name) {
		// Both fields change together, so the User-Agent value and FRIENDLYNAME always name the
		// same device.
		sDeviceName = name;
		FRIENDLYNAME = name;
	}

	public static String getUserAgentValue() {
		return "Android/" + Build.VERSION.RELEASE + " UPnP/1.0 " + sDeviceName;
	}

	/**
	 * Ends with a slash: callers append a file name.
	 */
	public static String getCacheDirectory() {
		return CACHE_DIRECTORY;
	}

	/**
	 * "" when the URL cannot be parsed.
	 */
	public static String getHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The URL's port, its scheme's default when it names none, 80 when the URL cannot be parsed.
	 */
	public static int getPort(String url) {
		try {
			URL u = new URL(url);
			return (u.getPort() < 0) ? u.getDefaultPort() : u.getPort();
		} catch (Exception e) {
			return 80;
		}
	}
}
