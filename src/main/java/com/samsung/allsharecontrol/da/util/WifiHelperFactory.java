/*
 * Picks WifiHelperLg when the manufacturer text contains "lg" in any letter case, such as "LGE",
 * and WifiHelper otherwise; the one-argument create reads Build.MANUFACTURER.
 */
package com.samsung.allsharecontrol.da.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class WifiHelperFactory {
    public static WifiHelper create(Context context, String manTarget) {
        WifiHelper ret = null;
        if (manTarget.toLowerCase(Locale.ENGLISH).contains("lg")) {
            ret = new WifiHelperLg(context);
        } else {
            ret = new WifiHelper(context);
        }
        return ret;
    }

    public static WifiHelper create(Context context) {
        return create(context, Build.MANUFACTURER);
    }
}
