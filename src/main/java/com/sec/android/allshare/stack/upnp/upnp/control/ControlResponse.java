/*
 * Copies an HTTP response and parses its content once, in the constructor, keeping the first child
 * of the SOAP Body. getUPnPStatus then looks for a fault's error code in that node and falls back
 * to the HTTP status when there is none. Parse failures are only logged, which leaves the body
 * null.
 */
package com.sec.android.allshare.stack.upnp.upnp.control;

import com.sec.android.allshare.stack.upnp.http.HTTPResponse;
import com.sec.android.allshare.stack.upnp.upnp.UPnP;
import com.sec.android.allshare.stack.upnp.upnp.UPnPStatus;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.ParserException;
import com.sec.android.allshare.stack.util.DLog;

/**
 * The answer to a SOAP action request, with the first element of its envelope's Body: the action's
 * response or a Fault.
 */
public class ControlResponse extends HTTPResponse {
	private static final String TAG = "ControlResponse";
	private Node mBodyNode = null;

	public ControlResponse(HTTPResponse res) {
		set(res);
		if (hasContent() == false)
			return;
		try {
			Node envelope = UPnP.getXMLParser().parse(getContent());
			// Elements are found by local name, so any namespace prefix on Body matches.
			Node body = (envelope == null) ? null : envelope.getNodeByLocalName("Body");
			if (body != null)
				mBodyNode = body.getNode(0);
		} catch (ParserException e) {
			DLog.w_stack(TAG, "ControlResponse ParserException", e);
		}
	}

	/**
	 * Null when the answer holds no SOAP body.
	 */
	public Node getBodyNode() {
		return mBodyNode;
	}

	/**
	 * The errorCode of a SOAP fault's UPnPError, else the HTTP status code.
	 */
	public UPnPStatus getUPnPStatus() {
		int code = getStatusCode();
		Node detail = (mBodyNode == null) ? null : mBodyNode.getNodeByLocalName("detail");
		Node error = (detail == null) ? null : detail.getNodeByLocalName("UPnPError");
		Node errorCode = (error == null) ? null : error.getNodeByLocalName("errorCode");
		if (errorCode != null) {
			try {
				// Example: a fault whose errorCode is 718 with surrounding whitespace gives status
				// 718 rather than HTTP 500. A non-numeric code is logged and the HTTP status is
				// kept.
				code = Integer.parseInt(errorCode.getValue().trim());
			} catch (NumberFormatException e) {
				DLog.w_stack(TAG, "getUPnPStatus NumberFormatException", e);
			}
		}
		return new UPnPStatus(code);
	}
}
