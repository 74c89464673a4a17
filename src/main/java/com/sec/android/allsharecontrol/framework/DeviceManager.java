/*
 * Control-point callbacks arrive on the control point's threads and update the per-type maps,
 * which are concurrent so the app's threads can read them at the same time. Results reach the app
 * only as Handler messages. The calls must come in this order: setContext, then initialize, then
 * startControlPoint. setEventHandler may be called at any time, and events before it are dropped.
 * Starts and refreshes queue on one worker thread, so they never overlap.
 */
package com.sec.android.allsharecontrol.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.sec.android.allshare.stack.upnp.upnp.ControlPoint;
import com.sec.android.allshare.stack.upnp.upnp.Device;
import com.sec.android.allshare.stack.upnp.upnp.Service;
import com.sec.android.allshare.stack.upnp.upnp.device.IDeviceChangeListener;
import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;
import com.sec.android.allshare.stack.upnp.upnp.device.USN;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;
import com.sec.android.allshare.stack.upnp.upnp.event.IEventListener;
import com.sec.android.allshare.stack.util.DLog;
import com.sec.android.allsharecontrol.common.Device.DeviceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joins the UPnP control point to the app: it runs the ControlPoint with the discovery setting,
 * keeps a DeviceItem per found device in the list of its type (keyed by DeviceItem.getID()),
 * posts each added or removed TV and PC to the event handler (what = the DeviceItem type, obj = a
 * Bundle with BUNDLE_STRING_TYPE "ADDED"/"REMOVED" and BUNDLE_PARCELABLE_DEVICE), subscribes each
 * TV's MainTVAgent2 service and hands its LastChange events to the handler registered for that
 * device as what=100. A refresh posts each known TV and PC as added again once it answers the
 * refresh's search, since the control point raises no event for a device it already knows.
 */
public class DeviceManager implements IDeviceChangeListener, IEventListener, ISSDPListener {
    private static final String TAG = "DeviceManager";
    public static final int UPNP_EVENT_LAST_CHANGE = 100;

    /** The control point as the app's finders use it. */
    public static class ControlPointAPI extends ControlPoint {
    }

    private static DeviceManager sInstance = null;

