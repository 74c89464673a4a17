/*
 * Per-state-variable state on top of NodeData: a string value that starts as "", plus a query
 * listener and a QueryResponse that stay null until set.
 */
package com.sec.android.allshare.stack.upnp.upnp.xml;

import com.sec.android.allshare.stack.upnp.upnp.control.IQueryListener;
import com.sec.android.allshare.stack.upnp.upnp.control.QueryResponse;

public class StateVariableData extends NodeData {

    private String mValue = "";
    /**
     * The listener and the response are separate plain references, so setting one never changes
     * the other, and both accept null.
     */
    private IQueryListener mQueryListener = null;
    private QueryResponse mQueryRes = null;

    public StateVariableData() {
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

    /*
     * Query Listener
     * 
     */

    public IQueryListener getQueryListener() {
        return mQueryListener;
    }

    public void setQueryListener(IQueryListener queryListener) {
        mQueryListener = queryListener;
    }
    
    public QueryResponse getQueryResponse() {
        return mQueryRes;
    }

    public void setQueryResponse(QueryResponse res) {
        mQueryRes = res;
    }
}
