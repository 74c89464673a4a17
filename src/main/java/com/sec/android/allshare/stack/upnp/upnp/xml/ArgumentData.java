/*
 * Node-linked holder for one string value, which starts as "" rather than null.
 */
package com.sec.android.allshare.stack.upnp.upnp.xml;

public class ArgumentData extends NodeData {

    private String mValue = "";

    public ArgumentData() {
    }

    /*
     * Value
     */

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
