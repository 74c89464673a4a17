/*
 * Static getters and setters for app settings kept in the default SharedPreferences. Each save
 * writes one key and calls commit, which writes synchronously, and its result is ignored. The
 * password, web password and per-device tokens pass through encrypt and decrypt, both of which
 * build a CipherImpl with KEY, while the flags, web ID and SSDP text are stored as plain values.
 */
package com.samsung.allsharecontrol.fac;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.allsharecontrol.da.common.CipherImpl;

public class ConfigManager {

    /**
     * One key shared by encrypt and decrypt, so every encrypted value is written and read with it.
     */
    public static final String KEY = "YOUR_CIPHER_KEY";

    public static void saveAutoSave(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("AutoSave", value);
        edit.commit();
    }

    public static boolean isAutoSave(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Defaults to false when nothing has been saved.
        return prefs.getBoolean("AutoSave", false);
    }

    /**
     * Web Auto save
     */

    public static void saveWebAutoSave(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("WebAutoSave", value);
        edit.commit();
    }

    public static boolean isWebAutoSave(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getBoolean("WebAutoSave", false);
    }

    /**
     * Password
     */
    public static String getPassword(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // With nothing saved, the default "1234567890" is passed through decrypt like a stored
        // value, unlike the web password and token getters, which skip decryption for their empty
        // default.
        return decrypt(prefs.getString("Password", "1234567890"));
    }

    public static void savePassword(Context context, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString("Password", encrypt(value));
        edit.commit();
    }

    public static String getWebId(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getString("WebId", "");
    }

    public static void saveWebId(Context context, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString("WebId", value);
        edit.commit();
    }

    public static String getWebPassword(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String ret = prefs.getString("WebPassword", "");
        // An empty string means nothing saved and is returned without decryption.
        if (!ret.equals("")) {
            ret = decrypt(ret);
        }
        return ret;
    }

    public static void saveWebPassword(Context context, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // An empty value is stored as is, so getWebPassword can tell it apart; value must not be
        // null.
        if (!value.equals("")) {
            value = encrypt(value);
        }
        edit.putString("WebPassword", value);
        edit.commit();
    }

    public static void saveToken(Context context, String macAddress, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        if (!value.equals("")) {
            value = encrypt(value);
        }
        // The key drops colons and surrounding spaces from macAddress, so "ab:cd" and " ab:cd "
        // both map to "Token-abcd", while letter case still matters.
        edit.putString("Token-" + macAddress.trim().replaceAll(":", ""), value);
        edit.commit();
    }

    public static String getToken(Context context, String macAddress) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String ret = prefs.getString("Token-" + macAddress.trim().replaceAll(":", ""), "");
        if (!ret.equals("")) {
            ret = decrypt(ret);
        }
        return ret;
    }

    public static void saveLastConnectedSsdpText(Context context, String bssid,
            String headerText) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // bssid goes into the key unchanged, unlike the normalised MAC in the token keys.
        edit.putString("LastConnectedSsdpText-" + bssid, headerText);
        edit.commit();
    }

    public static String getLastConnectedSsdpText(Context context, String bssid) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns an empty string when no text was saved for that bssid.
        return prefs.getString("LastConnectedSsdpText-" + bssid, "");
    }

    public static String encrypt(String value) {
        // A new CipherImpl is built on each call; nothing is cached between calls.
        CipherImpl cipher = new CipherImpl(KEY);
        return cipher.encrypt(value);
    }

    public static String decrypt(String crptValue) {
        CipherImpl cipher = new CipherImpl(KEY);
        return cipher.decrypt(crptValue);
    }
}
