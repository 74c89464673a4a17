/*
 * Wraps a service node of a device description and derives everything else from where that node
 * sits in the tree. The owning device is two parents up, the root is reached by climbing parents,
 * and URLs are made absolute through the owning device. The SID, timeout and fetched SCPD live on
 * a ServiceData attached to the node, so every Service wrapping the same node sees the same state.
 * getAction fetches the SCPD once and then scans its actionList by name.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import android.net.Uri;

import com.sec.android.allshare.stack.upnp.upnp.xml.ServiceData;
import com.sec.android.allshare.stack.upnp.util.StringUtil;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.ParserException;
import com.sec.android.allshare.stack.util.DLog;

/**
 * A service element of a device description. Its subscription state and fetched SCPD live in the
 * ServiceData of the node.
 */
public class Service {
	private static final String TAG = "Service";
	private final Node mServiceNode;

	public Service(Node serviceNode) {
		mServiceNode = serviceNode;
	}

	/**
	 * The ServiceData is created on first use under the node's lock, so two threads that wrap the
	 * same node share one instance instead of each attaching its own.
	 */
	private ServiceData getServiceData() {
		synchronized (mServiceNode) {
			ServiceData data = (ServiceData) mServiceNode.getUserData();
			if (data == null) {
				data = new ServiceData();
				data.setNode(mServiceNode);
				mServiceNode.setUserData(data);
			}
			return data;
		}
	}

	public Node getServiceNode() {
		return mServiceNode;
	}

	public String getServiceType() {
		return mServiceNode.getNodeValue("serviceType");
	}

	private Node getRootNode() {
		Node node = mServiceNode;
		while (node.getParentNode() != null)
			node = node.getParentNode();
		return node;
	}

	/**
	 * The device whose serviceList holds this service.
	 */
	public Device getDevice() {
		// Two parents up: from the service to serviceList, then to the device element.
		return new Device(getRootNode(), mServiceNode.getParentNode().getParentNode());
	}

	public Device getRootDevice() {
		Node rootNode = getRootNode();
		return new Device(rootNode, rootNode.getNode("device"));
	}

	public String getControlURL() {
		return getDevice().getAbsoluteURL(mServiceNode.getNodeValue("controlURL"));
	}

	public String getEventSubURL() {
		return getDevice().getAbsoluteURL(mServiceNode.getNodeValue("eventSubURL"));
	}

	/*
	 * SID / Timeout
	 */

	public String getSID() {
		return getServiceData().getSID();
	}

	public void setSID(String sid) {
		getServiceData().setSID(sid);
	}

	public void clearSID() {
		// An empty SID and a zero timeout together mark the service as unsubscribed, because
		// hasSID only checks whether the SID has data.
		setSID("");
		setTimeout(0);
	}

	public boolean hasSID() {
		return StringUtil.hasData(getSID());
	}

	public boolean isSubscribed() {
		return hasSID();
	}

	public long getTimeout() {
		return getServiceData().getTimeout();
	}

	public void setTimeout(long timeout) {
		getServiceData().setTimeout(timeout);
	}

	/*
	 * Actions
	 */

	/**
	 * Fetched from SCPDURL on first use and kept; null while it can't be had.
	 */
	private Node getSCPDNode() {
		ServiceData data = getServiceData();
		synchronized (data) {
			// Locking on the data keeps two threads from fetching the same SCPD at once. A failed
			// parse leaves the node null, so the next call tries the fetch again.
			if (data.getSCPDNode() == null) {
				String url = getDevice().getAbsoluteURL(mServiceNode.getNodeValue("SCPDURL"));
				try {
					data.setSCPDNode(UPnP.getXMLParser().parse(Uri.parse(url)));
				} catch (ParserException e) {
					DLog.w_stack(TAG, "getSCPDNode ParserException", e);
				}
			}
			return data.getSCPDNode();
		}
	}

	/**
	 * Null when the SCPD has no action of that name.
	 */
	public Action getAction(String name) {
		Node scpd = getSCPDNode();
		Node actionList = (scpd == null) ? null : scpd.getNode("actionList");
		int nActions = (actionList == null) ? 0 : actionList.getNNodes();
		for (int n = 0; n < nActions; n++) {
			Node actionNode = actionList.getNode(n);
			if (actionNode.getNodeValue("name").equals(name))
				return new Action(this, actionNode);
		}
		return null;
	}
}
