/*
 * Tracks discovered devices and keeps one controller object per device, so callers get the same
 * controller each time they ask for a device. TV and PC devices come from the DeviceManager
 * singleton as Bundles, and their controllers are keyed by each bundle's BUNDLE_STRING_ID. Air
 * conditioners, washers and dryers come from a DADeviceFinder as SsdpModel items, and their
 * controllers are keyed by MAC address. Both sources post add and remove messages to one Handler,
 * which creates or drops controllers and forwards each change to the registered listener.
 * getDevices reads DeviceManager for TV and PC but reads only the existing appliance maps for the
 * other three types.
 */
package com.sec.android.allsharecontrol.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sec.android.allshare.stack.util.DLog;
import com.sec.android.allsharecontrol.common.Device.DeviceType;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.aircon.AirconController;
import com.sec.android.allsharecontrol.da.aircon.AirconControllerImpl;
import com.sec.android.allsharecontrol.da.dryer.DryerController;
import com.sec.android.allsharecontrol.da.dryer.DryerControllerImpl;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;
import com.sec.android.allsharecontrol.da.washer.WasherController;
import com.sec.android.allsharecontrol.da.washer.WasherControllerImpl;
import com.sec.android.allsharecontrol.devicefinder.DADeviceFinder;
import com.sec.android.allsharecontrol.framework.BundleCreator;
import com.sec.android.allsharecontrol.framework.DeviceItem;
import com.sec.android.allsharecontrol.framework.DeviceManager;
import com.sec.android.allsharecontrol.pc.PCController;
import com.sec.android.allsharecontrol.pc.PCControllerImpl;
import com.sec.android.allsharecontrol.pc.framework.service.SamsungPCService;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVControllerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * DeviceFinder discovers devices and creates the controller objects for them,
 * e.g. TVController. It keeps the relation between the controllers and the
 * discovered devices.
 */
public class DeviceFinder {
    private static final String TAG_CLASS = "DeviceFinderImpl";

    /**
     * Set once by the constructor; passed to every controller created here and used to send the PC
     * removal broadcast.
     */
    private Context mContext = null;
    /**
     * Null until one of the two setters is called; every callback site checks for null, so events
     * that arrive earlier are handled but not reported.
     */
    private IDeviceFinderEventListener mEventListener = null;

    // Controllers of the discovered devices, keyed by device id
    private HashMap<String, TVController> mTVControllerMap = new HashMap<String, TVController>();
    private HashMap<String, PCController> mPCControllerMap = new HashMap<String, PCController>();
    /**
     * The three appliance maps are filled only by the added messages in mEventHandler, and they
     * are keyed by SsdpModel MAC address rather than by a bundle id.
     */
    private HashMap<String, AirconController> mAirconControllerMap = new HashMap<String, AirconController>();
    private HashMap<String, DryerController> mDryerControllerMap = new HashMap<String, DryerController>();
    private HashMap<String, WasherController> mWasherControllerMap = new HashMap<String, WasherController>();

    /**
     * Supplies the current SsdpModel list for getDevices and, once subscribed, posts appliance add
     * and remove messages to mEventHandler.
     */
    private DADeviceFinder mDADeviceFinder = new DADeviceFinder();

    /**
     * The handler is registered with both sources before discovery starts, so early events are not
     * lost; mEventHandler is a field initializer and has already run by the time this body
     * executes.
     */
    public DeviceFinder(Context context) {
        mContext = context;
        DeviceManager.getInstance().setContext(context);
        DeviceManager.getInstance().initialize();
        DeviceManager.getInstance().setEventHandler(mEventHandler);
        if (mDADeviceFinder != null) {
            mDADeviceFinder.SubscribeHandler(mEventHandler);
            mDADeviceFinder.Start_Discovery(context);
        }
    }

    /**
     * Interface definition for a callback to be invoked when any discovered
     * devices are updated.
     */
    public interface IDeviceFinderEventListener {
        public void onDeviceAdded(Device.DeviceType type, String deviceID,
                ERROR error);

