/*
 * Each set method fills in the method and headers for one GENA operation and records the service's
 * absolute eventSubURL. post then sends the request to that URL and wraps the answer.
 */
package com.sec.android.allshare.stack.upnp.upnp.event;

import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.upnp.Service;

/**
 * GENA SUBSCRIBE, renewal and UNSUBSCRIBE, sent to the service's eventSubURL. A negative timeout
 * asks for an infinite subscription.
 */
public class SubscriptionRequest extends HTTPRequest {
	private String mEventSubURL = "";

	public SubscriptionRequest() {
	}

	private void setRequest(String method, Service service) {
		setMethod(method);
		mEventSubURL = service.getEventSubURL();
	}

	private void setTimeout(long timeout) {
		// Example: 1800 gives Second-1800 and -1 gives Second-infinite; 0 is sent as Second-0.
		setHeader("TIMEOUT", "Second-" + ((timeout < 0) ? "infinite" : Long.toString(timeout)));
	}

	public void setSubscribeRequest(Service service, String callback, long timeout) {
		setRequest("SUBSCRIBE", service);
		setHeader("CALLBACK", "<" + callback + ">");
		setHeader("NT", "upnp:event");
		setTimeout(timeout);
	}

	public void setRenewRequest(Service service, String sid, long timeout) {
		setRequest("SUBSCRIBE", service);
		setHeader("SID", sid);
		setTimeout(timeout);
	}

	public void setUnsubscribeRequest(Service service) {
		setRequest("UNSUBSCRIBE", service);
		// The SID is read from the service, so the service must still hold its SID when this
		// request is built.
		setHeader("SID", service.getSID());
	}

	public SubscriptionResponse post() {
		return new SubscriptionResponse(post(mEventSubURL));
	}
}
