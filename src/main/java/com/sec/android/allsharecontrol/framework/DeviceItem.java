/*
 * Holds the attributes of one discovered UPnP device, read once in the constructor from the
 * stack's Device object. These are names, IDs, the IP and description URL, an icon list with
 * absolute URLs, and a manufacture year, screen resolution and capability flags parsed from the
 * SEC product capability string. The type is an int whose 0x0f00 bits give the major type and
 * whose lower bits carry subtype flags. setDeviceType and setDeviceSubType build it, and
 * isSupportableDevice tests it. Equality and hashing use only getID, so two items with the same ID
 * are equal whatever their other fields.
 */
package com.sec.android.allsharecontrol.framework;

import android.net.Uri;
import android.os.Bundle;

import com.sec.android.allshare.stack.upnp.http.HTTP;
import com.sec.android.allshare.stack.upnp.upnp.Device;
import com.sec.android.allshare.stack.upnp.upnp.Icon;
import com.sec.android.allshare.stack.upnp.upnp.IconList;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.util.DLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is to manage the device attributes.<br>
 * 
 * @ingroup STABLE_SDK_DEVICEMANAGER
 */
public class DeviceItem implements Comparable<DeviceItem> {
    
    private static final String TAG = "DeviceItem";
    
    private String mFriendlyName;
    private String mUdn;
    private String mModelName;
    private String mCompany;
    private String mModelNo;
    private String mDeviceIP;
    private String mSearchCap;

    /**
     * These default to empty strings, so getID and getBoundInterfaceName return non-null values
     * when the item is built from a null device.
     */
    private String mID = "";
    private String mBoundInterfaceName = "";

    public static final int DEVICE_ETC = 0x0000;
    public static final int DEVICE_DMR = 0x0100;
    public static final int DEVICE_DMS = 0x0200;
    public static final int DEVICE_DMPR = 0x0400;
    public static final int DEVICE_PMR = 0x0700;
    public static final int DEVICE_TVCONTROLLER = 0x0300;
    public static final int DEVICE_FILE_RECEIVER = 0x0600;
    public static final int DEVICE_RCR = 0x0500;
    public static final int DEVICE_KIES_DEVICE = 0x0310;
    public static final int DEVICE_PCCONTROLLER = 0x0800;

    public static final int DEVICE_DMR_IMAGE = 0x0110;
    public static final int DEVICE_DMR_AV = 0x0120;
    public static final int DEVICE_DMS_RECEIVER = 0x0210;
    public static final int DEVICE_DMS_PROVIDER = 0x0220;

    public static final int DEVICE_DMR_AV_SUPPORT_AUDIO = 0x0121;
    public static final int DEVICE_DMR_AV_SUPPORT_VIDEO = 0x0122;
    public static final int DEVICE_DMR_AV_AUDIO_PLAYLISTPLAYER = 0x0124;
    public static final int DEVICE_DMR_AV_VIDEO_PLAYLISTPLAYER = 0x0128;
    public static final int DEVICE_DMR_IMAGE_PLAYLISTPLAYER = 0x0114;

    public static final int DEVICE_AIRCON_CONTROLLER = 0x0900;
    public static final int DEVICE_WASHER_CONTROLLER = 0x0901;
    public static final int DEVICE_DRYER_CONTROLLER = 0x0902;

    /**
     * Selects the major type bits; for example DEVICE_DMR_AV_AUDIO_PLAYLISTPLAYER (0x0124) masks
     * to 0x0100, the value of DEVICE_DMR.
     */
    private static final int MAJOR_TYPE_MASK = 0x0f00;
    private ArrayList<Bundle> mIconList = new ArrayList<Bundle>();
    /**
     * URL of the first icon that is 120x120, depth 24 and PNG; it stays null when none qualifies.
     */
    private String mFirstIcon = null;
    /**
     * Major type bits plus any subtype flags ORed in by setDeviceSubType; getDeviceType returns
     * only the masked major part.
     */
    private int mDeviceType = 0x0;
    /**
     * -1 means no year was found in the capability string.
     */
    private int mSamsungDTVManufactureYear = -1;
    private boolean mIgnoreNotification = false;
    private String mDescriptionUrl = null;
    private boolean mSamsungTV = false;

