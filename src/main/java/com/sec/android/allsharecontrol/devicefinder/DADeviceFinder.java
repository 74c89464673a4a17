package com.sec.android.allsharecontrol.devicefinder;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.samsung.allsharecontrol.fac.dataset.AirconProjectNameEnum;
import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;
import com.sec.android.allsharecontrol.common.AliveCheckerListManager;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;
import com.sec.android.allsharecontrol.da.ssdp.SsdpParser;
import com.sec.android.allsharecontrol.da.ssdp.SsdpSender;
import com.sec.android.allsharecontrol.framework.DeviceItem;
import com.sec.android.allsharecontrol.framework.DeviceManager;

import java.util.ArrayList;

public class DADeviceFinder {
    Context mContext = null;

    private ArrayList<SsdpModel> mSSDPList = new ArrayList<SsdpModel>();
    Handler mEventHandler = null;

    // The listener is registered once and only reports packets while discovery is running
    private boolean mListenerAdded = false;
    private volatile boolean mDiscovering = false;

    // Listener for UPnP SSDP
    private ISSDPListener listener = new ISSDPListener() {
        @Override
        public void onSSDPReceived(DiscoveryInfo mInfo, SSDPPacket ssdpPacket) {
            if (!mDiscovering) {
                return;
            }
            String message = ssdpPacket.getDataString();

            // Only packets whose text contains "MSpec" are parsed; all other SSDP traffic is
            // dropped here.
            if (message.contains("MSpec")) {
                SsdpModel ssdp = SsdpParser.parse(message);
                onReceive(ssdp);
            }
        }
    };

    /**
     * Get the DA device list.<br>
     * This returns the discovered DA device list.<br>
     * The SsdpModel contains the information of each DA.
     * 
     * @return array list of SsdpModel
     * @sa com.sec.android.allsharecontrol.da.ssdp.SsdpModel
     * @ingroup STABLE_SDK_DEVICEFINDER
     */
    public ArrayList<SsdpModel> getDADeviceList() {
        // Returns the live list, so callers see later additions and removals.
        return mSSDPList;
    }

    /**
     * Start discovering DA.<br>
     * 
     * @param context who call DeviceFinder API.
     * @ingroup STABLE_SDK_DEVICEFINDER
     */
    public void Start_Discovery(Context context) {
        // Starting again forgets previously found devices, so each one is reported anew.
        mSSDPList.clear();
        mContext = context;
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Any state other than disabled, including enabling or unknown, sends the search and
        // registers the listener.
        if(wifi.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
            SsdpSender.send(context);
            DeviceManager.ControlPointAPI cp = DeviceManager.getInstance().getControlPoint();
            if (!mListenerAdded) {
                cp.addNotifyListener(listener);
                mListenerAdded = true;
            }
            mDiscovering = true;
        }
    }

    /**
     * Stop discovering DA.<br>
     * 
     * @ingroup STABLE_SDK_DEVICEFINDER
     */
    public void Stop_Discovery() {
        mDiscovering = false;
        mSSDPList.clear();
    }

    /**
     * Set handler<br>
     * After subscribe handler, the events will be informed via the <br>
     * handler message as callback methods
     * 
     * @param evtHandler handler for get event
     * @return boolean true with successful set otherwise return false
     * @ingroup STABLE_SDK_DEVICEFINDER
     */
    public boolean SubscribeHandler(Handler evtHandler) {
        if (evtHandler == null) {
            return false;
        }

        // Only one handler is kept, and a new subscription replaces the previous one.
        mEventHandler = evtHandler;
        return true;
    }

    /**
     * unset handler
     * 
     * @ingroup STABLE_SDK_DEVICEFINDER
     */
    public void UnsubscribeHandler() {
        mEventHandler = null;
    }

    // Posts an event to the subscribed handler, if any
    private void sendEvent(int nMsgType, Object msgObj) {

        Message mMsg = Message.obtain();
        mMsg.what = nMsgType;
        mMsg.obj = msgObj;
        // Without a subscribed handler the event is dropped.
        if (mEventHandler != null) {
            mMsg.setTarget(mEventHandler);
            mMsg.sendToTarget();
        }

    }

    public void onReceive(SsdpModel ssdp) {
        /* VENICE project devices are not handled here */
        if (ssdp.getProjectName().equals(AirconProjectNameEnum.VENICE.name())) {
            return;
        }
        boolean isExistInList = false;
        // Devices are keyed by MAC address. The first packet for a MAC is kept, and later packets
        // with the same MAC are ignored rather than merged.
        for (int i = 0; i < mSSDPList.size(); i++) {
            if (ssdp.getMacAddress().equals(mSSDPList.get(i).getMacAddress())) {
                isExistInList = true;
                break;
            }
        }
        if (isExistInList == false) {
            mSSDPList.add(ssdp);

            // device added events
            if (ssdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Aircon) {
                sendEvent(20120101, ssdp);
                AliveCheckerListManager.getInstance().addAliveCheckerDA(mOnDeviceChangeListener,
                        ssdp.getLocation(), ssdp, DeviceItem.DEVICE_AIRCON_CONTROLLER);
            } else if (ssdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Dryer) {
                sendEvent(20120103, ssdp);
                AliveCheckerListManager.getInstance().addAliveCheckerDA(mOnDeviceChangeListener,
                        ssdp.getLocation(), ssdp, DeviceItem.DEVICE_DRYER_CONTROLLER);
            } else if (ssdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.WasherMachine) {
                sendEvent(20120102, ssdp);
                AliveCheckerListManager.getInstance().addAliveCheckerDA(mOnDeviceChangeListener,
                        ssdp.getLocation(), ssdp, DeviceItem.DEVICE_WASHER_CONTROLLER);
            }
        }
    }

    public interface OnDeviceChangeListener {
        public void onDeviceRemoved(SsdpModel ssdp);
    }

    private OnDeviceChangeListener mOnDeviceChangeListener = new OnDeviceChangeListener() {
        @Override
        public void onDeviceRemoved(SsdpModel ssdp) {
            // Events fire only if the entry was still listed. A second removal, or one after the
            // list was cleared, sends nothing.
            boolean bRet = mSSDPList.remove(ssdp);
            if (bRet == true) {
                // device removed events
                if (ssdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Aircon) {
                    sendEvent(20120104, ssdp);
                } else if (ssdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.Dryer) {
                    sendEvent(20120106, ssdp);
                } else if (ssdp.getApplianceType() == SsdpModel.ApplianceTypeEnum.WasherMachine) {
                    sendEvent(20120105, ssdp);
                }
            }
        }
    };
}
