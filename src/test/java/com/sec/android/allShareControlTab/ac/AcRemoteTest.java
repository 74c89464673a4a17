/*
 * Exercises the remote panel in both directions against a running AirConditioner unit: taps must
 * change the unit's attributes, and changes the unit reports must appear on the panel. tap clicks
 * a button and waits until the unit holds the expected value. unitReports sets the attribute on
 * the unit and pushes a one-attribute status update, then runs the looper so the panel can apply
 * it. Setup and teardown follow the same start, launch, connect, and leave-before-stop order as
 * the other panel tests.
 */
package com.sec.android.allShareControlTab.ac;

import static com.sec.android.allShareControlTab.host.AcHost.*;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AirConditioner;

/** The remote panel (power, LCD, modes, temperature, wind) against the stand-in, from the browser's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class AcRemoteTest {
	private final AirConditioner mAc = new AirConditioner();
	private DeviceBrowserActivity mActivity;
	private View mPanel;

	@Before
	public void setUp() throws Exception {
		mAc.start();
		mActivity = launch();
		mPanel = connect(mActivity, AirConditioner.NAME).getView();
	}

	@After
	public void tearDown() {
		leave(mActivity, mAc);
		mAc.stop();
	}

	/**
	 * Reads a panel TextView's text. An id that is not a TextView throws ClassCastException.
	 */
	private String text(int id) {
		return ((TextView) mPanel.findViewById(id)).getText().toString();
	}

	/** Taps a panel button and waits until the unit holds value for the attribute and the panel settles. */
	private void tap(int button, String attr, String value) {
		mPanel.findViewById(button).performClick();
		// value must not be null, since value.equals is called on it.
		assertTrue(attr + "=" + value, until(() -> value.equals(mAc.get(attr)), 5000));
		AppHost.run(800);
	}

	/** The unit changes an attribute by itself and reports it. */
	private void unitReports(String attr, String value) {
		// The unit is changed first, so any later read-back from the panel agrees with the pushed
		// update.
		mAc.set(attr, value);
		// The update carries the DUID, group and model IDs the panel matches on. attr and value
		// are pasted in unescaped, so they must not contain double quotes.
		mAc.push("<Update Type=\"Status\"><Status DUID=\"D1\" GroupID=\"AC\" ModelID=\"M1\"><Attr ID=\"" + attr + "\" Type=\"RW\" Value=\"" + value
				+ "\"/></Status></Update>");
		AppHost.run(1000);
	}

	@Test
	public void lcdShowsTheUnitsStateAndPowerTurnsItOffAndOn() {
		// These are the unit's starting values: set point 24, room 27, Cool mode, wind Auto, and
		// no timer shown.
		assertEquals("24", text(R.id.ac_wish_thermo));
		assertEquals("27", text(R.id.ac_cur_thermo));
		assertEquals("Cool", text(R.id.ac_idc_cool));
		assertEquals("Cool", text(R.id.ac_operation_desc_title));
		assertEquals("Auto", text(R.id.ac_idc_turbo));
		assertEquals(View.INVISIBLE, mPanel.findViewById(R.id.ac_timer).getVisibility());
		unitReports("AC_FUN_TEMPNOW", "25");
		assertEquals("25", text(R.id.ac_cur_thermo));

		tap(R.id.ac_btn_power, "AC_FUN_POWER", "Off");
		assertEquals(View.VISIBLE, mPanel.findViewById(R.id.ac_lcd_screen_off).getVisibility());
		assertEquals(View.GONE, mPanel.findViewById(R.id.ac_lcd_contents).getVisibility());
		// While the unit is off, the mode buttons are disabled.
		assertFalse(mPanel.findViewById(R.id.ac_btn_mid00).isEnabled());
		// A tap that lands as the unit goes off leaves the other buttons alive.
		mPanel.findViewById(R.id.ac_btn_thermo_up).performClick();
		// The two following taps must still take effect after the unawaited thermo-up tap.
		tap(R.id.ac_btn_power, "AC_FUN_POWER", "On");
		assertEquals(View.VISIBLE, mPanel.findViewById(R.id.ac_lcd_contents).getVisibility());
		tap(R.id.ac_btn_thermo_up, "AC_FUN_TEMPSET", "25");
	}

	@Test
	public void modesAndCleanCombosWithHeatOnlyWhereTheOptionCodeAllows() {
		// Traced from the calls below: mid03 gives Wind after Auto, Dry after DryClean, HeatClean
		// after Heat, and Cool after CoolClean.
		tap(R.id.ac_btn_mid00, "AC_FUN_OPMODE", "Auto");
		assertEquals("Auto", text(R.id.ac_operation_desc_title));
		tap(R.id.ac_btn_mid03, "AC_FUN_OPMODE", "Wind");
		// Wind mode is titled "Fan" on the panel.
		assertEquals("Fan", text(R.id.ac_operation_desc_title));
		tap(R.id.ac_btn_mid02, "AC_FUN_OPMODE", "DryClean");
		tap(R.id.ac_btn_mid03, "AC_FUN_OPMODE", "Dry");
		assertEquals("Dry", text(R.id.ac_idc_cool));
		tap(R.id.ac_btn_mid04, "AC_FUN_OPMODE", "Heat");
		assertEquals("Heat", text(R.id.ac_operation_desc_title));
		tap(R.id.ac_btn_mid03, "AC_FUN_OPMODE", "HeatClean");
		tap(R.id.ac_btn_mid01, "AC_FUN_OPMODE", "CoolClean");
		tap(R.id.ac_btn_mid03, "AC_FUN_OPMODE", "Cool");
		assertTrue(mPanel.findViewById(R.id.ac_btn_mid04).isEnabled());
		// A unit whose option code has bit 0x02 set has no heater.
		leave(mActivity, mAc);
		// With this option code, the heat button must come up disabled.
		mAc.set("AC_ADD2_OPTIONCODE", "49151");
		mActivity = launch();
		mPanel = connect(mActivity, AirConditioner.NAME).getView();
		assertFalse(mPanel.findViewById(R.id.ac_btn_mid04).isEnabled());
	}

	@Test
	public void aModeChangeByTheUnitClosesTheDirectionPopupAndTheButtonsStillWork() {
		mPanel.findViewById(R.id.ac_btn_wind_direction).performClick();
		Dialog popup = waitDialog(mPanel.getContext().getString(R.string.ac_wind_direction));
		// A mode change pushed by the unit while the popup is open must dismiss the popup.
		unitReports("AC_FUN_OPMODE", "Dry");
		assertFalse(popup.isShowing());
		tap(R.id.ac_btn_mid01, "AC_FUN_OPMODE", "Cool");
	}

	@Test
	public void temperatureStaysWithinLimitsWindLevelStepsAndDirectionPopupSetsTheUnit() {
		// From the starting 24, six taps reach 30. After that, the up button must be disabled.
		for (int t = 25; t <= 30; t++) {
			tap(R.id.ac_btn_thermo_up, "AC_FUN_TEMPSET", Integer.toString(t));
		}
		assertFalse(mPanel.findViewById(R.id.ac_btn_thermo_up).isEnabled());
		// The unit reports 19, so one down tap reaches 18, which is where the down button turns
		// disabled.
		unitReports("AC_FUN_TEMPSET", "19");
		tap(R.id.ac_btn_thermo_down, "AC_FUN_TEMPSET", "18");
		assertFalse(mPanel.findViewById(R.id.ac_btn_thermo_down).isEnabled());
		assertEquals("18", text(R.id.ac_wish_thermo));

		// Three wind-up taps step through Mid and High to Turbo, after which wind-up is disabled.
		tap(R.id.ac_btn_wind_up, "AC_FUN_WINDLEVEL", "Mid");
		tap(R.id.ac_btn_wind_up, "AC_FUN_WINDLEVEL", "High");
		tap(R.id.ac_btn_wind_up, "AC_FUN_WINDLEVEL", "Turbo");
		assertEquals("Turbo", text(R.id.ac_idc_turbo));
		assertFalse(mPanel.findViewById(R.id.ac_btn_wind_up).isEnabled());
		// A unit at Low keeps Low when Cool is chosen again.
		unitReports("AC_FUN_WINDLEVEL", "Low");
		tap(R.id.ac_btn_mid02, "AC_FUN_OPMODE", "Dry");
		tap(R.id.ac_btn_mid01, "AC_FUN_OPMODE", "Cool");
		assertEquals("Low", mAc.get("AC_FUN_WINDLEVEL"));

		mPanel.findViewById(R.id.ac_btn_wind_direction).performClick();
		Dialog popup = waitDialog(mPanel.getContext().getString(R.string.ac_wind_direction));
		ListView list = popup.findViewById(R.id.ac_pop_wind_direction_list);
		// Row 1 of the direction list stands for Wide.
		list.performItemClick(null, 1, 1);
		popup.findViewById(R.id.positiveBtn).performClick();
		assertTrue(until(() -> "Wide".equals(mAc.get("AC_FUN_DIRECTION")), 5000));
	}
}
