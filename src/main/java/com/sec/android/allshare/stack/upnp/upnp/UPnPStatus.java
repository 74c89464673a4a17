/*
 * Holds one fixed status code and names it through a static table. A status made with no argument
 * has code 0, which reads as No Response.
 */
package com.sec.android.allshare.stack.upnp.upnp;

/**
 * The outcome of a control request: a UPnP error code from a SOAP fault, else the HTTP status code
 * (0 when no answer came).
 */
public class UPnPStatus {
	private final int mCode;

	public UPnPStatus() {
		this(0);
	}

	public UPnPStatus(int code) {
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}

	public String getDescription() {
		return code2String(mCode);
	}

	/**
	 * The name of a UPnP control or AV error code, or of the HTTP status; "" when unknown.
	 */
	public static String code2String(int code) {
		// A number can be both an HTTP status and a UPnP error, and this table gives the UPnP
		// meaning, so 401 always reads Invalid Action. Any code that is not listed, such as 404,
		// gives an empty string.
		switch (code) {
		case 0:
			return "No Response";
		case 200:
			return "OK";
		case 401:
			return "Invalid Action";
		case 402:
			return "Invalid Args";
		case 410:
			return "Gone";
		case 500:
			return "Internal Server Error";
		case 501:
			return "Action Failed";
		case 701:
			return "Transition not available";
		case 702:
			return "No contents";
		case 705:
			return "Transport is locked";
		case 708:
			return "Unsupported or invalid search criteria";
		case 710:
			return "Seek mode not supported";
		case 711:
			return "Illegal seek target";
		case 718:
			return "Invalid InstanceID";
		default:
			return "";
		}
	}
}
