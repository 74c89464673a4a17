package com.sec.android.allshare.stack.upnp.upnp.control;

/**
 * The device-side handler of an action. ActionData has a slot for one; a control point sets none.
 */
public interface IActionListener {
}
