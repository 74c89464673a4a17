/*
 * Runs one AirConditioner per test and connects to it three times in a row from the browser's air
 * conditioner row: first-time pairing, a connect with the stored token, and a connect with a token
 * the unit refuses. The launches, row taps and dialog waits come from AcHost. The unit's requests
 * are counted by their Type attribute to show which steps each connect took.
 */
package com.sec.android.allShareControlTab.ac;

import static com.sec.android.allShareControlTab.host.AcHost.*;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.allsharecontrol.fac.ConfigManager;
import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AirConditioner;

/** Connecting to an air conditioner from the browser, with pairing, with the token, and with a refused token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class AcConnectTest {
	private final AirConditioner mAc = new AirConditioner();

	@Before
	public void setUp() throws Exception {
		mAc.start();
	}

	@After
	public void tearDown() {
		mAc.stop();
	}

	private static long count(AirConditioner ac, String type) {
		// Counts the request lines that carry Type="..." with the given type, for example
		// "GetToken".
		return ac.requests().stream().filter(line -> line.contains("Type=\"" + type + "\"")).count();
	}

	@Test
	public void firstConnectPairsThenTheTokenGoesStraightThroughAndARefusedTokenAsksToPairAgain() {
		DeviceBrowserActivity activity = launch();
		tapRow(activity, "Air conditioner", AirConditioner.NAME);
		// With no token stored, the app shows the authentication dialog, titled ac_authentication.
		assertNotNull(waitDialog(activity.getString(R.string.ac_power_off_desc)));
		assertEquals(activity.getString(R.string.ac_authentication),
				((android.widget.TextView) dialog(activity.getString(R.string.ac_power_off_desc)).findViewById(R.id.title)).getText().toString());
		dialog(activity.getString(R.string.ac_power_off_desc)).findViewById(R.id.positiveBtn).performClick();
		// The unit answers Ready: the countdown runs until its remote is pressed.
		assertNotNull(waitDialog(String.format(activity.getString(R.string.ac_IsAuth_Dialog_messages), 20)));
		assertTrue(until(() -> detail(activity) instanceof AcActivity, 20000));
		Context context = activity.getApplicationContext();
		// After pairing, the token the unit gave is stored under the unit's id.
		assertEquals("TOKEN1000", ConfigManager.getToken(context, "02AC00000001"));
		assertEquals(1, count(mAc, "GetToken"));

		// Home disconnects; the next start connects with the stored token, no pairing.
		activity.findViewById(R.id.df_btnHome).performClick();
		DeviceBrowserActivity next = launch();
		tapRow(next, "Air conditioner", AirConditioner.NAME);
		// The connect has not finished when tapRow returns, so the fragment is checked both before
		// and after the wait.
		assertFalse(detail(next) instanceof AcActivity);
		assertTrue(until(() -> detail(next) instanceof AcActivity, 20000));
		assertNull(dialog(activity.getString(R.string.ac_power_off_desc)));
		// GetToken stays at 1 while AuthToken reaches 2: the first pairing authenticated once and
		// the stored token once more.
		assertEquals(1, count(mAc, "GetToken"));
		assertEquals(2, count(mAc, "AuthToken"));

		// A token the unit did not give is refused and erased: pairing is asked for again.
		ConfigManager.saveToken(context, "02AC00000001", "TOKEN-OTHER");
		next.findViewById(R.id.df_btnHome).performClick();
		DeviceBrowserActivity third = launch();
		tapRow(third, "Air conditioner", AirConditioner.NAME);
		// The refused token brings up ac_connect_fail_desc. The last request sent carried that
		// token, and afterwards the stored token is empty.
		android.app.Dialog failed = waitDialog(activity.getString(R.string.ac_connect_fail_desc));
		assertNotNull(failed);
		assertTrue(mAc.requests().get(mAc.requests().size() - 1).contains("TOKEN-OTHER"));
		assertEquals("", ConfigManager.getToken(context, "02AC00000001"));
		failed.findViewById(R.id.positiveBtn).performClick();
		// A fresh launch after OK brings back the authentication dialog, because no token is left.
		tapRow(launch(), "Air conditioner", AirConditioner.NAME);
		assertNotNull(waitDialog(activity.getString(R.string.ac_power_off_desc)));
	}
}
