/*
 * Runs a UPnP control point that discovers devices over SSDP, keeps their description trees, tells
 * listeners when devices appear or go, and receives event notifications for subscribed services.
 * SSDP packets are filtered on the thread that delivers them, then passed to a single Device
 * Manager handler thread. That thread removes duplicates per device ID and queues description
 * downloads on a cached thread pool; each download posts its result back to the same thread, which
 * stores the root node and fires the add listeners. Device IDs built from a UUID and an interface
 * name key both the shared node list and the set of downloads in flight. start() must run before
 * searches or packet handling do anything, and stop() releases subscriptions, devices, sockets,
 * servers and threads in that order.
 */
package com.sec.android.allshare.stack.upnp.upnp;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.sec.android.allshare.stack.upnp.http.HTTP;
import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.http.HTTPServerList;
import com.sec.android.allshare.stack.upnp.http.IHTTPRequestListener;
import com.sec.android.allshare.stack.upnp.upnp.control.RenewSubscriber;
import com.sec.android.allshare.stack.upnp.upnp.device.Disposer;
import com.sec.android.allshare.stack.upnp.upnp.device.IDeviceChangeListener;
import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;
import com.sec.android.allshare.stack.upnp.upnp.device.ISearchResponseListener;
import com.sec.android.allshare.stack.upnp.upnp.device.USN;
import com.sec.android.allshare.stack.upnp.upnp.event.IEventListener;
import com.sec.android.allshare.stack.upnp.upnp.event.NotifyRequest;
import com.sec.android.allshare.stack.upnp.upnp.event.Property;
import com.sec.android.allshare.stack.upnp.upnp.event.PropertyList;
import com.sec.android.allshare.stack.upnp.upnp.event.SubscriptionRequest;
import com.sec.android.allshare.stack.upnp.upnp.event.SubscriptionResponse;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.NotifyListenSocketList;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPSearchRequest;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPSearchResponseSocketList;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SocketFactory;
import com.sec.android.allshare.stack.upnp.util.ListenerList;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.NodeList;
import com.sec.android.allshare.stack.upnp.xml.Parser;
import com.sec.android.allshare.stack.upnp.xml.ParserException;
import com.sec.android.allshare.stack.util.DLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves three roles at once: the HTTP server hands it event requests, and the SSDP sockets hand
 * it both announcements and search responses.
 */
public class ControlPoint implements IHTTPRequestListener, IControlPoint, ISSDPListener {
	private static final String TAG = "ControlPoint";
	// Parsing
	private static final int DEFAULT_SSDP_PORT = 8008;
	/**
	 * Base for both default ports: the no-argument constructor adds it to the random offset of
	 * each.
	 */
	private static final int DEFAULT_EVENTSUB_PORT = 8058;
	/**
	 * Path of the event callback URL sent in SUBSCRIBE requests; httpRequestRecieved does not
	 * compare the request path with it, so any NOTIFY reaching the HTTP server is handled.
	 */
	private static final String DEFAULT_EVENTSUB_URI = "/evetSub";
	/**
	 * Stored by the constructor and only exposed through getExpiredDeviceMonitoringInterval;
	 * nothing in this class reads it.
	 */
	private static final int DEFAULT_EXPIRED_DEVICE_MONITORING_INTERVAL = 60;
	/**
	 * Only stored and reported; the sockets used here come from mSocketFactory, and NOTIFY
	 * listening is opened on port 1900.
	 */
	private int mSsdpPort;
	/**
	 * Port of the event HTTP server; start() raises it one step per failed bind, so after start()
	 * it holds the port actually bound and callback URLs use it.
	 */
	private int mHttpPort;
	/**
	 * mDeviceManager and mExeutor are nulled by stop(); mDeviceHandler is replaced only when
	 * start() makes a new thread, and before the first start() its null value makes packet
	 * handling and searches return early.
	 */
	private HandlerThread mDeviceManager = null;
	private Handler mDeviceHandler = null;
	private ExecutorService mExeutor = null;
	private SocketFactory mSocketFactory = null;
	/**
	 * Root description nodes, one per known root device; every device lookup in this class
	 * rebuilds Device wrappers from these nodes.
	 */
	private NodeList mDevNodeList = new NodeList();
	/**
	 * IDs of devices whose description download is in flight; CheckDuplicatePacket adds them and
	 * ManageDevice removes them, which keeps one download per device ID at a time.
	 */
	private ArrayList< String > mActivityList = new ArrayList< String >();
	/**
	 * Receives every non-null SSDP packet, valid or not, after onSSDPReceived has handled it.
	 */
	private ListenerList mDeviceNotifyListenerList = new ListenerList();
	private ListenerList mDeviceSearchResponseListenerList = new ListenerList();
	/**
	 * Device add and remove listeners; access is guarded by this object's monitor, the same lock
	 * onSSDPReceived holds.
	 */
	private ListenerList mDeviceChangeListenerList = new ListenerList();
	private long mExpiredDeviceMonitoringInterval;
	private Disposer mDeviceDisposer;
	/**
	 * Used as the MX value of search requests and, in seconds, as the delay before searchTarget
	 * sends its second request: 5 gives 5000 ms.
	 */
	private int mSearchMx = 5;
	
	/**
	 * Step counter of the expiry sweep chain; it sets the delay to the next sweep and ends the
	 * chain once it passes 5.
	 */
	private int mCnt = 0;	
	
	/**
	 * True from refreshAll or refreshTarget until the sweep chain ends; while set, expiry probes
	 * use a 2000 ms connect timeout instead of 35000 ms.
	 */
	private boolean mRefreshState = false;
	/**
	 * Expiry time given to devices at the start of a refresh, and the delay in milliseconds before
	 * the first sweep.
	 */
	private static final int DEFAULT_REFRESH_EXPIRED_TIME = 5000;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the ControlPoint, which must have one.
	 */
	private Handler mHandlerCheckExipredDevice = new Handler();
	
	/**
	 * Sweeps expired devices and reposts itself with a growing delay. Traced from mCnt 0, it posts
	 * with delays 0, 1000, 2000, 3000 and 4000 ms. On the sixth run mCnt becomes 6, so it resets
	 * the counter, clears refresh mode and cancels the post it just made. A refresh therefore
	 * sweeps six times over about ten seconds after its first 5000 ms wait.
	 */
	private Runnable mRunnableCheckExipredDevice = new Runnable() {
		public void run() {
			// Expiry probes run on their own threads, so their verdicts take effect only on a
			// later sweep; the repeated runs are what let a refresh remove devices that fail the
			// probe.
			removeExpiredDevices();
			mHandlerCheckExipredDevice.postDelayed(mRunnableCheckExipredDevice, mCnt*1000);		
			mCnt++;
			
			if (mCnt > 5) {
				mCnt = 0;
				setRefreshMode(false);
				mHandlerCheckExipredDevice.removeCallbacks(mRunnableCheckExipredDevice);
			}
		}
	};
	
	// Eventing
	private HTTPServerList mHttpServerList = new HTTPServerList();
	/**
	 * Event listeners receive each state variable from incoming NOTIFY requests, after LastChange
	 * values have been split up by performEventListener.
	 */
	private ListenerList mEventListenerList = new ListenerList();
	private String mEventSubURI = DEFAULT_EVENTSUB_URI;

	/**
	 * Created by start() and stopped and nulled by stop(); null while the control point is
	 * stopped.
	 */
	private RenewSubscriber mRenewSubscriber;

