/*
 * Opens the settings from a browser that has found a Washer, then checks two things: renaming the
 * unit, including the registration that must come first, and the washer setup tutorial.
 * openSettings starts the browser and the washer, waits for the washer's row, taps the menu button
 * and builds SettingMainActivity from the intent that click started. Each test then picks a
 * settings menu row with menu and waits on dialogs with the helpers from WasherRemoteTest.
 * tearDown closes WasherLinks and stops the washer.
 */
package com.sec.android.allShareControlTab.Washer;

import static com.sec.android.allShareControlTab.Washer.WasherRemoteTest.tapRow;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static com.sec.android.allShareControlTab.Washer.WasherRemoteTest.waitShown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.host.WasherLinks;
import com.sec.android.allShareControlTab.setting.SettingMainActivity;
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

import standin.Washer;

/** The washer's jobs in the settings: renaming it on the unit, and its setup tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class WasherSettingsTest {
	private Washer mWasher = new Washer();
	private SettingMainActivity mSettings;

	@Before
	public void setUp() throws Exception {
		WasherLinks.reset();
	}

	/** With the washer found in the browser, its menu button opens the settings. */
	private void openSettings(Washer washer) throws Exception {
		// The washer is kept in mWasher so tearDown stops the one this test started and renameRow
		// can match its nickname.
		mWasher = washer;
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
		AppHost.prepare(AppHost.TABLET_MODEL);
		ActivityController<DeviceBrowserActivity> browser = Robolectric.buildActivity(DeviceBrowserActivity.class).setup();
		// pairDelay is set to 300 ms before the washer starts, so the pairing that renaming needs
		// finishes quickly.
		mWasher.pairDelay = 300;
		WasherRemoteTest.start(mWasher);
		// Waits up to 20 s for the browser's rows to list the washer, so the unit is known before
		// the settings are opened.
		assertTrue(until(() -> com.sec.android.allShareControlTab.DeviceBrowserActivityTest.rows(browser.get())
				.contains("[Washer]" + washer.getNickname()), 20000));
		browser.get().findViewById(R.id.df_btnMenu).performClick();
		// The browser is paused and stopped as it would be when the settings cover it. The
		// settings activity is then built from the exact intent the menu click started.
		browser.pause().stop();
		mSettings = Robolectric.buildActivity(SettingMainActivity.class, shadowOf(browser.get()).getNextStartedActivity()).setup().get();
		AppHost.run(300);
	}

	@After
	public void tearDown() {
		WasherLinks.close();
		mWasher.stop();
	}

	private void menu(int row) {
		ListView menu = mSettings.findViewById(R.id.settingMenuList);
		// The visible child at that row is clicked, with the row index passed as both position and
		// id.
		menu.performItemClick(menu.getChildAt(row), row, row);
		AppHost.run(300);
	}

	private Fragment detail() {
		return mSettings.getSupportFragmentManager().findFragmentById(R.id.setting_Detail);
	}

	/** Settings, rename, the washer's row: its rename mode asks to connect. */
	private void renameRow() throws Exception {
		// Row 3 of the settings menu opens the rename list.
		menu(3);
		ExpandableListView devices = mSettings.findViewById(R.id.settingsExpandlstRenameList);
		int flat = -1;
		// Only laid-out children are scanned. The last one whose name matches wins, and flat stays
		// -1 if none matches.
		for (int i = 0; i < devices.getChildCount(); i++) {
			TextView name = devices.getChildAt(i).findViewById(R.id.renameDeviceName);
			flat = name != null && name.getText().toString().equals("[Washer]" + mWasher.getNickname()) ? i : flat;
		}
		devices.performItemClick(devices.getChildAt(flat), flat, 0);
		AppHost.run(300);
		// OK on the connect question starts the connection, and the pairing dialogs follow.
		waitShown("Connect to the washer to change its name?").findViewById(R.id.positiveBtn).performClick();
	}

	/** The rename dialog, once paired: its name is replaced and sent to the unit. */
	private void renameTo(String name) throws Exception {
		// The rename dialog is recognised as the latest dialog that has an edittext and is
		// showing. The wait is 15 s because pairing comes first.
		assertTrue(until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edittext) != null
				&& ShadowDialog.getLatestDialog().isShowing(), 15000));
		Dialog rename = ShadowDialog.getLatestDialog();
		// The field must start with the washer's current nickname.
		assertEquals(mWasher.getNickname(), ((EditText) rename.findViewById(R.id.edittext)).getText().toString());
		((EditText) rename.findViewById(R.id.edittext)).setText(name);
		rename.findViewById(R.id.positiveBtn).performClick();
		// Allows up to 5 s for the washer itself to hold the new name before the confirmation
		// dialog is checked.
		assertTrue(until(() -> mWasher.name().equals(name), 5000));
		assertNotNull(waitShown("The washer has its new name."));
	}

	@Test
	public void renameOnTheUnitPairsThenSendsTheNewName() throws Exception {
		openSettings(new Washer());
		renameRow();
		// A washer without a stored token asks to register the tablet before the rename dialog
		// opens.
		waitShown("This tablet is not registered").findViewById(R.id.positiveBtn).performClick();
		renameTo("Utility room");
	}

	@Test
	public void ledWasherRenameWalksItsRegistrationDialogsFirst() throws Exception {
		openSettings(Washer.led());
		renameRow();
		// LED registration adds two steps before the rename dialog: the start prompt and the
		// picture popup, then a registered notice.
		waitShown("Tap OK to start registering").findViewById(R.id.positiveBtn).performClick();
		AppHost.run(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick(); // the picture of the washer's button
		waitShown("The washer is registered.").findViewById(R.id.positiveBtn).performClick();
		renameTo("Basement");
	}

	@Test
	public void washerSetupOpensTheTutorialWhoseCancelGoesBack() throws Exception {
		openSettings(new Washer());
		// Row 1 of the settings menu is washer setup.
		menu(1);
		if (!(detail() instanceof Washer_Tutorial_Fragment)) { // the found washers are listed first
			ListView sub = mSettings.findViewById(R.id.settingSubMenuList);
			sub.performItemClick(sub.getChildAt(0), 0, 0);
			AppHost.run(300);
		}
		assertTrue(detail() instanceof Washer_Tutorial_Fragment);
		assertTrue(mSettings.findViewById(R.id.Washer_Tutorial_layout).isShown());
		mSettings.findViewById(R.id.Washer_Tutorial_Cancel_Button).performClick();
		AppHost.run(300);
		// Cancel must leave the tutorial, so the detail pane holds some other fragment.
		assertFalse(detail() instanceof Washer_Tutorial_Fragment);
	}
}