        public void onDeviceRemoved(Device.DeviceType type, String deviceID,
                ERROR error);
    }

    /**
     * Both this setter and setDeviceFinderEventListener write the same field, so whichever is
     * called last wins.
     */
    public void setOnDeviceFinderEventListener(
            IDeviceFinderEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Once the appliance maps are cleared, getDevices returns no aircon, washer or dryer entries
     * until discovery posts fresh added messages; TV and PC controllers stay in their maps.
     */
    public void refresh() {
        DeviceManager.getInstance().refresh();

        // Clear the DA devices and restart their discovery
        if (mDADeviceFinder != null) {
            mAirconControllerMap.clear();
            mWasherControllerMap.clear();
            mDryerControllerMap.clear();

            mDADeviceFinder.Stop_Discovery();
            mDADeviceFinder.Start_Discovery(mContext);
        }
    }

    /**
     * The constructor already calls Start_Discovery, so appliance discovery is started a second
     * time here.
     */
    public void start() {
        DeviceManager.getInstance().startControlPoint();

        if (mDADeviceFinder != null) {
            mDADeviceFinder.Start_Discovery(mContext);
        }
    }

    /**
     * Retrieves a list of discovered {@link Device}s by the client.
     *
     * @param deviceType The {@link Device.DeviceType} of the devices.
     * @return An array list of devices that are discovered in the network.The
     *         device structure is composed of information about a device such
     *         as device type, device id etc. The list is empty if there are no
     *         devices discovered or the discovery is not performed by calling
     *         start().
     */
    public ArrayList<Device> getDevices(Device.DeviceType deviceType) {
        // A null domain becomes an empty string, which getDeviceList maps to domain 0, so no
        // domain filter is applied; a null NIC means no interface filter either.
        return privateGetDevices(null, deviceType, null);
    }

    /**
     * Retrieves a list of discovered {@link Device}s by the device domain and
     * devicetype specified by the user.
     *
     * @param domain The {@link Device.DeviceDomain} of the devices.
     * @param deviceType The {@link Device.DeviceType} of the devices.
     * @return An array list of devices that are discovered in the network.The
     *         device structure is composed of information about a device such
     *         as device type, device id etc. The list is empty if there are no
     *         devices discovered or the discovery is not performed by calling
     *         start().
     */
    public ArrayList<Device> getDevices(Device.DeviceDomain domain,
            Device.DeviceType deviceType) {
        return privateGetDevices(domain, deviceType, null);
    }

    /**
     * Gets the specified {@link Device}. Not supported; always returns
     * {@code null}.
     *
     * @param ID The Id of the device to get.
     * @param deviceType The {@link Device.DeviceType} of the device to get.
     * @return {@code null}.
     */
    public Device getDevice(String ID, Device.DeviceType deviceType) {
        return null;
    }

    /**
     * Retrieves a list of discovered specific {@link Device}s by the device
     * type and network interface specified by the user.
     *
     * @param deviceType The {@link Device.DeviceType} of the devices.
     * @param NIC the network interface of the devices.
     * @return An array list of devices that are discovered in the network.The
     *         device structure is composed of information about a device such
     *         as device type, device id etc. The list is empty if there are no
     *         devices discovered or the discovery is not performed by calling
     *         start().
     */
    public ArrayList<Device> getDevices(Device.DeviceType deviceType, String NIC) {

        // Only the TV and PC paths use NIC; for appliance types it is ignored.
        return privateGetDevices(null, deviceType, NIC);
    }

    public void setDeviceFinderEventListener(IDeviceFinderEventListener l) {

        mEventListener = l;
    }

    // ///////////////////////////////////////////////////
    // DeviceFinder private method
    // ///////////////////////////////////////////////////
    private void removeDeviceFromMap(Bundle bundle, DeviceType type) {

        // Only the TV and PC types have maps here; every other type falls through as a no-op.
        if (bundle == null) {
            return;
        }

        String id = bundle.getString("BUNDLE_STRING_ID");
        if (id.isEmpty()) {
            return;
        }

        try {
            switch (type) {
                case DEVICE_AVPLAYER:
                case DEVICE_IMAGEVIEWER:
                case DEVICE_PROVIDER:
                case DEVICE_FILERECEIVER:
                case DEVICE_KIES:
                    break;
                case DEVICE_TV_CONTROLLER:
                    // The controller is taken out of the map before disconnect is called, so it is
                    // gone from the map even if disconnect throws; the catch prints and swallows
                    // the exception.
                    TVController tvc = mTVControllerMap.remove(id);
                    if (tvc != null) {
                        tvc.disconnect();
                    }
                    break;

                case DEVICE_PC_CONTROLLER:
                    PCController pcc = mPCControllerMap.remove(id);
                    if (pcc != null) {
                        pcc.disconnect();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by MAC address to match getDADeviceFromMap; an item with no MAC address is logged and
     * ignored.
     */
    private void removeDADeviceFromMap(SsdpModel item, DeviceType type) {
        if (item == null) {
            return;
        }
        String id = item.getMacAddress();
        if (id == null || id.isEmpty()) {
            Log.i("", "[alpha] removeDADeviceFromMap getDeviceIP == null");
            return;
        }

        try {
            switch (type) {
                case DEVICE_AIRCON:
                    AirconController acc = mAirconControllerMap.remove(id);
                    if (acc != null) {
                        acc.disconnect();
                    }
                    break;
                case DEVICE_WASHER:
                    WasherController wc = mWasherControllerMap.remove(id);
                    if (wc != null) {
                        wc.disconnect();
                    }
                    break;
                case DEVICE_DRYER:
                    mDryerControllerMap.remove(id);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get-or-create: returns the cached controller for the bundle's id and builds one on first
     * sight. Because the handler calls this for REMOVED events too, a device seen first in a
     * removal is created here and then dropped by removeDeviceFromMap.
     */
    private Device getDeviceFromMap(Bundle bundle, DeviceType type) {

        if (bundle == null) {
            return null;
        }

        String id = bundle.getString("BUNDLE_STRING_ID");

        if (id == null || id.isEmpty()) {
            return null;
        }
        try {
            // A DeviceImpl is built on every call but is used only when a new controller is
            // created; if its constructor or a controller constructor throws, the catch leads to a
            // null return.
            DeviceImpl deviceImpl = new DeviceImpl(bundle);
            switch (type) {
                // These types have no controller here, so they reach the final return null.
                case DEVICE_AVPLAYER:
                case DEVICE_IMAGEVIEWER:
                case DEVICE_PROVIDER:
                case DEVICE_FILERECEIVER:
                case DEVICE_KIES:
                    break;
                case DEVICE_TV_CONTROLLER:
                    if (mTVControllerMap.containsKey(id) == false) {
                        TVController tv = new TVControllerImpl(mContext, deviceImpl);
                        mTVControllerMap.put(id, tv);
                    }
                    return mTVControllerMap.get(id);
                case DEVICE_PC_CONTROLLER:
                    Log.i("DeviceFinder.java", "[CHARLIE]getDeviceFromMap : PC Control");
                    if (mPCControllerMap.containsKey(id) == false) {
                        Log.i("DeviceFinder.java", "[CHARLIE]Create PC Control");
                        PCController pc = new PCControllerImpl(mContext, deviceImpl);
                        mPCControllerMap.put(id, pc);
                    }
                    return mPCControllerMap.get(id);

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same get-or-create pattern as getDeviceFromMap, keyed by MAC address, but there is no try
     * block, so a controller constructor exception propagates to the handler.
     */
    private Device getDADeviceFromMap(SsdpModel item, DeviceType type) {
        if (item == null) {
            return null;
        }

        String id = item.getMacAddress();
        if (id == null || id.isEmpty()) {
            Log.i("", "[alpha] getDADeviceFromMap getDeviceIP == null");
            return null;
        }

        Device device = null;
        // Any type other than aircon, dryer or washer leaves device null.
        if (type == Device.DeviceType.DEVICE_AIRCON) {
            if (mAirconControllerMap.containsKey(id) == false) {
                AirconController ac = new AirconControllerImpl(mContext, item);
                mAirconControllerMap.put(id, ac);
            }
            device = mAirconControllerMap.get(id);
        } else if (type == Device.DeviceType.DEVICE_DRYER) {
            if (mDryerControllerMap.containsKey(id) == false) {
                DryerController dry = new DryerControllerImpl(mContext, item);
                mDryerControllerMap.put(id, dry);
            }
            device = mDryerControllerMap.get(id);
        } else if (type == Device.DeviceType.DEVICE_WASHER) {
            if (mWasherControllerMap.containsKey(id) == false) {
                WasherController wash = new WasherControllerImpl(mContext, item);
                mWasherControllerMap.put(id, wash);
            }
            device = mWasherControllerMap.get(id);
        }

        return device;
    }

    /**
     * For TV and PC this may create controllers as a side effect, through getDeviceFromMap; for
     * appliances it only reads controllers that already exist.
     */
    private ArrayList<Device> privateGetDevices(Device.DeviceDomain domain,
            Device.DeviceType deviceType, String deviceIface) {

        ArrayList<Device> result = new ArrayList<Device>();
        // A null type returns an empty list, never null, so callers can always iterate the result.
        if (deviceType == null) {
            return result;
        }

        // Empty strings stand for no domain; getDeviceList turns an empty domain into 0, which
        // disables the domain filter.
        String strDomain = "", strDeviceType = "";

        if (domain != null) {
            strDomain = domain.name();
        }
        if (deviceType != null) {
            strDeviceType = deviceType.name();
        }
        // TV and PC come from the DeviceManager lists via bundles, and each bundle is turned into
        // its cached or newly created controller.
        if (deviceType.equals(Device.DeviceType.DEVICE_TV_CONTROLLER)
                || deviceType.equals(Device.DeviceType.DEVICE_PC_CONTROLLER)) {
            ArrayList<Bundle> devices = getDeviceList(strDomain, strDeviceType, deviceIface);
            if (devices == null || devices.size() == 0) {
                return result;
            }

            // Bundles without an id, or whose controller could not be built, produce null and are
            // left out.
            for (Bundle b : devices) {
                Device d = getDeviceFromMap(b, deviceType);
                if (d != null) {
                    result.add(d);
                }
            }
        }
        // DA devices
        else if (deviceType.equals(Device.DeviceType.DEVICE_AIRCON)) {
            // An item in the appliance list whose added message has not yet been handled has no
            // map entry, so it is skipped until then.
            if (mDADeviceFinder != null) {
                ArrayList<SsdpModel> daList = mDADeviceFinder.getDADeviceList();
                for (int i = 0; i < daList.size(); i++) {
                    // The appliance list holds all appliance kinds, so each branch keeps only
                    // entries of its own ApplianceTypeEnum before looking up the map by MAC
                    // address.
                    if (daList.get(i).getApplianceType() == SsdpModel.ApplianceTypeEnum.Aircon) {
                        Device device = mAirconControllerMap.get(daList.get(i).getMacAddress());

                        if (device != null) {
                            result.add(device);
                        }
                    }
                }
            }
        } else if (deviceType.equals(Device.DeviceType.DEVICE_DRYER)) {
            if (mDADeviceFinder != null) {
                ArrayList<SsdpModel> daList = mDADeviceFinder.getDADeviceList();
                for (int i = 0; i < daList.size(); i++) {
                    if (daList.get(i).getApplianceType() == SsdpModel.ApplianceTypeEnum.Dryer) {
                        Device device = mDryerControllerMap.get(daList.get(i).getMacAddress());

                        if (device != null) {
                            result.add(device);
                        }
                    }
                }
            }
        } else if (deviceType.equals(Device.DeviceType.DEVICE_WASHER)) {
            if (mDADeviceFinder != null) {
                ArrayList<SsdpModel> daList = mDADeviceFinder.getDADeviceList();
                for (int i = 0; i < daList.size(); i++) {
                    if (daList.get(i).getApplianceType() == SsdpModel.ApplianceTypeEnum.WasherMachine) {
                        Device device = mWasherControllerMap.get(daList.get(i).getMacAddress());

                        if (device != null) {
                            result.add(device);
                        }
                    }
                }
            }
        }

        // Types with no branch here, such as DEVICE_AVPLAYER or DEVICE_KIES, always yield an empty
        // list.
        return result;
    }

    /**
     * Returns null when the type has no DeviceManager list or when that list is empty;
     * privateGetDevices treats null and an empty list the same way.
     */
    private ArrayList<Bundle> getDeviceList(String domain, String deviceType, String deviceIface) {

        Map<String, DeviceItem> deviceMap = getDeviceMap(deviceType);
        if (deviceMap == null) {
            return null;
        }

        // Normalizing null to an empty string lets the interface check below use length() instead
        // of a null test.
        if (deviceIface == null) {
            deviceIface = "";
        }

        // An empty or unrecognized domain string leaves deviceDomain at 0.
        int deviceDomain = 0;
        if (domain.equals(Device.DeviceDomain.LOCAL_NETWORK.name())) {
            deviceDomain = 1111;
        } else if (domain.equals(Device.DeviceDomain.MY_DEVICE.name())) {
            deviceDomain = 2222;
        } else if (domain.equals(Device.DeviceDomain.REMOTE_NETWORK.name())) {
            deviceDomain = 3333;
        }

        ArrayList<Bundle> deviceList = new ArrayList<Bundle>();
        Set<String> keySet = deviceMap.keySet();
        // An empty map returns null rather than the empty deviceList.
        if (keySet == null || keySet.isEmpty()) {
            return null;
        }

        for (Iterator<String> i = keySet.iterator(); i.hasNext();) {
            String key = i.next();
            DeviceItem deviceItem = deviceMap.get(key);
            // Trace of the skip test: with 0 the last clause is false, so nothing is skipped; with
            // 1111 the test reduces to isLocalDevice(), so local devices are skipped; with 2222 it
            // reduces to !isLocalDevice(), so non-local devices are skipped; with 3333 every
            // clause is true, so every device is skipped and the list comes back empty.
            if ((deviceDomain != 1111 || deviceItem.isLocalDevice())
                    && (deviceDomain != 2222 || !deviceItem.isLocalDevice()) && deviceDomain != 0) {
                continue;
            }

            // This is a substring test on the caller's string, not an equality test. With NIC
            // "wlan0", a device bound to "wlan0" is kept and one bound to "eth0" is skipped; with
            // NIC "wlan0 eth0", both are kept.
            if (deviceIface.length() > 0 && !deviceIface.contains(deviceItem.getBoundInterfaceName())) {
                continue;
            }

            // The type name is passed through, so the bundle is built for the same type the map
            // was chosen for.
            Bundle device = BundleCreator.createDeviceBundle(deviceItem, deviceType);
            deviceList.add(device);
        }

        return deviceList;
    }

    /**
     * Maps a type name to its DeviceManager list; any unmatched name, for example an appliance
     * type, returns null.
     */
    private Map<String, DeviceItem> getDeviceMap(String deviceType) {

        Map<String, DeviceItem> deviceMap = null;
        if (deviceType.equals(Device.DeviceType.DEVICE_AVPLAYER.name())) {
            deviceMap = DeviceManager.getInstance().getAVPlayerList();
        } else if (deviceType.equals(Device.DeviceType.DEVICE_IMAGEVIEWER.name())) {
            deviceMap = DeviceManager.getInstance().getImageViewerList();
        } else if (deviceType.equals(Device.DeviceType.DEVICE_PROVIDER.name())) {
            deviceMap = DeviceManager.getInstance().getProviderList();
        } else if (deviceType.equals(Device.DeviceType.DEVICE_TV_CONTROLLER.name())) {
            deviceMap = DeviceManager.getInstance().getTVControllerList();
        } else if (deviceType.equals(Device.DeviceType.DEVICE_PC_CONTROLLER.name())) {
            deviceMap = DeviceManager.getInstance().getPCControllerList();
        } else if (deviceType.equals(Device.DeviceType.DEVICE_FILERECEIVER.name())) {
            deviceMap = DeviceManager.getInstance().getFileReceiverList();
        } else if (deviceType.equals("DEVICE_KIES")) {
            deviceMap = DeviceManager.getInstance().getKiesDeviceList();
        }

        return deviceMap;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs
     * DeviceFinder, so construction must happen on a thread that has a Looper, and messages are
     * handled on that thread.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("DeviceFinder", "[CHARLIE] handleMessage( Message msg ) msg : " + msg.what);
            // PC device added or removed
            if (msg.what == 2048) {
                Log.i("", "[alpha] PCDEVICE_ADDED !!");
                Bundle msgBundle = (Bundle) msg.obj;
                String eventType = msgBundle.getString("BUNDLE_STRING_TYPE");

                Bundle deviceBundle = (Bundle) msgBundle
                        .getParcelable("BUNDLE_PARCELABLE_DEVICE");
                if (deviceBundle != null) {
                    // Runs for both event types, so a controller exists by the time a REMOVED
                    // event is handled; a null result here means the bundle had no id or
                    // construction failed.
                    Device device = getDeviceFromMap(deviceBundle,
                            Device.DeviceType.DEVICE_PC_CONTROLLER);

                    if (device == null) {
                        Log.i("DeviceFinder", "[CHARLIE] device Null");
                    } else if ("ADDED".equals(eventType)) {
                        if (mEventListener != null) {
                            // The listener is given the controller's IP address, not the bundle id
                            // used as the map key.
                            mEventListener.onDeviceAdded(DeviceType.DEVICE_PC_CONTROLLER,
                                    device.getIPAdress(), ERROR.SUCCESS);
                        }
                    } else if ("REMOVED".equals(eventType)) {
                        // The device reference was taken before removal, so its IP address is
                        // still available for the broadcast and the callback after the controller
                        // is disconnected. The broadcast reaches only receivers that hold
                        // BROADCAST_PERMISSION.
                        removeDeviceFromMap(deviceBundle, Device.DeviceType.DEVICE_PC_CONTROLLER);
                        Intent intent = new Intent("PCCONTROL_FINISHED");
                        intent.putExtra("ipAddress", device.getIPAdress());
                        mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
                        if (mEventListener != null) {
                            mEventListener.onDeviceRemoved(DeviceType.DEVICE_PC_CONTROLLER,
                                    device.getIPAdress(), ERROR.SUCCESS);
                        }
                    }
                }
            }
            // Aircon removed
            else if (msg.what == 20120104) {
                // Unlike the added messages, removal messages report item.getLocation() to the
                // listener rather than an IP address.
                SsdpModel item = (SsdpModel) msg.obj;
                removeDADeviceFromMap(item, Device.DeviceType.DEVICE_AIRCON);
                if (mEventListener != null) {
                    mEventListener.onDeviceRemoved(DeviceType.DEVICE_AIRCON, item.getLocation(),
                            ERROR.SUCCESS);
                }
            // Washer removed
            } else if (msg.what == 20120105) {
                // Same removal pattern as the aircon case, using the washer map.
                SsdpModel item = (SsdpModel) msg.obj;
                removeDADeviceFromMap(item, Device.DeviceType.DEVICE_WASHER);
                if (mEventListener != null) {
                    mEventListener.onDeviceRemoved(DeviceType.DEVICE_WASHER, item.getLocation(),
                            ERROR.SUCCESS);
                }
            // Dryer removed
            } else if (msg.what == 20120106) {
                // Same removal pattern, using the dryer map.
                SsdpModel item = (SsdpModel) msg.obj;
                removeDADeviceFromMap(item, Device.DeviceType.DEVICE_DRYER);
                if (mEventListener != null) {
                    mEventListener.onDeviceRemoved(DeviceType.DEVICE_DRYER, item.getLocation(),
                            ERROR.SUCCESS);
                }
            // Aircon added
            } else if (msg.what == 20120101) {
                DLog.d_service("BRAVO", "[bravo] DA_AIRCON_ADDED !!");
                // The added message for each appliance type creates its controller, which is what
                // later makes the device visible through getDevices.
                SsdpModel item = (SsdpModel) msg.obj;
                if (item == null) {
                    Log.i("", "[alpha] item == null !!");
                } else {
                    Device device = getDADeviceFromMap(item, Device.DeviceType.DEVICE_AIRCON);
                    // The listener is not called when the item has no MAC address, because
                    // getDADeviceFromMap returns null in that case.
                    if (mEventListener != null && device != null) {
                        mEventListener.onDeviceAdded(DeviceType.DEVICE_AIRCON,
                                device.getIPAdress(), ERROR.SUCCESS);
                    }
                }
            // Dryer added
            } else if (msg.what == 20120103) {
                Log.i("", "[bravo] DADEVICE_ADDED !!");
                SsdpModel item = (SsdpModel) msg.obj;
                if (item == null) {
                    Log.i("", "[alpha] item == null !!");
                } else {
                    // Same as the aircon added path, but the controller goes into the dryer map.
                    Device device = getDADeviceFromMap(item, Device.DeviceType.DEVICE_DRYER);
                    if (mEventListener != null && device != null) {
                        mEventListener.onDeviceAdded(DeviceType.DEVICE_DRYER,
                                device.getIPAdress(), ERROR.SUCCESS);
                    }
                }
            // Washer added
            } else if (msg.what == 20120102) {
                Log.i("", "[bravo] DA_WASHER_ADDED !!");
                SsdpModel item = (SsdpModel) msg.obj;
                if (item == null) {
                    Log.i("", "[alpha] item == null !!");
                } else {
                    // Same as the aircon added path, but the controller goes into the washer map.
                    Device device = getDADeviceFromMap(item, Device.DeviceType.DEVICE_WASHER);
                    if (mEventListener != null && device != null) {
                        mEventListener.onDeviceAdded(DeviceType.DEVICE_WASHER,
                                device.getIPAdress(), ERROR.SUCCESS);
                    }
                }
            // TV device added or removed
            } else if (msg.what == 768) {
                Bundle msgBundle = (Bundle) msg.obj;
                String eventType = msgBundle.getString("BUNDLE_STRING_TYPE");
                Log.i("DeviceFinder", "[CHARLIE] eventType : " + eventType);
                // Same Bundle layout as the PC message with code 2048.
                Bundle deviceBundle = (Bundle) msgBundle
                        .getParcelable("BUNDLE_PARCELABLE_DEVICE");
                if (deviceBundle != null) {
                    Device device = getDeviceFromMap(deviceBundle,
                            Device.DeviceType.DEVICE_TV_CONTROLLER);
                    // The PC lookup runs only when the TV lookup yielded nothing. Any PC
                    // controller it creates stays in mPCControllerMap, but the result is only
                    // logged, and no listener callback fires for this message.
                    if (device == null) {
                        device = getDeviceFromMap(deviceBundle,
                                Device.DeviceType.DEVICE_PC_CONTROLLER);
                        if (device != null) {
                            Log.i("DeviceFinder", "[CHARLIE] FIND PC!!!!!!!!!!!!!!!");
                        }
                    } else if ("ADDED".equals(eventType)) {
                        if (mEventListener != null) {
                            mEventListener.onDeviceAdded(DeviceType.DEVICE_TV_CONTROLLER,
                                    device.getIPAdress(), ERROR.SUCCESS);
                        }
                    } else if ("REMOVED".equals(eventType)) {
                        // As in the PC branch, the controller is removed and disconnected, while
                        // the local device reference still supplies the IP address for the
                        // callback.
                        removeDeviceFromMap(deviceBundle, Device.DeviceType.DEVICE_TV_CONTROLLER);
                        if (mEventListener != null) {
                            mEventListener.onDeviceRemoved(DeviceType.DEVICE_TV_CONTROLLER,
                                    device.getIPAdress(), ERROR.SUCCESS);
                        }
                    }
                }
            }
        }
    };
}