    private boolean mWebContentSupport = false;
    private boolean mZoomable = false;
    private boolean mRotatable = false;
    private boolean mMovable = false;
    private boolean mSearchFlag = false;
    private boolean mHasTVController = false;

    private boolean mControlSupport = false;
    
    private String mProductType;
    private String mDeviceStringType;
    
    private boolean mSeekable = false;
    private boolean mNavigateInPause = false;
    private boolean mAutoSlideshowModeSupport = false; 
    
    /**
     * These stay 0 unless the capability string carries a well-formed resolution entry.
     */
    private int mTvWidth;
    private int mTvHeight;
    private String mDeviceID;

    /**
     * With a null device every field keeps its default. Otherwise the steps run in order: identity
     * fields, IP, icons, Samsung TV test, capability flags, year, type, and resolution last,
     * because the resolution checks can return from the constructor early.
     */
    public DeviceItem(Device dev) {
        if (dev != null) {
            mFriendlyName = dev.getFriendlyName();
            mUdn = dev.getUDN();
            mModelName = dev.getModelName();
            // Model names containing this text mark the item so that isIgnoreNotification returns
            // true.
            if (mModelName.contains("Windows Media Player")) {
                mIgnoreNotification = true;
            }
            mCompany = dev.getManufacture();
            mModelNo = dev.getModelNumber();
            mBoundInterfaceName = dev.getBoundInterfaceName();
            mID = dev.getID();
            try {
                mDeviceIP = new URI(dev.getLocation()).getHost();
            } catch (Exception e) {
                mDeviceIP = "";
                DLog.w_stack(TAG, "DeviceItem mDeviceIP Exception", e);
            }
            mDescriptionUrl = dev.getLocation();

            String tempStr;
            String urlBase = "";
            // Icon URLs are joined to a prefix built from the description URL's host and port; a
            // null or empty location leaves the prefix empty and the icon URL unchanged.
            if (mDescriptionUrl != null && !mDescriptionUrl.isEmpty()) {
                urlBase = "http://" + HTTP.getHost(mDescriptionUrl) + ":"
                        + HTTP.getPort(mDescriptionUrl) + "/";
            }

            IconList icons = dev.getIconList();

            for (int i = 0; i < icons.size(); i++) {
                Icon icon = icons.getIcon(i);

                if (icon != null) {
                    String iconUrl = icon.getURL();
                    if (iconUrl.startsWith("/")) {
                        tempStr = urlBase + iconUrl.substring(1);
                    } else {
                        tempStr = urlBase + iconUrl;
                    }

                    // The first qualifying icon wins, and later matches do not replace it. Width,
                    // height and depth are compared as exact strings, so a value such as "120 "
                    // would not match.
                    if (mFirstIcon == null
                            && icon.getWidth().contentEquals("120")
                            && icon.getHeight().contentEquals("120")
                            && icon.getDepth().contentEquals("24")
                            && icon.getMimeType().contains("png")) {
                        mFirstIcon = tempStr;
                    }

                    // Every non-null icon is added, whether or not it qualified as the first icon;
                    // dimensions that are not plain integers are stored as -1.
                    Bundle iconBundle = new Bundle();
                    iconBundle.putParcelable("ICON_URI", Uri.parse(tempStr));
                    iconBundle.putInt("ICON_DEPTH",
                            getIntegerFromString(icon.getDepth()));
                    iconBundle.putInt("ICON_WIDTH",
                            getIntegerFromString(icon.getWidth()));
                    iconBundle.putInt("ICON_HEIGHT",
                            getIntegerFromString(icon.getHeight()));
                    iconBundle.putString("ICON_MIMETYPE", icon.getMimeType());

                    mIconList.add(iconBundle);
                }
            }

            String manufacturer = dev.getManufacture();
            // A Samsung manufacturer counts as a TV if either the manufacturer or the model
            // description mentions tv, ignoring case.
            if (manufacturer.toLowerCase().contains("samsung")) {
                if (manufacturer.toLowerCase().contains("tv")) {
                    mSamsungTV = true;
                } else if (dev.getModelDescription().toLowerCase()
                        .contains("tv")) {
                    mSamsungTV = true;
                }
            }

            String secCap = dev.getSECProductCapability();
            // Each capability is a case-insensitive substring test on the whole capability string,
            // so the flags are independent of each other and of their order.
            if (secCap.toLowerCase().contains("weburiplayable")) {
                mWebContentSupport = true;
            }
            if (secCap.toLowerCase().contains("imagezoom")) {
                mZoomable = true;
            }
            if (secCap.toLowerCase().contains("imagerotate")) {
                mRotatable = true;
            }
            if (secCap.toLowerCase().contains("imagemove")) {
                mMovable = true;
            }
            if (secCap.toLowerCase().contains("seektrack_nr")) {
                mSeekable = true;
            }
            
            if (secCap.toLowerCase().contains("navigateinpause")) {
                mNavigateInPause = true;
            }

            // An empty capability string keeps the year at -1.
            if (secCap.length() != 0) {
                mSamsungDTVManufactureYear = getSamsungDTVYear(secCap);
            }
            
            // Auto slideshow support comes from the device offering this action, not from the
            // capability string.
            if (dev.getAction("X_SetSlideShowEffectHint") != null) {
                mAutoSlideshowModeSupport = true;
            }
            
            mProductType = dev.getASFProductType();
            String deviceType = dev.getDeviceType();
            // A MainTV device type with any product type marks both control and TV controller
            // support; without a product type both stay false.
            if(mProductType != null && deviceType.contains("MainTV")) {
                mControlSupport = true;
                mHasTVController = true;
            }
            
            // Calls the String overload, which stores the major type matched from the UPnP device
            // type name.
            setDeviceType(deviceType);

            mDeviceStringType = dev.getDeviceType();
            mDeviceID = dev.getSECDeviceID();
            
            // "Resolution:" is 11 characters long, so "Resolution:1920X1080," gives width 1920 and
            // height 1080. The "X" and "," are the first ones after the value start, and the
            // checks below require them in that order. contains ignores
            // case but indexOf does not, which is why a negative index is also checked.
            if(secCap.toLowerCase().contains("resolution")) {
                int nResolutionIndex = secCap.indexOf("Resolution:");
                int nStartIndex = nResolutionIndex + 11;
                int nMiddleIndex = secCap.indexOf("X", nStartIndex);                 
                int nEndIndex = secCap.indexOf(",", nStartIndex);
                
                // Each return here ends the constructor, which loses nothing only because
                // resolution parsing is its last step; width and height then stay 0.
                if(nResolutionIndex < 0 || nStartIndex <= 0 || nMiddleIndex <= 0 || nEndIndex <=0) return;
                if(nMiddleIndex < nStartIndex || nEndIndex <= nMiddleIndex) return;
                
                // If the width parses but the height does not, the width is kept and the height
                // stays 0.
                try {
                    mTvWidth = Integer.parseInt(secCap.substring(nStartIndex, nMiddleIndex).trim());  
                    mTvHeight = Integer.parseInt(secCap.substring(nMiddleIndex+1, nEndIndex).trim());
                } catch (NumberFormatException e) {
                    DLog.w_stack(TAG, "DeviceItem resolution Exception", e);
                }
            }
            
        }
    }

