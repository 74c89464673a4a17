package com.sec.android.allShareControlTab.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.util.GlobalVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings' jobs, reached from the browser's menu button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class SettingMainActivityTest {
	private SettingMainActivity mSettings;

	@Before
	public void openSettings() {
		GlobalVariables.setDeviceFinder(null);
		AppHost.prepare(AppHost.TABLET_MODEL);
		DeviceBrowserActivity browser = Robolectric.buildActivity(DeviceBrowserActivity.class).setup().get();
		AppHost.run(300);
		browser.findViewById(R.id.df_btnMenu).performClick();
		mSettings = Robolectric.buildActivity(SettingMainActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
		AppHost.run(300);
	}

	private void menu(int row) {
		ListView menu = mSettings.findViewById(R.id.settingMenuList);
		menu.performItemClick(menu.getChildAt(row), row, row);
		AppHost.run(300);
	}

	@Test
	public void keypadRowSwitchesTheKeyBuffer() {
		menu(2);
		ListView sub = mSettings.findViewById(R.id.settingSubMenuList);
		sub.performItemClick(sub.getChildAt(0), 0, 0);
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
		AppHost.setWifi(false);
		AppHost.run(300);
		assertTrue(mSettings.getSupportFragmentManager().findFragmentById(R.id.setting_Detail) instanceof SettingHomeFragment);
	}
}
