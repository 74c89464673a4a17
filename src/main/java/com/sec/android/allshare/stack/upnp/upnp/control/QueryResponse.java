package com.sec.android.allshare.stack.upnp.upnp.control;

/**
 * The answer to a state-variable query. StateVariableData has a slot for one; this control point
 * sends no queries.
 */
public class QueryResponse {
}