	/**
	 * Stores the ports, leaves the disposer and renew subscriber unset and creates the socket
	 * factory; no socket, thread or server is opened until start().
	 */
	public ControlPoint(int ssdpPort, int httpPort) {
		setSSDPPort(ssdpPort);
		setHTTPPort(httpPort);
		setDeviceDisposer(null);
		setExpiredDeviceMonitoringInterval(DEFAULT_EXPIRED_DEVICE_MONITORING_INTERVAL);
		setRenewSubscriber(null);
		mSocketFactory = new SocketFactory();
	}

	public ControlPoint() {
		// Picks random ports: with Math.random() returning 0.5, the SSDP port is 8008 + 5000 +
		// 8058 = 21066 and the HTTP port is 8058 + 5000 = 13058.
		this(DEFAULT_SSDP_PORT + (int) (10000 * Math.random()) + DEFAULT_EVENTSUB_PORT, DEFAULT_EVENTSUB_PORT + (int) (10000 * Math.random()));
	}

	/**
	 * Get the SSDP port of the control point (For debugging).
	 * 
	 * @return
	 *         The SSDP Port of the control point.
	 */
	public int getSSDPPort() {
		return mSsdpPort;
	}

	/**
	 * Set the SSDP port of the control point (For debugging).
	 * 
	 * @param port
	 */
	private void setSSDPPort(int port) {
		mSsdpPort = port;
	}

	/**
	 * Passed straight to the socket factory; the DiscoveryInfo handed to onSSDPReceived is what
	 * isTarget and isTargetDevice filter against.
	 */
	public void setDiscoveryInfos(DiscoveryInfo[] discoveryInfos) {
		mSocketFactory.setDiscoveryInfo(discoveryInfos);
	}

	public DiscoveryInfo[] getDiscoveryInfos() {
		return mSocketFactory.getDiscoveryInfo();
	}

	/**
	 * Get the HTTP port of the control point. (for the event)
	 * 
	 * @return
	 *         The HTTP Port of the control point.
	 */
	public int getHTTPPort() {
		return mHttpPort;
	}

	/**
	 * Set the HTTP port of the control point. (for the event)
	 * 
	 * @param port
	 */
	private void setHTTPPort(int port) {
		mHttpPort = port;
	}

	/**
	 * Get the list of the device nodes.
	 * 
	 * @return
	 *         The list of the device nodes.
	 */
	public NodeList getDevNodeList() {
		// Returns the live list itself, so callers that change it change this control point's
		// device set.
		return mDevNodeList;
	}

	/**
	 * Add a device
	 * 
	 * @param rootNode
	 *            The root node of a device.
	 */
	private void addDevice(Node rootNode) {
		// The contains check keeps a root node from being stored twice, by whatever equality Node
		// defines.
		if (mDevNodeList.contains(rootNode) == false)
			mDevNodeList.add(rootNode);
	}

	/**
	 * Judge if device is connecting
	 * 
	 * @param key
	 *            The device ID
	 */
	private boolean isActivityDevice(String key) {
		return mActivityList.contains(key);
	}

	/**
	 * Add a activity device
	 * 
	 * @param key
	 *            The device ID
	 */
	private void addActivityDevice(String key) {
		DLog.d_stack(TAG, "add activit list id :" + key);
		// Ignores an ID already present, so the list holds each in-flight ID once.
		if (mActivityList.contains(key) == false)
			mActivityList.add(key);
	}

	/**
	 * remove a activity device
	 * 
	 * @param key
	 *            The device ID
	 */
	private void removeActivityDevice(String key) {
		DLog.d_stack(TAG, "remove activit list id :" + key);
		mActivityList.remove(key);
	}

	/**
	 * Called at the start of every search, so devices whose downloads are still running can be
	 * fetched again when they answer the new search.
	 */
	private void removeActivityList() {
		DLog.d_stack(TAG, "remove activit list");
		mActivityList.clear();
	}

	/**
	 * Get a device for the root node.
	 * 
	 * @return
	 *         The real device which has the root node as the root.
	 */
	private Device getDevice(Node node) {
		// A new Device wrapper is built on each call from the root node and its device child; a
		// node without a device child yields null, and callers skip it.
		if (node == null)
			return null;

		Node deviceNode = node.getNode("device");
		Device device = null;
		if (deviceNode != null) {
			device = new Device(node, deviceNode);
		}

		return device;
	}

	/**
	 * Get the device list.
	 * 
	 * @return
	 *         The device list.
	 */
	public DeviceList getDeviceList() {
		// Flattens the tree: each root is followed by the devices from its own getDeviceList, so a
		// root with two embedded devices adds three entries.
		DeviceList devList = new DeviceList();
		int nRoots = mDevNodeList.size();
		for (int n = 0; n < nRoots; n++) {
			Node rootNode = mDevNodeList.getNode(n);
			Device dev = getDevice(rootNode);
			if (dev != null) {
				devList.add(dev);
				DeviceList emDeviceList = dev.getDeviceList();
				Iterator<Device> emIt = emDeviceList.iterator();
				if (emIt != null) {
					while (emIt.hasNext()) {
						Device emDevice = emIt.next();
						if (emDevice != null) {
							devList.add(emDevice);
						}
					}
				}
			}
		}
		return devList;
	}

	/**
	 * Get the device list with the specified interface.
	 * 
	 * @return
	 *         The device list with specified interface.
	 */

	public DeviceList getDeviceList(String interfaceName) {
		// Applies the interface filter to roots and embedded devices separately, so an embedded
		// device bound to the interface is listed even when its root is not.
		DeviceList devList = new DeviceList();

		int nRoots = mDevNodeList.size();
		for (int n = 0; n < nRoots; n++) {
			Node rootNode = mDevNodeList.getNode(n);
			Device dev = getDevice(rootNode);
			if (dev != null) {
				if (dev.getBoundInterfaceName().equals(interfaceName))
					devList.add(dev);

				DeviceList emDeviceList = dev.getDeviceList();

				Iterator<Device> c = emDeviceList.iterator();
				while (c.hasNext()) {
					Device emDevice = c.next();
					if (emDevice != null && emDevice.getBoundInterfaceName().equals(interfaceName))
						devList.add(emDevice);
				}
			}
		}

		return devList;
	}

	/**
	 * Remove the devices of the specified device type from the device list
	 */

	public void removeDeviceList(String target) {
		// Only the root device of each node is compared with the target type, and no remove
		// listener is called for what this drops.
		if (target == null)
			return;

		try {
			int nRoots = mDevNodeList.size();
			// Walks backwards so that removing index n does not shift the entries still to be
			// visited.
			for (int n = nRoots - 1; n >= 0; n--) {
				Device dev = getDevice(mDevNodeList.get(n));
				// TODO root device? emb device?
				if (dev != null && dev.getDeviceType().equals(target)) {
					mDevNodeList.remove(n);
				}
			}
		} catch (Exception e) {
			// Any exception is logged and ends the walk; entries already removed stay removed.
			DLog.w_stack(TAG, "removeDeviceList exception catched", e);
		}
	}

	/**
	 * Get the device for the specified ID.
	 * 
	 * @param key ID for device, generated from uuid
	 * @return
	 *         The device of the specified ID.
	 */

	public Device getDevice(String key) {
		// Matches the root first, then asks the root for a descendant with the key; the first root
		// that matches wins.
		Iterator<Node> c = mDevNodeList.iterator();
		if (c == null)
			return null;

		while (c.hasNext()) {
			Node rootNode = c.next();
			Device dev = getDevice(rootNode);
			if (dev == null)
				continue;

			if (dev.isDevice(key) == true)
				return dev;
			Device cdev = dev.getDevice(key);
			if (cdev != null)
				return cdev;
		}

		return null;
	}

