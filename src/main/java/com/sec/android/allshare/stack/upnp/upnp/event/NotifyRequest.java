/*
 * Wraps a received HTTP request and reads GENA headers from it. getPropertyList parses the body on
 * every call, so each call costs a full parse and builds a new list.
 */
package com.sec.android.allshare.stack.upnp.upnp.event;

import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.upnp.UPnP;
import com.sec.android.allshare.stack.upnp.util.StringUtil;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.ParserException;
import com.sec.android.allshare.stack.util.DLog;

/**
 * A GENA event message: a NOTIFY whose body is an e:propertyset.
 */
public class NotifyRequest extends HTTPRequest {
	private static final String TAG = "NotifyRequest";

	public NotifyRequest(HTTPRequest httpReq) {
		set(httpReq);
	}

	public boolean isValidNTS() {
		// The comparison ignores case, so UPNP:PROPCHANGE also passes.
		return getHeaderValue("NTS").equalsIgnoreCase("upnp:propchange");
	}

	public boolean hasNT() {
		return StringUtil.hasData(getHeaderValue("NT"));
	}

	public String getSID() {
		return getHeaderValue("SID");
	}

	public long getSEQ() {
		return getLongHeaderValue("SEQ");
	}

	/**
	 * One property per child of each e:property element. Empty when the body can't be parsed.
	 */
	public PropertyList getPropertyList() {
		PropertyList props = new PropertyList();
		try {
			Node propSet = UPnP.getXMLParser().parse(getContent());
			int nProps = (propSet == null) ? 0 : propSet.getNNodes();
			for (int n = 0; n < nProps; n++) {
				Node prop = propSet.getNode(n);
				// The root's children are the property elements, and each child of a property is
				// one variable. Example: a property holding Volume with text 5 adds the pair
				// Volume and 5.
				for (int i = 0; i < prop.getNNodes(); i++) {
					Node var = prop.getNode(i);
					props.add(new Property(var.getName(), var.getValue()));
				}
			}
		} catch (ParserException e) {
			DLog.w_stack(TAG, "getPropertyList ParserException", e);
		}
		return props;
	}
}
