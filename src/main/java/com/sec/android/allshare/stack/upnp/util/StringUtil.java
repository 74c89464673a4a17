/*
 * Helpers that accept null strings without throwing.
 */
package com.sec.android.allshare.stack.upnp.util;

public final class StringUtil {

	public final static boolean hasData(String value) {
		return value != null && value.length() > 0;
	}

	/**
	 * Surrounding blanks are ignored. Text that is not a number gives 0.
	 */
	public final static long toLong(String value) {
		try {
			// A null value throws inside the try and also gives 0, and so does a number beyond the
			// long range.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