    /**
     * Turns icon attribute strings into ints; null input also yields -1, since parseInt throws on
     * it.
     */
    private int getIntegerFromString(String number) {
        int result = -1;
        try {
            result = Integer.parseInt(number);
        } catch (Exception e) {
            // non-numeric values map to -1
        }
        return result;

    }

    /**
     * Returns the largest number that follows a Y in the capability string, after upper-casing, so
     * a lower-case y also counts. For example, Y2012,Y2013 gives 2013, and no match gives -1.
     */
    private int getSamsungDTVYear(String secProductCap) {
        int resultYear = -1;

        if (secProductCap.length() != 0) {
            String pattenStr = "((Y)([0-9]+))";

            String s = secProductCap.toUpperCase();

            Pattern patt = Pattern.compile(pattenStr);
            Matcher match = patt.matcher(s);
            String strGroup;

            int year = -1;
            while (match.find()) {
                try {
                    strGroup = match.group();
                    if (strGroup != null) {
                        // A group whose digits overflow an int is caught and treated as -1, which
                        // Math.max ignores unless nothing larger was found.
                        year = Integer.parseInt(strGroup.replace("Y", ""));
                    }
                } catch (Exception ne) {
                    year = -1;
                }

                resultYear = Math.max(resultYear, year);
            }
        }

        return resultYear;
    }

