/*
 * Formats the wrapped Calendar's instant as an HTTP date in GMT.
 */
package com.sec.android.allshare.stack.upnp.http;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The HTTP date of a calendar time (RFC 1123 form, in GMT).
 */
public class Date {
	private final Calendar mCal;

	public Date(Calendar cal) {
		mCal = cal;
	}

	public String getDateString() {
		// Locale.US keeps day and month names in English, and a new formatter is made on each call
		// so no formatter is shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(mCal.getTime());
	}
}
