/*
 * Covers a unit that stops answering and the Wi-Fi easy setup run through the unit's own access
 * point. Setup shortens the alive-check interval so that a stopped unit drops out of the list
 * within seconds, then waits until the unit's row appears. noFindPane stops the unit, waits for
 * the empty group, and taps its empty icon to open the help pane. The Wi-Fi tests lay out the
 * networks in range with AcHost.wifi and wait through untilOnWifi, which joins whichever network
 * the app enables. Teardown restores the interval and clears the system property one test sets,
 * since both outlive a single test.
 */
package com.sec.android.allShareControlTab.ac;

import static com.sec.android.allShareControlTab.host.AcHost.*;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserActivityTest;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.activity.AcSettings;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.host.WifiHost;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
import com.sec.android.allsharecontrol.common.AliveCheckerListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import standin.AirConditioner;

/** A unit gone from the list, the no-find help pane, and the Wi-Fi easy setup through the unit's own access point. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ServiceHost.class, WifiHost.class }, qualifiers = AppHost.SCREEN)
public class AcSetupTest {
	// The static interval is saved here, so tearDown can put it back for later test classes.
	private final int mCheckInterval = AliveCheckerListManager.sCheckInterval;
	private final AirConditioner mAc = new AirConditioner();
	private DeviceBrowserActivity mActivity;

	@Before
	public void setUp() throws Exception {
		// It is set before launch, so the list built at launch checks every 300.
		AliveCheckerListManager.sCheckInterval = 300;
		mAc.start();
		mActivity = launch();
		// Device rows read "[A/C]" plus the unit name. Discovery is given up to 20 s.
		assertTrue(until(() -> DeviceBrowserActivityTest.rows(mActivity).contains("[A/C]" + AirConditioner.NAME), 20000));
	}

	@After
	public void tearDown() {
		AliveCheckerListManager.sCheckInterval = mCheckInterval;
		// System properties are JVM-wide, so the access-point host set by the easy-setup test must
		// not leak into later tests.
		System.clearProperty("appliance.ap.host");
		mAc.stop();
	}

	/** Stops the unit, waits until the alive check takes it off, and taps the empty group's icon. */
	private View noFindPane() {
		mAc.stop();
		// The group label carries a count, which reads "(0)" once the alive check has dropped the
		// unit.
		assertTrue(until(() -> DeviceBrowserActivityTest.rows(mActivity).contains("Air conditioner (0)"), 10000));
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The group is found by its label rather than by index, and child 0 of the empty group
		// holds the empty icon. If no label matches, nothing is tapped and the instanceof check
		// below fails.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View group = adapter.getGroupView(g, true, null, list);
			if (((TextView) group.findViewById(R.id.row_tvDeviceType)).getText().toString().startsWith("Air conditioner")) {
				adapter.getChildView(g, 0, true, null, list).findViewById(R.id.row_ibEmptyIcon).performClick();
			}
		}
		AppHost.run(500);
		assertTrue(detail(mActivity) instanceof AcSettings);
		View pane = detail(mActivity).getView();
		// startsWith is used because the notice line can carry more text after the title string.
		assertTrue(((TextView) pane.findViewById(R.id.ac_notice_top_text1)).getText().toString()
				.startsWith(mActivity.getString(R.string.ac_no_aircon_title1)));
		return pane;
	}

	@Test
	public void aStoppedUnitLeavesTheListAndTheHelpPaneDetectsAgainOrCancels() throws Exception {
		noFindPane().findViewById(R.id.ac_btn_home_cancel).performClick();
		AppHost.run(500);
		// Cancel on the help pane returns the detail area to the browser home.
		assertTrue(detail(mActivity) instanceof DeviceBrowserHome);

		View pane = noFindPane();
		// The unit is restarted before Redetect, so the new search can find it again.
		mAc.start();
		pane.findViewById(R.id.ac_btn_home_redetect).performClick();
		assertTrue(until(() -> DeviceBrowserActivityTest.rows(mActivity).contains("[A/C]" + AirConditioner.NAME), 20000));
		assertTrue(detail(mActivity) instanceof DeviceBrowserHome);
	}

	@Test
	public void easySetupSendsTheHomeNetworkThroughTheUnitsAccessPoint() throws Exception {
		View pane = noFindPane();
		mAc.start();
		// Points the app's access-point host at the unit's address for the setup exchange.
		System.setProperty("appliance.ap.host", AirConditioner.ADDRESS);
		// The tablet is joined to HomeAP. Two networks are in range: the unit's open access point
		// and a WPA2 network named HomeAP.
		wifi("HomeAP", ShadowScanResult.newInstance("DIRECT-SAMSUNGAIRCON", "02:ac:00:00:00:01", "[ESS]", -40, 2412),
				ShadowScanResult.newInstance("HomeAP", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
		pane.findViewById(R.id.ac_btn_home_network_setting).performClick();
		AppHost.run(500);
		View tutorial = detail(mActivity).getView();
		tutorial.findViewById(R.id.ac_btn_tutorial_start).performClick();
		// The tablet joins the unit's access point, then lists the networks in range.
		assertTrue(untilOnWifi(() -> detail(mActivity).getView().findViewById(R.id.ac_ap_list) != null, 30000));
		// getSSID reports the name in quotes. The join happened inside untilOnWifi when the app
		// enabled that network.
		assertEquals("\"DIRECT-SAMSUNGAIRCON\"", ((WifiManager) mActivity.getSystemService(WIFI_SERVICE)).getConnectionInfo().getSSID());
		// Sent while joined to the unit's access point, so the app re-reads the scan results for
		// its list.
		mActivity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ListView aps = detail(mActivity).getView().findViewById(R.id.ac_ap_list);
		assertTrue(until(() -> aps.getAdapter().getCount() == 2, 5000)); // the home network and the footer
		// Row 0 is the home network; the unit's own access point is not among the two rows.
		View home = aps.getAdapter().getView(0, null, aps);
		assertEquals("HomeAP", ((TextView) home.findViewById(R.id.Washer_APlist_Item_TextView)).getText().toString());

		home.performClick();
		Dialog password = waitDialog("HomeAP");
		((EditText) password.findViewById(R.id.ac_pop_password_password)).setText("short");
		// A too-short password is refused with the minimum-length toast, and the dialog stays open
		// for a second try.
		password.findViewById(R.id.positiveBtn).performClick();
		assertEquals(mActivity.getString(R.string.password_min_toast_messages), ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.ac_pop_password_password)).setText("secret123");
		password.findViewById(R.id.positiveBtn).performClick();

		// Up to 60 s, during which untilOnWifi keeps joining the networks the app enables, which
		// brings the tablet back to HomeAP.
		assertTrue(untilOnWifi(() -> dialog(mActivity.getString(R.string.ac_setting_complete_title)) != null, 60000));
		// AuthMode and EncryptType match HomeAP's scanned capabilities, [WPA2-PSK-CCMP]; the key
		// is the password typed.
		assertEquals("<ConnectionConfig SSID=\"HomeAP\" AuthMode=\"WPA2\" EncryptType=\"AES\" Key1=\"secret123\" />", mAc.apConfig());
		assertEquals("\"HomeAP\"", ((WifiManager) mActivity.getSystemService(WIFI_SERVICE)).getConnectionInfo().getSSID());
		dialog(mActivity.getString(R.string.ac_setting_complete_title)).findViewById(R.id.positiveBtn).performClick();
		AppHost.run(500);
		assertTrue(detail(mActivity) instanceof DeviceBrowserHome);
	}

	@Test
	public void settingsAirConditionerSettingOpensTheTutorialThatJoinsTheUnitsAccessPoint() {
		wifi("HomeAP", ShadowScanResult.newInstance("DIRECT-SAMSUNGAIRCON", "02:ac:00:00:00:01", "[ESS]", -40, 2412));
		mActivity.findViewById(R.id.df_btnMenu).performClick();
		// The menu button starts the settings activity by intent, which is taken from the next
		// started activity and built here.
		SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();
		AppHost.run(300);
		ListView menu = settings.findViewById(R.id.settingMenuList);
		// Row 0 of the menu and then row 0 of the submenu open AcSettings in the settings detail
		// pane.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		AppHost.run(300);
		ListView units = settings.findViewById(R.id.settingSubMenuList);
		units.performItemClick(units.getChildAt(0), 0, 0);
		AppHost.run(500);
		Fragment tutorial = settings.getSupportFragmentManager().findFragmentById(R.id.setting_Detail);
		assertTrue(tutorial instanceof AcSettings);
		tutorial.getView().findViewById(R.id.ac_btn_tutorial_start).performClick();
		assertTrue(untilOnWifi(() -> tutorial.getView().findViewById(R.id.ac_ap_list) != null, 30000));
		assertEquals("\"DIRECT-SAMSUNGAIRCON\"", ((WifiManager) settings.getSystemService(WIFI_SERVICE)).getConnectionInfo().getSSID());
	}

	// A local alias, so the Wi-Fi lookups above read WIFI_SERVICE unqualified.
	private static final String WIFI_SERVICE = android.content.Context.WIFI_SERVICE;
}
