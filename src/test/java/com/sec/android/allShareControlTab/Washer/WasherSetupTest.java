/*
 * Checks the washer screens shown when no washer is found: the no-find layout, the setup tutorial,
 * and easy setup, which sends the home network's name and password to the washer through its own
 * access point. setUp builds the browser, dismisses any search dialog and opens the washer group's
 * empty view, so each test starts on Washer_Tutorial_Fragment. sendHomeNetwork sets up the Wi-Fi
 * state through Robolectric shadows and walks the access-point list and the password dialog. The
 * system property appliance.ap.host tells the app where to send the setup: either the running
 * washer or an address where nothing answers.
 */
package com.sec.android.allShareControlTab.Washer;

import static com.sec.android.allShareControlTab.Washer.WasherRemoteTest.shown;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static com.sec.android.allShareControlTab.Washer.WasherRemoteTest.waitShown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.DeviceBrowserListFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.host.WasherLinks;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.common.Device;

import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Washer;

/** No washer found, the setup tutorial, and the washer's Wi-Fi easy setup through its access point. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class WasherSetupTest {
	private final Washer mWasher = new Washer();
	private DeviceBrowserActivity mActivity;

	@Before
	public void setUp() throws Exception {
		WasherLinks.reset();
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
		// The empty device type is cleared too, because setUp then opens the washer's empty view.
		GlobalVariables.setEmptyDeviceType(null);
		AppHost.prepare(AppHost.TABLET_MODEL);
		mActivity = Robolectric.buildActivity(DeviceBrowserActivity.class).setup().get();
		AppHost.run(300);
		// The search may still be showing after 300 ms, and its negative button closes it so it
		// does not cover the washer screens. It may already have ended, hence the null check.
		Dialog searching = shown("Searching");
		if (searching != null) {
			searching.findViewById(R.id.negativeBtn).performClick();
		}
		// What the washer-group's empty icon opens.
		((DeviceBrowserListFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_listFragment))
				.emptyDeviceInfo(Device.DeviceType.DEVICE_WASHER);
		AppHost.run(300);
	}

	@After
	public void tearDown() {
		WasherLinks.close();
		// Cleared so the host set by one test does not reach the next.
		System.clearProperty("appliance.ap.host");
		mWasher.stop();
	}

	private Fragment detail() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
	}

	private boolean showing(int id) {
		return mActivity.findViewById(id).isShown();
	}

	private void tap(int id) {
		mActivity.findViewById(id).performClick();
		// Each tap gets 300 ms for the fragment or layout change it starts.
		AppHost.run(300);
	}

	@Test
	public void noWasherFoundLeadsToTheTutorialAndBackAndRetryGoesHome() {
		assertTrue(detail() instanceof Washer_Tutorial_Fragment);
		assertTrue(showing(R.id.Washer_NoFind_layout));
		tap(R.id.Washer_NoFind_Setting_Button);
		assertTrue(showing(R.id.Washer_Tutorial_layout));
		tap(R.id.Washer_Tutorial_Cancel_Button);
		assertTrue(showing(R.id.Washer_NoFind_layout));
		// Retry leaves the washer screens and returns the detail pane to DeviceBrowserHome.
		tap(R.id.Washer_NoFind_Retry_Button);
		assertTrue(detail() instanceof DeviceBrowserHome);
	}

	/** On the washer's access point, from the tutorial's Setup to the home network's password, sent. */
	private void sendHomeNetwork() throws Exception {
		WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The user has joined the washer's own access point; the home network is in range.
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The connection is reported complete on SMARTWASHER, with the loopback address.
		shadowOf(info).setSSID("SMARTWASHER");
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		// The scan results list the washer's own network and HomeAP, both WPA2-PSK with CCMP,
		// which is the AES cipher.
		shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("SMARTWASHER", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
				ShadowScanResult.newInstance("HomeAP", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -75, 2437)));

		tap(R.id.Washer_NoFind_Setting_Button);
		tap(R.id.Washer_Tutorial_Setup_Button);
		assertTrue(until(() -> showing(R.id.Washer_ApList_layout), 10000));
		// The broadcast makes the app read the scan results set above.
		mActivity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		AppHost.run(300);
		ListView aps = mActivity.findViewById(R.id.Washer_AP_List);
		// Footer views are not access points, so only the two scan results are counted.
		assertEquals(2, aps.getAdapter().getCount() - aps.getFooterViewsCount());
		// Position 1 is the entry whose password leads to SSID=HomeAP in the easy setup test.
		aps.getAdapter().getView(1, null, aps).performClick();
		AppHost.run(300);

		Dialog password = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.ac_pop_password_password)).setText("short");
		password.findViewById(R.id.positiveBtn).performClick();
		assertEquals(mActivity.getString(R.string.password_min_toast_messages), ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.ac_pop_password_password)).setText("home-secret");
		password.findViewById(R.id.positiveBtn).performClick();
		assertEquals(mActivity.getString(R.string.password_wrong_toast_messages), ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.ac_pop_password_password)).setText("homesecret1");
		password.findViewById(R.id.positiveBtn).performClick();
		assertFalse(password.isShowing());
	}

	@Test
	public void easySetupSendsTheHomeNetworkToTheWashersAccessPoint() throws Exception {
		WasherRemoteTest.start(mWasher);
		// Points the setup at the washer's own address.
		System.setProperty("appliance.ap.host", mWasher.getAddress());
		sendHomeNetwork();
		Dialog done = waitShown(mActivity.getString(R.string.ac_setting_complete_desc));
		// The washer receives one line built from the chosen network: its SSID, WPA2 from the scan
		// capabilities, AES for CCMP, and the password as Key1.
		assertEquals("SSID=HomeAP AuthMode=WPA2 EncryptType=AES Key1=homesecret1", mWasher.apConfig);
		done.findViewById(R.id.positiveBtn).performClick();
		AppHost.run(300);
		assertTrue(detail() instanceof DeviceBrowserHome);
	}

	@Test
	public void easySetupWithNoWasherAnsweringShowsTheFailureAndGoesBackToTheTutorial() throws Exception {
		System.setProperty("appliance.ap.host", "127.0.0.250"); // no washer there
		sendHomeNetwork();
		// The wait is up to 70 s because the app has to give up on the unreachable host before it
		// shows the failure.
		assertTrue(until(() -> shown(mActivity.getString(R.string.Washer_ConnectFail_Dialog_Title)) != null, 70000));
		Dialog failed = shown(mActivity.getString(R.string.Washer_ConnectFail_Dialog_Title));
		// The failure dialog's text starts with the connect-fail string, while its title is the
		// settings-fail string.
		assertEquals(mActivity.getString(R.string.ac_setting_fail_title), ((android.widget.TextView) failed.findViewById(R.id.title)).getText().toString());
		failed.findViewById(R.id.positiveBtn).performClick();
		AppHost.run(300);
		// OK on the failure returns to the tutorial, not to the home screen.
		assertTrue(showing(R.id.Washer_Tutorial_layout));
	}
}
