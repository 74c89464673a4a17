/*
 * Wraps a device node together with the root node of its description, and walks the tree afresh on
 * each call to answer description fields, icons, embedded devices, services and actions. The
 * control point's state for the device lives in the node's DeviceData, created on first use under
 * the node's lock, so every Device made for that node shares it. That state is the ID, bound
 * interface, last SSDP packet, disposer, expiry flags and lease time. The root device is the first
 * device child of the root node, and location, disposer and the SSDP time stamp used for expiry
 * always come from it. Searches go depth first, checking a device's own services before its
 * embedded devices.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import android.net.Uri;

import com.sec.android.allshare.stack.upnp.upnp.device.Disposer;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;
import com.sec.android.allshare.stack.upnp.upnp.xml.DeviceData;
import com.sec.android.allshare.stack.upnp.util.StringUtil;
import com.sec.android.allshare.stack.upnp.util.UriBuilder;
import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * A device element of a description, root or embedded. Device objects are made afresh for each
 * look-up; what must last (ID, interface, SSDP packet, expiry) lives in the DeviceData of the node.
 * Text fields missing from the description read as "".
 */
public class Device {
	private final Node mRootNode;
	private final Node mDeviceNode;

	public Device(Node rootNode, Node deviceNode) {
		mRootNode = rootNode;
		mDeviceNode = deviceNode;
	}

	private DeviceData getDeviceData() {
		// The lock stops two Device objects for one node from each attaching a DeviceData, which
		// would lose the ID or packet set through one of them.
		synchronized (mDeviceNode) {
			DeviceData data = (DeviceData) mDeviceNode.getUserData();
			if (data == null) {
				data = new DeviceData();
				data.setNode(mDeviceNode);
				mDeviceNode.setUserData(data);
			}
			return data;
		}
	}

	/**
	 * One device seen on two interfaces gets two IDs.
	 */
	public static String generateID(String uuid, String ifName) {
		// For example, generateID("uuid:1234", "wlan0") gives "uuid:1234+wlan0".
		return uuid + "+" + ifName;
	}

	public String getID() {
		return getDeviceData().getID();
	}

	public void setID(String id) {
		getDeviceData().setID(id);
	}

	public boolean isDevice(String id) {
		return getID().equals(id);
	}

	public Node getRootNode() {
		return mRootNode;
	}

	public boolean isRootDevice() {
		// The comparison is by reference, so only the first device child of the root node counts
		// as root.
		return mRootNode.getNode("device") == mDeviceNode;
	}

	private Device getRootDevice() {
		// For an embedded device, this builds a Device on the root's node, which shares the
		// DeviceData of every other Device made on that node.
		return isRootDevice() ? this : new Device(mRootNode, mRootNode.getNode("device"));
	}

	/*
	 * Description fields
	 */

	public String getUDN() {
		return mDeviceNode.getNodeValue("UDN");
	}

	public String getDeviceType() {
		return mDeviceNode.getNodeValue("deviceType");
	}

	public String getFriendlyName() {
		return mDeviceNode.getNodeValue("friendlyName");
	}

	public String getManufacture() {
		return mDeviceNode.getNodeValue("manufacturer");
	}

	public String getModelName() {
		return mDeviceNode.getNodeValue("modelName");
	}

	public String getModelNumber() {
		return mDeviceNode.getNodeValue("modelNumber");
	}

	public String getModelDescription() {
		return mDeviceNode.getNodeValue("modelDescription");
	}

	/**
	 * Samsung extension elements, matched with any namespace prefix (sec:ProductCap).
	 */
	private String getSECValue(String localName) {
		Node node = mDeviceNode.getNodeByLocalName(localName);
		return (node == null) ? null : node.getValue();
	}

	public String getSECProductCapability() {
		String value = getSECValue("ProductCap");
		return (value == null) ? "" : value;
	}

	public String getSECDeviceID() {
		String value = getSECValue("deviceID");
		return (value == null) ? "" : value;
	}

	/**
	 * Null when the description has no such element.
	 */
	public String getASFProductType() {
		return getSECValue("ASFProductType");
	}

	/**
	 * The LOCATION of the root device's last SSDP packet.
	 */
	public String getLocation() {
		SSDPPacket packet = getRootDevice().getSSDPPacket();
		return (packet == null) ? "" : packet.getLocation();
	}

	/**
	 * Resolves a description URL against the root's URLBase, else against the location.
	 */
	String getAbsoluteURL(String url) {
		String base = mRootNode.getNodeValue("URLBase");
		// A URLBase without data falls back to the LOCATION of the root device's last SSDP packet.
		if (StringUtil.hasData(base) == false)
			base = getLocation();
		return UriBuilder.buildUri(Uri.parse(base), url).toString();
	}

	public IconList getIconList() {
		IconList icons = new IconList();
		Node iconList = mDeviceNode.getNode("iconList");
		int nIcons = (iconList == null) ? 0 : iconList.getNNodes();
		for (int n = 0; n < nIcons; n++) {
			Icon icon = new Icon(iconList.getNode(n));
			// users take the first character of the URL
			if (StringUtil.hasData(icon.getURL()))
				icons.add(icon);
		}
		return icons;
	}