    /**
     * The first name in this order that appears in the UPnP device type string wins, and a null
     * type maps to DEVICE_ETC. Values are stored unmasked, so SyncServer stores 0x0310, which
     * getDeviceType reports as 0x0300, the major value of DEVICE_TVCONTROLLER.
     */
    private void setDeviceType(String deviceType) {
        if (deviceType == null) {
            mDeviceType = DEVICE_ETC;
        } else if (deviceType.contains("MediaRenderer")) {
            mDeviceType = DEVICE_DMR;
        } else if (deviceType.contains("MediaServer")) {
            mDeviceType = DEVICE_DMS;
        } else if (deviceType.contains("MediaPrinter")) {
            mDeviceType = DEVICE_DMPR;
        } else if (deviceType.contains("Personal")) {
            mDeviceType = DEVICE_PMR;
        } else if (deviceType.contains("MainTV")) {
            mDeviceType = DEVICE_TVCONTROLLER;
        } else if (deviceType.contains("FileTransferServer")) {
            mDeviceType = DEVICE_FILE_RECEIVER;
        } else if (deviceType.contains("RemoteControlReceiver")) {
            mDeviceType = DEVICE_RCR;
        } else if (deviceType.contains("SyncServer")) {
            mDeviceType = DEVICE_KIES_DEVICE;
        } else if (deviceType.contains("RemotePC")) {
            mDeviceType = DEVICE_PCCONTROLLER;
        } else {
            mDeviceType = DEVICE_ETC;
        }

    }

    /**
     * Accepts each type and subtype constant except DEVICE_ETC; any other value, including a
     * combination of flags such as 0x012c, is rejected.
     */
    private boolean isValidDevice(int device) {
        switch (device) {
        case DEVICE_DMR:
        case DEVICE_DMR_AV:
        case DEVICE_DMR_AV_VIDEO_PLAYLISTPLAYER:
        case DEVICE_DMR_AV_AUDIO_PLAYLISTPLAYER:
        case DEVICE_DMR_AV_SUPPORT_VIDEO:
        case DEVICE_DMR_AV_SUPPORT_AUDIO:
        case DEVICE_DMR_IMAGE:
        case DEVICE_DMR_IMAGE_PLAYLISTPLAYER:
        case DEVICE_DMS:
        case DEVICE_DMS_PROVIDER:
        case DEVICE_DMS_RECEIVER:
        case DEVICE_DMPR:
        case DEVICE_PMR:
        case DEVICE_TVCONTROLLER:
        case DEVICE_FILE_RECEIVER:
        case DEVICE_RCR:
        case DEVICE_KIES_DEVICE:
        case DEVICE_PCCONTROLLER:
        case DEVICE_WASHER_CONTROLLER:
        case DEVICE_AIRCON_CONTROLLER:
        case DEVICE_DRYER_CONTROLLER:
            return true;
        default:
            return false;
        }
    }

    /**
     * Keeps only the major bits of a valid value, so setDeviceType(0x0124) stores 0x0100 and drops
     * any subtype flags already set.
     */
    public void setDeviceType(int deviceType) {
        if (isValidDevice(deviceType)) {
            this.mDeviceType = (deviceType & MAJOR_TYPE_MASK);
        } else {
            this.mDeviceType = DEVICE_ETC;
        }
    }

    /**
     * Adds a subtype to the current type. If the major parts match, the subtype's bits are ORed
     * in: starting from DEVICE_DMR (0x0100), adding DEVICE_DMR_AV (0x0120) gives 0x0120, and then
     * adding 0x0124 gives 0x0124. A DEVICE_ETC argument or a different major part replaces the
     * whole value instead, without the validity check.
     */
    public void setDeviceSubType(int deviceSubType) {
        if (deviceSubType == DEVICE_ETC
                || getMajorType(deviceSubType) != getMajorType(mDeviceType)) {
            mDeviceType = deviceSubType;
        } else {
            if (isValidDevice(deviceSubType)) {
                this.mDeviceType |= deviceSubType;
            }
        }
    }

