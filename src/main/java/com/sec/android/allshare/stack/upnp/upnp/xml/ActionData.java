/*
 * Per-action state linked to an XML Node: an action listener and a ControlResponse, both null
 * until their setters run.
 */
package com.sec.android.allshare.stack.upnp.upnp.xml;

import com.sec.android.allshare.stack.upnp.upnp.control.ControlResponse;
import com.sec.android.allshare.stack.upnp.upnp.control.IActionListener;

public class ActionData extends NodeData {
    /**
     * Setters store the given references as they are; passing null clears the slot.
     */
    private IActionListener mActionListener = null;
    private ControlResponse mCtrlRes = null;

    public ActionData() {
    }

    /*
     * Action Listener
     */

    public IActionListener getActionListener() {
        return mActionListener;
    }

    public void setActionListener(IActionListener actionListener) {
        mActionListener = actionListener;
    }

    public ControlResponse getControlResponse() {
        return mCtrlRes;
    }

    public void setControlResponse(ControlResponse res) {
        mCtrlRes = res;
    }
}
