/*
 * Case-insensitive test for an "xml" suffix; no dot is needed, so "dataXML" passes.
 */
package com.sec.android.allshare.stack.upnp.util;

public final class FileUtil {

    public final static boolean isXMLFileName(String name) {
        if (StringUtil.hasData(name) == false)
            return false;
        name = name.toLowerCase();
        return name.endsWith("xml");
    }
}
