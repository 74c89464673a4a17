/*
 * Wraps an action node of a service's SCPD. Argument values live on the argument nodes, and the
 * last ControlResponse lives in the action node's ActionData, which is created on first use under
 * the node's lock. postControlAction builds a SOAP envelope from the in-direction arguments and
 * posts it with a SOAPACTION header to the service's control URL. It then stores the response and
 * copies each output element of the response body into the argument of the same name. Callers set
 * the input values first, then post, then read the outputs or getControlStatus.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import com.sec.android.allshare.stack.upnp.http.HTTP;
import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.upnp.control.ControlResponse;
import com.sec.android.allshare.stack.upnp.upnp.xml.ActionData;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.XML;
import com.sec.android.allshare.stack.util.DLog;

/**
 * An action of a service's SCPD. Argument values and the last control response are kept on the
 * SCPD nodes, so they outlive this object and are seen by every Action of the same node.
 */
public class Action {
	private static final String TAG = "Action";
	private final Service mService;
	private final Node mActionNode;

	public Action(Service service, Node actionNode) {
		mService = service;
		mActionNode = actionNode;
	}

	/**
	 * The same action of the same service; it shares the argument values of action.
	 */
	public Action(Action action) {
		this(action.mService, action.mActionNode);
	}

	private ActionData getActionData() {
		// The lock stops two threads, each holding a different Action for the node, from both
		// installing an ActionData, which would lose one of the responses.
		synchronized (mActionNode) {
			ActionData data = (ActionData) mActionNode.getUserData();
			if (data == null) {
				data = new ActionData();
				data.setNode(mActionNode);
				mActionNode.setUserData(data);
			}
			return data;
		}
	}

	public String getName() {
		return mActionNode.getNodeValue("name");
	}

	/**
	 * Null when the action has no argument of that name.
	 */
	public Argument getArgument(String name) {
		Node argList = mActionNode.getNode("argumentList");
		int nArgs = (argList == null) ? 0 : argList.getNNodes();
		for (int n = 0; n < nArgs; n++) {
			// Arguments are matched by exact, case-sensitive name. A new Argument for each node
			// costs little, since its value lives on the node.
			Argument arg = new Argument(argList.getNode(n));
			if (arg.getName().equals(name))
				return arg;
		}
		return null;
	}

	/**
	 * Every argument, in SCPD order.
	 */
	public ArgumentList getArgumentList() {
		// A new list of new Argument objects is built on each call. Changing the list leaves the
		// action unchanged, but setting a value on one of its elements changes the action's value.
		ArgumentList args = new ArgumentList();
		Node argList = mActionNode.getNode("argumentList");
		int nArgs = (argList == null) ? 0 : argList.getNNodes();
		for (int n = 0; n < nArgs; n++)
			args.add(new Argument(argList.getNode(n)));
		return args;
	}

	/**
	 * Null when the action has no argument of that name.
	 */
	public String getArgumentValue(String name) {
		Argument arg = getArgument(name);
		return (arg == null) ? null : arg.getValue();
	}

	/**
	 * An unknown name is ignored.
	 */
	public void setArgumentValue(String name, String value) {
		Argument arg = getArgument(name);
		if (arg != null)
			arg.setValue(value);
	}

	public void setArgumentValue(String name, int value) {
		// For example, 5 is sent as "5".
		setArgumentValue(name, Integer.toString(value));
	}

	/**
	 * Posts the action with its input arguments, in SCPD order, to the service's controlURL. On
	 * success the output arguments take the values of the answer. The answer is kept for
	 * getControlStatus either way.
	 */
	public boolean postControlAction() {
		String serviceType = mService.getServiceType();
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		body.append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		body.append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
		body.append("<u:" + getName() + " xmlns:u=\"" + serviceType + "\">");
		Node argList = mActionNode.getNode("argumentList");
		int nArgs = (argList == null) ? 0 : argList.getNNodes();
		for (int n = 0; n < nArgs; n++) {
			Argument arg = new Argument(argList.getNode(n));
			if (arg.isInDirection())
				body.append("<" + arg.getName() + ">" + XML.escapeXMLChars(arg.getValue()) + "</" + arg.getName() + ">");
		}
		body.append("</u:" + getName() + "></s:Body></s:Envelope>");

		HTTPRequest req = new HTTPRequest();
		req.setMethod("POST");
		req.setContentType("text/xml; charset=\"utf-8\"");
		// The header value is the quoted "serviceType#actionName", such as
		// "urn:schemas-upnp-org:service:AVTransport:1#Play".
		req.setHeader("SOAPACTION", "\"" + serviceType + "#" + getName() + "\"");
		req.setHeader("USER-AGENT", HTTP.getUserAgentValue());
		req.setContent(body.toString());
		// post(String) does not throw. A failed connection still yields a response with status 0,
		// which is stored and then reported as a failure below.
		ControlResponse res = new ControlResponse(req.post(mService.getControlURL()));
		// The response is stored before the success check, so getControlStatus also describes a
		// call that failed.
		getActionData().setControlResponse(res);

		Node resNode = res.getBodyNode();
		if (res.isSuccessful() == false || resNode == null) {
			DLog.d_stack(TAG, "postControlAction failed: " + getName() + " " + res.getStatusCode());
			return false;
		}
		// Response elements are matched to arguments by name, and an unknown element or one that
		// names an in argument is skipped.
		for (int n = 0; n < resNode.getNNodes(); n++) {
			Node outNode = resNode.getNode(n);
			Argument arg = getArgument(outNode.getName());
			if (arg != null && arg.isInDirection() == false)
				arg.setValue(outNode.getValue());
		}
		return true;
	}

	/**
	 * The status of the last answer; code 0 before any post.
	 */
	public UPnPStatus getControlStatus() {
		ControlResponse res = getActionData().getControlResponse();
		return (res == null) ? new UPnPStatus(0) : res.getUPnPStatus();
	}

	/**
	 * The status of the last answer as "code:description".
	 */
	public String getStatusByString() {
		UPnPStatus status = getControlStatus();
		return status.getCode() + ":" + status.getDescription();
	}
}
