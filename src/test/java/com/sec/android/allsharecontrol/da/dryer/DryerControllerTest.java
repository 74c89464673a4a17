/*
 * Runs a DeviceFinder under Robolectric against the dryer that Washer.dryer() serves, and follows
 * the DryerController it yields from discovery to removal. setUp resets the washer links, prepares
 * the tablet host, lowers the static alive-check interval and logs every add and remove event.
 * tearDown undoes each of these. The test waits for the finder to list the dryer and connects
 * through its listeners. It then sends a course and a start, and checks both the updates the
 * controller reports and the values the dryer now holds. Stopping the dryer must then bring a
 * removal event and empty the finder's entry.
 */
package com.sec.android.allsharecontrol.da.dryer;

import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.*;

import android.content.Context;

import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allShareControlTab.Washer.WasherRemoteTest;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.host.WasherLinks;
import com.sec.android.allsharecontrol.common.AliveCheckerListManager;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.common.constant.ERROR;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Washer;

/** The dryer as DeviceFinder hands it on, against the dryer stand-in on 127.0.0.5. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class DryerControllerTest {
	private final Context mApp = RuntimeEnvironment.getApplication();
	/**
	 * Copy-on-write, so until() can read it while listener callbacks append to it.
	 */
	private final List<String> mEvents = new CopyOnWriteArrayList<String>();
	/**
	 * The static interval is saved so tearDown can restore it; otherwise the 300 set in setUp
	 * would carry into later tests in the same JVM.
	 */
	private final int mCheckInterval = AliveCheckerListManager.sCheckInterval;
	private final Washer mDryer = Washer.dryer();
	private DeviceFinder mFinder;

	@Before
	public void setUp() throws Exception {
		WasherLinks.reset();
		AppHost.prepare(AppHost.TABLET_MODEL);
		AliveCheckerListManager.sCheckInterval = 300;
		mFinder = new DeviceFinder(mApp);
		mFinder.setOnDeviceFinderEventListener(new DeviceFinder.IDeviceFinderEventListener() {
			public void onDeviceAdded(Device.DeviceType type, String id, ERROR error) {
				// Entries read as "+DEVICE_DRYER <id>" or "-DEVICE_DRYER <id>", and the test
				// matches the removal by that exact string.
				mEvents.add("+" + type + " " + id);
			}

			public void onDeviceRemoved(Device.DeviceType type, String id, ERROR error) {
				mEvents.add("-" + type + " " + id);
			}
		});
	}

	@After
	public void tearDown() {
		WasherLinks.close();
		AliveCheckerListManager.sCheckInterval = mCheckInterval;
		// Stops the dryer even when the test failed before reaching its own stop.
		mDryer.stop();
	}

	private DryerController dryer() {
		// Null until the finder lists a dryer with id 02AC00000004, and null again once it has
		// dropped it, so the same call serves as the until() condition for both.
		for (Device d : mFinder.getDevices(Device.DeviceType.DEVICE_DRYER)) {
			if (d.getID().equals("02AC00000004")) {
				return (DryerController) d;
			}
		}
		return null;
	}

	@Test
	public void foundDryerPairsReportsItsStateTakesCourseAndStartThenLeavesTheListWhenGone() throws Exception {
		mDryer.pairDelay = 300;
		mFinder.start();
		WasherRemoteTest.start(mDryer);
		assertTrue(until(() -> dryer() != null, 20000));
		DryerController dryer = dryer();
		assertEquals("Dryer", dryer.getName());
		final List<String> heard = new CopyOnWriteArrayList<String>();
		dryer.setEventListener(new DryerController.IEventListener() {
			public void onConnected(ERROR result) {
				heard.add("connected");
			}

			public void onDisconnected(ERROR result) {
				heard.add("disconnected " + result);
			}

			public void onAuthenticationNeed(ERROR result) {
				heard.add("press smart control");
			}

			public void onSmartControlStatus(boolean on) {
				heard.add("smart control " + on);
			}
		});
		dryer.setResponseListener(new DryerController.IResponseListener() {
			public void onResponseReceived(BaseResponse response, ERROR error) {
				if (response instanceof UpdateStatusResponse) {
					heard.add("update " + ((UpdateStatusResponse) response).getUpdatedAttrName());
				}
			}
		});
		// SUCCESS here is followed by a wait for onConnected, which arrives later through the
		// event listener.
		assertEquals(ERROR.SUCCESS, dryer.connect());
		assertTrue(until(() -> heard.contains("connected"), 15000));
		// Pairing must ask for the smart-control press before the connection is reported.
		assertTrue(heard.indexOf("press smart control") < heard.indexOf("connected"));
		assertTrue(dryer.isSmartControlOn());
		assertEquals(ERROR.SUCCESS, dryer.initCourseList());
		assertEquals("[TimeDry, QuickDry, AirFluff, Refresh, WrinkleAway]", dryer.getBasicCyclesCourseList().toString());

		assertEquals(ERROR.SUCCESS, dryer.sendCourse(WasherStatusData.CourseEnum.QuickDry));
		// Each send is confirmed twice: the controller reports an UpdateStatusResponse naming the
		// attribute, and the dryer's own attributes hold the new value.
		assertTrue(until(() -> heard.contains("update WM_FUN_COURSE"), 5000));
		assertEquals("QuickDry", mDryer.get("WM_FUN_COURSE"));
		assertEquals(ERROR.SUCCESS, dryer.sendOperation(WasherStatusData.OperationEnum.Start));
		assertTrue(until(() -> heard.contains("update WM_FUN_OPERATION"), 5000));
		assertEquals("Start", mDryer.get("WM_FUN_OPERATION"));
		assertEquals(ERROR.SUCCESS, dryer.requestDeviceState());
		// Counts the DeviceState requests the dryer received: two means one earlier request plus
		// this one.
		assertTrue(until(() -> java.util.Collections.frequency(mDryer.requests, "DeviceState") == 2, 5000));
		// Checked after the DeviceState answer, so that answer must not produce a second
		// WM_FUN_OPERATION update.
		assertEquals(1, java.util.Collections.frequency(heard, "update WM_FUN_OPERATION")); // each update once
		dryer.changeNickName("Attic");
		// The new nickname reaches the dryer, whose name() then returns it.
		assertTrue(until(() -> mDryer.name().equals("Attic"), 5000));
		dryer.disconnect();

		mDryer.stop();
		assertTrue(until(() -> mEvents.contains("-DEVICE_DRYER 127.0.0.5"), 20000));
		assertNull(dryer());
	}
}
