/*
 * Logs every message under one Android tag, prefixing "Stack - " or "Service - " and the caller's
 * class name. Two static flags, set together or separately and both on at start, gate the stack
 * and service methods. A message is also dropped when secureCheck finds text in it that looks like
 * an email address, a URL or an IP address. Warnings add a fixed prefix, and most exception
 * overloads append the exception text. dumpLog writes a heap dump.
 */
package com.sec.android.allshare.stack.util;

import android.os.Debug;
import android.util.Log;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DLog {

	// @formatter:off
	private static final String PREFIX = " catched ::  ";
	private static final String TAG = "AllShare(ASF)";
	private static final String TAG_SERVICE = "Service - ";
	private static final String TAG_STACK = "Stack - ";

	/**
	 * Shared flags read by every logging call, and changed by the three setters below.
	 */
	private static boolean STACK_DEV_MODE = true;
	private static boolean SERVICE_DEV_MODE = true;

	public static final void setLogMode(boolean isOn) {
		STACK_DEV_MODE = isOn;
		SERVICE_DEV_MODE = isOn;
	}

	public static final void setStackLogMode(boolean isOn) {
		STACK_DEV_MODE = isOn;
	}

	public static final void setServiceLogMode(boolean isOn) {
		SERVICE_DEV_MODE = isOn;
	}

	/**
	 * For example, v_service("Foo", "bar") logs "Service - Foo.bar" at verbose level under TAG.
	 */
	public static final void v_service(String className, String msg) {
		if (SERVICE_DEV_MODE && !secureCheck(msg))
			Log.v(TAG, TAG_SERVICE + className + "." + msg);
	}

	public static final void v_stack(String className, String msg) {
		if (STACK_DEV_MODE && !secureCheck(msg))
			Log.v(TAG, TAG_STACK + className + "." + msg);
	}

	public static final void d_service(String className, String msg) {
		if (SERVICE_DEV_MODE && !secureCheck(msg))
			Log.d(TAG, TAG_SERVICE + className + "." + msg);
	}

	public static final void d_stack(String className, String msg) {
		if (STACK_DEV_MODE && !secureCheck(msg))
			Log.d(TAG, TAG_STACK + className + "." + msg);
	}

	public static final void i_service(String className, String msg) {
		if (SERVICE_DEV_MODE && !secureCheck(msg))
			Log.i(TAG, TAG_SERVICE + className + "." + msg);
	}

	public static final void i_stack(String className, String msg) {
		if (STACK_DEV_MODE && !secureCheck(msg))
			Log.i(TAG, TAG_STACK + className + "." + msg);
	}

	public static final void w_service(String className, String msg) {
		if (SERVICE_DEV_MODE && !secureCheck(msg))
			Log.w(TAG, TAG_SERVICE + PREFIX + className + "." + msg);
	}

	/**
	 * Warnings insert PREFIX after the category, giving "Stack - " + PREFIX + "Parser.msg".
	 */
	public static final void w_stack(String className, String msg) {
		if (STACK_DEV_MODE && !secureCheck(msg))
			Log.w(TAG, TAG_STACK + PREFIX + className + "." + msg);
	}

	public static final void w_service(String className, String msg, Exception ex) {
		if (SERVICE_DEV_MODE && !secureCheck(msg))
			Log.w(TAG, TAG_SERVICE + PREFIX + className + "." + msg + ":" + ex);
	}

	/**
	 * Appends the exception's string form after a colon. Only msg is passed to secureCheck.
	 */
	public static final void w_stack(String className, String msg, Exception ex) {
		if (STACK_DEV_MODE && !secureCheck(msg))
			Log.w(TAG, TAG_STACK + PREFIX + className + "." + msg + ":" + ex);
	}

	/**
	 * The Error argument is not written. Only the message is logged.
	 */
	public static final void w_stack(String className, String msg, Error e) {
		if (STACK_DEV_MODE && !secureCheck(msg))
			Log.w(TAG, TAG_STACK + PREFIX + className + "." + msg);
	}

	private static boolean secureCheck(String text) {
		if (text == null)
			return false;

		if (isEmail(text) || isURL(text) || isIP(text))
			return true;

		return false;
	}

	private static boolean isIP(String text) {
		return AddressChecker.isIPv4Address(text) || AddressChecker.isIPv6Address(text);
	}

	private static boolean isEmail(String text) {
		// find() matches anywhere in the text: letters or digits, then '@', then a part of at
		// least two characters. The pattern is compiled again on each call.
		String myRegExp = "[_0-9a-zA-Z-]+[_a-z0-9-.]{2,}@[a-z0-9-]{2,}(.[a-z0-9]{2,})*";
		Pattern p = Pattern.compile(myRegExp);
		Matcher m = p.matcher(text);
		boolean result = m.find();
		return result;
	}

	private static boolean isURL(String text) {
		// A plain substring search for three scheme markers anywhere in the message.
		if (text.indexOf("http://") != -1 || text.indexOf("file:") != -1 || text.indexOf("content://") != -1) {
			return true;
		}
		return false;
	}

	public static class AddressChecker {

		/**
		 * Four dot-separated numbers, each limited to 0–255 by the alternatives. With find(), they
		 * may appear anywhere inside longer text.
		 */
		private static final Pattern IPV4_PATTERN = Pattern
				.compile("(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}");

		/**
		 * Eight colon-separated groups of one to four hex digits.
		 */
		private static final Pattern IPV6_STD_PATTERN = Pattern.compile("(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}");

		/**
		 * Optional hex groups, then "::", then optional groups. Both sides may be empty, so any
		 * text containing "::" matches.
		 */
		private static final Pattern IPV6_HEXCOMP_PATTERN = Pattern
				.compile("((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)");

		public static boolean isIPv4Address(String text) {
			return IPV4_PATTERN.matcher(text).find();
		}

		private static boolean isIPv6StdAddress(String text) {
			return IPV6_STD_PATTERN.matcher(text).find();
		}

		private static boolean isIPv6HexCompAddress(String text) {
			return IPV6_HEXCOMP_PATTERN.matcher(text).find();
		}

		public static boolean isIPv6Address(String text) {
			return isIPv6StdAddress(text) || isIPv6HexCompAddress(text);
		}
	}

	/**
	 * Writes a heap dump of the process to a fixed file on external storage. An IOException is
	 * printed and not rethrown.
	 */
	public static void dumpLog() {
		try {
			Debug.dumpHprofData("/sdcard/Android/data/com.sec.android.allshare/allshare_log.hprof");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
