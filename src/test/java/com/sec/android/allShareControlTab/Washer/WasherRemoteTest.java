/*
 * Drives the device browser against a running Washer that answers on the network and records each
 * request name in requests. The tests cover pairing, token reuse, the main screen's readings, the
 * disconnect popups and cycle control. Each test builds the activity with Robolectric, starts the
 * washer, taps its row and then waits with until for dialogs or fragments, because the app talks
 * to the unit off the main thread. setUp and tearDown clear the static state the tests share:
 * WasherLinks, the device finder and current device in GlobalVariables, and
 * AliveCheckerListManager.sCheckInterval. The helpers start, shown, waitShown and tapRow are also
 * used by the other washer tests.
 */
package com.sec.android.allShareControlTab.Washer;

import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.allsharecontrol.washer.ConfigManager;
import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.host.WasherLinks;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.common.AliveCheckerListManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Washer;

/** The washer's jobs from the browser, against the LCD washer stand-in on 127.0.0.3. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class WasherRemoteTest {
	private ActivityController<DeviceBrowserActivity> mController;
	private DeviceBrowserActivity mActivity;
	/**
	 * A new Washer is made for each test instance. Tests that need the LED model replace it before
	 * starting, and tearDown stops whichever one is set at the end.
	 */
	private Washer mWasher = new Washer();
	/**
	 * This is read when JUnit builds the test instance, so tearDown can put the static interval
	 * back after a test shortens it.
	 */
	private final int mCheckInterval = AliveCheckerListManager.sCheckInterval;

	@Before
	public void setUp() throws Exception {
		WasherLinks.reset();
		// Clearing the finder and the current device stops a device chosen by an earlier test from
		// carrying over through the static GlobalVariables.
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
	}

	@After
	public void tearDown() {
		WasherLinks.close();
		// This restores the interval that washerDroppedByTheAliveCheckShowsTheDisconnectPopup
		// lowers, since the field is static and outlives the test.
		AliveCheckerListManager.sCheckInterval = mCheckInterval;
		mWasher.stop();
	}

	/** Starts the stand-in; another run on this machine may hold its address a while. */
	public static void start(Washer washer) throws Exception {
		// Only BindException is retried: up to 151 attempts 200 ms apart, about 30 s in all,
		// before the last exception is rethrown. Any other failure propagates at once.
		for (int i = 0;; i++) {
			try {
				washer.start();
				return;
			} catch (java.net.BindException e) {
				if (i == 150) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** The showing dialog whose text starts with start, or null. */
	static Dialog shown(String start) {
		// getShownDialogs also keeps dialogs that were already dismissed, so isShowing filters
		// them out. Dialogs without an R.id.text view are skipped, and the first showing match in
		// the list wins.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = dialog.findViewById(R.id.text);
			if (dialog.isShowing() && text != null && text.getText().toString().startsWith(start)) {
				return dialog;
			}
		}
		return null;
	}

	static Dialog waitShown(String start) throws Exception {
		// Polls for up to 15 s, then looks the dialog up again, because until only reports whether
		// the condition held.
		assertTrue("no dialog " + start, until(() -> shown(start) != null, 15000));
		return shown(start);
	}

	/** Taps the device list's row of that name, once it shows. */
	static void tapRow(DeviceBrowserActivity activity, String row) throws Exception {
		ExpandableListView list = activity.findViewById(R.id.df_ExpandlstDeviceList);
		// A one-element array lets the polling lambda hand the found position out, since a lambda
		// cannot assign a local variable.
		long[] at = new long[1];
		assertTrue(until(() -> {
			// Rows are read through the adapter, which inflates each child view afresh. A row
			// therefore counts as soon as the adapter holds it, even if the list has not laid it
			// out yet.
			for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
				for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
					TextView name = list.getExpandableListAdapter().getChildView(g, c, false, null, list).findViewById(R.id.row_tvDeviceName);
					if (name != null && name.getText().toString().equals(row)) {
						at[0] = ExpandableListView.getPackedPositionForChild(g, c);
						return true;
					}
				}
			}
			return false;
		}, 20000));
		// The packed group-and-child position is converted to the flat position that
		// performItemClick expects. The row then gets 300 ms for the work the click starts.
		list.performItemClick(null, list.getFlatListPosition(at[0]), 0);
		AppHost.run(300);
	}

	private Fragment detail() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	/** Starts the app with the washer on and pairs with it from its row, up to the main screen. */
	private void pair() throws Exception {
		pair(null);
	}

	/** The same, seeing the countdown dialog say countdown while the user is to press Smart Control. */
	private void pair(String countdown) throws Exception {
		AppHost.prepare(AppHost.TABLET_MODEL);
		mController = Robolectric.buildActivity(DeviceBrowserActivity.class).setup();
		mActivity = mController.get();
		start(mWasher);
		// The row label is the washer's nickname with a [Washer] prefix.
		tapRow(mActivity, "[Washer]" + mWasher.getNickname());
		waitShown("This tablet is not registered").findViewById(R.id.positiveBtn).performClick();
		// The countdown dialogs are checked only when a countdown is given. The first must show 20
		// s and the second the later value the caller expects.
		if (countdown != null) {
			assertNotNull(waitShown("Press Smart Control on the washer now (20 s)"));
			assertNotNull(waitShown(countdown));
		}
		assertTrue(until(() -> detail() instanceof Washer_MainFragment, 15000));
	}

	@Test
	public void pairsWithTheCountdownStoresTheTokenAndConnectsWithItNextTime() throws Exception {
		// A 2500 ms pairing delay keeps the countdown open long enough for it to tick from 20 s to
		// 19 s before the washer confirms.
		mWasher.pairDelay = 2500;
		pair("Press Smart Control on the washer now (19 s)");
		// The first pairing asks for a token, authenticates with it, lists devices and reads
		// state, in that order.
		assertEquals(List.of("GetToken", "AuthToken", "DeviceList", "DeviceState"), mWasher.requests.subList(0, 4));
		assertEquals("TK02AC00000002", ConfigManager.getToken(mActivity, "02AC00000002"));
		mActivity.findViewById(R.id.df_btnHome).performClick();
		AppHost.run(500);
		assertTrue(detail() instanceof DeviceBrowserHome);

		// Clearing the log makes the second connect's requests start at index 0.
		mWasher.requests.clear();
		tapRow(mActivity, "[Washer]" + Washer.NAME);
		assertTrue(until(() -> detail() instanceof Washer_MainFragment, 15000));
		// With the token already stored, no registration dialog appears and GetToken is not sent
		// again.
		assertNull(shown("This tablet is not registered"));
		assertEquals(List.of("AuthToken", "DeviceList", "DeviceState"), mWasher.requests.subList(0, 3));
	}

	/** Starts the app with the LED washer mWasher on, taps its row and OKs the first registration dialog. */
	private void ledRegistration() throws Exception {
		AppHost.prepare(AppHost.TABLET_MODEL);
		mActivity = Robolectric.buildActivity(DeviceBrowserActivity.class).setup().get();
		start(mWasher);
		tapRow(mActivity, "[Washer]Utility");
		waitShown("Tap OK to start registering").findViewById(R.id.positiveBtn).performClick();
		AppHost.run(300);
	}

	@Test
	public void ledWasherWalksItsRegistrationDialogsToTheMainScreen() throws Exception {
		mWasher = Washer.led();
		ledRegistration();
		// After OK on the first LED dialog, the latest dialog must be the picture popup, and its
		// OK starts the countdown.
		Dialog picture = ShadowDialog.getLatestDialog();
		assertTrue(picture.isShowing());
		assertNotNull(picture.findViewById(R.id.Washer_LED_Auth_Popup_ImageView));
		picture.findViewById(R.id.positiveBtn).performClick();
		assertNotNull(waitShown("Press Smart Control on the washer now (20 s)"));
		waitShown("The washer is registered.").findViewById(R.id.positiveBtn).performClick();
		assertTrue(until(() -> detail() instanceof Washer_MainFragment, 15000));
		assertEquals("TK02AC00000003", ConfigManager.getToken(mActivity, "02AC00000003"));
		assertEquals("Normal", text(R.id.Washer_LcdCycle_TextView));
	}

	@Test
	public void cancelDuringTheCountdownEndsThePairingAndTheNextTapAsksAgain() throws Exception {
		mWasher = Washer.led();
		// A 4000 ms pairing delay keeps the countdown running while it is cancelled, before the
		// washer would confirm.
		mWasher.pairDelay = 4000;
		ledRegistration();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		waitShown("Press Smart Control on the washer now (20 s)").findViewById(R.id.positiveBtn).performClick(); // Cancel
		waitShown("The washer did not confirm the registration.").findViewById(R.id.positiveBtn).performClick();
		AppHost.run(5000); // past the unit's confirmation
		// Only GetToken was sent: the cancel ends the pairing before any AuthToken, and the stored
		// token is left empty, so the next tap starts registration again.
		assertEquals(List.of("GetToken"), mWasher.requests);
		assertEquals("", ConfigManager.getToken(mActivity, "02AC00000003"));
		tapRow(mActivity, "[Washer]Utility");
		assertNotNull(waitShown("Tap OK to start registering"));
	}

	@Test
	public void mainScreenShowsTheUnitsCycleStageTimeAndItsReports() throws Exception {
		// A 300 ms pairing delay lets pair() reach the main screen quickly.
		mWasher.pairDelay = 300;
		pair();
		assertEquals("Normal", text(R.id.Washer_LcdCycle_TextView));
		assertEquals("Washing", text(R.id.Washer_LcdCourse_TextView));
		assertEquals(" 0:58", text(R.id.LcdTime_TextView));
		assertEquals("Everyday cotton and mixed loads.", text(R.id.Washer_CycleInfo_CycleComment));

		// Progress is reported both before and after the operation becomes Start. The wait passes
		// only once the bar's drawable level is 4000, which is 40 on Android's 0 to 10000 level
		// scale.
		mWasher.report("WM_FUN_OPERATION_PROGRESS", "40");
		mWasher.report("WM_FUN_OPERATION", "Start");
		mWasher.report("WM_FUN_OPERATION_PROGRESS", "40");
		assertTrue(until(() -> ((android.widget.ImageView) mActivity.findViewById(R.id.Washer_ProgressBar)).getDrawable().getLevel() == 4000, 5000));
		// Each later report must raise its own dialog: Smart Control off, the error code dE shown
		// as Error DE, and the finished cycle.
		mWasher.report("WM_FUN_SMARTCONTROL", "Off");
		assertNotNull(waitShown("Smart Control is off on the washer."));
		mWasher.report("WM_FUN_ERROR", "dE");
		assertNotNull(waitShown("Error DE"));
		mWasher.report("WM_FUN_PROGRESS", "Finish");
		assertNotNull(waitShown("The washer has finished its cycle."));
	}

	@Test
	public void disconnectShowsThePopupWhoseOkGoesHome() throws Exception {
		mWasher.pairDelay = 300;
		pair();
		// The washer is stopped before the pause and resume, so the refresh cannot reach it.
		mWasher.stop();
		mController.pause().resume(); // the refresh on resume finds the washer gone
		Dialog lost = waitShown("The connection to the washer was lost.");
		lost.findViewById(R.id.positiveBtn).performClick();
		AppHost.run(300);
		assertTrue(detail() instanceof DeviceBrowserHome);
	}

	@Test
	public void washerDroppedByTheAliveCheckShowsTheDisconnectPopup() throws Exception {
		// A 300 ms alive-check interval means the stopped washer is noticed well within
		// waitShown's 15 s.
		AliveCheckerListManager.sCheckInterval = 300;
		mWasher.pairDelay = 300;
		pair();
		mWasher.stop();
		assertNotNull(waitShown("The connection to the washer was lost."));
	}

	@Test
	public void washerThatDropsTheLinkWhileIdleShowsTheDisconnectPopup() throws Exception {
		mWasher.pairDelay = 300;
		pair();
		// Closing every open link from the washer's side while it keeps running checks that the
		// app notices a dropped connection with no request pending.
		for (Washer.Link link : mWasher.links()) {
			link.close();
		}
		assertNotNull(waitShown("The connection to the washer was lost."));
	}

	@Test
	public void cycleFromTheListStartAndPauseFollowTheUnitAndResumeRefreshes() throws Exception {
		mWasher.pairDelay = 300;
		mWasher.minute = 200;
		pair();
		ListView cycles = mActivity.findViewById(R.id.Washer_ListView);
		// Position 1 of the cycle list is Quick Wash. The app must send it to the unit as the
		// WM_FUN_COURSE value QuickWash and show that cycle's time, " 0:29".
		cycles.performItemClick(null, 1, 1);
		assertTrue(until(() -> text(R.id.Washer_LcdCycle_TextView).equals("Quick Wash"), 5000));
		assertEquals("QuickWash", mWasher.get("WM_FUN_COURSE"));
		assertEquals(" 0:29", text(R.id.LcdTime_TextView));

		// Start_Button toggles. Once the unit reports Start, the label turns to Pause and the time
		// caption reads Time left. A second click sends Pause and the label goes back to Start.
		mActivity.findViewById(R.id.Start_Button).performClick();
		assertTrue(until(() -> "Start".equals(mWasher.get("WM_FUN_OPERATION")), 8000)); // Grace's start goes 5 s late
		assertTrue(until(() -> text(R.id.LcdTimeLeft_TextView).equals("Time left") && text(R.id.Start_Button).equals("Pause"), 3000));
		// The displayed time must move off " 0:29" within 3 s once the cycle runs.
		assertTrue(until(() -> !text(R.id.LcdTime_TextView).equals(" 0:29"), 3000));

		mActivity.findViewById(R.id.Start_Button).performClick();
		assertTrue(until(() -> "Pause".equals(mWasher.get("WM_FUN_OPERATION")), 3000));
		assertTrue(until(() -> text(R.id.Washer_LcdCourse_TextView).equals("Paused") && text(R.id.Start_Button).equals("Start"), 3000));

		// Counting DeviceState requests before the pause and resume checks that resuming sends
		// exactly one new state read.
		int states = java.util.Collections.frequency(mWasher.requests, "DeviceState");
		mController.pause().resume();
		assertTrue(until(() -> java.util.Collections.frequency(mWasher.requests, "DeviceState") == states + 1, 3000));
	}
}
