package com.sec.android.allShareControlTab.PC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.DeviceBrowserHome;
import com.sec.android.allShareControlTab.PC.activity.PCConnectFragment;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allsharecontrol.pc.PCControlComponent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Pc;

/** The PC remote's jobs, from the browser's PC row against the PC stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class PcRemoteTest {
	private static final long WAIT_MS = 5000;
	private DeviceBrowserActivity mActivity;
	private Pc mPc;

	@Before
	public void setUp() throws Exception {
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
		// The remote wrapper is a process-wide singleton holding the activity it was made with.
		Field instance = PCRemoteWrapper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		mPc = new Pc();
		mPc.start();
	}

	@After
	public void tearDown() {
		mPc.stop();
		// The phone's TCP listener is static and outlives a session the PC ended.
		new PCControlComponent().destroyPCControlComponent();
	}

	/** The showing dialog whose text is the given string, or null. */
	private static Dialog shown(int textId) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = dialog.findViewById(R.id.text);
			if (dialog.isShowing() && text != null && text.getText().toString().equals(dialog.getContext().getString(textId))) {
				return dialog;
			}
		}
		return null;
	}

	private static void click(View view) {
		view.performClick();
		AppHost.run(200);
	}

	private Fragment detail() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
	}

	private void waitUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppHost.run(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	private void sees(String line) throws InterruptedException {
		AppHost.run(100);
		assertTrue("stand-in printed " + mPc.lines(), mPc.waitFor(line, WAIT_MS));
	}

	/** Launches the app, waits for the stand-in's row and taps it, as the user picks the PC. */
	private void tapPc() {
		if (mActivity == null) {
			AppHost.prepare(AppHost.TABLET_MODEL);
			mActivity = Robolectric.buildActivity(DeviceBrowserActivity.class).setup().get();
		}
		ExpandableListView list = mActivity.findViewById(R.id.df_ExpandlstDeviceList);
		int[] row = new int[2];
		waitUntil(() -> find(list, "[PC]" + Pc.NAME, row));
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

	/** Taps the PC and waits for the remote screen once the stand-in accepted. */
	private PcControlFragment connect() throws InterruptedException {
		tapPc();
		sees("connect from");
		waitUntil(() -> detail() instanceof PcControlFragment && detail().isResumed());
		return (PcControlFragment) detail();
	}

	@Test
	public void connectShowsRemoteOrDeniedOrDisconnectedPopupAndCancelGoesHome() throws Exception {
		mPc.setAnswer(-1);
		tapPc();
		assertTrue(detail() instanceof PCConnectFragment);
		sees("connect from " + android.os.Build.MODEL);
		click(shown(R.string.connecting).findViewById(R.id.negativeBtn));
		sees("disconnect from");
		assertTrue(detail() instanceof DeviceBrowserHome);

		mPc.setAnswer(1);
		tapPc();
		waitUntil(() -> shown(R.string.pc_connection_denied) != null);
		assertNull(shown(R.string.connecting));
		click(shown(R.string.pc_connection_denied).findViewById(R.id.positiveBtn));
		assertTrue(detail() instanceof DeviceBrowserHome);

		mPc.setAnswer(0);
		connect();
		// The PC's user quits: the remote shows the disconnected popup, whose OK goes home.
		mPc.exit();
		waitUntil(() -> shown(R.string.pc_connection_disconnect) != null);
		click(shown(R.string.pc_connection_disconnect).findViewById(R.id.positiveBtn));
		assertTrue(detail() instanceof DeviceBrowserHome);
	}
}