	/**
	 * Get the device for the specified SID.
	 * 
	 * @param sid
	 *            The SID (Subscription ID) for eventing.
	 * @return
	 *         The device of the specified SID. if not found, returns null.
	 */

	public Device getDeviceBySID(String sid) {
		// Only root devices are asked for the SID, and a match is reported as that root device.
		int nRoots = mDevNodeList.size();
		for (int n = 0; n < nRoots; n++) {
			Node rootNode = mDevNodeList.getNode(n);
			Device dev = getDevice(rootNode);
			if (dev != null) {
				Service service = dev.getServiceBySID(sid);
				if (service != null)
					return dev;
			}
		}
		return null;
	}

	/**
	 * Remove the specified device. (Remove the device from the list and notify
	 * to the device listener)
	 * 
	 * @param rootNode
	 *            The root node which has a root device.
	 * @see #removeDevice(Device)
	 * @see #removeDevice(String)
	 */
	private void removeDevice(Node rootNode) {
		// Acts only when the node's device is a root: the node leaves the list first, then
		// listeners hear about the root and then about each of its embedded devices.
		if (rootNode == null)
			return;
		Device dev = getDevice(rootNode);
		if (dev != null) {
			if (dev.isRootDevice() == true) {
				mDevNodeList.remove(rootNode);
				performRemoveDeviceListener(dev);
				DeviceList embDeviceList = dev.getDeviceList();
				Iterator<Device> c = embDeviceList.iterator();
				while (c.hasNext()) {
					Device embDevice = c.next();
					performRemoveDeviceListener(embDevice);
				}
			}
		}
	}

	/**
	 * Removing the specified device is same as removing the specified root
	 * device. (Remove the device from the list and notify to the device
	 * listener)
	 * 
	 * @param dev
	 *            The root device.
	 * @see #removeDevice(Node)
	 * @see #removeDevice(String)
	 */
	private void removeDevice(Device dev) {
		if (dev != null) {
			removeDevice(dev.getRootNode());
		}
	}

	/**
	 * Removing the specified device is same as removing the specified root
	 * device. (Remove the device from the list and notify to the device
	 * listener)
	 * 
	 * @param id
	 *            The device ID.
	 * @see #removeDevice(Node)
	 * @see #removeDevice(Device)
	 */
	private void removeDevice(String id) {
		Device dev = getDevice(id);
		removeDevice(dev);
	}

	/**
	 * When process byebye packet, remove the device
	 */
	// byebye packet

	private void removeDevice(final SSDPPacket packet) {
		if (packet.isByeBye() == true) {
			String usn = packet.getUSN();
			String uuid = USN.getUUID(usn);
			// Builds the same uuid-plus-interface ID form that CheckDuplicatePacket looks up, so a
			// byebye can find the device its alive packets registered.
			String id = Device.generateID(uuid, packet.getNetworkInterface().getName());

			removeDevice(id);
		}
	}

	/**
	 * Remove the specified device. (Remove the device from the list and notify
	 * to the device listener)
	 * 
	 * @param deviceItem
	 *            The device ID.
	 * @see #removeDevice(Node)
	 * @see #removeDevice(String)
	 */
	public void removeDeviceItem(String deviceItem) {
		removeDevice(deviceItem);
	}

	/**
	 * Called from the sweep chain: devices reported as expired get an asynchronous probe of their
	 * description URL, and devices that a previous probe marked real-expired are removed.
	 */
	public void removeExpiredDevices() {
		DeviceList devList = getDeviceList();
		int devCnt = devList.size();
		for (int n = 0; n < devCnt; n++) {
			Device dev = devList.get(n);
			if (dev.isExpired() == true) {
				dev.setForceExpired(false);
				Thread t = new Thread(new TaskCheckExpiredDevice(dev));
				t.start();
			}
			// Real expiry is set by a failed TaskCheckExpiredDevice, so a device is removed no
			// earlier than the sweep after its probe fails.
			if (dev.isRealExpired() == true) {
				removeDevice(dev);
			}
		}
	}

	private void setExpiredDeviceMonitoringInterval(long interval) {
		mExpiredDeviceMonitoringInterval = interval;
	}

	public long getExpiredDeviceMonitoringInterval() {
		return mExpiredDeviceMonitoringInterval;
	}

	private void setDeviceDisposer(Disposer disposer) {
		mDeviceDisposer = disposer;
	}

	public Disposer getDeviceDisposer() {
		return mDeviceDisposer;
	}

	public void updateName(String name) {
		HTTP.setDeviceName(name);
	}

	public void addNotifyListener(ISSDPListener listener) {
		mDeviceNotifyListenerList.add(listener);
	}

	/**
	 * Each listener runs in its own try block that catches Exception and Error, so a failing
	 * listener is logged and the rest still run; the loop bound is read once, before the loop.
	 */
	protected void performNotifyListener(DiscoveryInfo discoveryInfo, SSDPPacket ssdpPacket) {
		int listenerSize = mDeviceNotifyListenerList.size();

		for (int n = 0; n < listenerSize; n++) {
			try {
				ISSDPListener listener = (ISSDPListener) mDeviceNotifyListenerList.get(n);
				listener.onSSDPReceived(discoveryInfo, ssdpPacket);
			} catch (Exception e) {
				DLog.w_stack(TAG, "performNotifyListener  : Exception", e);
			} catch (Error e) {
				DLog.w_stack(TAG, "performNotifyListener : Error", e);
			}
		}
	}

	public void addSearchResponseListener(ISearchResponseListener listener) {
		mDeviceSearchResponseListenerList.add(listener);
	}

	public void removeSearchResponseListener(ISearchResponseListener listener) {
		mDeviceSearchResponseListenerList.remove(listener);
	}

	/**
	 * Uses the same per-listener Exception and Error guard as performNotifyListener.
	 */
	public void performSearchResponseListener(SSDPPacket ssdpPacket) {
		int listenerSize = mDeviceSearchResponseListenerList.size();
		for (int n = 0; n < listenerSize; n++) {
			try {
				ISearchResponseListener listener = (ISearchResponseListener) mDeviceSearchResponseListenerList.get(n);
				listener.deviceSearchResponseReceived(ssdpPacket);
			} catch (Exception e) {
				DLog.w_stack(TAG, "performSearchResponseListener Exception ", e);
			} catch (Error e) {
				DLog.w_stack(TAG, "performSearchResponseListener  Error", e);
			}
		}
	}

	/**
	 * Null listeners are refused with false; the add happens under this object's lock, so it
	 * cannot interleave with a notification loop.
	 */
	public boolean addDeviceChangeListener(IDeviceChangeListener listener) {
		if (listener == null)
			return false;

		synchronized (this) {
			return mDeviceChangeListenerList.add(listener);
		}
	}

	public boolean removeDeviceChangeListener(IDeviceChangeListener listener) {
		synchronized (this) {
			return mDeviceChangeListenerList.remove(listener);
		}
	}

	/**
	 * Unlike isTarget, a null DiscoveryInfo here means no match, so performAddDeviceListener stays
	 * silent for devices found without one.
	 */
	private boolean isTargetDevice(DiscoveryInfo discoveryInfo, Device dev) {
		if (dev == null || discoveryInfo == null)
			return false;
		return discoveryInfo.isSearchTarget(dev.getDeviceType());
	}

