/*
 * Holds one icon's address, colour depth, size and MIME type, all fixed at construction.
 * DeviceImpl.getIconList builds one per icon Bundle, with 0 for any missing number.
 */
package com.sec.android.allsharecontrol.common;

import android.net.Uri;

/**
 * One icon of a device, read from the icon Bundle that framework/BundleCreator writes.
 */
public class Icon {
	private Uri mUri;
	private int mDepth;
	private int mWidth;
	private int mHeight;
	private String mMimeType;

	public Icon(Uri uri, int depth, int width, int height, String mimeType) {
		mUri = uri;
		mDepth = depth;
		mWidth = width;
		mHeight = height;
		mMimeType = mimeType;
	}

	public Uri getUri() {
		return mUri;
	}

	public int getDepth() {
		return mDepth;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public String getMimeType() {
		return mMimeType;
	}
}
