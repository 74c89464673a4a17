/*
 * Mutable per-device state linked to an XML Node through NodeData: the description source,
 * location, lease time, HTTP port and servers, the SSDP packet, advertiser and disposer objects,
 * two expiry flags, the bound interface address and name, and an ID. Each member is a plain field
 * with a getter and a setter, except the HTTP server list, which has only a getter.
 */
package com.sec.android.allshare.stack.upnp.upnp.xml;

import com.sec.android.allshare.stack.upnp.http.HTTPServerList;
import com.sec.android.allshare.stack.upnp.upnp.device.Advertiser;
import com.sec.android.allshare.stack.upnp.upnp.device.Disposer;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;

import java.io.File;

public class DeviceData extends NodeData {

    /**
     * The description URI and file both start null. The two setters are independent, so setting
     * one never clears the other, and a caller can't assume either is present.
     */
    private String mDescriptionURI = null;
    private File mDescriptionFile = null;
    /**
     * Location, like the bound interface fields and the ID below, starts as an empty string, so
     * its getter returns "" rather than null until it is set.
     */
    private String mLocation = "";
    /**
     * Default lease value of 1800 until setLeaseTime replaces it; the setter accepts any int,
     * including zero and negatives.
     */
    private int mLeaseTime = 1800;
    /**
     * Created once and never replaced, so getHTTPServerList always returns this same non-null
     * list, and callers change its contents in place.
     */
    private HTTPServerList mHttpServerList = new HTTPServerList();
    /**
     * Default port of 4004; setHTTPPort stores any int without a range check.
     */
    private int mHttpPort = 4004;
    private SSDPPacket mSsdpPacket = null;
    private Advertiser mAdvertiser = null;
    private Disposer mDisposer = null;
    /**
     * The two expiry flags are independent, so setting one leaves the other unchanged.
     */
    private boolean mIsForceExpired = false;
    private boolean mIsRealExpired = false;

    private String mBoundInterfaceAddress = "";
    private String mBoundInterfaceName = "";

    private String mID = "";

    public DeviceData() {
    }

    /*
     * Description
     */

    public File getDescriptionFile() {
        return mDescriptionFile;
    }

    public String getDescriptionURI() {
        return mDescriptionURI;
    }

    public void setDescriptionFile(File descriptionFile) {
        mDescriptionFile = descriptionFile;
    }

    public void setDescriptionURI(String descriptionURI) {
        mDescriptionURI = descriptionURI;
    }

    /*
     * Location
     */

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    /*
     * LeaseTime
     */

    public int getLeaseTime() {
        return mLeaseTime;
    }

    public void setLeaseTime(int val) {
        mLeaseTime = val;
    }

    /*
     * HTTPServer
     */

    public HTTPServerList getHTTPServerList() {
        return mHttpServerList;
    }

    /*
     * HTTPPort
     */

    public int getHTTPPort() {
        return mHttpPort;
    }

    public void setHTTPPort(int port) {
        mHttpPort = port;
    }

    /*
     * SSDP Packet
     */

    public SSDPPacket getSSDPPacket() {
        return mSsdpPacket;
    }

    public void setSSDPPacket(SSDPPacket packet) {
        mSsdpPacket = packet;
    }

    public void setAdvertiser(Advertiser adv) {
        mAdvertiser = adv;
    }

    public Advertiser getAdvertiser() {
        return mAdvertiser;
    }

    public void setDisposer(Disposer disposer) {
        mDisposer = disposer;
    }

    public Disposer getDisposer() {
        return mDisposer;
    }

    public void setIsForceExpired(boolean isForceExpired) {
        mIsForceExpired = isForceExpired;
    }

    public boolean getIsForceExpired() {
        return mIsForceExpired;
    }

    public void setIsRealExpired(boolean isRealExpired) {
        mIsRealExpired = isRealExpired;
    }

    public boolean getIsRealExpired() {
        return mIsRealExpired;
    }

    public void setBoundInterfaceAddress(String addr) {
        mBoundInterfaceAddress = addr;
    }

    public String getBoundInterfaceAddress() {
        return mBoundInterfaceAddress;
    }

    public void setBoundInterfaceName(String addr) {
        mBoundInterfaceName = addr;
    }

    public String getBoundInterfaceName() {
        return mBoundInterfaceName;
    }

    public void setID(String id)
    {
        mID = id;
    }

    public String getID()
    {
        return mID;
    }
}
