/*
 * An immutable value made through its Builder. The Builder setters chain, and build copies the
 * collected multicast addresses and search targets into arrays, so later Builder calls don't
 * change an instance already built. The getters return those arrays themselves, not copies.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import java.util.ArrayList;

/**
 * Where and what to discover: an interface name ("*" for all), whether its loopback and
 * link-local addresses take part, the SSDP multicast addresses and the device types searched for.
 */
public class DiscoveryInfo {
	private final String mNetworkInterfaceName;
	private final boolean mSupportLoopback;
	private final boolean mSupportLinkLocal;
	private final String[] mMulticastAddressList;
	private final String[] mSearchTargetList;

	private DiscoveryInfo(Builder builder) {
		mNetworkInterfaceName = builder.mNI;
		mSupportLoopback = builder.mLoopback;
		mSupportLinkLocal = builder.mLinkLocal;
		// toArray with a zero-length array allocates a new array sized to the list.
		mMulticastAddressList = builder.mMulticastAddrs.toArray(new String[0]);
		mSearchTargetList = builder.mTargets.toArray(new String[0]);
	}

	public String getNetworkInterfaceName() {
		return mNetworkInterfaceName;
	}

	public boolean supportLoopback() {
		return mSupportLoopback;
	}

	public boolean supportLinkLocal() {
		return mSupportLinkLocal;
	}

	public String[] getMulticastAddressList() {
		return mMulticastAddressList;
	}

	public String[] getSearchDeviceTargetList() {
		return mSearchTargetList;
	}

	/**
	 * True when target is one of the search targets, compared exactly.
	 */
	public boolean isSearchTarget(String target) {
		// The match is exact and case-sensitive; with no targets added, every lookup is false.
		for (String t : mSearchTargetList) {
			if (t.equals(target))
				return true;
		}
		return false;
	}

	public static class Builder {
		/**
		 * Defaults: all interfaces, no loopback or link-local addresses, and empty address and
		 * target lists until entries are added.
		 */
		private String mNI = "*";
		private boolean mLoopback = false;
		private boolean mLinkLocal = false;
		private ArrayList<String> mMulticastAddrs = new ArrayList<String>();
		private ArrayList<String> mTargets = new ArrayList<String>();

		public Builder setNI(String name) {
			mNI = name;
			return this;
		}

		public Builder setSupportLoopback(boolean support) {
			mLoopback = support;
			return this;
		}

		public Builder setSupportLinkLocal(boolean support) {
			mLinkLocal = support;
			return this;
		}

		public Builder addMulticastAddress(String addr) {
			mMulticastAddrs.add(addr);
			return this;
		}

		public Builder addSearchTarget(String target) {
			mTargets.add(target);
			return this;
		}

		/**
		 * build can be called again to make another independent instance.
		 */
		public DiscoveryInfo build() {
			return new DiscoveryInfo(this);
		}
	}
}
