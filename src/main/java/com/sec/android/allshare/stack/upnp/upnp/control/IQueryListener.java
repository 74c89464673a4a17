package com.sec.android.allshare.stack.upnp.upnp.control;

/**
 * The device-side handler of a state-variable query. StateVariableData has a slot for one; a
 * control point sets none.
 */
public interface IQueryListener {
}
