package com.sec.android.allshare.stack.upnp.upnp;

/**
 * The outcome of a control request: a UPnP error code from a SOAP fault, else the HTTP status code
 * (0 when no answer came).
 */
public class UPnPStatus {
	private final int mCode;

	public UPnPStatus(int code) {
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}
}
