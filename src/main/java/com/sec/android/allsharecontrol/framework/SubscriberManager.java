/*
 * Tracks which Messenger clients want which events in two maps from a key to a subscriber list:
 * one keyed by device id for device-scoped subscriptions, one keyed by event id for every other
 * event. subscribeEvent and unsubscribeEvent route by event id. The device subscribe or
 * unsubscribe event reads the device id from the Bundle under BUNDLE_STRING_ID, and any other
 * event is stored under its own id. A list is created on its first subscription and removed when
 * its last subscriber leaves, and each change logs a dump of the affected map. Event senders read
 * the lists through the two getters.
 */
package com.sec.android.allsharecontrol.framework;

import android.os.Bundle;
import android.os.Messenger;

import com.sec.android.allshare.stack.util.DLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The default class for saving subscribers
 */
public class SubscriberManager {
    private final String mTag = getClass().getSimpleName();

    /**
     * ConcurrentHashMap and CopyOnWriteArrayList let a list returned by a getter be iterated while
     * subscriptions change. The subscribe and unsubscribe paths never leave an empty list stored
     * as a value.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<Messenger>> mDeviceEventSubscriptionMap = null; /* subscribers
                                                                                                             for each device based event
                                                                                                             */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<Messenger>> mGlobalEventSubscriptionMap = null; /* subscribers
                                                                                                             for global event
                                                                                                             */

    public SubscriberManager() {
        this.init();
    }

    /**
     * Called from the constructor; both maps start empty.
     */
    private void init() {
        mDeviceEventSubscriptionMap = new ConcurrentHashMap<String, CopyOnWriteArrayList<Messenger>>();
        mGlobalEventSubscriptionMap = new ConcurrentHashMap<String, CopyOnWriteArrayList<Messenger>>();
    }

    /**
     * The containsKey check avoids calling contains on a null list when the device has no entry.
     */
    private boolean existDeviceEventSubscription(String device_id, Messenger subscriber) {
        if (!mDeviceEventSubscriptionMap.containsKey(device_id)) {
            return false;
        }
        return mDeviceEventSubscriptionMap.get(device_id).contains(subscriber);
    }

    private boolean existGlobalEventSubscription(String evt_id, Messenger subscriber) {
        if (!mGlobalEventSubscriptionMap.containsKey(evt_id)) {
            return false;
        }
        return mGlobalEventSubscriptionMap.get(evt_id).contains(subscriber);
    }

    /**
     * A duplicate subscriber is only logged, not added twice. The method returns true in every
     * case, so the caller cannot tell a duplicate from a new subscription.
     */
    private boolean subscribeDeviceEvent(String device_id, Messenger subscriber) {
        if (existDeviceEventSubscription(device_id, subscriber)) {
            DLog.w_service(mTag, "Already subscribed event");
        } else if (mDeviceEventSubscriptionMap.containsKey(device_id)) {
            mDeviceEventSubscriptionMap.get(device_id).add(subscriber);
        } else {
            CopyOnWriteArrayList<Messenger> subscribers =
                    new CopyOnWriteArrayList<Messenger>();
            subscribers.add(subscriber);
            mDeviceEventSubscriptionMap.put(device_id, subscribers);
        }
        dumpDeviceEventSubscriptionMap();

        return true;
    }

    /**
     * Removing the last subscriber also drops the device key, so getDeviceEventSubscriber then
     * returns null rather than an empty list.
     */
    private void unsubscribeDeviceEvent(String device_id, Messenger subscriber) {
        if (!existDeviceEventSubscription(device_id, subscriber)) {
            DLog.w_service(mTag, "NOT subscribed event");
            return;
        }

        mDeviceEventSubscriptionMap.get(device_id).remove(subscriber);
        if (mDeviceEventSubscriptionMap.get(device_id).isEmpty()) {
            mDeviceEventSubscriptionMap.remove(device_id);
        }

        dumpDeviceEventSubscriptionMap();
    }

    /**
     * Same rules as subscribeDeviceEvent but for the global map. A duplicate returns early, so no
     * dump is logged for it.
     */
    private boolean subscribeGlobalEvent(String evt_id, Messenger subscriber) {
        if (existGlobalEventSubscription(evt_id, subscriber)) {
            DLog.w_service(mTag, "Already subscribed event");
            return true;
        }

        if (mGlobalEventSubscriptionMap.containsKey(evt_id)) {
            mGlobalEventSubscriptionMap.get(evt_id).add(subscriber);
        } else {
            CopyOnWriteArrayList<Messenger> subscribers =
                    new CopyOnWriteArrayList<Messenger>();
            subscribers.add(subscriber);
            mGlobalEventSubscriptionMap.put(evt_id, subscribers);
        }
        dumpGlobalEventSubscriptionMap();

        return true;
    }

    private void unsubscribeGlobalEvent(String evt_id, Messenger subscriber) {
        if (!existGlobalEventSubscription(evt_id, subscriber)) {
            DLog.w_service(mTag, "NOT subscribed event");
            return;
        }

        mGlobalEventSubscriptionMap.get(evt_id).remove(subscriber);
        if (mGlobalEventSubscriptionMap.get(evt_id).isEmpty()) {
            mGlobalEventSubscriptionMap.remove(evt_id);
        }

        dumpGlobalEventSubscriptionMap();
    }

