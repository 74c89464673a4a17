/*
 * Wraps a generic Action so a create-object request can be handled by argument name: ContainerID
 * and Elements are read from it, and ObjectID and Result are set on it as outputs.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.action;

import com.sec.android.allshare.stack.upnp.upnp.Action;

public class CreateObjectAction extends Action {
    public final static String CONTAINER_ID = "ContainerID"; //$NON-NLS-1$
    public final static String ELEMENTS = "Elements"; //$NON-NLS-1$
    public final static String OBJECT_ID = "ObjectID"; //$NON-NLS-1$
    public final static String RESULT = "Result"; //$NON-NLS-1$
    public final static String CONTAINER_ID_DLNA = "DLNA.ORG_AnyContainer"; //$NON-NLS-1$

    public CreateObjectAction(Action action) {
        super(action);
    }

    /**
     * True only when the container ID matches DLNA.ORG_AnyContainer exactly and case-sensitively;
     * any other ID, including a real container ID, gives false.
     */
    public boolean isAnyContainer() {
        String objID = getContainerID();
        if (objID.equals(CONTAINER_ID_DLNA))
            return true;
        return false;
    }

    public String getContainerID() {
        return getArgumentValue(CONTAINER_ID);
    }

    public String getElements() {
        return getArgumentValue(ELEMENTS);
    }

    public void setObjectID(String oid) {
        setArgumentValue(OBJECT_ID, oid);
    }

    public void setResult(String res) {
        setArgumentValue(RESULT, res);
    }
}
