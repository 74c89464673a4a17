package com.sec.android.allShareControlTab.host;

import com.samsung.allsharecontrol.washer.framework.service.SamsungDryerServiceHelper;
import com.samsung.allsharecontrol.washer.framework.service.SamsungWasherServiceHelper;

/**
 * The washer and dryer service helpers keep their binder in a static field, which in a real
 * process lives as long as the service. Robolectric gives each test a new application but keeps
 * the classes, so a test starts by dropping the binder of the last test's service.
 */
public final class WasherLinks {
	private WasherLinks() {
	}

	public static void reset() throws Exception {
		for (Class<?> helper : new Class<?>[] { SamsungWasherServiceHelper.class, SamsungDryerServiceHelper.class }) {
			java.lang.reflect.Field binder = helper.getDeclaredField("sBinder");
			binder.setAccessible(true);
			binder.set(null, null);
		}
	}
}
