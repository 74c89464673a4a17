package com.sec.android.allShareControlTab.PC;

import static com.sec.android.allShareControlTab.host.AppHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.PC.activity.PCConnectFragment;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.PC.activity.PcNoDeviceFragment;
import com.sec.android.allsharecontrol.common.DeviceImpl;
import com.sec.android.allsharecontrol.pc.AppIconInfo;
import com.sec.android.allsharecontrol.pc.PCController;
import com.sec.android.allsharecontrol.pc.PCControllerImpl;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.pc.PCControlComponent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Pc;

/** The PC remote's jobs, from the browser's PC row against the PC stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class PcRemoteTest {
	private static final long WAIT_MS = 5000;
	/** The second finger (pointer index 1) going down and up. */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private ActivityController<DeviceBrowserActivity> mController;
	private DeviceBrowserActivity mActivity;
	private final List<Pc> mPcs = new ArrayList<Pc>();
	private Pc mPc;
	/** Per stand-in, how many of its lines the test has seen. */
	private final java.util.Map<Pc, Integer> mSeen = new java.util.HashMap<Pc, Integer>();

	@Before
	public void setUp() throws Exception {
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
		// The remote wrapper is a process-wide singleton holding the activity it was made with.
		Field instance = PCRemoteWrapper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		// The session ends as leaving the remote ends it; the service is process-wide.
		if (PCRemoteWrapper.getInstance() != null) {
			PCRemoteWrapper.getInstance().disconnect();
			AppHost.run(200);
		}
		for (Pc pc : mPcs) {
			pc.stop();
		}
		// The phone's TCP listener is static and outlives a session the PC ended.
		new PCControlComponent().destroyPCControlComponent();
	}

	private Pc start(Pc pc) throws Exception {
		pc.start();
		mPcs.add(pc);
		mSeen.put(pc, 0);
		return pc;
	}

	private static void click(View view) {
		view.performClick();
		AppHost.run(200);
	}

	/** A finger down and up on a view, as MenuBar's buttons take a tap. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		touch(view, now, now, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, now, now + 50, MotionEvent.ACTION_UP, 5, 5);
		AppHost.run(700);
	}

	/** One touch event with a pointer at each x, y pair given. */
	private static void touch(View view, long down, long at, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		MotionEvent event = MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private Fragment detail() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
	}

	private void waitUntil(java.util.function.BooleanSupplier condition) {
		assertTrue(AppHost.until(condition, WAIT_MS));
	}

	/** Waits until the PC has printed each line (or a line it begins), in any order, since the last call. */
	private void sees(Pc pc, String... lines) {
		long end = System.currentTimeMillis() + WAIT_MS;
		List<String> got;
		while (true) {
			AppHost.run(100);
			got = pc.lines().subList(mSeen.get(pc), pc.lines().size());
			boolean all = true;
			for (String line : lines) {
				boolean found = false;
				for (String g : got) {
					found |= g.equals(line) || g.startsWith(line + " ") || g.startsWith(line + ":");
				}
				all &= found;
			}
			if (all) {
				break;
			}
			assertTrue("expected " + java.util.Arrays.toString(lines) + ", the PC printed " + got, System.currentTimeMillis() < end);
		}
		mSeen.put(pc, mSeen.get(pc) + got.size());
	}

	private void sees(String... lines) {
		sees(mPc, lines);
	}

	private void launch() {
		AppHost.prepare(AppHost.TABLET_MODEL);
		mController = Robolectric.buildActivity(DeviceBrowserActivity.class).setup();
		mActivity = mController.get();
		AppHost.run(300);
	}

	/** Taps the named row in the browser's list, once the list shows it. */
	private void tapRow(String name) {
		if (mActivity == null) {
			launch();
		}
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		int[] row = new int[2];
		waitUntil(() -> find(list, name, row));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		list.expandGroup(row[0]);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(row[0], row[1]));
		list.performItemClick(adapter.getChildView(row[0], row[1], false, null, list), flat, adapter.getChildId(row[0], row[1]));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean find(ExpandableListView list, String name, int[] row) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				TextView text = adapter.getChildView(g, c, false, null, list).findViewById(R.id.row_tvDeviceName);
				if (text != null && text.getText().toString().equals(name)) {
					row[0] = g;
					row[1] = c;
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the PC and waits for the remote screen once the PC accepted and sent its app icons. */
	private PcControlFragment connect(Pc pc, String name) {
		tapRow("[PC]" + name);
		sees(pc, "connect from " + android.os.Build.MODEL, "icon list requested");
		waitUntil(() -> detail() instanceof PcControlFragment && detail().isResumed());
		return (PcControlFragment) detail();
	}

	private PcControlFragment connect() throws Exception {
		mPc = start(new Pc());
		return connect(mPc, Pc.NAME);
	}

	private View menu(int id) {
		return detail().getView().findViewById(id);
	}

	@Test
	public void connectShowsRemoteOrDeniedOrDisconnectedPopupAndCancelGoesHome() throws Exception {
		mPc = start(new Pc());
		mPc.setAnswer(-1);
		tapRow("[PC]" + Pc.NAME);
		assertTrue(detail() instanceof PCConnectFragment);
		sees("connect from " + android.os.Build.MODEL);
		click(shown(R.string.connecting).findViewById(R.id.negativeBtn));
		sees("disconnect from");
		assertTrue(detail() instanceof DeviceBrowserHome);

		mPc.setAnswer(1);
		tapRow("[PC]" + Pc.NAME);
		waitUntil(() -> shown(R.string.pc_connection_denied) != null);
		assertNull(shown(R.string.connecting));
		click(shown(R.string.pc_connection_denied).findViewById(R.id.positiveBtn));
		assertTrue(detail() instanceof DeviceBrowserHome);

		mPc.setAnswer(0);
		connect(mPc, Pc.NAME);
		// The PC's user quits: the remote shows the disconnected popup, whose OK goes home.
		mPc.exit();
		waitUntil(() -> shown(R.string.pc_connection_disconnect) != null);
		click(shown(R.string.pc_connection_disconnect).findViewById(R.id.positiveBtn));
		assertTrue(detail() instanceof DeviceBrowserHome);
	}

	/**
	 * Wi-Fi drops while the PC is being reached: the browser goes home and the PC's popups go with
	 * the screen; while the browser leaves Wi-Fi to the screen, the error popup's Search goes home
	 * and searches again.
	 */
	@Test
	public void wifiDropWhileConnectingClosesThePopupsOrOffersASearch() throws Exception {
		mPc = start(new Pc());
		mPc.setAnswer(-1);
		tapRow("[PC]" + Pc.NAME);
		sees("connect from " + android.os.Build.MODEL);
		mController.pause().resume();
		AppHost.setWifi(false);
		waitUntil(() -> detail() instanceof DeviceBrowserHome);
		AppHost.run(300);
		assertNull(shown(R.string.msg_check_same_wifi));
		assertNull(shown(R.string.connecting));

		AppHost.setWifi(true);
		AppHost.run(300);
		mActivity.setWifiCheckPermit(false);
		tapRow("[PC]" + Pc.NAME);
		sees("connect from " + android.os.Build.MODEL);
		mController.pause().resume();
		AppHost.setWifi(false);
		waitUntil(() -> shown(R.string.msg_check_same_wifi) != null);
		View search = shown(R.string.msg_check_same_wifi).findViewById(R.id.positiveBtn);
		ShadowDialog.reset();
		click(search);
		sees("disconnect from");
		assertTrue(detail() instanceof DeviceBrowserHome);
		assertEquals(mActivity.getString(R.string.searching),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
	}

	/** The browser restored in a new process while a PC was being reached: the connecting popup's Cancel goes home. */
	@Test
	public void connectingScreenRestoredInANewProcessCancelsHome() throws Exception {
		mPc = start(new Pc());
		mPc.setAnswer(-1);
		tapRow("[PC]" + Pc.NAME);
		sees("connect from " + android.os.Build.MODEL);
		Bundle saved = new Bundle();
		mController.saveInstanceState(saved).pause().stop().destroy();
		// The process's end takes its PC session with it.
		PCRemoteWrapper.getInstance().disconnect();
		sees("disconnect from");
		setUp();
		mController = Robolectric.buildActivity(DeviceBrowserActivity.class).setup(saved);
		mActivity = mController.get();
		AppHost.run(300);
		assertTrue(detail() instanceof PCConnectFragment);
		click(shown(R.string.connecting).findViewById(R.id.negativeBtn));
		assertTrue(detail() instanceof DeviceBrowserHome);
	}

	/** Another app's broadcasts under the PC link's plain action names change nothing on the remote. */
	@Test
	public void anotherAppsPcBroadcastsAreIgnored() throws Exception {
		connect();
		int status = PCRemoteWrapper.getInstance().mConnectionStatus;
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		Context sender = RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0);
		sender.sendBroadcast(new Intent("PCCONTROL_DENIED"));
		sender.sendBroadcast(new Intent(PcDefine.PC_CONNECTION_ACTION).putExtra("result", PcDefine.CONNECTION_DENIED));
		AppHost.run(300);
		assertNull(shown(R.string.pc_connection_denied));
		assertEquals(status, PCRemoteWrapper.getInstance().mConnectionStatus);
	}

	@Test
	public void touchpadMovesClicksScrollsAndDrags() throws Exception {
		View pad = connect().mTouchPadView;
		long t = SystemClock.uptimeMillis();
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 400, 300);
		touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 430, 320);
		touch(pad, t, t + 40, MotionEvent.ACTION_UP, 430, 320);
		sees("mouse move 30,20");

		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 400, 300);
		touch(pad, t, t + 50, MotionEvent.ACTION_UP, 400, 300);
		sees("mouse left down", "mouse left up");

		t = SystemClock.uptimeMillis();
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 400, 300);
		AppHost.run(800);
		touch(pad, t, t + 800, MotionEvent.ACTION_UP, 400, 300);
		sees("mouse right down", "mouse right up");

		t = SystemClock.uptimeMillis() + 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 400, 300);
		touch(pad, t, t + 50, MotionEvent.ACTION_UP, 400, 300);
		touch(pad, t + 100, t + 100, MotionEvent.ACTION_DOWN, 402, 301);
		touch(pad, t + 100, t + 150, MotionEvent.ACTION_UP, 402, 301);
		sees("mouse double click");

		// The right button zone: down and up as the finger goes down and up.
		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 700, 50);
		sees("mouse right down");
		touch(pad, t, t + 50, MotionEvent.ACTION_UP, 700, 50);
		sees("mouse right up");

		// Drag: hold the left button zone and move a second finger on the pad.
		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 100, 50);
		touch(pad, t, t + 10, SECOND_DOWN, 100, 50, 400, 300);
		touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 420, 330);
		touch(pad, t, t + 30, SECOND_UP, 100, 50, 420, 330);
		touch(pad, t, t + 40, MotionEvent.ACTION_UP, 100, 50);
		sees("mouse left down", "mouse move 20,30", "mouse left up");
		// The other way round: a finger on the pad slides onto a button zone while a second one holds it.
		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 400, 300);
		touch(pad, t, t + 10, SECOND_DOWN, 400, 300, 100, 50);
		touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 300, 60, 100, 50);
		touch(pad, t, t + 30, SECOND_UP, 300, 60, 100, 50);
		touch(pad, t, t + 40, MotionEvent.ACTION_UP, 300, 60);
		sees("mouse move -100,-240");

		// The scroll strip: a tap on its upper or lower half steps the wheel, a drag scrolls by the drag.
		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 900, 200);
		touch(pad, t, t + 50, MotionEvent.ACTION_UP, 900, 200);
		sees("mouse wheel 7");
		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 900, 500);
		touch(pad, t, t + 50, MotionEvent.ACTION_UP, 900, 500);
		sees("mouse wheel -7");
		t += 1000;
		touch(pad, t, t, MotionEvent.ACTION_DOWN, 900, 300);
		touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 900, 260);
		touch(pad, t, t + 40, MotionEvent.ACTION_UP, 900, 260);
		sees("mouse wheel 40");
	}

	@Test
	public void quickLaunchRunsTheFixedAppsAndThePcsOwnIcons() throws Exception {
		connect();
		tap(menu(R.id.pad_quick));
		ViewGroup base = detail().getView().findViewById(R.id.base_layout);
		assertEquals(View.VISIBLE, detail().getView().findViewById(R.id.quick_launch_pad).getVisibility());
		List<Button> buttons = new ArrayList<Button>();
		collect(base, buttons);
		// The five fixed buttons, then one for each app the PC sent, each named by its path.
		assertEquals(5 + Pc.APPS.length, buttons.size());
		String[] commands = { "app command 6/0", "app command 16/0", "app command 8/0", "app command 12/0", "app command 14/0" };
		for (int i = 0; i < 5; i++) {
			click(buttons.get(i));
			sees(commands[i]);
		}
		AppIconInfo calc = (AppIconInfo) buttons.get(6).getTag();
		assertEquals(Pc.APPS[1], new String(calc.getAppPath(), java.nio.charset.StandardCharsets.UTF_8).trim());
		click(buttons.get(6));
		sees("run " + Pc.APPS[1]);
	}

	private static void collect(ViewGroup group, List<Button> buttons) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				buttons.add((Button) child);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child, buttons);
			}
		}
	}

	@Test
	public void mediaWindowAndPowerPointPadsSendTheirCommands() throws Exception {
		connect();
		tap(menu(R.id.pad_media));
		sees("app command 6/0");
		int[] media = { R.id.btn_media_random, R.id.btn_media_repeat, R.id.btn_pause, R.id.btn_stop, R.id.btn_ff, R.id.btn_rew, R.id.btn_vup,
				R.id.btn_vdn, R.id.btn_mute };
		String[] subs = { "13", "14", "2", "5", "11", "12", "6", "7", "8" };
		for (int i = 0; i < media.length; i++) {
			click(menu(media[i]));
			sees("app command 6/" + subs[i]);
		}
		// A long press on fast forward or rewind seeks, and the click that ends it skips no track.
		menu(R.id.btn_ff).performLongClick();
		click(menu(R.id.btn_ff));
		menu(R.id.btn_rew).performLongClick();
		click(menu(R.id.btn_rew));
		sees("app command 6/4", "app command 6/3");
		assertFalse(mPc.lines().contains("app command 6/11") && mPc.lines().lastIndexOf("app command 6/11") > mPc.lines().indexOf("app command 6/4"));

		tap(menu(R.id.pad_sys));
		int[] window = { R.id.min, R.id.max, R.id.rdown, R.id.close };
		for (int i = 0; i < window.length; i++) {
			click(menu(window[i]));
			sees("app command 19/" + i);
		}
		tap(menu(R.id.pad_ppt));
		int[] ppt = { R.id.powerpoint_rew, R.id.powerpoint_start, R.id.powerpoint_end, R.id.powerpoint_ff };
		String[] slides = { "4", "1", "3", "5" };
		for (int i = 0; i < ppt.length; i++) {
			click(menu(ppt[i]));
			sees("app command 16/" + slides[i]);
		}
	}

	@Test
	public void keyboardSendsModifiersTypedTextAndBackspace() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", 0).edit().putBoolean("keybuffer", true).commit();
		connect();
		tap(menu(R.id.pad_keyboard));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.pc_special_bar).getVisibility());
		click(mActivity.findViewById(R.id.tab_btn));
		sees("key vk 9");
		// Key buffer on: the text goes when Send is tapped.
		View buffer = mActivity.findViewById(R.id.pc_composing_view);
		EditText input = buffer.findViewById(R.id.input_text);
		input.setText("Hi");
		AppHost.run(200);
		assertEquals(mSeen.get(mPc).intValue(), mPc.lines().size());
		click(buffer.findViewById(R.id.send_btn));
		sees("key char 'H'", "key char 'i'");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		sees("key vk 8");
		// Ctrl and Alt stay on the phone and mark the keys typed while they are on.
		click(mActivity.findViewById(R.id.control_btn));
		input.setText("c");
		click(buffer.findViewById(R.id.send_btn));
		sees("key ctrl+keycode 31");
		click(mActivity.findViewById(R.id.control_btn));
		click(mActivity.findViewById(R.id.alt_btn));
		input.setText("f");
		click(buffer.findViewById(R.id.send_btn));
		sees("key alt+keycode 34");
		click(mActivity.findViewById(R.id.alt_btn));

		// Key buffer off (the default), after the setting changed while the app was away: each edit goes at once.
		app.getSharedPreferences("AIRCON_SHARED_PREFERENCE_PROTOTYPE_0423", 0).edit().putBoolean("keybuffer", false).commit();
		mController.pause().resume();
		AppHost.run(200);
		// The keyboard open before the pause comes back by itself; a tap on its button now would close it.
		AppHost.run(700);
		EditText live = mActivity.findViewById(R.id.pc_composing_view1);
		assertEquals(View.VISIBLE, live.getVisibility());
		live.setText("cat");
		live.setText("car");
		live.setText("");
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		sees("key char 'c'", "key char 'a'", "key char 't'", "key char 'r'");
		// One backspace for "t", three to empty the field, one for the key on the empty field.
		waitUntil(() -> count(mPc.lines(), "key vk 8") == 1 + 5);
	}

	/** Key buffer off: what is typed after the field cleared itself on idle, and then deleted, is deleted on the PC too. */
	@Test
	public void liveFieldDeletionAfterTheIdleClearReachesThePc() throws Exception {
		connect();
		tap(menu(R.id.pad_keyboard));
		EditText live = mActivity.findViewById(R.id.pc_composing_view1);
		live.setText("ok");
		sees("key char 'o'", "key char 'k'");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals("", live.getText().toString());
		live.setText("!");
		sees("key char '!'");
		live.setText("");
		sees("key vk 8");
	}

	private static int count(List<String> lines, String line) {
		int n = 0;
		for (String l : lines) {
			n += l.equals(line) ? 1 : 0;
		}
		return n;
	}

	/** The keyboard button closes the pad open before it, and a second tap on it closes the keyboard. */
	@Test
	public void keyboardButtonHidesTheOpenPadAndClosesOnASecondTap() throws Exception {
		connect();
		tap(menu(R.id.pad_quick));
		assertEquals(View.VISIBLE, menu(R.id.quick_launch_pad).getVisibility());
		tap(menu(R.id.pad_keyboard));
		EditText live = mActivity.findViewById(R.id.pc_composing_view1);
		assertEquals(View.VISIBLE, live.getVisibility());
		assertEquals(View.GONE, menu(R.id.quick_launch_pad).getVisibility());
		tap(menu(R.id.pad_keyboard));
		assertFalse(live.isShown());
		assertEquals(View.GONE, mActivity.findViewById(R.id.pc_special_bar).getVisibility());
	}

	/** A key held and let go reaches the PC as a game key going down, then up. */
	@Test
	public void keyDownAndUpReachThePcAsAGameKey() throws Exception {
		connect();
		PCRemoteWrapper.getInstance().sendKeyDown(PCController.KeyboardKey.KEYBOARD_A);
		PCRemoteWrapper.getInstance().sendKeyUp(PCController.KeyboardKey.KEYBOARD_A);
		sees("game key down 65", "game key up 65");
	}

	@Test
	public void functionPadSendsEachKey() throws Exception {
		connect();
		tap(menu(R.id.pad_keyboard));
		click(mActivity.findViewById(R.id.function_btn));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.function_pad).getVisibility());
		int[] keys = { R.id.function_f1, R.id.function_f2, R.id.function_f3, R.id.function_f4, R.id.function_f5, R.id.function_f6,
				R.id.function_f7, R.id.function_f8, R.id.function_f9, R.id.function_f10, R.id.function_f11, R.id.function_f12,
				R.id.function_esc, R.id.function_home, R.id.function_end, R.id.function_insert, R.id.function_pageup, R.id.function_pagedown,
				R.id.function_delete, R.id.function_left, R.id.function_up, R.id.function_right, R.id.function_down };
		int[] vk = { 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 27, 36, 35, 45, 33, 34, 46, 37, 38, 39, 40 };
		for (int i = 0; i < keys.length; i++) {
			click(mActivity.findViewById(keys[i]));
			sees("key vk " + vk[i]);
		}
	}

	/** Qwerty after Fn shows the keyboard field alone: the function keys leave the screen. */
	@Test
	public void qwertyAfterFnHidesTheFunctionKeys() throws Exception {
		connect();
		tap(menu(R.id.pad_keyboard));
		click(mActivity.findViewById(R.id.function_btn));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.function_pad).getVisibility());
		click(mActivity.findViewById(R.id.qwerty_btn));
		waitUntil(() -> mActivity.findViewById(R.id.pc_composing_view1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mActivity.findViewById(R.id.function_pad).getVisibility());
	}

	@Test
	public void noPcFoundHelpSearchesAgainOrGoesHome() throws Exception {
		launch();
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		if (shown(R.string.searching) != null) {
			click(shown(R.string.searching).findViewById(R.id.negativeBtn));
		}
		waitUntil(() -> shown(R.string.searching) == null);
		int pcGroup = 1;
		click(list.getExpandableListAdapter().getChildView(pcGroup, 0, false, null, list).findViewById(R.id.row_ibEmptyIcon));
		assertTrue(detail() instanceof PcNoDeviceFragment);
		// Search: the searching popup opens (and closes once the search is sent) over the home screen.
		ShadowDialog.reset();
		click(detail().getView().findViewById(R.id.pc_help_deviceSearch));
		assertEquals(mActivity.getString(R.string.searching),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		assertTrue(detail() instanceof DeviceBrowserHome);
		if (shown(R.string.searching) != null) {
			click(shown(R.string.searching).findViewById(R.id.negativeBtn));
		}
		waitUntil(() -> shown(R.string.searching) == null);

		click(list.getExpandableListAdapter().getChildView(pcGroup, 0, false, null, list).findViewById(R.id.row_ibEmptyIcon));
		assertTrue(detail() instanceof PcNoDeviceFragment);
		click(detail().getView().findViewById(R.id.pc_help_cancel));
		assertTrue(detail() instanceof DeviceBrowserHome);
	}

	@Test
	public void switchingDeviceOrThePcVanishingEndsTheSession() throws Exception {
		connect();
		Pc office = start(new Pc("5f9ec1b3-0000-4000-8000-00000000b002", "Office PC", "127.0.0.2"));
		// Switching: tapping another PC in the list ends the first session and opens the second.
		connect(office, "Office PC");
		sees("disconnect from " + android.os.Build.MODEL);
		// Vanishing: the PC leaves the network unannounced; the remote says so and its OK leaves it.
		office.vanish();
		waitUntil(() -> shown(R.string.pc_connection_disconnect) != null);
		click(shown(R.string.pc_connection_disconnect).findViewById(R.id.positiveBtn));
		assertTrue(detail() instanceof DeviceBrowserHome);
		assertFalse(PCRemoteWrapper.getInstance().isConnected());
	}

	/** A connect asked for before the controller's service is bound goes out once it is bound. */
	@Test
	public void connectBeforeTheServiceIsBoundGoesOutOnceBound() throws Exception {
		mPc = start(new Pc());
		AppHost.prepare(AppHost.TABLET_MODEL);
		Bundle device = new Bundle();
		device.putString("BUNDLE_STRING_ID", "uuid:5f9ec1b3-0000-4000-8000-00000000b001");
		device.putString("BUNDLE_STRING_DEVICE_IP_ADDRESS", "127.0.0.1");
		PCController pc = new PCControllerImpl(org.robolectric.RuntimeEnvironment.getApplication(), new DeviceImpl(device));
		pc.connect(PCController.ControllerInfo.CONTROLLER_PHONE, "Tab");
		sees("connect from Tab");
		pc.disconnect();
		sees("disconnect from Tab");
	}
}
