/*
 * Opens SettingMainActivity as a user does: a Tv is found in DeviceBrowserActivity, the menu
 * button is clicked, and the intent that click started builds the settings activity. Each test
 * then picks a settings row with menu and checks the result: renaming the device through a dialog,
 * toggling a shared preference, the about texts, and the pane shown after Wi-Fi is lost. The
 * browser is paused and stopped while the settings activity is on top, and the rename test brings
 * it back.
 */
package com.sec.android.allShareControlTab.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserActivityTest;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.util.GlobalVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Tv;

/** The settings' jobs, reached from the browser's menu button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class SettingMainActivityTest {
	/**
	 * A new Tv for each test instance; stopTv stops it after every test.
	 */
	private final Tv mTv = new Tv();
	private ActivityController<DeviceBrowserActivity> mBrowser;
	private ActivityController<SettingMainActivity> mSettingsController;
	private SettingMainActivity mSettings;

	/** With a TV found in the browser, its menu button opens the settings. */
	@Before
	public void openSettings() throws Exception {
		// Clears the finder an earlier test may have left in GlobalVariables, so this browser
		// starts without one.
		GlobalVariables.setDeviceFinder(null);
		AppHost.prepare(AppHost.TABLET_MODEL);
		mBrowser = Robolectric.buildActivity(DeviceBrowserActivity.class).setup();
		mTv.start();
		// Polls for up to 100 rounds of 100 ms for the TV's row. If the row never appears, the
		// loop ends quietly and the steps after it fail instead.
		for (int i = 0; i < 100 && !DeviceBrowserActivityTest.rows(mBrowser.get()).contains(Tv.NAME); i++) {
			AppHost.run(100);
		}
		mBrowser.get().findViewById(R.id.df_btnMenu).performClick();
		mBrowser.pause().stop();
		// getNextStartedActivity gives the intent the menu click started, so the settings activity
		// is built with that intent and its extras.
		mSettingsController = Robolectric.buildActivity(SettingMainActivity.class, shadowOf(mBrowser.get()).getNextStartedActivity());
		mSettings = mSettingsController.setup().get();
		AppHost.run(300);
	}

	@After
	public void stopTv() {
		mTv.stop();
	}

	private void menu(int row) {
		ListView menu = mSettings.findViewById(R.id.settingMenuList);
		// Passes row as both position and id; getChildAt counts only the rows on screen, so row
		// must be visible.
		menu.performItemClick(menu.getChildAt(row), row, row);
		AppHost.run(300);
	}

	private Dialog rename(String name) {
		ExpandableListView devices = mSettings.findViewById(R.id.settingsExpandlstRenameList);
		// Clicks the list's second visible row, at position 1 with id 0, then lets the dialog open
		// before it is read.
		devices.performItemClick(devices.getChildAt(1), 1, 0);
		AppHost.run(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(name);
		dialog.findViewById(R.id.positiveBtn).performClick();
		AppHost.run(300);
		return dialog;
	}

	@Test
	public void renamedDeviceShowsItsNewNameInTheBrowser() {
		menu(3);
		// An empty name also closes the dialog when the positive button is pressed.
		assertFalse(rename("").isShowing());
		rename("Den TV");
		mSettingsController.pause().stop();
		// Brings the browser back to the front so its rows show the new name; rows() formats each
		// row as two spaces, the type in brackets, the name and a newline.
		mBrowser.restart().start().resume();
		AppHost.run(300);
		assertTrue(DeviceBrowserActivityTest.rows(mBrowser.get()), DeviceBrowserActivityTest.rows(mBrowser.get()).contains("  [TV]Den TV\n"));
	}

	@Test
	public void keypadRowSwitchesTheKeyBuffer() {
		menu(2);
		ListView sub = mSettings.findViewById(R.id.settingSubMenuList);
		sub.performItemClick(sub.getChildAt(0), 0, 0);
		// Reads with default false, and the second check below reads with default true, so a key
		// that was never written fails both checks: the first click must store true and the second
		// false.
		assertTrue(mSettings.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE)
				.getBoolean("keybuffer", false));
		sub.performItemClick(sub.getChildAt(0), 0, 0);
		assertFalse(mSettings.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", Context.MODE_PRIVATE)
				.getBoolean("keybuffer", true));
	}

	@Test
	public void informationShowsVersionAndLicense() {
		menu(4);
		assertEquals("1.0", ((TextView) mSettings.findViewById(R.id.aboutText1)).getText().toString());
		assertTrue(((TextView) mSettings.findViewById(R.id.licenseText)).getText().toString().contains("Apache"));
	}

	@Test
	public void losingWifiShowsTheHomePane() {
		menu(4);
		// Turns Wi-Fi off, then runs the looper so the change reaches the settings activity before
		// the pane is checked.
		AppHost.setWifi(false);
		AppHost.run(300);
		assertTrue(mSettings.getSupportFragmentManager().findFragmentById(R.id.setting_Detail) instanceof SettingHomeFragment);
	}
}
