/*
 * Robolectric tests that drive the tablet's device browser against a Tv object served on loopback.
 * They check three things: what the user does on screen, the entries the TV logs, and what the
 * screen shows afterwards. Most tests follow one path: start the Tv, point IAppControlAPI at its
 * link port, build DeviceBrowserActivity, and wait for the TV's row. They then tap the row and
 * feed clicks or touch events to the pads. One test skips the screen and calls TVController
 * directly through a recording listener proxy. The setup resets GlobalVariables before each test,
 * and the teardown stops the activity, any connected controller, the control point and every
 * started Tv.
 */
package com.sec.android.allShareControlTab.TV;

import static com.sec.android.allShareControlTab.host.AppHost.shown;
import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.TV.fragment.AllShareControl_TVFragment;
import com.sec.android.allShareControlTab.TV.fragment.HelpSearchFragment;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.framework.DeviceManager;
import com.sec.android.allsharecontrol.tv.IAppControlAPI;
import com.sec.android.allsharecontrol.tv.TVChannel;
import com.sec.android.allsharecontrol.tv.TVController;
import com.sec.android.allsharecontrol.tv.TVProgram;
import com.sec.android.allsharecontrol.tv.TVSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Tv;

/**
 * The TV remote's jobs from the browser's row, against TV stand-ins on loopback: what the user
 * does on the screen, what the TV got and what the screen shows. Each run's TVs carry a tag of
 * their own, so TV stand-ins of other runs on this machine don't mix in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class TvRemoteTest {
	/**
	 * The first 8 characters of a random UUID. Every name built from it, such as "TV " plus the
	 * tag, is unique to this run, and row() matches rows by that exact name.
	 */
	private final String mTag = UUID.randomUUID().toString().substring(0, 8);
	/**
	 * The device id is a fixed prefix, then the tag, then "0001". The second TV uses "0002", so
	 * the two ids differ only in their last four characters.
	 */
	private final Tv mTv = new Tv("5f9ec1b3-0000-4000-8000-" + mTag + "0001", "TV " + mTag);
	/**
	 * Only created by the tests that need a second TV. It stays null otherwise, which is why
	 * stop() checks it.
	 */
	private Tv mTv2;
	private ActivityController<DeviceBrowserActivity> mController;
	private DeviceBrowserActivity mActivity;

	/**
	 * The static device finder and current device are cleared so nothing found or connected in an
	 * earlier test carries into this one. AppHost is prepared with the tablet model before any
	 * activity is built.
	 */
	@Before
	public void clear() {
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
		AppHost.prepare(AppHost.TABLET_MODEL);
	}

	/** Starts the TV, launches the browser and waits until the TV's row shows. */
	private void launch() throws Exception {
		mTv.start();
		// Set before the activity is built, so the controller created for the TV's row uses this
		// Tv's link port.
		IAppControlAPI.setPort(mTv.linkPort());
		mController = Robolectric.buildActivity(DeviceBrowserActivity.class).setup();
		mActivity = mController.get();
		// Discovery runs asynchronously. The row only counts once row() finds a child named "TV
		// <tag>", and the wait gives up after 8000 ms.
		assertTrue(until(() -> row(mTv) >= 0, 8000));
		AppHost.run(300); // a user's tap comes after the new row's controller has bound its service
		// The searching popup may already have closed by itself, so it is only dismissed when it
		// is still shown.
		Dialog searching = shown(R.string.searching);
		if (searching != null) {
			click(searching, R.id.negativeBtn);
		}
	}

	@After
	public void stop() {
		// Skipped when the test never launched the browser, and when the activity is already
		// destroyed, so the lifecycle is not run twice.
		if (mController != null && !mActivity.isDestroyed()) {
			mController.pause().saveInstanceState(new Bundle()).stop().destroy();
		}
		if (GlobalVariables.getCurrentDevice() instanceof TVController) {
			((TVController) GlobalVariables.getCurrentDevice()).disconnect();
		}
		// Stopping the shared control point keeps discovery from one test running into the next.
		DeviceManager.getInstance().getControlPoint().stop();
		mTv.stop();
		if (mTv2 != null) {
			mTv2.stop();
		}
	}

	/** How many times the searching popup has opened. */
	static long searches() {
		// ShadowDialog keeps every dialog shown so far, so this count only grows. Tests read it
		// before and after a step, and a rise of one means exactly one new search popup.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.text) != null
				&& ((TextView) d.findViewById(R.id.text)).getText().toString().equals(d.getContext().getString(R.string.searching))).count();
	}

	/**
	 * After the click, 300 ms are run so the dialog's handlers can act before the test checks the
	 * screen.
	 */
	static void click(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		AppHost.run(300);
	}

	/** The list position of the TV's row, or -1. */
	private int row(Tv tv) {
		// The name is chosen by identity: any Tv other than mTv is treated as the second TV, named
		// "TV2 <tag>".
		String name = tv == mTv ? "TV " + mTag : "TV2 " + mTag;
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Walks every group and child of the adapter. It expands the matching group before
		// converting, because a child of a collapsed group has no flat list position.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Object child = adapter.getChild(g, c);
				if (child instanceof Device && ((Device) child).getName().equals(name)) {
					list.expandGroup(g);
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		return -1;
	}

	/** Taps the TV's row in the browser. */
	private void tap(Tv tv) {
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		// The click reaches the list's item-click listener with the flat position from row(),
		// which also expands the group as a side effect.
		list.performItemClick(null, row(tv), 0);
		AppHost.run(300);
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private boolean visible(int id) {
		View v = view(id);
		// isShown() is false when the view or any of its ancestors is hidden, so a frame inside a
		// hidden pad counts as not visible.
		return v != null && v.isShown();
	}

	/**
	 * The fragment currently placed in the browser's detail container. home() compares it against
	 * DeviceBrowserHome.
	 */
	private Fragment detail() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
	}

	private boolean home() {
		return detail() instanceof DeviceBrowserHome;
	}

	/** Touches a view as a finger does: down at (x, y), held for the given time, then up. */
	private void touch(int id, long holdMillis) {
		// Both events share the same down time, as one gesture must. The up event's time is taken
		// after the hold has run, so the view sees the real press length; a hold of 0 makes a
		// plain tap.
		View v = view(id);
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppHost.run(holdMillis);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.run(60);
	}

	private void tapKey(int id) {
		touch(id, 0);
	}

	/** Waits until the TV got the entry, as it prints it. */
	private void got(Tv tv, String entry) throws Exception {
		// The failure message includes the TV's whole log, to show which entries did arrive.
		assertTrue(entry + " not in " + tv.received(), until(() -> tv.received().contains(entry), 8000));
	}

	/** Launches, taps the TV and waits for the pads. */
	private void connect() throws Exception {
		launch();
		tap(mTv);
		// The pads count as up once tv_mainControl is shown; connect() fails if that takes more
		// than 8000 ms.
		assertTrue(until(() -> visible(R.id.tv_mainControl), 8000));
	}

	@Test
	public void tappingTheTvConnectsWithADialogThenShowsThePads() throws Exception {
		// With auth "wait", the TV holds the authorisation request until answer() is called, which
		// keeps the connecting dialog open long enough to be checked.
		mTv.auth = "wait";
		launch();
		tap(mTv);
		assertTrue(detail() instanceof AllShareControl_TVFragment);
		got(mTv, "AUTH TV " + mTag + " from 127.0.0.1 -> wait");
		assertNotNull(shown(R.string.tv_connecting));
		assertFalse(visible(R.id.tv_mainControl));
		// Answering "1" grants the pending request. Only after that should the pads appear and the
		// connecting dialog close.
		mTv.answer("1");
		assertTrue(until(() -> visible(R.id.tv_mainControl), 8000));
		assertNull(shown(R.string.tv_connecting));
		// The controller asks the TV for its information once connected, and the TV logs the SOAP
		// call with its outcome.
		got(mTv, "SOAP GetDTVInformation -> OK");
		assertTrue(visible(R.id.frame_ChannelVolume));
	}

	@Test
	public void refusedOrTimedOutAuthorisationShowsTheFailDialogThenHome() throws Exception {
		// Auth "0" makes the TV refuse straight away.
		mTv.auth = "0";
		launch();
		tap(mTv);
		assertTrue(until(() -> shown(R.string.tv_connection_fail_content) != null, 8000));
		assertNull(shown(R.string.tv_connecting));
		assertFalse(visible(R.id.tv_mainControl));
		// Counted before pressing OK, so the assertion below checks that going home opened exactly
		// one new search.
		long searches = searches();
		click(shown(R.string.tv_connection_fail_content), R.id.positiveBtn);
		assertTrue(home());
		assertEquals(searches + 1, searches());

		// A second TV whose owner never answers: the TV reports the time-out.
		mTv2 = new Tv("5f9ec1b3-0000-4000-8000-" + mTag + "0002", "TV2 " + mTag, "127.0.0.2", mTv.linkPort());
		mTv2.auth = "timeout";
		mTv2.start();
		assertTrue(until(() -> row(mTv2) >= 0, 8000));
		Dialog searching = shown(R.string.searching);
		if (searching != null) {
			click(searching, R.id.negativeBtn);
		}
		tap(mTv2);
		// The TV's log shows the request ended as "timeout". The app must then show the same fail
		// dialog as for a refusal.
		got(mTv2, "AUTH TV2 " + mTag + " from 127.0.0.1 -> timeout");
		assertTrue(until(() -> shown(R.string.tv_connection_fail_content) != null, 8000));
		assertFalse(visible(R.id.tv_mainControl));
		click(shown(R.string.tv_connection_fail_content), R.id.positiveBtn);
		assertTrue(home());
	}

	@Test
	public void cancelWhileConnectingGoesHomeAndTheNextTapConnectsAgain() throws Exception {
		mTv.auth = "wait";
		launch();
		tap(mTv);
		String auth = "AUTH TV " + mTag + " from 127.0.0.1 -> wait";
		got(mTv, auth);
		// The connecting dialog's negative button cancels the attempt.
		click(shown(R.string.tv_connecting), R.id.negativeBtn);
		assertNull(shown(R.string.tv_connecting));
		assertTrue(home());
		// The cancelled attempt is ended on the TV, so its late grant reaches no one.
		got(mTv, "BYE");
		// A grant arriving after the cancel must not reach the app. The check below is that no
		// power-off or disconnect popup appears 500 ms later.
		mTv.answer("1");
		AppHost.run(500);
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.text) != null
				&& ((TextView) d.findViewById(R.id.text)).getText().toString().equals(mActivity.getString(R.string.tv_poweroff_popup))));
		tap(mTv);
		// A count of two identical AUTH entries proves the second tap sent a fresh request instead
		// of reusing the cancelled one.
		assertTrue(until(() -> Collections.frequency(mTv.received(), auth) == 2, 8000));
		assertNotNull(shown(R.string.tv_connecting));
		mTv.answer("1");
		assertTrue(until(() -> visible(R.id.tv_mainControl), 8000));
		assertTrue(visible(R.id.frame_ChannelVolume));
	}

	@Test
	public void lcdShowsSourceAndChannelFromTheListAfterConnectAndKeys() throws Exception {
		connect();
		// The LCD shows the current channel as number and name, both taken from the channel list,
		// once the list has loaded.
		assertTrue(until(() -> text(R.id.ch_txt).equals("7 News 7"), 8000));
		assertEquals("TV", text(R.id.tv_source_txt));
		// CH+ twice: the channel whose number's low byte is 0xC8 comes from the list by name.
		tapKey(R.id.btn_ch_top);
		tapKey(R.id.btn_ch_top);
		// mTv.channel() is the channel the TV is tuned to, so the TV side is checked before the
		// screen catches up.
		assertEquals("200 Movies", mTv.channel());
		assertTrue(until(() -> text(R.id.ch_txt).equals("200 Movies"), 8000));
		tapKey(R.id.hotkey_externalinput);
		got(mTv, "KEY KEY_SOURCE 0");
		assertTrue(until(() -> text(R.id.tv_source_txt).equals("HDMI1"), 8000));
		// After switching to an external source, the LCD shows the source name and hides the
		// channel text.
		assertFalse(visible(R.id.ch_txt));
	}

	@Test
	public void powerButtonAsksThenTheTvTurnsOffAndTheSessionEnds() throws Exception {
		connect();
		// Kept before the power-off, so its connection state can still be checked after the app
		// returns home.
		TVController tv = (TVController) GlobalVariables.getCurrentDevice();
		tapKey(R.id.power_btn);
		click(shown(R.string.tv_poweroff_content), R.id.positiveBtn);
		// The TV records the key and turns its power flag off. The controller must then end the
		// session, which is logged as BYE.
		got(mTv, "KEY KEY_POWEROFF 0");
		assertFalse(mTv.power);
		got(mTv, "BYE");
		assertTrue(until(this::home, 8000));
		assertFalse(tv.isConnected());
	}

	@Test
	public void tvTurnedOffOnItsOwnShowsTheDisconnectDialog() throws Exception {
		connect();
		// The key is pressed on the TV itself, not sent from the app. The app must notice, end the
		// session, and show the disconnect dialog.
		mTv.key("KEY_POWEROFF", 0);
		assertTrue(until(() -> shown(R.string.tv_poweroff_popup) != null, 8000));
		got(mTv, "BYE");
		click(shown(R.string.tv_poweroff_popup), R.id.positiveBtn);
		assertTrue(home());
	}

	@Test
	public void everyPadKeyArrivesAsTheNameTheControllerSends() throws Exception {
		connect();
		// These two arrays are parallel: the view at index i must produce the key at index i.
		// check() relies on that order.
		int[] hot = { R.id.hotkey_menu, R.id.hotkey_smarthub, R.id.hotkey_smartsearch, R.id.hotkey_externalinput };
		String[] hotKeys = { "KEY_MENU", "KEY_CONTENTS", "KEY_DTV_SIGNAL", "KEY_SOURCE" };
		check(hot, hotKeys);
		tapKey(R.id.hotkey_smarthub);
		assertTrue(visible(R.id.explain_smarthub));
		assertFalse(visible(R.id.explain_smartsearch));

		// Baseline for the volume. The up, down, up taps below make a net change of +1.
		int volume = mTv.volume;
		check(new int[] { R.id.btn_vol_plus, R.id.btn_vol_minus, R.id.btn_vol_plus, R.id.btn_mute, R.id.btn_chlist },
				new String[] { "KEY_VOLUP", "KEY_VOLDOWN", "KEY_VOLUP", "KEY_MUTE", "KEY_CH_LIST" });
		assertEquals(volume + 1, mTv.volume);
		assertTrue(mTv.mute);
		// A long press repeats the key while it is held.
		touch(R.id.btn_vol_plus, 1500);
		assertTrue(until(() -> keys().stream().filter("KEY KEY_VOLUP 2"::equals).count() >= 2, 8000));
		AppHost.run(300);
		// Counted after 300 ms more, so repeats already in flight have landed. The volume check
		// shows each repeat raised the volume by one and the press added nothing else.
		long held = keys().stream().filter("KEY KEY_VOLUP 2"::equals).count();
		assertEquals(volume + 1 + held, mTv.volume);
		AppHost.run(500);
		// Another 500 ms with no new repeat shows that lifting the finger stopped the repeat.
		assertEquals(held, keys().stream().filter("KEY KEY_VOLUP 2"::equals).count());

		// Each pad's keys are only shown once its pad is selected, so the pad button is tapped
		// before check().
		tapKey(R.id.directional_control);
		check(new int[] { R.id.btn_top, R.id.btn_left, R.id.btn_enter, R.id.btn_right, R.id.btn_bottom, R.id.tools, R.id.info,
				R.id.return_menu, R.id.exit, R.id.a_btn, R.id.b_btn, R.id.c_btn, R.id.d_btn },
				new String[] { "KEY_UP", "KEY_LEFT", "KEY_ENTER", "KEY_RIGHT", "KEY_DOWN", "KEY_TOOLS", "KEY_INFO", "KEY_RETURN", "KEY_EXIT",
						"KEY_RED", "KEY_GREEN", "KEY_YELLOW", "KEY_CYAN" });

		tapKey(R.id.number_control);
		check(new int[] { R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
				R.id.btn_0, R.id.btn_minus, R.id.btn_before, R.id.btn_enter },
				new String[] { "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5", "KEY_6", "KEY_7", "KEY_8", "KEY_9", "KEY_0", "KEY_PLUS100",
						"KEY_PRECH", "KEY_ENTER" });

		tapKey(R.id.play_control);
		check(new int[] { R.id.control_rewind_btn, R.id.control_pause_btn, R.id.control_forward_btn, R.id.control_recording_btn,
				R.id.control_play_btn, R.id.control_stop_btn },
				new String[] { "KEY_REWIND", "KEY_PAUSE", "KEY_FF", "KEY_REC", "KEY_PLAY", "KEY_STOP" });
	}

	@Test
	public void aCancelledLongPressStopsTheRepeatingKey() throws Exception {
		connect();
		View v = view(R.id.btn_vol_plus);
		// Same press as touch(), but the gesture ends with ACTION_CANCEL instead of ACTION_UP. A
		// cancel must also stop the repeat.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppHost.run(1500);
		assertTrue(until(() -> keys().contains("KEY KEY_VOLUP 2"), 8000));
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 10, 10, 0));
		AppHost.run(300);
		long held = keys().stream().filter("KEY KEY_VOLUP 2"::equals).count();
		AppHost.run(500);
		assertEquals(held, keys().stream().filter("KEY KEY_VOLUP 2"::equals).count());
	}

	/** Taps each view in turn; the TV gets exactly the keys at the same indexes, in order. */
	private void check(int[] ids, String[] keys) throws Exception {
		// A snapshot of the key log before the taps. Comparing only the entries added since then
		// lets earlier keys be ignored, while any extra or reordered key fails the equality.
		List<String> before = keys();
		for (int id : ids) {
			tapKey(id);
		}
		// Waits only until enough entries have arrived. The exact comparison happens next.
		assertTrue(until(() -> keys().size() >= before.size() + keys.length, 8000));
		List<String> now = keys();
		List<String> expected = new ArrayList<String>();
		for (String key : keys) {
			// Single taps are logged with value 0, unlike the value 2 of held repeats.
			expected.add("KEY " + key + " 0");
		}
		assertEquals(expected, now.subList(before.size(), now.size()));
	}

	private List<String> keys() {
		// Keeps only key entries, dropping AUTH, SOAP, TOUCH, TEXT and BYE lines.
		return mTv.received().stream().filter(e -> e.startsWith("KEY ")).collect(Collectors.toList());
	}

	@Test
	public void numberPadTunesTheTypedChannel() throws Exception {
		connect();
		assertTrue(until(() -> text(R.id.ch_txt).equals("7 News 7"), 8000));
		tapKey(R.id.number_control);
		tapKey(R.id.btn_9);
		// A typed digit shows on the LCD straight away. The tune only happens on enter, after
		// which the LCD shows the channel's name from the list.
		assertEquals("9", text(R.id.ch_txt));
		tapKey(R.id.btn_enter);
		assertTrue(until(() -> text(R.id.ch_txt).equals("9 Sports"), 8000));
		assertEquals("9 Sports", mTv.channel());
	}

	@Test
	public void touchpadDragMovesTheTvPointerAndTapClicks() throws Exception {
		connect();
		tapKey(R.id.mouse_control);
		assertTrue(visible(R.id.frame_Touch));
		View pad = view(R.id.tv_touchpad);
		long t = SystemClock.uptimeMillis();
		// Pointer position before the drag. The TV logs each move as the offset from the down
		// point times three: from (100,100), the finger at (110,105) gives 30,15, and at (130,120)
		// it gives 90,60. The pointer ends 90,60 from where it started.
		int x0 = mTv.pointerX, y0 = mTv.pointerY;
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 110, 105, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 130, 120, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 130, 120, 0));
		got(mTv, "TOUCH up");
		List<String> r = mTv.received();
		List<String> touches = r.subList(r.indexOf("TOUCH down"), r.size());
		assertEquals("TOUCH down", touches.get(0));
		assertTrue(touches.contains("TOUCH move 30,15 pointer " + (x0 + 30) + "," + (y0 + 15)));
		assertTrue(touches.contains("TOUCH move 90,60 pointer " + (x0 + 90) + "," + (y0 + 60)));
		assertEquals(x0 + 90, mTv.pointerX);
		assertEquals(y0 + 60, mTv.pointerY);

		t = SystemClock.uptimeMillis();
		// A 40 ms touch without any move counts as a tap on the pad, and the TV receives it as an
		// enter key.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 50, 0));
		got(mTv, "KEY KEY_ENTER 0");
	}

	@Test
	public void tvKeyboardOpensTheBarAndTextGoesBothWays() throws Exception {
		connect();
		assertFalse(visible(R.id.input_text));
		mTv.openKeyboard();
		assertTrue(until(() -> visible(R.id.input_text) && visible(R.id.tv_special_bar), 8000));
		EditText input = (EditText) view(R.id.input_text);
		// Setting the text is enough to send it; the TV logs the text and stores it in mTv.text.
		input.setText("news");
		got(mTv, "TEXT news");
		assertEquals("news", mTv.text);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		got(mTv, "TEXT_END");
		// The enter key must reach the TV before the end-of-text entry. The bar then closes.
		assertTrue(mTv.received().indexOf("KEY KEY_ENTER 0") < mTv.received().indexOf("TEXT_END"));
		assertTrue(until(() -> !visible(R.id.input_text), 8000));

		mTv.openKeyboard();
		assertTrue(until(() -> visible(R.id.input_text), 8000));
		// Text typed on the TV flows back into the input field, which makes text go both ways.
		mTv.typeOnTv("weather");
		assertTrue(until(() -> input.getText().toString().equals("weather"), 8000));
		view(R.id.cursor_left).performClick();
		got(mTv, "KEY KEY_LEFT 0");
	}

	@Test
	public void backInTheKeyboardBarSendsReturnToTheTvOnce() throws Exception {
		connect();
		mTv.openKeyboard();
		assertTrue(until(() -> visible(R.id.input_text), 8000));
		EditText input = (EditText) view(R.id.input_text);
		// Back is fed before the input method sees it, as both a down and an up event. Only one
		// RETURN may arrive, so the pair must not send two.
		input.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		input.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		got(mTv, "KEY KEY_RETURN 0");
		AppHost.run(500);
		assertEquals(1, Collections.frequency(mTv.received(), "KEY KEY_RETURN 0"));
	}

	@Test
	public void padMenuSwitchesBetweenTheFivePads() throws Exception {
		connect();
		// Parallel arrays. For each pad button, exactly its own frame is visible and the button is
		// marked selected.
		int[] buttons = { R.id.directional_control, R.id.number_control, R.id.mouse_control, R.id.play_control, R.id.channel_volume };
		int[] frames = { R.id.frame_DirectionalKey, R.id.frame_Number, R.id.frame_Touch, R.id.frame_PlayControl, R.id.frame_ChannelVolume };
		for (int i = 0; i < buttons.length; i++) {
			tapKey(buttons[i]);
			for (int f = 0; f < frames.length; f++) {
				assertEquals("pad " + i + " frame " + f, f == i, visible(frames[f]));
			}
			assertTrue(view(buttons[i]).isSelected());
		}
	}

	@Test
	public void noTvFoundOpensTheHelpWhoseSearchRefreshesAndCancelGoesHome() throws Exception {
		// No Tv is started here, so the TV group shows its empty row.
		mController = Robolectric.buildActivity(DeviceBrowserActivity.class).setup();
		mActivity = mController.get();
		AppHost.run(300);
		if (shown(R.string.searching) != null) {
			click(shown(R.string.searching), R.id.negativeBtn);
		}
		// Tapping the empty row's icon opens the search help in the detail pane.
		assertTrue(emptyTvIcon());
		assertTrue(detail() instanceof HelpSearchFragment);
		long searches = searches();
		// The help's search button starts exactly one new search and returns home.
		view(R.id.tv_help_deviceSearch).performClick();
		AppHost.run(300);
		assertEquals(searches + 1, searches());
		assertTrue(home());
		if (shown(R.string.searching) != null) {
			click(shown(R.string.searching), R.id.negativeBtn);
		}

		assertTrue(emptyTvIcon());
		searches = searches();
		// The help's cancel also returns home, but must start no search.
		view(R.id.tv_help_cancel).performClick();
		AppHost.run(300);
		assertTrue(home());
		assertEquals(searches, searches());
	}

	/** Taps the icon of the TV group's "No TV connected" row, once that row shows. */
	private boolean emptyTvIcon() throws Exception {
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String empty = mActivity.getString(R.string.home_tv_not_connect);
		// Polls up to 100 times with 100 ms in between, about ten seconds. Child 0 of group 0 is
		// built through the adapter directly, so the group does not need to be expanded; returns
		// false if the empty text never appears.
		for (int i = 0; i < 100; i++) {
			View row = adapter.getChildrenCount(0) == 0 ? null : adapter.getChildView(0, 0, true, null, list);
			TextView text = row == null ? null : row.findViewById(R.id.row_tvEmptyText);
			if (text != null && text.getText().toString().equals(empty)) {
				row.findViewById(R.id.row_ibEmptyIcon).performClick();
				AppHost.run(300);
				return true;
			}
			AppHost.run(100);
		}
		return false;
	}

	@Test
	public void choosingAnotherTvAndTheExitDialogDisconnectTheTvInUse() throws Exception {
		connect();
		mTv2 = new Tv("5f9ec1b3-0000-4000-8000-" + mTag + "0002", "TV2 " + mTag, "127.0.0.2", mTv.linkPort());
		mTv2.start();
		assertTrue(until(() -> row(mTv2) >= 0, 8000));
		tap(mTv2);
		// Choosing another TV ends the first session, shown by BYE on mTv. mTv2's auth is never
		// set, so its request is granted with "1".
		got(mTv, "BYE");
		got(mTv2, "AUTH TV2 " + mTag + " from 127.0.0.1 -> 1");
		assertTrue(until(() -> visible(R.id.tv_mainControl), 8000));
		tapKey(R.id.btn_mute);
		got(mTv2, "KEY KEY_MUTE 0");
		// The mute goes only to the TV now in use.
		assertFalse(mTv.received().contains("KEY KEY_MUTE 0"));

		// Back opens the quit dialog. Confirming it must end the session with TV2 and finish the
		// activity.
		mActivity.onBackPressed();
		AppHost.run(300);
		click(shown(R.string.msg_quit_allsharecontrol), R.id.positiveBtn);
		got(mTv2, "BYE");
		assertTrue(mActivity.isFinishing());
	}

	/** Every response the controller gives, as "method arg1 arg2 ..." after the TV argument. */
	private final List<String> mResponses = new CopyOnWriteArrayList<String>();
	/**
	 * The last List argument any listener call received. The channel test reads a TVChannel from
	 * it by index.
	 */
	private List<?> mList;

	/**
	 * Waits for the first response whose text starts with the method name and a space, then
	 * removes it. A second call of the same method then gets the next response; the two zoom-outs
	 * rely on this.
	 */
	private String response(String method) throws Exception {
		assertTrue(method + " not in " + mResponses, until(() -> mResponses.stream().anyMatch(r -> r.startsWith(method + " ")), 8000));
		String r = mResponses.stream().filter(x -> x.startsWith(method + " ")).findFirst().get();
		mResponses.remove(r);
		return r;
	}

	@Test
	public void controllerCallsWithoutAScreenAreAnsweredByTheTv() throws Exception {
		// No activity is built. A DeviceFinder on the application finds the TV, and the controller
		// is driven by direct calls.
		mTv.start();
		IAppControlAPI.setPort(mTv.linkPort());
		DeviceFinder finder = new DeviceFinder(
				RuntimeEnvironment.getApplication());
		finder.start();
		TVController[] found = new TVController[1];
		assertTrue(until(() -> {
			for (Device d : finder.getDevices(Device.DeviceType.DEVICE_TV_CONTROLLER)) {
				// Keeps the last device whose name matches this run's TV, so TVs of other runs are
				// skipped.
				found[0] = d.getName().equals("TV " + mTag) ? (TVController) d : found[0];
			}
			return found[0] != null;
		}, 8000));
		TVController tv = found[0];
		AppHost.run(200);
		// One proxy serves as both the event and the response listener. Argument 0 (the TV) is
		// skipped, and every other argument is rendered as text and appended after the method
		// name.
		Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { TVController.IEventListener.class, TVController.IResponseListener.class }, (p, m, a) -> {
					StringBuilder r = new StringBuilder(m.getName());
					for (int i = 1; i < a.length; i++) {
						Object v = a[i];
						if (v instanceof List) {
							mList = (List<?>) v;
							List<String> names = new ArrayList<String>();
							for (Object o : (List<?>) v) {
								// Sources render as their type, channels as number=name, and any
								// other element as a program's title@start time.
								names.add(o instanceof TVSource ? ((TVSource) o).getSourceType()
										: o instanceof TVChannel ? ((TVChannel) o).getChannelNumber()
												+ "=" + ((TVChannel) o).getChannelName()
										: ((TVProgram) o).getProgramTitle() + "@" + ((TVProgram) o).getStartTime());
							}
							v = names;
						} else if (v instanceof TVProgram) {
							v = ((TVProgram) v).getProgramTitle() + "/" + ((TVProgram) v).getDetailInfo();
						} else if (v instanceof TVController.TVInformation) {
							// TV information renders as its version, then whether web sharing is
							// supported.
							v = ((TVController.TVInformation) v).getVersion() + "/web " + ((TVController.TVInformation) v).isSupportWebSharing();
						}
						r.append(' ').append(v);
					}
					mResponses.add(r.toString());
					return null;
				});
		tv.setEventListener((TVController.IEventListener) recorder);
		tv.setResponseListener((TVController.IResponseListener) recorder);
		tv.connect();
		assertEquals("onConnected SUCCESS", response("onConnected"));

		tv.getSourceList();
		assertEquals("onGetSourceListResponseReceived [TV, HDMI1, HDMI2] SUCCESS", response("onGetSourceListResponseReceived"));
		tv.getChannelList();
		assertEquals("onGetChannelListResponseReceived [7=News 7, 9=Sports, 200=Movies] SUCCESS", response("onGetChannelListResponseReceived"));
		tv.getTVInformation();
		assertEquals("onGetTVInformationResponseReceived 2012/web true SUCCESS", response("onGetTVInformationResponseReceived"));

		// All of a channel's programmes, then the detail of the first, which its answer updates.
		tv.getCurrentProgramInformation((TVChannel) mList.get(1), 0);
		assertEquals("onGetAllProgramListResponseReceived [Sports Morning@06:00:00, Sports Afternoon@12:00:00, Sports Evening@18:00:00] OK",
				response("onGetAllProgramListResponseReceived"));
		assertEquals("onGetDetailedProgramListResponseReceived Sports Morning/Morning on Sports OK", response("onGetDetailedProgramListResponseReceived"));
		tv.getProgramList();
		assertEquals("onGetCurrentProgramListResponseReceived [News 7 Morning@06:00:00, News 7 Afternoon@12:00:00, News 7 Evening@18:00:00] OK",
				response("onGetCurrentProgramListResponseReceived"));

		// Two pages are opened to build history. Back returns to the first and forward to the
		// second; a further forward fails because the history has no more pages.
		tv.openWebPage("http://a.example/");
		assertEquals("onOpenWebPageResponseReceived http://a.example/ SUCCESS", response("onOpenWebPageResponseReceived"));
		tv.openWebPage("http://b.example/");
		response("onOpenWebPageResponseReceived");
		assertTrue(mTv.browserOpen);
		tv.goPreviousWebPage();
		assertEquals("onGoPreviousPageResponseReceived SUCCESS", response("onGoPreviousPageResponseReceived"));
		assertEquals("http://a.example/", mTv.browserUrl);
		tv.goNextWebPage();
		assertEquals("onGoNextPageResponseReceived SUCCESS", response("onGoNextPageResponseReceived"));
		assertEquals("http://b.example/", mTv.browserUrl);
		tv.goNextWebPage();
		assertEquals("onGoNextPageResponseReceived FAIL", response("onGoNextPageResponseReceived"));
		tv.goHomePage();
		response("onGoHomePageResponseReceived");
		tv.refreshWebPage();
		assertEquals("onRefreshWebPageResponseReceived SUCCESS", response("onRefreshWebPageResponseReceived"));
		tv.stopWebPageLoading();
		assertEquals("onStopWebPageResponseReceived SUCCESS", response("onStopWebPageResponseReceived"));
		// Zoom moves in steps of 25 from 100: one zoom-in gives 125, two zoom-outs give 75, and
		// the default resets to 100.
		tv.browserZoomIn();
		response("onBrowserZoomInResponseReceived");
		assertEquals(125, mTv.zoom);
		tv.browserZoomOut();
		tv.browserZoomOut();
		response("onBrowserZoomOutResponseReceived");
		response("onBrowserZoomOutResponseReceived");
		assertEquals(75, mTv.zoom);
		tv.browserZoomDefault();
		response("onBrowserZoomDefaultResponseReceived");
		assertEquals(100, mTv.zoom);
		tv.setBrowserMode(TVController.BrowserMode.POINT_BROWSING);
		response("onSetBrowserModeResponseReceived");
		tv.getBrowserMode();
		assertEquals("onGetBrowserModeResponseReceived POINT_BROWSING SUCCESS", response("onGetBrowserModeResponseReceived"));
		tv.getBrowserURL();
		// After going home, the browser's URL is the TV's home page.
		assertEquals("onGetBrowserURLResponseReceived " + Tv.HOME_PAGE + " SUCCESS", response("onGetBrowserURLResponseReceived"));
		tv.closeWebPage();
		assertEquals("onCloseWebPageResponseReceived SUCCESS", response("onCloseWebPageResponseReceived"));
		assertFalse(mTv.browserOpen);
		// Disconnecting by hand ends the session on the TV, seen as BYE.
		tv.disconnect();
		got(mTv, "BYE");
	}
}