    /**
     * True when the major types match and every bit of subType is set. With a stored 0x0120,
     * testing 0x0124 gives 0x0120 & 0x0124 = 0x0120, not 0x0124, so the audio playlist player is
     * unsupported until setDeviceSubType adds it.
     */
    public boolean isSupportableDevice(int subType) {
        int thisMajorType = getDeviceType();
        int targetMajorType = getMajorType(subType);

        return (thisMajorType == targetMajorType && (mDeviceType & subType) == subType);
    }

    private int getMajorType(int flag) {
        return (flag & MAJOR_TYPE_MASK);
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getUdn() {
        return mUdn;
    }

    /**
     * Strips the subtype flags, so callers compare against the major constants only.
     */
    public int getDeviceType() {
        return getMajorType(mDeviceType);
    }

    public String getDeviceStringType() {
        return mDeviceStringType;
    }

    public ArrayList<Bundle> getIconList() {
        return mIconList;
    }

    public String getFirstIcon() {
        return mFirstIcon;
    }

    public String getModelName() {
        return mModelName;
    }

    /**
     * Returns a constant rather than a value read from the device.
     */
    public String getASFVersion() {
        return "1.5";
    }
    
    public String getProductType() {
        return mProductType;
    }

    public String getPortNumber() {
        return "";
    }

    public String getCompany() {
        return mCompany;
    }

    public String getModelNo() {
        return mModelNo;
    }

    public String getDeviceIP() {
        return mDeviceIP;
    }
    
    public String getDescriptionURL() {
        return mDescriptionUrl;
    }

    public int getSamsungDTVManufactureYear() {
        return mSamsungDTVManufactureYear;
    }
    
    public int getTVWidthResolution() {
        return mTvWidth;
    }

    public int getTVHeightResolution() {
        return mTvHeight;
    }

    public String getBoundInterfaceName() {
        return mBoundInterfaceName;
    }

    public String getID() {
        return mID;
    }
    
    public String getDeviceID() {
        return  mDeviceID;
    }
    
    public boolean isSamsungTV() {
        return mSamsungTV;
    }

    public boolean isWebContentPlayServiceSupport() {
        return mWebContentSupport;
    }

    public boolean isZoomServiceSupport() {
        return mZoomable;
    }

    public boolean isRotateServiceSupport() {
        return mRotatable;
    }

    public boolean isMoveServiceSupport() {
        return mMovable;
    }

    public boolean hasTVController() {
        return mHasTVController;
    }
    
    public boolean isControlServiceSupport() {
        return mControlSupport;
    }
    
    public boolean isSeekSupport() {
        return mSeekable;
    }
    
    public boolean isNavigateInPauseSupport() {
        return mNavigateInPause;
    }
    
    public boolean isAutoSlideshowModeSupport() {
        return mAutoSlideshowModeSupport;
    }

    public void setSearchable(boolean b) {
        mSearchFlag = b;
    }

    public boolean isSearchServiceSupport() {
        return mSearchFlag;
    }

    /**
     * A null IP counts as not local; otherwise the result comes from
     * NetworkUtils.isLocalIPAddress.
     */
    public boolean isLocalDevice() {
        return (mDeviceIP == null) ? false : NetworkUtils
                .isLocalIPAddress(mDeviceIP);
    }

    public boolean isIgnoreNotification() {
        return mIgnoreNotification;
    }

    @Override
    public int compareTo(DeviceItem o) {
        if (isLocalDevice()) {
            return -1;
        }
        return 0;
    }

    public String getSearchCap() {
        return mSearchCap;
    }

    public void setSearchCap(String searchCap) {
        this.mSearchCap = searchCap;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their IDs are equal; hashCode below hashes the same ID, so
        // hash-based collections stay consistent with equals.
        return this == o ? true : (o != null && (o instanceof DeviceItem) ? getID()
                .equals(((DeviceItem) o).getID()) : false);
    }

    @Override
    public int hashCode() {
        return getID() == null ? 0 : getID().hashCode();
    }
}
