/*
 * Two steps around a washer test: reset runs first and clears the static sBinder field of both
 * service helpers by reflection, then gives AsyncTask a new single-thread executor. close runs
 * last: it stops both services and then lets the main looper run.
 */
package com.sec.android.allShareControlTab.host;

import android.content.Context;
import android.content.Intent;

import com.samsung.allsharecontrol.washer.framework.service.SamsungDryerService;
import com.samsung.allsharecontrol.washer.framework.service.SamsungDryerServiceHelper;
import com.samsung.allsharecontrol.washer.framework.service.SamsungWasherService;
import com.samsung.allsharecontrol.washer.framework.service.SamsungWasherServiceHelper;

import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What a washer test starts from, as a new process would. The washer and dryer service helpers
 * keep their binder in a static field, which in a real process lives as long as the service;
 * Robolectric gives each test a new application but keeps the classes, so the last test's binder
 * is dropped. And each test's AsyncTasks run on a serial executor of their own, so that a task the
 * last test left waiting for its (gone) service does not hold up this test's tasks.
 */
public final class WasherLinks {
	private WasherLinks() {
	}

	public static void reset() throws Exception {
		for (Class<?> helper : new Class<?>[] { SamsungWasherServiceHelper.class, SamsungDryerServiceHelper.class }) {
			// getDeclaredField throws NoSuchFieldException if the field is missing, so reset fails
			// instead of leaving an old binder in place.
			java.lang.reflect.Field binder = helper.getDeclaredField("sBinder");
			binder.setAccessible(true);
			binder.set(null, null);
		}
		// A single thread runs this test's tasks one at a time, in the order they are submitted.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
	}

	public static void close() {
		Context app = RuntimeEnvironment.getApplication();
		app.stopService(new Intent(app, SamsungWasherService.class));
		app.stopService(new Intent(app, SamsungDryerService.class));
		// Lets work posted while the services stop run on the main looper before the test ends.
		AppHost.run(300);
	}
}