	/**
	 * Runs under the same lock as listener registration, and listeners are called while it is
	 * held, so a listener that blocks also delays onSSDPReceived, which takes that lock too.
	 */
	protected void performAddDeviceListener(DiscoveryInfo discoveryInfo, Device dev) {
		synchronized (this) {
			if (isTargetDevice(discoveryInfo, dev) == false)
				return;

			int listenerSize = mDeviceChangeListenerList.size();
			for (int n = 0; n < listenerSize; n++) {
				try {
					IDeviceChangeListener listener = (IDeviceChangeListener) mDeviceChangeListenerList.get(n);
					listener.deviceAdded(dev);
				} catch (Exception e) {
					DLog.w_stack(TAG, "performAddDeviceListener  Exception", e);
				} catch (Error e) {
					DLog.w_stack(TAG, "performAddDeviceListener Error", e);
				}
			}
		}
	}

	/**
	 * Unlike the add path there is no target filter: every change listener hears every removal.
	 */
	public void performRemoveDeviceListener(Device dev) {
		synchronized (this) {
			int listenerSize = mDeviceChangeListenerList.size();
			for (int n = 0; n < listenerSize; n++) {
				try {
					IDeviceChangeListener listener = (IDeviceChangeListener) mDeviceChangeListenerList.get(n);
					listener.deviceRemoved(dev);
				} catch (Exception e) {
					DLog.w_stack(TAG, "performRemoveDeviceListener Exception", e);
				} catch (Error e) {
					DLog.w_stack(TAG, "performRemoveDeviceListener Error", e);
				}
			}
		}
	}

	//
	// ISSDPListener
	//

	private boolean isValidNotifyPacket(DiscoveryInfo discoveryInfo, SSDPPacket packet) {
		// NOTIFY packets must carry an NT that matches the discovery targets; upnp:rootdevice is
		// not accepted on its own here.
		if (isTarget(discoveryInfo, packet.getNT(), false) == false)
			return false;
		return true;
	}

	/**
	 * A packet counts as a search response when isDiscover is false and its ST matches a target;
	 * upnp:rootdevice matches whatever the DiscoveryInfo holds.
	 */
	private boolean isValidResponsePacket(DiscoveryInfo discoveryInfo, SSDPPacket packet) {
		if (packet.isDiscover() == false && isTarget(discoveryInfo, packet.getST(), true) == true)
			return true;
		return false;
	}

	/**
	 * Synchronized on this object, so packets from several sockets are classified one at a time;
	 * the notify check comes first, so a packet valid as both is handled as a notification.
	 */
	public synchronized void onSSDPReceived(DiscoveryInfo discoveryInfo, SSDPPacket ssdpPacket) {
		if (ssdpPacket == null)
			return;

		if (isValidNotifyPacket(discoveryInfo, ssdpPacket) == true) {
			handleNotifyPakcet(discoveryInfo, ssdpPacket);
		}
		else if (isValidResponsePacket(discoveryInfo, ssdpPacket) == true) {
			handleSearchResponsePacket(discoveryInfo, ssdpPacket);
		}
		// Raw listeners see every non-null packet, including the ones rejected above.
		performNotifyListener(discoveryInfo, ssdpPacket);
	}

	private void handleSearchResponsePacket(DiscoveryInfo discoveryInfo, SSDPPacket packet) {
		if (mDeviceHandler == null)
			return;
		InetAddress addr = packet.getDatagramPacket().getAddress();
		// Drops packets with no source address, packets from link-local sources, and packets from
		// loopback unless the DiscoveryInfo allows loopback; a null DiscoveryInfo counts as not
		// allowing it.
		if (addr == null || (addr.isLoopbackAddress() == true && (discoveryInfo == null || discoveryInfo.supportLoopback() == false)) || addr.isLinkLocalAddress() == true)
			return;
		// Duplicate checks and description fetching start on the Device Manager thread, which puts
		// them in order with the byebye removals posted there.
		mDeviceHandler.post(new CheckDuplicatePacket(discoveryInfo, packet));
	}

	private void handleNotifyPakcet(DiscoveryInfo discoveryInfo, final SSDPPacket pkt) {
		if (mDeviceHandler == null)
			return;
		InetAddress addr = pkt.getDatagramPacket().getAddress();
		if ((addr.isLoopbackAddress() == true && (discoveryInfo == null || discoveryInfo.supportLoopback() == false)) || addr.isLinkLocalAddress() == true)
			return;
		// Only alive and byebye packets act here; a NOTIFY of any other kind does nothing beyond
		// the listener pass.
		if (pkt.isAlive() == true) {
			mDeviceHandler.post(new CheckDuplicatePacket(discoveryInfo, pkt));
		} else if (pkt.isByeBye() == true) {
			// Posting the removal keeps it ordered after alive packets already queued on the same
			// thread.
			mDeviceHandler.post(new Runnable() {
				@Override
				public void run() {
					removeDevice(pkt);
				}
			});
		}
	}

	//
	// Search Thread
	//

	private class SearchSender implements Runnable {
		/**
		 * A null target means all configured search targets are sent.
		 */
		private String mTarget = null;

		private SearchSender() {
		}

		private SearchSender(String target) {
			mTarget = target;
		}

		@Override
		public void run() {
			// Clears the in-flight ID set before sending, so answers to this search can trigger
			// fresh description downloads.
			removeActivityList();
			if (mTarget != null) {
				// TODO receive both of discovery packets of when the searching
				SSDPSearchResponseSocketList ssdpSearchSocketList = mSocketFactory.createSearchSendSocketList();
				ssdpSearchSocketList.setSearchResponseListener(ControlPoint.this);//FIXME don't need for same call 
				ssdpSearchSocketList.start(getSearchMx());
				SSDPSearchRequest msReq = new SSDPSearchRequest(mTarget, getSearchMx());
				ssdpSearchSocketList.setSearchResponseListener(ControlPoint.this);
				ssdpSearchSocketList.post(msReq);
			} else {
				SSDPSearchResponseSocketList ssdpSearchSocketList = mSocketFactory.createSearchSendSocketList();
				ssdpSearchSocketList.setSearchResponseListener(ControlPoint.this);
				ssdpSearchSocketList.start(getSearchMx());
				ssdpSearchSocketList.setSearchResponseListener(ControlPoint.this);
				ssdpSearchSocketList.postAllSearchTarget();
			}
		}
	}

	public int getSearchMx() {
		return mSearchMx;
	}

	/**
	 * Accepts only targets that start with upnp: or urn:, so upnp:rootdevice passes and ssdp:all
	 * is rejected.
	 */
	private boolean isValidTarget(String target) {
		if (target.startsWith("upnp:") || target.startsWith("urn:")) {
			return true;
		}
		return false;
	}

	/**
	 * Checks in this order: a null target fails, upnp:rootdevice passes when includeRoot is set, a
	 * null DiscoveryInfo accepts everything, and otherwise the DiscoveryInfo decides.
	 */
	public boolean isTarget(DiscoveryInfo discoveryInfo, String target, boolean includeRoot) {
		if (target == null)
			return false;
		if (includeRoot == true && target.equals("upnp:rootdevice"))
			return true;
		if (discoveryInfo == null)
			return true;

		return discoveryInfo.isSearchTarget(target);
	}

	public void search() {
		// Does nothing before start() or after stop(); the search runs on the thread pool, not on
		// the caller's thread.
		if (mDeviceHandler == null || mExeutor == null)
			return;
		SearchSender searchSender = new SearchSender();
		mExeutor.execute(searchSender);
	}

	public void searchTarget(String target) {
		if (target != null && isValidTarget(target) == true) {
			if (mDeviceHandler == null) {
				return;
			}

			// Sends twice, now and again after getSearchMx() seconds (5000 ms by default); unlike
			// search(), both runs happen on the Device Manager thread.
			mDeviceHandler.post(new SearchSender(target));
			mDeviceHandler.postDelayed(new SearchSender(target), getSearchMx() * 1000);
		}
	}

