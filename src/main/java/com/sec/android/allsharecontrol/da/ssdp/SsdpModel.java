/*
 * Holds the parsed fields as plain strings plus one enum, each with a setter that SsdpParser
 * fills. It crosses processes as a Parcelable and can serve as a map or set key through its
 * MAC-only equality.
 */
package com.sec.android.allsharecontrol.da.ssdp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an appliance says of itself in its SSDP line: MAC address, location (the appliance's IP),
 * project name, appliance type, nickname, server and the host address. Two models are equal when
 * their MAC addresses are.
 */
public class SsdpModel implements Parcelable {

	public enum ProjectNameEnum {
		YUKON, MICHELANGELO, JUNGFRAU, VENICE
	}

	public enum ApplianceTypeEnum {
		Aircon, WasherMachine, Dryer
	}

	private String mMacAddress = "";
	private String mLocation = "";
	private String mProjectName = "";
	/**
	 * Unlike the strings, this starts as null and stays null when no TYPE header names a known
	 * type.
	 */
	private ApplianceTypeEnum mApplianceType;
	private String mNickName = "";
	private String mServer = "";
	private String mHostAddress = "";

	public SsdpModel() {
	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public void setMacAddress(String macAddress) {
		// equals and hashCode call methods on the MAC, so it must not be set to null.
		mMacAddress = macAddress;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String location) {
		mLocation = location;
	}

	public String getProjectName() {
		return mProjectName;
	}

	public void setProjectName(String projectName) {
		mProjectName = projectName;
	}

	public ApplianceTypeEnum getApplianceType() {
		return mApplianceType;
	}

	public void setApplianceType(ApplianceTypeEnum applianceType) {
		mApplianceType = applianceType;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getServer() {
		return mServer;
	}

	public void setServer(String server) {
		mServer = server;
	}

	public String getHostAddress() {
		return mHostAddress;
	}

	public void setHostAddress(String hostAddress) {
		mHostAddress = hostAddress;
	}

	@Override
	public boolean equals(Object o) {
		// Only the MAC counts, so a model with a new location or nickname equals the old one.
		// Adding it to a HashSet that already holds the old model keeps the old model.
		return o instanceof SsdpModel && mMacAddress.equals(((SsdpModel) o).mMacAddress);
	}

	@Override
	public int hashCode() {
		return mMacAddress.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mMacAddress);
		dest.writeString(mLocation);
		dest.writeString(mProjectName);
		// Writes the enum by its name, or null as null, and createFromParcel turns the name back
		// with valueOf.
		dest.writeString(mApplianceType == null ? null : mApplianceType.name());
		dest.writeString(mNickName);
		dest.writeString(mServer);
		dest.writeString(mHostAddress);
	}

	public static final Parcelable.Creator<SsdpModel> CREATOR = new Parcelable.Creator<SsdpModel>() {
		public SsdpModel createFromParcel(Parcel in) {
			SsdpModel m = new SsdpModel();
			// Reads in exactly the order writeToParcel writes. One field out of step shifts all
			// the rest.
			m.mMacAddress = in.readString();
			m.mLocation = in.readString();
			m.mProjectName = in.readString();
			String type = in.readString();
			// A name that is not an ApplianceTypeEnum constant makes valueOf throw
			// IllegalArgumentException.
			m.mApplianceType = type == null ? null : ApplianceTypeEnum.valueOf(type);
			m.mNickName = in.readString();
			m.mServer = in.readString();
			m.mHostAddress = in.readString();
			return m;
		}

		public SsdpModel[] newArray(int size) {
			return new SsdpModel[size];
		}
	};
}
