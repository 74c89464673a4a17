/*
 * Reads attribute/value rows from a content provider and uses them to form this device's display
 * name. getFriendlyName first checks that a friendlyName row exists, then fetches its value;
 * otherwise it falls back to the build model name. Either way the name is given a [Mobile] prefix.
 */
package com.sec.android.allsharecontrol.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

public class ModelConfig {
    public static final Uri CONTENT_URI
        = Uri.parse("content://" + "com.sec.android.allshare.mediaserver.config" + "/config");

    private Context mContext = null;

    public ModelConfig(Context context) {
        mContext = context;
    }

    /**
     * Scans every row in _id order and keeps the value of the last row whose attribute matches.
     * With rows (1, friendlyName, A) and (2, friendlyName, B) it returns B. Returns null if the
     * provider gives no cursor or no row matches.
     */
    protected String queryValue(String attribute) {
        String value = null;

        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,
                new String[] {
                        "_id", "attribute", "value"
                }, null, null, "_id ASC");

        if (cursor == null)
            return value;

        while (cursor.moveToNext()) {
            String cur_attribute = cursor.getString(1);
            if (cur_attribute.equals(attribute)) {
                value = cursor.getString(2);
            }
        }

        cursor.close();
        return value;
    }

    /**
     * Stops at the first matching row; a null cursor or an SQLException from the query gives
     * false.
     */
    protected boolean isContainAttribute(String attribute) {
        boolean isContain = false;
        Cursor listCursor = null;
        try {
            listCursor = mContext.getContentResolver().query(CONTENT_URI,
                    new String[] {
                            "_id", "attribute", "value"
                    }, null, null, "_id ASC");
            if (listCursor == null) {
                return isContain;
            }
        } catch (SQLException e) {
            return isContain;
        }
        while (listCursor.moveToNext()) {
            String cur_attribute = listCursor.getString(1);
            if (cur_attribute.equals(attribute)) {
                isContain = true;
                break;
            }
        }
        listCursor.close();
        return isContain;
    }

    /**
     * With no friendlyName row and Build.MODEL of X1 the result is [Mobile]X1. A friendlyName row
     * whose value is null gives [Mobile]AllShare.
     */
    public String getFriendlyName() {
        String deviceModelName = null;
        String deviceType = "[Mobile]";
        boolean isContainFriendlyName = isContainAttribute("friendlyName");

        if (isContainFriendlyName == true) {
            deviceModelName = queryValue("friendlyName");
            if (deviceModelName == null) {
                deviceModelName = deviceType + "AllShare";
            }
        } else {
            if (android.os.Build.MODEL != null) {
                deviceModelName = deviceType + android.os.Build.MODEL;
            } else {
                deviceModelName = deviceType + "AllShare";
            }
        }

        return deviceModelName;
    }

}
