/*
 * Thin static wrappers around android.util.Log. Each prefixed message creates a Throwable and
 * reads its stack to find the caller.
 */
package com.sec.android.allShareControlTab.util;

import android.util.Log;

/**
 * Logging front end over android.util.Log. Info lines are written only while
 * GlobalVariables.USE_LOG_MODE is on; warnings and errors always are. The "fn" forms prefix the
 * calling method's name, "fncn" its class and method.
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (GlobalVariables.USE_LOG_MODE) {
			Log.i(tag, msg);
		}
	}

	public static void ifn(String tag, String msg) {
		if (GlobalVariables.USE_LOG_MODE) {
			Log.i(tag, caller(false) + msg);
		}
	}

	public static void ifncn(String tag, String msg) {
		if (GlobalVariables.USE_LOG_MODE) {
			Log.i(tag, caller(true) + msg);
		}
	}

	public static void wfn(String tag, String msg) {
		Log.w(tag, caller(false) + msg);
	}

	public static void efn(String tag, String msg) {
		Log.e(tag, caller(false) + msg);
	}

	private static String caller(boolean withClass) {
		// Index 0 is caller itself, 1 is the LogUtil method, and 2 is the code that called
		// LogUtil. So bar in com.example.Foo calling ifncn gets the prefix "Foo.bar() ".
		StackTraceElement e = new Throwable().getStackTrace()[2];
		String cls = e.getClassName();
		return (withClass ? cls.substring(cls.lastIndexOf('.') + 1) + "." : "") + e.getMethodName() + "() ";
	}
}
