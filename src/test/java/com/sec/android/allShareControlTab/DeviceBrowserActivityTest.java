/*
 * Drives DeviceBrowserActivity under Robolectric through launch, discovery, device taps, dialogs
 * and title-bar buttons, using the SsdpDevice objects each test starts. Each test clears the
 * global finder and current device and launches for a model through AppHost. It then advances the
 * looper with AppHost.run and reads the list as text through rows. Tests that start devices stop
 * them all in a finally block, so a failed assertion leaves none answering into the next test.
 */
package com.sec.android.allShareControlTab;

import static com.sec.android.allShareControlTab.host.AppHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.TV.fragment.AllShareControl_TVFragment;
import com.sec.android.allShareControlTab.host.AcHost;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allShareControlTab.util.GlobalVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.AirConditioner;
import standin.Pc;
import standin.SsdpDevice;
import standin.Tv;
import standin.Washer;

/** The browser's jobs, from the launcher activity's start as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class DeviceBrowserActivityTest {
	private DeviceBrowserActivity mActivity;

	@Before
	public void setUp() {
		// Both are static, so without this a device finder or selection from an earlier test would
		// carry over.
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
	}

	/**
	 * prepare runs before the activity is built, so the model is in place when it starts; setup
	 * takes it through create, start and resume, and the 300 ms run lets posted work finish.
	 */
	private DeviceBrowserActivity launch(String model) {
		AppHost.prepare(model);
		ActivityController<DeviceBrowserActivity> controller = Robolectric.buildActivity(DeviceBrowserActivity.class);
		mActivity = controller.setup().get();
		AppHost.run(300);
		return mActivity;
	}

	static void click(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		// The 500 ms run lets the dialog dismiss and any work the button posted finish before the
		// caller asserts.
		AppHost.run(500);
	}

	/** The text of each group header and row, as the list shows them. */
	public static String rows(DeviceBrowserActivity activity) {
		ExpandableListView list = activity.findViewById(R.id.df_ExpandlstDeviceList);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder rows = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Views are inflated fresh with nothing to reuse, so each call shows the adapter's
			// current data.
			View group = adapter.getGroupView(g, true, null, list);
			rows.append(((TextView) group.findViewById(R.id.row_tvDeviceType)).getText()).append(' ')
					.append(((TextView) group.findViewById(R.id.row_tvGroupItemCount)).getText()).append('\n');
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				TextView name = row.findViewById(R.id.row_tvDeviceName);
				// A group with no devices shows a single row whose text is in row_tvEmptyText
				// instead of row_tvDeviceName.
				rows.append("  ").append((name != null ? name : (TextView) row.findViewById(R.id.row_tvEmptyText)).getText()).append('\n');
			}
		}
		return rows.toString();
	}

	@Test
	public void launchListsTheFourGroupsThenSearchesThenShowsTheStandIns() throws Exception {
		SsdpDevice[] devices = { new Tv(), new Pc(), new AirConditioner(), new Washer() };
		try {
			launch(AppHost.TABLET_MODEL);
			assertEquals("TV (0)\n  No TV connected\nPC (0)\n  No PC connected\nAir conditioner (0)\n  No air conditioner connected\n"
					+ "Washer (0)\n  No washer connected\n", rows(mActivity));
			assertNotNull(shown(R.string.searching));
			for (SsdpDevice device : devices) {
				// Devices start only after launch, so the first assertion sees the empty list
				// while the search runs.
				device.start();
			}
			// Polls up to 100 times at 100 ms, stopping once no group count reads (0).
			for (int i = 0; i < 100 && rows(mActivity).contains("(0)"); i++) {
				AppHost.run(100);
			}
			assertEquals("TV (1)\n  " + Tv.NAME + "\nPC (1)\n  [PC]Study PC\nAir conditioner (1)\n  [A/C]Bedroom\n"
					+ "Washer (1)\n  [Washer]Laundry\n", rows(mActivity));
		} finally {
			for (SsdpDevice device : devices) {
				device.stop();
			}
		}
	}

	@Test
	public void tvTappedAfterTheAirConditionerOpensTheTvScreen() throws Exception {
		Tv tv = new Tv();
		AirConditioner ac = new AirConditioner();
		tv.start();
		ac.start();
		try {
			launch(AppHost.TABLET_MODEL);
			// The air conditioner is tapped first, so the check is that a later TV tap replaces
			// its detail screen.
			AcHost.tapRow(mActivity, "Air conditioner", AirConditioner.NAME);
			AcHost.tapRow(mActivity, "TV", Tv.NAME);
			assertTrue(AcHost.detail(mActivity) instanceof AllShareControl_TVFragment);
		} finally {
			tv.stop();
			ac.stop();
		}
	}

	@Test
	public void unlistedModelShowsNoValidDialogWhoseOkFinishes() {
		// SM-X000 is expected to be outside the supported models; OK must then finish the activity
		// and leave no device finder.
		launch("SM-X000");
		Dialog dialog = shown(R.string.msg_no_valid_device);
		click(dialog, R.id.positiveBtn);
		assertFalse(dialog.isShowing());
		assertTrue(mActivity.isFinishing());
		assertNull(GlobalVariables.getDeviceFinder());
	}

	@Test
	public void noWifiShowsDialogWhoseOkOpensSettingsAndWifiBackSearches() {
		launch(AppHost.TABLET_MODEL);
		AppHost.setWifi(false);
		AppHost.run(300);
		// OK on the no-Wi-Fi dialog must start an activity with the settings action, and Wi-Fi
		// coming back must start a new search.
		click(shown(R.string.dialog_no_wifi), R.id.positiveBtn);
		assertEquals(GlobalVariables.WIFI_SETTINGS, shadowOf(mActivity).getNextStartedActivity().getAction());
		AppHost.setWifi(true);
		AppHost.run(300);
		assertTrue(shown(R.string.searching) != null);
	}

	@Test
	public void titleBarRefreshesGoesHomeAndOpensSettings() throws Exception {
		Tv tv = new Tv();
		Pc pc = new Pc();
		tv.start();
		pc.start();
		try {
			launch(AppHost.TABLET_MODEL);
			// Waits up to 10 s for both devices, then closes the searching popup if it is still
			// up, so the next assertions start without it.
			for (int i = 0; i < 100 && !(rows(mActivity).contains(Tv.NAME) && rows(mActivity).contains("Study PC")); i++) {
				AppHost.run(100);
			}
			if (shown(R.string.searching) != null) {
				click(shown(R.string.searching), R.id.negativeBtn);
			}
			assertNull(shown(R.string.searching));
			// The PC stops before refresh, so only the TV should reappear: refresh must empty the
			// list at once, and the TV must return within 5 s.
			pc.stop();
			mActivity.findViewById(R.id.df_btnRefresh).performClick();
			assertFalse(rows(mActivity).contains(Tv.NAME));
			for (int i = 0; i < 50 && !rows(mActivity).contains(Tv.NAME); i++) {
				AppHost.run(100);
			}
			assertTrue(rows(mActivity).contains(Tv.NAME));
			assertFalse(rows(mActivity).contains("Study PC"));
		} finally {
			tv.stop();
			pc.stop();
		}
		// Putting a blank fragment in the detail pane makes the Home button's effect visible.
		mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.browser_Detail, new android.support.v4.app.Fragment()).commit();
		mActivity.findViewById(R.id.df_btnHome).performClick();
		AppHost.run(300);
		assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail) instanceof DeviceBrowserHome);
		// The menu button must start SettingMainActivity by explicit component.
		mActivity.findViewById(R.id.df_btnMenu).performClick();
		Intent settings = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(SettingMainActivity.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		launch(AppHost.TABLET_MODEL);
		mActivity.onBackPressed();
		AppHost.run(300);
		// Negative keeps the activity; positive on the same dialog, shown again, finishes it.
		click(shown(R.string.msg_quit_allsharecontrol), R.id.negativeBtn);
		assertFalse(mActivity.isFinishing());
		mActivity.onBackPressed();
		AppHost.run(300);
		click(shown(R.string.msg_quit_allsharecontrol), R.id.positiveBtn);
		assertTrue(mActivity.isFinishing());
	}
}