    /**
     * Clear all subscribers for each device based event
     */
    public void fini() {
        // Only the device-event map is cleared and set to null; the global-event map keeps its
        // entries.
        if (null != mDeviceEventSubscriptionMap) {
            mDeviceEventSubscriptionMap.clear();
            mDeviceEventSubscriptionMap = null;
        }
    }

    /**
     * Subscribe on interested event
     * 
     * @param evt_id
     *            event which subscriber want to subscribe
     * @param subscriber
     * @param data
     *            additional information for subscriber if this is service based, so Bundle may have
     *            target device id
     * @return subscription result
     */
    public boolean subscribeEvent(String evt_id, Messenger subscriber, Bundle data) {
        // Stays true unless a device subscription arrives without a Bundle, because both subscribe
        // helpers return true.
        boolean result = true;

        // Subscribing checks EVENT_DEVICE_SUBSCRIBE, while unsubscribeEvent checks
        // EVENT_DEVICE_UNSUBSCRIBE. A device subscription must therefore be removed with the
        // unsubscribe event; any other id is treated as a global event id.
        if ("com.sec.android.allshare.event.EVENT_DEVICE_SUBSCRIBE".equals(evt_id)) {
            if (data == null) {
                DLog.w_service(mTag, "Oops~. Couldn't find out target device id.");
                result = false;
            } else {
                String device_id = data.getString("BUNDLE_STRING_ID");
                result = subscribeDeviceEvent(device_id, subscriber);
            }
        } else {
            result = subscribeGlobalEvent(evt_id, subscriber);
        }

        return result;
    }

    /**
     * Unsubscribe on subscribing event
     * 
     * @param evt_id
     *            event which subscriber want to unsubscribe
     * @param subscriber
     * @param data
     *            additional information for subscriber if this is service based, so Bundle may have
     *            target device id
     */
    
    public void unsubscribeEvent(String evt_id, Messenger subscriber,
            Bundle data) {
        if ("com.sec.android.allshare.event.EVENT_DEVICE_UNSUBSCRIBE".equals(evt_id)) {
            if (data == null) {
                DLog.w_service(mTag, "Oops~. Couldn't find out target device id.");
            } else {
                String device_id = data.getString("BUNDLE_STRING_ID");
                unsubscribeDeviceEvent(device_id, subscriber);
            }
        } else {
            unsubscribeGlobalEvent(evt_id, subscriber);
        }
    }

    /**
     * Get subscribers for a device
     * 
     * @param device_id
     *            target device id
     * @return subscribers for the device
     */
    final public CopyOnWriteArrayList<Messenger> getDeviceEventSubscriber(String device_id) {
        // A null id returns null before the map is touched, and an unknown id also returns null.
        // Otherwise the stored list itself is returned, so later subscriptions to that device
        // appear in it.
        if (null == device_id) {
            return null;
        }

        if (!mDeviceEventSubscriptionMap.containsKey(device_id)) {
            DLog.d_service(mTag, "Doesn't event subscribers...");
            return null;
        }

        return mDeviceEventSubscriptionMap.get(device_id);
    }

    /**
     * Returns the stored list for evt_id, or null when nobody has subscribed to it.
     */
    final public CopyOnWriteArrayList<Messenger> getGlobalEventSubscriber(String evt_id) {
        if (!mGlobalEventSubscriptionMap.containsKey(evt_id)) {
            DLog.d_service(mTag, "Doesn't event subscribers...");
            return null;
        }

        return mGlobalEventSubscriptionMap.get(evt_id);
    }

    /**
     * Logs each device id and its subscribers at debug level. The map iterator is weakly
     * consistent, so a dump taken during another thread's change may or may not include that
     * change.
     */
    private void dumpDeviceEventSubscriptionMap() {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<Messenger>>> iter =
                mDeviceEventSubscriptionMap
                        .entrySet().iterator();

        DLog.d_service(mTag, "==[ Dump Device Event Subscription Map ] ===========================================");
        while (iter.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<Messenger>> entry = iter.next();
            String dev_id = entry.getKey();
            CopyOnWriteArrayList<Messenger> subscribers = entry.getValue();
            Iterator<Messenger> subIter = subscribers.iterator();

            DLog.d_service(mTag, "  --> EVENT : " + dev_id);

            while (subIter.hasNext()) {
                Messenger subscriber = subIter.next();
                DLog.d_service(mTag, "        --> Subscriber : " + subscriber);
            }
        }
        DLog.d_service(mTag, "-----------------------------------------------------------------------------");
    }

    /**
     * Same dump for the global map, keyed by event id.
     */
    private void dumpGlobalEventSubscriptionMap() {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<Messenger>>> iter =
                mGlobalEventSubscriptionMap
                        .entrySet().iterator();

        DLog.d_service(mTag, "==[ Dump Global Event Subscription Map ] ===========================================");
        while (iter.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<Messenger>> entry = iter.next();
            String evt_id = entry.getKey();
            CopyOnWriteArrayList<Messenger> subscribers = entry.getValue();
            Iterator<Messenger> subIter = subscribers.iterator();

            DLog.d_service(mTag, "  --> EVENT : " + evt_id);

            while (subIter.hasNext()) {
                Messenger subscriber = subIter.next();
                DLog.d_service(mTag, "        --> Subscriber : " + subscriber);
            }
        }
        DLog.d_service(mTag, "-----------------------------------------------------------------------------");
    }
}