	public void refreshSsdpNotifyListenSocket() {
		// 1900 is the standard SSDP port; the listen sockets are started again with this control
		// point as their notify listener.
		NotifyListenSocketList ssdpNotifySocketList = mSocketFactory.getNotifyListenSocketList(1900);
		ssdpNotifySocketList.setNotifiyListener(this);
		ssdpNotifySocketList.start();
	}

	/**
	 * Set whether a refresh is in progress
	 * 
	 * @param state
	 *            The refresh mode
	 */
	private void setRefreshMode(boolean state) {
		mRefreshState  = state;
	}

	/**
	 * Get the state refresh mode
	 * 
	 * @return
	 *         True if a refresh is in progress
	 */
	private boolean getRefreshMode() {
		return mRefreshState;
	}

	/**
	 * Sets all the device expired and searches all devices.
	 */

	public void refreshAll() {
		// Refresh mode shortens the probe connect timeout until the sweep chain clears it.
		setRefreshMode(true);
		
		if (mDevNodeList != null) {
			int rootNodeCount = mDevNodeList.size();
			if (mDevNodeList != null) {
				for (int nIndex = 0; nIndex < rootNodeCount; nIndex++) {
					Node rootNode = mDevNodeList.getNode(nIndex);
					if (rootNode != null) {
						Device dev = getDevice(rootNode);
						if (dev != null) {
							// Marks every root to expire after DEFAULT_REFRESH_EXPIRED_TIME;
							// devices that answer their probe get a long expiry back, and the rest
							// are removed by the sweeps.
							dev.setExpiredTime(DEFAULT_REFRESH_EXPIRED_TIME);
							Log.d(TAG, "EXPIRE  :  DeviceName: " + dev.getFriendlyName());
						}
					}
				}
			}
		}

		// A new list replaces the in-flight set, and the null check always passes here, so
		// downloads already running no longer block new ones for the same IDs.
		if (mActivityList != null)
			mActivityList = new ArrayList< String >();

		search();
		
		// The first sweep runs after 5000 ms, giving search responses and probes time to arrive;
		// mRunnableCheckExipredDevice then keeps going on its own.
		mHandlerCheckExipredDevice.postDelayed(mRunnableCheckExipredDevice, DEFAULT_REFRESH_EXPIRED_TIME);
	}

	/**
	 * Sets all the device expired and searches the specified target devices.
	 * 
	 * @param target
	 *            ID of Device Type
	 */

	public void refreshTarget(String target) {
		setRefreshMode(true);
		
		if (mDevNodeList != null) {
			int rootNodeCount = mDevNodeList.size();
			if (mDevNodeList != null) {
				for (int nIndex = 0; nIndex < rootNodeCount; nIndex++) {
					Node rootNode = mDevNodeList.getNode(nIndex);
					if (rootNode != null) {
						Device dev = getDevice(rootNode);
						// Only root devices whose type equals the target are shortened, and a
						// sweep chain is posted once for each matching device.
						if (dev != null && dev.getDeviceType().equals(target)) {
							dev.setExpiredTime(DEFAULT_REFRESH_EXPIRED_TIME);
							mHandlerCheckExipredDevice.postDelayed(mRunnableCheckExipredDevice, DEFAULT_REFRESH_EXPIRED_TIME);
						}
					}
				}
			}
		}

		// The search goes out only for targets that isValidTarget accepts; the expiry marks above
		// apply either way.
		if (target != null && isValidTarget(target) == true)
			searchTarget(target);
	}

	//
	// HTTPServer
	//

	private HTTPServerList getHTTPServerList() {
		return mHttpServerList;
	}

	/**
	 * Only NOTIFY requests with a valid NTS and an NT header are accepted; anything else gets 400,
	 * and a null request gets no reply.
	 */
	public void httpRequestRecieved(HTTPRequest httpReq) {
		if (httpReq != null && httpReq.isNotifyRequest() == true) {
			NotifyRequest notifyReq = new NotifyRequest(httpReq);
			if (notifyReq.isValidNTS() == false || notifyReq.hasNT() == false) {
				httpReq.returnBadRequest();
			} else {
				// The SID identifies the subscription, and performEventListener maps it back to a
				// device.
				String uuid = notifyReq.getSID();
				long seq = notifyReq.getSEQ();
				PropertyList props = notifyReq.getPropertyList();
				int propCnt = props.size();
				// Each property is dispatched on its own, in list order, with the same SID and
				// SEQ.
				for (int n = 0; n < propCnt; n++) {
					Property prop = props.getProperty(n);
					String varName = prop.getName();
					String varValue = prop.getValue();
					performEventListener(uuid, seq, varName, varValue);
				}
				// The 200 reply is sent only after every listener has returned, so slow listeners
				// delay the device's acknowledgement.
				httpReq.returnOK();
			}
		} else {
			if (httpReq != null)
				httpReq.returnBadRequest();
		}
	}

	public boolean addEventListener(IEventListener listener) {
		return mEventListenerList.add(listener);
	}

	public boolean removeEventListener(IEventListener listener) {
		return mEventListenerList.remove(listener);
	}

	/**
	 * Drops events whose SID matches no known device. For a device offering MainTVAgent2, the
	 * value goes to listeners unchanged; otherwise LastChange-style values are expanded into one
	 * event per contained variable.
	 */
	public void performEventListener(String uuid, long seq, String varName, String value) {
		Device device = getDeviceBySID(uuid);
		if (device != null) {
			Service service = device.getService("MainTVAgent2");
			if (service != null) {
				Iterator<Object> c = mEventListenerList.iterator();
				while (c.hasNext()) {
					IEventListener listener = (IEventListener) c.next();
					try {
						listener.eventNotifyReceived(uuid, seq, varName, value);
					} catch (Exception e) {
						DLog.w_stack(TAG, "MainTVAgent2 performEventListener (eventNotifyReceived)- Exception", e);
					} catch (Error e) {
						DLog.w_stack(TAG, "MainTVAgent2 performEventListener -ERROR", e);
					}
				}
			} else {
				// Values whose name contains A_ARG_TYPE_LastChange are parsed as XML, and each
				// top-level child is forwarded with its own name and text.
				if (varName.contains("A_ARG_TYPE_LastChange")) {
					Parser parser = UPnP.getXMLParser();
					try  {
						Node stateEvent = parser.parse(value);
						int nodeCount = stateEvent.getNNodes();
						for (int i = 0; i < nodeCount; i++) {
							try {
								Node node = stateEvent.getNode(i);
								// varName and value are reassigned in this loop, so the LastChange
								// check below sees the last child's name and value rather than the
								// original variable.
								varName = node.getName();
								value = node.getValue();
								Iterator<Object> eventos = mEventListenerList.iterator();
								while (eventos.hasNext()) {
									IEventListener l = (IEventListener) eventos.next();
									try {
										l.eventNotifyReceived(uuid, seq, varName, value);
									} catch (Exception e) {
										DLog.w_stack(TAG, "performEventListener (eventNotifyReceived)- Exception", e);
									} catch (Error e) {
										DLog.w_stack(TAG, "performEventListener -ERROR", e);
									}
								}
							} catch (Exception e) {
								DLog.w_stack(TAG, "performEventListener - node  Exception", e);
							}
						}
					} catch (ParserException e) {
						DLog.w_stack(TAG, "performEventListener - node ParserException ", e);
					}
				}

				// A LastChange value is parsed for its InstanceID element: for <Event><InstanceID
				// val="0"><TransportState val="PLAYING"/></InstanceID></Event>, listeners get
				// (InstanceID, 0) and then (TransportState, PLAYING).
				if ("LastChange".equalsIgnoreCase(varName)) {
					Node node = parseLastChangEvent(value);
					if (node != null) {
						varName = node.getName();
						value = node.getAttributeValue("val");
						Iterator<Object> eventos = mEventListenerList.iterator();
						while (eventos.hasNext()) {
							IEventListener l = (IEventListener) eventos.next();
							l.eventNotifyReceived(uuid, seq, varName, value);
						}
						int nodeCount = node.getNNodes();
						for (int i = 0; i < nodeCount; i++) {
							try {
								Node childNode = node.getNode(i);
								varName = childNode.getName();
								value = childNode.getAttributeValue("val");
								for (Iterator<Object> iterator = mEventListenerList.iterator(); iterator.hasNext();) {
									IEventListener l = (IEventListener) iterator.next();
									try {
										l.eventNotifyReceived(uuid, seq, varName, value);
									} catch (Exception e) {
										DLog.w_stack(TAG, "performEventListener mEventListenerList Exception", e);
									} catch (Error e) {
										DLog.w_stack(TAG, "performEventListener  mEventListenerList Error", e);
									}
								}
							} catch (Exception e) {
								DLog.w_stack(TAG, "performEventListener Exception - LastChange Exception", e);
							}
						}
					}
				} else {
					// Any other variable reaches the listeners exactly as received.
					Iterator<Object> e = mEventListenerList.iterator();
					while (e.hasNext()) {
						IEventListener l = (IEventListener) e.next();
						l.eventNotifyReceived(uuid, seq, varName, value);
					}
				}
			}
		}
	}

