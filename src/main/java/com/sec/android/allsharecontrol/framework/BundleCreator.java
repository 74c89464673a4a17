/*
 * Packs the attributes of one DeviceItem into an Android Bundle under fixed string keys, for the
 * device type name the caller passes. Common identity fields (domain, IP, interface, model, ID,
 * name, icons) are written first. One set of capability booleans is then added, chosen by
 * comparing the type name with Device.DeviceType enum names. The values come from DeviceItem
 * getters, so the bundle reflects whatever subtype flags and capability parsing the item holds at
 * call time.
 */
package com.sec.android.allsharecontrol.framework;

import android.net.Uri;
import android.os.Bundle;

import com.sec.android.allsharecontrol.common.Device;

import java.util.ArrayList;

public class BundleCreator {

    /**
     * Private so the class is used only through its static factory method.
     */
    private BundleCreator() {
    }

    public static Bundle createDeviceBundle(DeviceItem deviceItem,
            String deviceType) {
        Bundle b = new Bundle();

        // A null item yields an empty Bundle rather than null, so callers can always read from the
        // result.
        if (deviceItem != null) {
            String id = deviceItem.getID();
            String deviceName = deviceItem.getFriendlyName();
            String deviceIcon = deviceItem.getFirstIcon();
            ArrayList<Bundle> deviceIconList = deviceItem.getIconList();
            String deviceInterface = deviceItem.getBoundInterfaceName();
            String deviceLocation = null;

            // The domain depends on whether the item's IP is one of this device's own addresses; a
            // null IP counts as LOCAL_NETWORK.
            if (deviceItem.isLocalDevice()) {
                deviceLocation = Device.DeviceDomain.MY_DEVICE.name();
            } else {
                deviceLocation = Device.DeviceDomain.LOCAL_NETWORK.name();
            }

            b.putString("BUNDLE_ENUM_DEVICE_DOMAIN", deviceLocation);
            b.putString("BUNDLE_STRING_DEVICE_IP_ADDRESS",
                    deviceItem.getDeviceIP());
            b.putString("BUNDLE_STRING_BOUND_INTERFACE", deviceInterface);
            b.putString("BUNDLE_STRING_DEVICE_MODELNAME",
                    deviceItem.getModelName());
            b.putString("BUNDLE_STRING_ID", id);
            b.putString("BUNDLE_STRING_DEVICE_NAME", deviceName);

            // The default icon key is left out when no icon met the 120x120, 24-bit PNG test in
            // DeviceItem.
            if (deviceIcon != null) {
                b.putParcelable("BUNDLE_PARCELABLE_DEVICE_DEFAULT_ICON",
                        Uri.parse(deviceIcon));
            }

            if (deviceIconList != null) {
                b.putParcelableArrayList(
                        "BUNDLE_PARCELABLE_DEVICE_DEFAULT_ICONLIST",
                        deviceIconList);
            }

            b.putString("BUNDLE_ENUM_DEVICE_TYPE", deviceType);

            // Only the first matching type name adds extra keys; any other type name leaves the
            // bundle with just the common keys.
            if (deviceType.equals(Device.DeviceType.DEVICE_PROVIDER.name())) {
                b.putBoolean(
                        "BUNDLE_BOOLEAN_SEARCHABLE",
                        deviceItem.isSearchServiceSupport());
                // Receivable when the item's subtype flags include the DMS receiver bit, as tested
                // by isSupportableDevice.
                b.putBoolean("BUNDLE_BOOLEAN_RECEIVERABLE", deviceItem
                        .isSupportableDevice(DeviceItem.DEVICE_DMS_RECEIVER));
            } else if (deviceType.equals(Device.DeviceType.DEVICE_IMAGEVIEWER
                    .name())) {
                b.putBoolean("BUNDLE_BOOLEAN_SUPPORT_PLAYLIST_PLAYER",
                        deviceItem
                                .isSupportableDevice(DeviceItem.DEVICE_DMR_IMAGE_PLAYLISTPLAYER));
                b.putBoolean("BUNDLE_BOOLEAN_SEEKABLE",
                        deviceItem.isSeekSupport());
                b.putBoolean("BUNDLE_BOOLEAN_NAVIGATE_IN_PAUSE",
                        deviceItem.isNavigateInPauseSupport());
                b.putBoolean("BUNDLE_BOOLEAN_AUTO_SLIDE_SHOW",
                        deviceItem.isAutoSlideshowModeSupport());
                b.putString("BUNDLE_STRING_DEVICE_ID",
                        deviceItem.getDeviceID());
            } else if (deviceType.equals(Device.DeviceType.DEVICE_AVPLAYER
                    .name())) {
                // Audio and video playlist support are checked separately, since each is its own
                // subtype bit.
                b.putBoolean("BUNDLE_BOOLEAN_SUPPORT_AUDIO_PLAYLIST_PLAYER",
                        deviceItem
                                .isSupportableDevice(DeviceItem.DEVICE_DMR_AV_AUDIO_PLAYLISTPLAYER));
                b.putBoolean("BUNDLE_BOOLEAN_SUPPORT_VIDEO_PLAYLIST_PLAYER",
                        deviceItem
                                .isSupportableDevice(DeviceItem.DEVICE_DMR_AV_VIDEO_PLAYLISTPLAYER));
            } else if (deviceType.equals(Device.DeviceType.DEVICE_TV_CONTROLLER
                    .name())) {
                b.putBoolean("BUNDLE_BOOLEAN_SUPPORT_TVCONTROLLER",
                        deviceItem.hasTVController());
            }
        }

        return b;
    }
}