    private Context mContext = null;
    private Handler mEventHandler = null;
    /**
     * Makes initialize run only once; later calls do nothing, even after a new context is set.
     */
    private boolean mInitialized = false;
    private final ControlPointAPI mControlPoint = new ControlPointAPI();
    /**
     * The outer key is the DeviceItem type and the inner key is the device ID.
     */
    private final Map<Integer, Map<String, DeviceItem>> mLists = new ConcurrentHashMap<Integer, Map<String, DeviceItem>>();
    /**
     * Handlers for LastChange events, keyed by device ID.
     */
    private final Map<String, Handler> mUPnPEventHandlers = new ConcurrentHashMap<String, Handler>();
    /**
     * TVs and PCs that were known when refresh was called and have not yet answered.
     * onSSDPReceived reposts each one as it answers.
     */
    private final Map<String, DeviceItem> mRefreshing = new ConcurrentHashMap<String, DeviceItem>();
    /** Starts and refreshes of the control point, one after another, off the main thread. */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public static synchronized DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        // Holds the application context because the singleton lives as long as the process. A null
        // context throws here.
        mContext = context.getApplicationContext();
    }

    public void initialize() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        // Needs setContext to have run first, since the settings are read from mContext.
        mControlPoint.setDiscoveryInfos(DiscoveryConfig.load(mContext));
        mControlPoint.addDeviceChangeListener(this);
        mControlPoint.addEventListener(this);
        // Listeners are registered only here, so devices the control point finds before initialize
        // raise no callbacks in this class.
        mControlPoint.addNotifyListener(this);
    }

    public void setEventHandler(Handler handler) {
        mEventHandler = handler;
    }

    public void startControlPoint() {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                mControlPoint.start();
            }
        });
    }

    public void refresh() {
        // Copies the current TV and PC items before the refresh is queued, so answers to its
        // search always find them waiting.
        mRefreshing.putAll(getTVControllerList());
        mRefreshing.putAll(getPCControllerList());
        // After any start still running: its restart replaces the executor that the search uses.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                mControlPoint.refreshAll();
            }
        });
    }

    public ControlPointAPI getControlPoint() {
        return mControlPoint;
    }

    public Device getDevice(DeviceItem item) {
        return mControlPoint.getDevice(item.getID());
    }

    public void addUPnPEventHandler(String id, Handler handler) {
        mUPnPEventHandlers.put(id, handler);
    }

    public void removeUPnPEventHandler(String id) {
        mUPnPEventHandlers.remove(id);
    }

    private Map<String, DeviceItem> getList(int deviceType) {
        Map<String, DeviceItem> list = mLists.get(deviceType);
        // Creates a type's list on the first request, so callers never get null and may read a
        // list before any device arrives.
        if (list == null) {
            list = new ConcurrentHashMap<String, DeviceItem>();
            mLists.put(deviceType, list);
        }
        return list;
    }

    public Map<String, DeviceItem> getTVControllerList() {
        return getList(DeviceItem.DEVICE_TVCONTROLLER);
    }

    public Map<String, DeviceItem> getPCControllerList() {
        return getList(DeviceItem.DEVICE_PCCONTROLLER);
    }

    public Map<String, DeviceItem> getAVPlayerList() {
        return getList(DeviceItem.DEVICE_DMR);
    }

    public Map<String, DeviceItem> getImageViewerList() {
        // Uses the same DEVICE_DMR list as getAVPlayerList.
        return getList(DeviceItem.DEVICE_DMR);
    }

    public Map<String, DeviceItem> getProviderList() {
        return getList(DeviceItem.DEVICE_DMS);
    }

    public Map<String, DeviceItem> getFileReceiverList() {
        return getList(DeviceItem.DEVICE_FILE_RECEIVER);
    }

    public Map<String, DeviceItem> getKiesDeviceList() {
        return getList(DeviceItem.DEVICE_KIES_DEVICE);
    }

    private void postDeviceEvent(DeviceItem item, String eventType) {
        int type = item.getDeviceType();
        // Reads the field once, so a concurrent setEventHandler(null) cannot make it null between
        // the check and the send.
        Handler handler = mEventHandler;
        if (handler == null || (type != DeviceItem.DEVICE_TVCONTROLLER && type != DeviceItem.DEVICE_PCCONTROLLER)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_STRING_TYPE", eventType);
        // The device type goes in as the enum's name, which is the form DeviceType.valueOf reads
        // back.
        bundle.putParcelable("BUNDLE_PARCELABLE_DEVICE", BundleCreator.createDeviceBundle(item,
                (type == DeviceItem.DEVICE_TVCONTROLLER ? DeviceType.DEVICE_TV_CONTROLLER : DeviceType.DEVICE_PC_CONTROLLER).name()));
        handler.obtainMessage(type, bundle).sendToTarget();
    }

    @Override
    public void deviceAdded(Device dev) {
        DeviceItem item = new DeviceItem(dev);
        // A device whose ID is already known replaces its old item in that type's list.
        getList(item.getDeviceType()).put(item.getID(), item);
        if (item.getDeviceType() == DeviceItem.DEVICE_TVCONTROLLER) {
            Service service = dev.getService("MainTVAgent2");
            // A failed subscription is only logged. The TV is still listed and announced, but its
            // MainTVAgent2 events are not set up.
            if (service != null && !mControlPoint.subscribe(service)) {
                DLog.w_service(TAG, "MainTVAgent2 subscription failed");
            }
        }
        postDeviceEvent(item, "ADDED");
    }

    @Override
    public void deviceRemoved(Device dev) {
        // Removing it from mRefreshing first keeps a later answer from announcing a device that
        // was already reported removed.
        mRefreshing.remove(dev.getID());
        // Searches every type's list, and each list that holds the ID posts its own REMOVED event.
        for (Map<String, DeviceItem> list : mLists.values()) {
            DeviceItem item = list.remove(dev.getID());
            if (item != null) {
                postDeviceEvent(item, "REMOVED");
            }
        }
    }

    @Override
    public void onSSDPReceived(DiscoveryInfo discoveryInfo, SSDPPacket packet) {
        // M-SEARCH requests and byebye notices are not answers, so they get no UUID and match
        // nothing.
        String uuid = packet.isDiscover() || packet.isByeBye() ? null : USN.getUUID(packet.getUSN());
        for (DeviceItem item : mRefreshing.values()) {
            Device dev = mControlPoint.getDevice(item.getID());
            // A refreshing item matches when the packet's UUID equals its device's UUID. Because
            // remove returns non-null only once, only one thread posts the item, so two packets
            // from one device announce it once.
            if (dev != null && uuid != null && uuid.equals(USN.getUUID(dev.getUDN())) && mRefreshing.remove(item.getID()) != null) {
                postDeviceEvent(item, "ADDED");
            }
        }
    }

    @Override
    public void eventNotifyReceived(String sid, long seq, String varName, String value) {
        // Events are tied to a device through the subscription ID, then to the handler registered
        // under that device's ID. Unknown SIDs and variables other than LastChange are dropped.
        Device dev = mControlPoint.getDeviceBySID(sid);
        Handler handler = dev == null ? null : mUPnPEventHandlers.get(dev.getID());
        if (handler != null && "LastChange".equals(varName)) {
            handler.obtainMessage(UPNP_EVENT_LAST_CHANGE, value).sendToTarget();
        }
    }
}