	/**
	 * Returns the InstanceID child of the parsed document, or null when parsing fails or yields no
	 * root.
	 */
	private Node parseLastChangEvent(final String xml) {
		Parser parser = UPnP.getXMLParser();
		try {
			Node rootNode = parser.parse(xml);
			if (rootNode == null) {
				return null;
			}
			return rootNode.getNode("InstanceID");
		} catch (ParserException e) {
			DLog.w_stack(TAG, " parseLastChangEvent ParserException ", e);
		}
		return null;
	}

	public String getEventSubURI() {
		return mEventSubURI;
	}

	/**
	 * A null interface address gives an empty callback URL; otherwise the URL combines that
	 * address, the current HTTP port and the event path.
	 */
	private String getEventSubCallbackURL(InetAddress ifAddress) {
		if (ifAddress == null)
			return "";
		return UPnP.getHostURL(ifAddress.getHostAddress(), getHTTPPort(), getEventSubURI());
	}

	/**
	 * Subscribe a service of a specified timeout.
	 * 
	 * @param service
	 *            The service for subscribing.
	 * @param timeout
	 *            The timeout for the subscription.
	 * @return
	 *         True if the service is subscribed.
	 */
	public boolean subscribe(Service service, long timeout) {
		if (service == null)
			return false;

		// An existing SID turns this into a renewal; a failed renewal clears the SID and does not
		// fall back to a new subscription within this call.
		if (service.isSubscribed() == true) {
			String uuid = service.getSID();
			return subscribe(service, uuid, timeout);
		}

		Device rootDev = service.getRootDevice();
		if (rootDev == null)
			return false;

		SSDPPacket ssdpPacket = rootDev.getSSDPPacket();
		if (ssdpPacket == null)
			return false;

		// The local address is chosen by NetworkUtils from the remote address of the root device's
		// last SSDP packet, so the callback names the interface that faces that device.
		InetAddress ifAddress = NetworkUtils.getBoundInetAddress(ssdpPacket.getRemoteAddress());

		SubscriptionRequest subReq = new SubscriptionRequest();
		subReq.setSubscribeRequest(service, getEventSubCallbackURL(ifAddress), timeout);
		SubscriptionResponse subRes = subReq.post();
		// On success the SID and the granted timeout from the response replace the service's own;
		// on failure any SID is cleared.
		if (subRes.isSuccessful() == true) {
			service.setSID(subRes.getSID());
			service.setTimeout(subRes.getTimeout());
			return true;
		} else {
			service.clearSID();
			return false;
		}
	}

	/**
	 * Subscribe a service.
	 * 
	 * @param service
	 *            The service for subscribing.
	 * @return
	 *         True if the service is subscribed.
	 */

	public boolean subscribe(Service service) {
		// Passes -1 as the timeout.
		return subscribe(service, -1);
	}

	/**
	 * Resubscribe a service.
	 * 
	 * @param service
	 *            The service for subscribing.
	 * @param uuid
	 *            The SID for resubscribing.
	 * @param timeout
	 *            The timeout for the subscription.
	 * @return
	 *         True if the service is resubscribed.
	 * @see #renewSubscriberService
	 */
	public boolean subscribe(Service service, String uuid, long timeout) {
		SubscriptionRequest subReq = new SubscriptionRequest();
		subReq.setRenewRequest(service, uuid, timeout);
		subReq.print();
		SubscriptionResponse subRes = subReq.post();
		subRes.print();
		// 410 Gone: the device no longer knows the subscription
		if (subRes.getStatusCode() == 410) {
			service.getDevice().setForceExpired(true);
			service.getDevice().requestDisposer();
		}

		// The SID is updated as in the first subscribe, so a failed renewal leaves the service
		// unsubscribed for renewSubscriberService to subscribe afresh.
		boolean result = false;
		if (subRes.isSuccessful() == true) {
			service.setSID(subRes.getSID());
			service.setTimeout(subRes.getTimeout());
			result = true;
		} else {
			service.clearSID();
		}
		return result;

	}

	/**
	 * Unsubscribe a service.
	 * 
	 * @param service
	 *            The service for unsubscribing.
	 * @return
	 *         True if the service is unsubscribed.
	 */

