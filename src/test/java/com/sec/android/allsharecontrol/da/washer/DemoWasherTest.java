/*
 * Builds a WasherControllerImpl directly from a parsed SSDP NOTIFY whose PROJECT is YukonDemo, and
 * drives it from connect to the end of a cycle, with nothing listening at its LOCATION. Listener
 * callbacks go into one list, which the test polls with until() and prints when a wait fails. The
 * controller must become authenticated on connect and offer fixed basic and specialty course
 * lists. Once started, it must report an operation Start update and later a progress Finish.
 */
package com.sec.android.allsharecontrol.da.washer;

import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.*;

import android.content.Context;

import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.host.WasherLinks;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A washer whose project names a demo is served by the demo request thread, with no socket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class DemoWasherTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The shared washer links are reset and the tablet host prepared before each run; tearDown
		// closes the links again.
		WasherLinks.reset();
		AppHost.prepare(AppHost.TABLET_MODEL);
	}

	@org.junit.After
	public void tearDown() {
		WasherLinks.close();
	}

	@Test
	public void demoWasherPairsConnectsReportsItsCycleAndRunsToFinish() throws Exception {
		// The announcement DeviceFinder turns into a WasherControllerImpl; nothing listens at its address.
		WasherController washer = new WasherControllerImpl(mApp, SsdpParser.parse("NOTIFY * HTTP/1.1\r\nMSpec: 1.0\r\n"
				+ "MAC_ADDR: 02AC000000DE\r\nLOCATION: 127.0.0.9\r\nPROJECT: YukonDemo\r\nTYPE: WasherMachine\r\n\r\n"));
		final List<String> heard = new CopyOnWriteArrayList<String>();
		washer.setEventListener(new WasherController.IEventListener() {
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
		washer.setResponseListener(new WasherController.IResponseListener() {
			public void onResponseReceived(BaseResponse response, ERROR error, String key) {
				if (response instanceof UpdateStatusResponse) {
					UpdateStatusResponse update = (UpdateStatusResponse) response;
					// Progress updates are logged with their progress value and every other update
					// with its operation value, giving entries such as "WM_FUN_PROGRESS Finish"
					// and "WM_FUN_OPERATION Start".
					heard.add(update.getUpdatedAttrName() + " " + (update.getUpdatedAttrName() == WasherStatusData.AttrIdEnum.WM_FUN_PROGRESS
							? update.getUpdatedData().getProgressEnum() : update.getUpdatedData().getOperationEnum()));
				}
			}
		});
		// Not authenticated before connect, yet authenticated once onConnected arrives, with no
		// smart-control press event required by the test.
		assertFalse(washer.isAuthenticated());
		assertEquals(ERROR.SUCCESS, washer.connect());
		// heard.toString() is the failure message, so a timed-out wait shows every callback that
		// did arrive.
		assertTrue(heard.toString(), until(() -> heard.contains("connected"), 15000));
		assertTrue(washer.isAuthenticated());
		assertEquals(ERROR.SUCCESS, washer.initCourseList());
		// The lists are compared through toString(), so their order matters as well as their
		// contents.
		assertEquals("[QuickWash, RinseSpin, SpinOnly, PureCycle]", washer.getBasicCyclesCourseList().toString());
		assertEquals("[DiningKitchenwork]", washer.getSpecialtyCyclesCourseList().toString());

		assertEquals(ERROR.SUCCESS, washer.sendOperation(WasherStatusData.OperationEnum.Start));
		// The cycle runs by itself after Start: Finish must arrive within 10000, and by then the
		// Start update must already be in the list.
		assertTrue(heard.toString(), until(() -> heard.contains("WM_FUN_PROGRESS Finish"), 10000));
		assertTrue(heard.contains("WM_FUN_OPERATION Start"));
		washer.disconnect();
	}
}