	/*
	 * Embedded devices
	 */

	public DeviceList getDeviceList() {
		DeviceList devices = new DeviceList();
		Node devList = mDeviceNode.getNode("deviceList");
		int nDevs = (devList == null) ? 0 : devList.getNNodes();
		for (int n = 0; n < nDevs; n++) {
			Node node = devList.getNode(n);
			// Only children named device count, and any other element inside deviceList is
			// skipped.
			if (node.getName().equals("device"))
				devices.add(new Device(mRootNode, node));
		}
		return devices;
	}

	/**
	 * The embedded device, at any depth, with that ID.
	 */
	public Device getDevice(String id) {
		for (Device dev : getDeviceList()) {
			if (dev.isDevice(id))
				return dev;
			// The search is depth first, so a child's descendants are searched before its next
			// sibling, and this device itself is never matched.
			Device cdev = dev.getDevice(id);
			if (cdev != null)
				return cdev;
		}
		return null;
	}

	/*
	 * Services
	 */

	public ServiceList getServiceList() {
		ServiceList services = new ServiceList();
		Node serviceList = mDeviceNode.getNode("serviceList");
		int nServices = (serviceList == null) ? 0 : serviceList.getNNodes();
		for (int n = 0; n < nServices; n++) {
			Node node = serviceList.getNode(n);
			if (node.getName().equals("service"))
				services.add(new Service(node));
		}
		return services;
	}

	/**
	 * The first service, here or in an embedded device, whose type contains name, so a name without
	 * domain or version matches too.
	 */
	public Service getService(String name) {
		for (Service service : getServiceList()) {
			// For example, "AVTransport" matches "urn:schemas-upnp-org:service:AVTransport:1", and
			// the first match in list order wins.
			if (service.getServiceType().contains(name))
				return service;
		}
		for (Device dev : getDeviceList()) {
			Service service = dev.getService(name);
			if (service != null)
				return service;
		}
		return null;
	}

	public Service getServiceBySID(String sid) {
		for (Service service : getServiceList()) {
			// Only services for which hasSID is true are compared against sid.
			if (service.hasSID() && service.getSID().equals(sid))
				return service;
		}
		for (Device dev : getDeviceList()) {
			Service service = dev.getServiceBySID(sid);
			if (service != null)
				return service;
		}
		return null;
	}

	/**
	 * The first action of that name in the SCPDs of this device's services, then of its embedded
	 * devices. Each SCPD is fetched on first use.
	 */
	public Action getAction(String name) {
		for (Service service : getServiceList()) {
			Action action = service.getAction(name);
			if (action != null)
				return action;
		}
		for (Device dev : getDeviceList()) {
			Action action = dev.getAction(name);
			if (action != null)
				return action;
		}
		return null;
	}

	/*
	 * Control point state
	 */

	public String getBoundInterfaceName() {
		return getDeviceData().getBoundInterfaceName();
	}

	public void setBoundInterfaceName(String name) {
		getDeviceData().setBoundInterfaceName(name);
	}

	public SSDPPacket getSSDPPacket() {
		return getDeviceData().getSSDPPacket();
	}

	public void setSSDPPacket(SSDPPacket packet) {
		getDeviceData().setSSDPPacket(packet);
	}

	public void setDeviceDisposer(Disposer disposer) {
		getDeviceData().setDisposer(disposer);
	}

	/**
	 * Has the root device's disposer remove expired devices now.
	 */
	public void requestDisposer() {
		// The disposer is always taken from the root device, so a call made on an embedded device
		// still reaches it, and nothing happens when no disposer was set.
		Disposer disposer = getRootDevice().getDeviceData().getDisposer();
		if (disposer != null)
			disposer.dispose();
	}

	/**
	 * Forced, or no SSDP packet from the root device within the expiry time.
	 */
	public boolean isExpired() {
		if (getDeviceData().getIsForceExpired())
			return true;
		SSDPPacket packet = getRootDevice().getSSDPPacket();
		// When the root device has no SSDP packet, the device never expires by time.
		if (packet == null)
			return false;
		// The lease comes from this node's data and the time stamp from the root's packet. With a
		// lease of 1800 s and a packet 1801 s old, 1801000 > 1800000, so the device is expired.
		// The 1000L keeps the product in long arithmetic.
		return System.currentTimeMillis() - packet.getTimeStamp() > getDeviceData().getLeaseTime() * 1000L;
	}

	public void setForceExpired(boolean expired) {
		getDeviceData().setIsForceExpired(expired);
	}

	public boolean isRealExpired() {
		// This flag is stored separately from isExpired, and nothing in this class sets or reads
		// it apart from these two accessors.
		return getDeviceData().getIsRealExpired();
	}

	public void setRealExpired(boolean expired) {
		getDeviceData().setIsRealExpired(expired);
	}

	/**
	 * Sets the time, counted from the last SSDP packet, after which the device is expired.
	 */
	public void setExpiredTime(int millis) {
		// Only whole seconds are kept, so 1800999 ms becomes 1800 s, and anything under 1000 ms
		// becomes 0, which expires the device as soon as any time has passed since the packet.
		getDeviceData().setLeaseTime(millis / 1000);
	}
}
