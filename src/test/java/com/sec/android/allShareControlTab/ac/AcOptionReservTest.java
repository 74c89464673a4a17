/*
 * Drives the panel's option tab and reservation tab against a running AirConditioner unit, and
 * checks every tap by polling the unit's attributes or its schedule map. Each test starts the
 * unit, launches the browser, connects, and keeps the panel's root view in mPanel. The row helper
 * taps a list row and, when given an attribute, waits for the unit to hold the expected value
 * before letting the looper settle. Teardown leaves the panel before it stops the unit, because
 * leaving waits for the unit's links to close.
 */
package com.sec.android.allShareControlTab.ac;

import static com.sec.android.allShareControlTab.host.AcHost.*;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

/** The option list and the on/off reservations against the stand-in, from the browser's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class AcOptionReservTest {
	/**
	 * One unit per test instance, started in setUp and stopped in tearDown.
	 */
	private final AirConditioner mAc = new AirConditioner();
	private DeviceBrowserActivity mActivity;
	private View mPanel;

	@Before
	public void setUp() throws Exception {
		mAc.start();
		mActivity = launch();
		// The panel's root view serves the whole test, since no test here reconnects.
		mPanel = connect(mActivity, AirConditioner.NAME).getView();
	}

	@After
	public void tearDown() {
		// Leave must come before stop: it waits until unit.links() is empty, and that needs the
		// unit still running.
		leave(mActivity, mAc);
		mAc.stop();
	}

	/**
	 * Taps a row of the list with id list. A null attr skips the wait, for taps that open a dialog
	 * instead of changing the unit. When attr is non-null, value must not be null, because
	 * value.equals is called on it.
	 */
	private void row(int list, int position, String attr, String value) {
		ListView view = mPanel.findViewById(list);
		// The row view is built fresh from the adapter with a null convertView, so the row does
		// not need to be laid out on screen.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		if (attr != null) {
			// The message names attr=value, so a failed wait shows which setting never reached the
			// unit.
			assertTrue(attr + "=" + value, until(() -> value.equals(mAc.get(attr)), 5000));
		}
		// The 800 ms run lets the panel take the unit's reply before the next tap reads or changes
		// it.
		AppHost.run(800);
	}

	/**
	 * Sends one motion event at (0,0), using the current uptime as both down time and event time.
	 * A DOWN, a timed run, then an UP together act as a held press.
	 */
	private static void touch(View button, int action) {
		button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
	}

	@Test
	public void optionsSwitchTheUnitAndGoodSleepTakesItsHoursFromThePopup() {
		mPanel.findViewById(R.id.ac_tab_center).performClick();
		AppHost.run(500);
		// Positions follow the option list's row order. The two taps on row 4 toggle AutoClean to
		// On and then back to Off.
		row(R.id.ac_option_list, 1, "AC_FUN_COMODE", "Smart");
		row(R.id.ac_option_list, 2, "AC_FUN_COMODE", "Quiet");
		row(R.id.ac_option_list, 4, "AC_ADD_AUTOCLEAN", "On");
		row(R.id.ac_option_list, 4, "AC_ADD_AUTOCLEAN", "Off");

		// Row 5 opens the Good Sleep popup, so there is no attribute to wait on.
		row(R.id.ac_option_list, 5, null, null);
		Dialog sleep = waitDialog(mActivity.getString(R.string.ac_good_sleep));
		ListView check = sleep.findViewById(R.id.ac_pop_auto_list);
		check.performItemClick(null, 0, 0);
		View plus = sleep.findViewById(R.id.ac_pop_auto_btn_plus);
		// The plus button is pressed and held for 300 ms of looper time instead of clicked.
		touch(plus, MotionEvent.ACTION_DOWN);
		AppHost.run(300);
		touch(plus, MotionEvent.ACTION_UP);
		// The hours and minutes are read back from the popup after the press, so the expected
		// values below come from what it shows rather than from an assumed step size.
		String hours = ((TextView) sleep.findViewById(R.id.ac_pop_auto_hour)).getText().toString();
		String minutes = ((TextView) sleep.findViewById(R.id.ac_pop_auto_minute)).getText().toString();
		sleep.findViewById(R.id.positiveBtn).performClick();
		assertTrue(until(() -> "Sleep".equals(mAc.get("AC_FUN_COMODE")), 5000));
		assertTrue(until(() -> "CoolClean".equals(mAc.get("AC_FUN_OPMODE")), 5000));
		// The unit counts sleep in half hours. For example, "1" and "30" give 1*2+30/30 = 3, and
		// "2" and "00" give 4.
		int halfHours = Integer.parseInt(hours) * 2 + Integer.parseInt(minutes) / 30;
		assertTrue(until(() -> Integer.toString(halfHours).equals(mAc.get("AC_FUN_SLEEP")), 5000));
		int h = Integer.parseInt(hours);
		// The row text drops the hour part when h is 0 and adds " 30" with the minute string
		// unless minutes are "00". For example, 1 and "30" give "1"+hour string+" 30"+minute
		// string.
		assertEquals((h == 0 ? "" : h + mActivity.getString(R.string.ac_sleep_hour)) + (minutes.equals("00") ? "" : " 30" + mActivity.getString(R.string.ac_sleep_min)),
				((TextView) ((ListView) mPanel.findViewById(R.id.ac_option_list)).getAdapter().getView(5, null, null).findViewById(R.id.ac_option_arr_text)).getText().toString());

		// Humidify is the FAC unit's option while it is off.
		mPanel.findViewById(R.id.ac_btn_power).performClick();
		// The wait for Off comes before the next row tap, so that tap acts on a unit that is off.
		assertTrue(until(() -> "Off".equals(mAc.get("AC_FUN_POWER")), 5000));
		AppHost.run(800);
		// With the unit off, row 3 is the row that sets AC_ADD_HUMIDI.
		row(R.id.ac_option_list, 3, "AC_ADD_HUMIDI", "On");
	}

	@Test
	public void typedTimerDigitsOverTheLimitFallBackAndTwelvePmIsNoon() {
		mPanel.findViewById(R.id.ac_tab_right).performClick();
		AppHost.run(500);
		// Row 1 of the reservation list opens the on-timer dialog.
		row(R.id.ac_reserv_list, 1, null, null);
		Dialog on = waitDialog(mActivity.getString(R.string.ac_on_timer));
		EditText hours = on.findViewById(R.id.ac_pop_time_setting_time);
		EditText minutes = on.findViewById(R.id.ac_pop_time_setting_min);
		// The first digit typed over: 51 and 70 are refused and the shown values come back.
		hours.getText().replace(0, 1, "5");
		// Typing over the first character turns "01" into "51" and "00" into "70". The asserts
		// below show both revert to the shown values.
		minutes.getText().replace(0, 1, "7");
		assertEquals("01", hours.getText().toString());
		assertEquals("00", minutes.getText().toString());
		// The AM/PM arrow is flipped before 12 is typed. The stored time must then read 12:00.
		on.findViewById(R.id.ac_pop_time_setting_ampm_arr_up).performClick();
		hours.getText().replace(0, 2, "12");
		on.findViewById(R.id.ac_pop_time_setting_btn_mon).performClick();
		on.findViewById(R.id.positiveBtn).performClick();
		// The unit's schedules are keyed from 1, so the first one set is get(1). The assert
		// message is the schedule text itself, so a failure prints it.
		assertTrue(until(() -> mAc.schedules().size() == 1, 5000));
		assertTrue(mAc.schedules().get(1), mAc.schedules().get(1).contains("Time=\"12:00\""));
	}

	@Test
	public void onceAndWeeklyTimersAreSetShownBackAndReset() {
		mPanel.findViewById(R.id.ac_tab_right).performClick();
		AppHost.run(500);
		row(R.id.ac_reserv_list, 1, null, null);
		Dialog on = waitDialog(mActivity.getString(R.string.ac_on_timer));
		// With the default time of 01:00 and repeat left off, choosing Mon and Wed stores a Once
		// schedule with DaySelection "Mon:Wed".
		on.findViewById(R.id.ac_pop_time_setting_btn_mon).performClick();
		on.findViewById(R.id.ac_pop_time_setting_btn_wed).performClick();
		on.findViewById(R.id.positiveBtn).performClick();
		assertTrue(until(() -> mAc.schedules().size() == 1, 5000));
		// The panel's timer indicator turns visible once the unit holds a schedule.
		assertTrue(until(() -> mPanel.findViewById(R.id.ac_timer).getVisibility() == View.VISIBLE, 5000));
		assertTrue(mAc.schedules().get(1).contains("Type=\"Once\" Time=\"01:00\" DaySelection=\"Mon:Wed\""));
		assertTrue(mAc.schedules().get(1).contains("Value=\"On\""));

		row(R.id.ac_reserv_list, 2, null, null);
		Dialog off = waitDialog(mActivity.getString(R.string.ac_off_timer));
		// Ticking the repeat checker makes the off timer an EveryWeek schedule.
		off.findViewById(R.id.ac_pop_time_setting_repeat_checker).performClick();
		off.findViewById(R.id.ac_pop_time_setting_btn_fri).performClick();
		off.findViewById(R.id.positiveBtn).performClick();
		assertTrue(until(() -> mAc.schedules().size() == 2, 5000));
		assertTrue(mAc.schedules().get(2).contains("Type=\"EveryWeek\" Time=\"01:00\" DaySelection=\"Fri\""));
		assertTrue(mAc.schedules().get(2).contains("Value=\"Off\""));
		// Shown back from the unit's schedule list.
		ListView list = mPanel.findViewById(R.id.ac_reserv_list);
		// Row 2 is waited on because its schedule was set last. Row 1 is then read directly.
		assertTrue(until(() -> "01:00 AM".equals(((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.ac_option_arr_text)).getText().toString()), 5000));
		assertEquals("01:00 AM", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ac_option_arr_text)).getText().toString());

		row(R.id.ac_reserv_list, 1, null, null);
		on = waitDialog(mActivity.getString(R.string.ac_on_timer));
		// The init button clears only the on-timer, which leaves key 2.
		on.findViewById(R.id.ac_pop_time_setting_btn_init).performClick();
		assertTrue(until(() -> mAc.schedules().keySet().equals(java.util.Set.of(2)), 5000));
		// One second of looper time gives the indicator a chance to change. It must stay visible
		// while the off timer remains.
		AppHost.run(1000);
		assertEquals(View.VISIBLE, mPanel.findViewById(R.id.ac_timer).getVisibility());
		row(R.id.ac_reserv_list, 2, null, null);
		waitDialog(mActivity.getString(R.string.ac_off_timer)).findViewById(R.id.ac_pop_time_setting_btn_init).performClick();
		// Once both timers are cleared, the schedule map is empty and the indicator goes
		// INVISIBLE.
		assertTrue(until(() -> mAc.schedules().isEmpty(), 5000));
		assertTrue(until(() -> mPanel.findViewById(R.id.ac_timer).getVisibility() == View.INVISIBLE, 5000));
	}
}