	public boolean unsubscribe(Service service) {
		// The SID is cleared only on success; after a failed request the service still reports its
		// old SID.
		SubscriptionRequest subReq = new SubscriptionRequest();
		subReq.setUnsubscribeRequest(service);
		SubscriptionResponse subRes = subReq.post();
		if (subRes.isSuccessful() == true) {
			service.clearSID();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unsubscribe only specified device.
	 * 
	 * @param dev
	 *            The device.
	 */

	public void unsubscribe(Device dev) {
		// Recurses through child devices, sending UNSUBSCRIBE only for services that hold a SID.
		ServiceList serviceList = dev.getServiceList();
		int serviceCnt = serviceList.size();
		for (int n = 0; n < serviceCnt; n++) {
			Service service = serviceList.getService(n);
			if (service.hasSID() == true) {
				unsubscribe(service);
			}
		}

		DeviceList childDevList = dev.getDeviceList();
		int childDevCnt = childDevList.size();
		for (int n = 0; n < childDevCnt; n++) {
			Device cdev = childDevList.getDevice(n);
			unsubscribe(cdev);
		}
	}

	/**
	 * Unsubscribe all devices.
	 */

	public void unsubscribe() {
		// getDeviceList already includes embedded devices and the recursion visits them again, but
		// the second visit sends nothing for services whose SID a successful unsubscribe cleared.
		DeviceList devList = getDeviceList();
		int devCnt = devList.size();
		for (int n = 0; n < devCnt; n++) {
			Device dev = devList.getDevice(n);
			unsubscribe(dev);
		}
	}

	/**
	 * Remove all device nodes and notify the device listeners.
	 */
	public void removeDevNode() {
		// Each root removal notifies listeners for the root and for its embedded devices.
		for (Iterator<Node> it = getDevNodeList().iterator(); it.hasNext();) {
			removeDevice(it.next());
		}
	}

	/**
	 * Renew the subscriber service by force.
	 * 
	 * @see #renewSubscriberService
	 */
	public void renewSubscriberService(Device dev, long timeout) {
		ServiceList serviceList = dev.getServiceList();
		int serviceCnt = serviceList.size();
		for (int n = 0; n < serviceCnt; n++) {
			Service service = serviceList.getService(n);
			if (service.isSubscribed() == true) {
				String uuid = service.getSID();
				boolean isRenewed = subscribe(service, uuid, timeout);
				// A failed renewal has already cleared the SID, so this call takes the
				// fresh-subscription path with a new callback URL.
				if (isRenewed == false) {
					subscribe(service, timeout);
				}
			}
		}

		DeviceList cdevList = dev.getDeviceList();
		int cdevCnt = cdevList.size();
		for (int n = 0; n < cdevCnt; n++) {
			Device cdev = cdevList.getDevice(n);
			renewSubscriberService(cdev, timeout);
		}
	}

	/**
	 * Renew the subscriber service by force.
	 * 
	 * @see #renewSubscriberService(Device, long)
	 */
	public void renewSubscriberService(long timeout) {
		// As with unsubscribe(), embedded devices are reached both through the flattened list and
		// through recursion, so their subscriptions may be renewed twice.
		DeviceList devList = getDeviceList();
		int devCnt = devList.size();
		for (int n = 0; n < devCnt; n++) {
			Device dev = devList.getDevice(n);
			renewSubscriberService(dev, timeout);
		}
	}

	/**
	 * Renew the subscriber service by force.
	 * 
	 * @see #renewSubscriberService(long)
	 */
	public void renewSubscriberService() {
		renewSubscriberService(-1);
	}
	
	private void setRenewSubscriber(RenewSubscriber sub) {
		mRenewSubscriber = sub;
	}

	public RenewSubscriber getRenewSubscriber() {
		return mRenewSubscriber;
	}	

	/**
	 * Start this control point.
	 * 
	 * @return
	 *         True if the control point is started.
	 */
	public boolean start() {
		// Calling stop() first makes start() work as a restart: subscriptions, devices, sockets
		// and threads from a previous run are released before new ones are made.
		boolean result = false;
		// retry..
		stop();

		// SSDP Listener & ThreadPool
		if (mDeviceManager == null || !mDeviceManager.isAlive()) {
			// A new Device Manager thread and handler are made when none is alive; stop() leaves
			// none, so after a restart packets go to a fresh looper.
			mDeviceManager = new HandlerThread("Device Manager");
			mDeviceManager.start();
			mDeviceHandler = new Handler(mDeviceManager.getLooper());
		}
		// Made here, not posted: the search below needs it, and stop() shut the last one down.
		mExeutor = Executors.newCachedThreadPool();

		// HTTPServer
		int retryCnt = 0;
		int bindPort = getHTTPPort();
		HTTPServerList httpServerList = getHTTPServerList();
		// Bind retries walk upward from the configured port. Starting at 8500, it tries 8500
		// through 8600, 101 attempts in all, and returns false once the last one fails. Each step
		// stores the port, so the callback URL matches the port that was bound.
		while (httpServerList.open(bindPort) == false) {
			if (++retryCnt > 100) {
				return result;
			}
			bindPort++;
			setHTTPPort(bindPort);

		}

		// An open that succeeds but leaves the server list empty also fails the start.
		if (httpServerList.size() == 0) {
			return result;
		}

		httpServerList.addRequestListener(this);
		httpServerList.start();

		// SSDP NotifyListener
		NotifyListenSocketList ssdpNotifyStocketList = mSocketFactory.getNotifyListenSocketList(1900);
		// NOTIFY listening on 1900 starts before the first search, so devices are learned both
		// from their announcements and from their answers to that search.
		ssdpNotifyStocketList.setNotifiyListener(this);
		ssdpNotifyStocketList.start();

		// Search
		search();

		// Disposer
		Disposer disposer = new Disposer(this);
		// The disposer and the renew subscriber start last, after the server, sockets and first
		// search are in place.
		disposer.setName("Device Disposer");
		setDeviceDisposer(disposer);
		disposer.start();

		// RenewSubscriber
		RenewSubscriber renewSub = new RenewSubscriber(this);
		setRenewSubscriber(renewSub);
		renewSub.start();

		result = true;
		return result;
	}

	/**
	 * Stop this control point.
	 * 
	 * @return
	 *         Always true.
	 */
	public boolean stop() {
		// Unsubscribing comes first because it walks the device list, which removeDevNode and the
		// clear below then empty.
		unsubscribe();
		removeDevNode();

		// SSDP Stop
		mSocketFactory.cleanup();

		// HTTPServer
		HTTPServerList httpServerList = getHTTPServerList();
		httpServerList.stop();
		httpServerList.close();
		httpServerList.clear();

		// Clears any nodes that removeDevNode left, such as nodes that yield no root Device.
		mDevNodeList.clear();

		// Disposer
		Disposer disposer = getDeviceDisposer();
		if (disposer != null) {
			disposer.stop();
			setDeviceDisposer(null);
		}

		RenewSubscriber renewSub = getRenewSubscriber();
		if (renewSub != null) {
			renewSub.stop();
			setRenewSubscriber(null);
		}

		// Threads
		if (mDeviceManager != null) {
			mDeviceManager.quit();

			// Busy-waits until the looper thread has finished, so none of its work is still
			// running when stop() goes on.
			while (mDeviceManager.isAlive())
				Thread.yield();
			mDeviceManager = null;
		}

		if (mExeutor != null) {
			// shutdown accepts no new tasks and does not wait for running downloads to end.
			mExeutor.shutdown();
			mExeutor = null;
		}
		return true;
	}

	/**
	 * Runs on the Device Manager thread with the outcome of one description download: it clears
	 * the in-flight mark and, for a new root, stores its node and announces the root and its
	 * embedded devices.
	 */
	private class ManageDevice implements Runnable {
		private SSDPPacket mSSDPPacket = null;
		private Node mRootNode = null;
		private DiscoveryInfo mDiscoveryInfo = null;

		public ManageDevice(SSDPPacket ssdpPacket, Node rootNode, DiscoveryInfo discoveryInfo) {
			mSSDPPacket = ssdpPacket;
			mRootNode = rootNode;
			mDiscoveryInfo = discoveryInfo;
		}

		@Override
		public void run() {
			if (mSSDPPacket == null)
				return;

			String ssdpUSN = mSSDPPacket.getUSN();
			String ssdpUUID = USN.getUUID(ssdpUSN);
			// The DiscoveryInfo's interface name is used unless it is null or the wildcard *; in
			// that case the interface the packet arrived on names the device.
			String interfaceName = mDiscoveryInfo.getNetworkInterfaceName();
			if (interfaceName == null || interfaceName.equals("*")) {
				NetworkInterface ni = mSSDPPacket.getNetworkInterface();
				interfaceName = ni.getName();
			}

			String requestId = Device.generateID(ssdpUUID, interfaceName);
			if (mRootNode == null) {
				// The in-flight mark is cleared even when the download failed, so the next packet
				// from this device triggers a new attempt.
				removeActivityDevice(requestId);
				return;
			}

			removeActivityDevice(requestId);

			Device rootDev = getDevice(mRootNode);
			if (rootDev == null) {
				return;
			}

			// The stored ID comes from the description's UDN, not from the packet's USN, so the
			// tree is filed under its root's ID whichever device sent the packet.
			String rootUUID = USN.getUUID(rootDev.getUDN());
			String rootId = Device.generateID(rootUUID, interfaceName);

			rootDev.setSSDPPacket(mSSDPPacket);
			rootDev.setDeviceDisposer(mDeviceDisposer);

			// A root that is already known only gets the newer packet; nothing is added or
			// announced again.
			Device devFromNode = getDevice(rootId);
			if (devFromNode != null && rootDev.getID().equals(rootId)) {
				devFromNode.setSSDPPacket(mSSDPPacket);
				return;
			}

			if (devFromNode == null) {
				// A new root gets its interface and ID before addDevice and the add listeners run,
				// so both can rely on them.
				rootDev.setBoundInterfaceName(interfaceName);
				rootDev.setID(rootId);

				addDevice(mRootNode);
				performAddDeviceListener(mDiscoveryInfo, rootDev);

				// * Added embeded device to control point
				DeviceList embDeviceList = rootDev.getDeviceList();
				Iterator<Device> c = embDeviceList.iterator();
				while (c.hasNext()) {
					Device embDevice = c.next();
					String udn = embDevice.getUDN();
					String uuid = USN.getUUID(udn);
					// Embedded devices get IDs of the same uuid-plus-interface form, so getDevice
					// and byebye handling can find them.
					String embId = Device.generateID(uuid, interfaceName);
					embDevice.setBoundInterfaceName(interfaceName);
					embDevice.setID(embId);
					performAddDeviceListener(mDiscoveryInfo, embDevice);
				}
			}
		}
	}

	/**
	 * Runs on the thread pool, so the blocking HTTP fetch of the description stays off the Device
	 * Manager thread.
	 */
	private class DescriptionWorker implements Runnable {
		private SSDPPacket mSsdpPacket = null;
		private DiscoveryInfo mDiscoveryInfo = null;

		public DescriptionWorker(SSDPPacket ssdpPacket, DiscoveryInfo discoveryInfo) {
			mSsdpPacket = ssdpPacket;
			mDiscoveryInfo = discoveryInfo;
		}

		@Override
		public void run() {
			Node rootNode = null;
			String location = mSsdpPacket.getLocation();
			try {
				// Uses the packet's location as the description URL; the listed network, URL and
				// parse failures leave rootNode null.
				URL locationUrl = new URL(location);
				Parser parser = UPnP.getXMLParser();
				rootNode = parser.parse(locationUrl);
			} catch (SocketTimeoutException se) {
				DLog.w_stack(TAG, "run SocketTimeoutException", se);
			} catch (SocketException e) {
				DLog.w_stack(TAG, "run SocketException", e);
			} catch (MalformedURLException me) {
				DLog.w_stack(TAG, "run MalformedURLException", me);
			} catch (ParserException pe) {
				DLog.w_stack(TAG, "run ParserException", pe);
			} finally {
				// Posting in finally means every fetch reaches ManageDevice and clears the
				// in-flight mark, including a failed one or one ended by a runtime exception that
				// is not caught here.
				if (mDeviceHandler != null)
					mDeviceHandler.post(new ManageDevice(mSsdpPacket, rootNode, mDiscoveryInfo));
			}
		}
	}

	/**
	 * Decides for each packet whether the device is known, already being fetched or new; it runs
	 * on the Device Manager thread and reposts itself there.
	 */
	private class CheckDuplicatePacket implements Runnable {
		private int mLoopCount = 0;
		private SSDPPacket mPacket = null;
		private DiscoveryInfo mDiscoveryInfo = null;

		public CheckDuplicatePacket(DiscoveryInfo discoveryInfo, SSDPPacket ssdpPacket) {
			mPacket = ssdpPacket;
			mDiscoveryInfo = discoveryInfo;
		}

		@Override
		public void run() {
			String usn = mPacket.getUSN();
			String uuid = USN.getUUID(usn);
			// Check if uuid is null or empty
			if (uuid == null || uuid.isEmpty())
				return;

			// The ID pairs the USN's uuid with the arrival interface name, so one device seen on
			// two interfaces is tracked twice.
			String id = Device.generateID(uuid, mPacket.getNetworkInterface().getName());

			Device dev = getDevice(id);
			if (dev != null) {
				// A known device just takes the newer packet.
				dev.setSSDPPacket(mPacket);
			} else if (isActivityDevice(id) == false) {
				addActivityDevice(id);
				// The in-flight mark is set before the download is queued, so a duplicate packet
				// handled next sees it.
				mExeutor.execute(new DescriptionWorker(mPacket, mDiscoveryInfo));
			} else {
				// description request for this device still running, check again later
				mLoopCount++;
				// The wait grows by 50 ms with each retry, 150 ms, then 200, then 250, until
				// ManageDevice clears the mark.
				mDeviceHandler.postDelayed(this, mLoopCount * 50 + 100);
			}
		}
	}

	/**
	 * Control point open ssdp messaging sockets.
	 * With this method, control point receive messages from the source devices.
	 */
	public void openSSDPListenSockets() {
		mSocketFactory.openSSDPListenSockets(this);
	}

	/**
	 * Control point close ssdp messaging sockets.
	 * With this method, control point stop receive messages from the source devices.
	 */
	public void closeSSDPListenSockets() {
		mSocketFactory.closeSSDPListenSockets();
	}
		
	/**
	 * Probes one expired device on its own thread and records the verdict on the device for the
	 * next removeExpiredDevices sweep.
	 */
	class TaskCheckExpiredDevice implements Runnable {
		private Device mDevice = null;
		private boolean mResult = false;

		public TaskCheckExpiredDevice (Device dev) {
			mDevice = dev;
		}

		@Override
		public void run() {
			if (mDevice == null) 
				return;

			try {
				// A readable description keeps the device and resets its expiry time to 1800000;
				// no data, a bad URL or any exception marks it real-expired.
				mResult = getDeviceDescription(mDevice.getLocation());

				if (mResult == true) {
					mDevice.setRealExpired(false);
					mDevice.setExpiredTime(1800000);
				} else {
					mDevice.setRealExpired(true);
				}
			} catch (IOException e) {
				DLog.w_stack(TAG, "TaskCheckExpiredDevice IOException", e);
				mDevice.setRealExpired(true);
			} catch (Exception e) {
				DLog.w_stack(TAG, "TaskCheckExpiredDevice Exception", e);
				mDevice.setRealExpired(true);
			}
		}

		/**
		 * Counts the device as alive when its description URL delivers at least one byte; the
		 * connect timeout is 2000 ms during a refresh and 35000 ms otherwise.
		 */
		private boolean getDeviceDescription(String location) throws IOException {
			InputStream stream = null;
			try {
				URL url = new URL(location);
				URLConnection conn = url.openConnection();

				/* Shorter connect timeout while a refresh is in progress */
				if (getRefreshMode() == true) {
					conn.setConnectTimeout(2000);
				} else {
					conn.setConnectTimeout(35 * 1000);
				}
				conn.connect();
				
				stream = new BufferedInputStream(conn.getInputStream());

				// One byte is enough; an empty body, which reads as -1, counts as gone.
				int i = stream.read();
				if (i == -1) {
					return false;
				}
				return true;
			} catch (MalformedURLException me) {
				// A malformed URL returns false; other I/O errors propagate to run(), which also
				// marks the device expired.
				DLog.d_stack(TAG, "getDeviceDescription MalformedURLException: " + location);
			} finally {
				// The stream is closed on every path that opened it.
				if (stream != null)
					stream.close();
			}
			return false;
		}
	}
}
