/*
 * WifiHelper subclass the factory picks for "lg" manufacturers; it changes no behavior.
 */
package com.samsung.allsharecontrol.da.util;

import android.content.Context;

public class WifiHelperLg extends WifiHelper {
    public WifiHelperLg(Context context) {
        super(context);
    }
}
