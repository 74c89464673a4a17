/*
 * Static helpers that work the app as a user would: launch the browser, find and tap a device row,
 * wait for dialogs, connect to and leave the panel, and act as the system's Wi-Fi. Every wait goes
 * through AppHost.until, which runs the main looper between checks, so work the app posts happens
 * during the waits. The Wi-Fi helpers share sLastEnabled, which lets untilOnWifi join each network
 * the app newly enables exactly once, while wifi records the network enabled beforehand so it is
 * not joined again.
 */
package com.sec.android.allShareControlTab.host;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.ac.activity.AcActivity;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allShareControlTab.util.GlobalVariables;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The user's hands on the air-conditioner screens: the browser's start, taps, dialogs, waits. */
public final class AcHost {
	private AcHost() {
	}

	public static DeviceBrowserActivity launch() {
		// The global finder and current device are cleared, so a new activity does not pick up the
		// previous test's.
		GlobalVariables.setDeviceFinder(null);
		GlobalVariables.setCurrentDevice(null);
		AppHost.prepare(AppHost.TABLET_MODEL);
		// setup() runs the activity through resume, and the 300 ms run lets the work it posted go
		// ahead.
		DeviceBrowserActivity activity = Robolectric.buildActivity(DeviceBrowserActivity.class).setup().get();
		AppHost.run(300);
		return activity;
	}

	/** The showing dialog whose title or text starts with the given text, or null. */
	public static Dialog dialog(String start) {
		// Checks each shown dialog's title view and then its text view. Dismissed dialogs are
		// skipped, and the first match in shown order wins.
		for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
			for (int id : new int[] { R.id.title, R.id.text }) {
				TextView text = dialog.findViewById(id);
				if (dialog.isShowing() && text != null && text.getText().toString().startsWith(start)) {
					return dialog;
				}
			}
		}
		return null;
	}

	public static Dialog waitDialog(String start) {
		// The result of until is ignored, so after 10 s this returns null and the caller's next
		// use of it fails.
		AppHost.until(() -> dialog(start) != null, 10000);
		return dialog(start);
	}

	/** Taps the list row of the group titled group whose name ends with name. */
	public static void tapRow(DeviceBrowserActivity activity, String group, String name) {
		ExpandableListView list = activity.findViewById(R.id.df_ExpandlstDeviceList);
		// row returns null until the group holds a matching device. If that never happens within
		// 20 s, unboxing at the next line throws NullPointerException.
		AppHost.until(() -> row(list, group, name) != null, 20000);
		long packed = row(list, group, name);
		// The group is expanded first, so the flat list position counts its children.
		list.expandGroup(ExpandableListView.getPackedPositionGroup(packed));
		list.performItemClick(null, list.getFlatListPosition(packed), 0);
		AppHost.run(300);
	}

	/**
	 * Returns the packed child position of the first Device whose name ends with name, inside a
	 * group whose label starts with group, or null. Children that are not Device objects are
	 * skipped.
	 */
	private static Long row(ExpandableListView list, String group, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			TextView type = adapter.getGroupView(g, true, null, list).findViewById(R.id.row_tvDeviceType);
			if (!type.getText().toString().startsWith(group)) {
				continue;
			}
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Object child = adapter.getChild(g, c);
				if (child instanceof Device && ((Device) child).getName().endsWith(name)) {
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		return null;
	}

	public static Fragment detail(DeviceBrowserActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.browser_Detail);
	}

	/** Leaves the panel by the home button, which disconnects, and waits until the unit's links close. */
	public static void leave(DeviceBrowserActivity activity, standin.Appliance unit) {
		activity.findViewById(R.id.df_btnHome).performClick();
		// The unit reports no links once the panel has disconnected.
		AppHost.until(() -> unit.links().isEmpty(), 10000);
		AppHost.run(300);
	}

	/** Taps the air conditioner, pairs it if asked (OK on "is it yours") and waits for its panel. */
	public static AcActivity connect(DeviceBrowserActivity activity, String name) {
		tapRow(activity, "Air conditioner", name);
		// After the tap, either the panel opens directly or the pairing question appears first.
		AppHost.until(() -> detail(activity) instanceof AcActivity || dialog("Turn the air conditioner off") != null, 15000);
		Dialog yours = dialog("Turn the air conditioner off");
		if (yours != null) {
			yours.findViewById(R.id.positiveBtn).performClick();
		}
		// A non-null view shows the panel fragment has built its layout. The 1500 ms run then lets
		// its first reads from the unit finish.
		AppHost.until(() -> detail(activity) instanceof AcActivity && detail(activity).getView() != null, 30000);
		AppHost.run(1500);
		return (AcActivity) detail(activity);
	}

	/**
	 * The enabled-network pair already handled. It is compared by reference, so only a new pair
	 * from the shadow counts as a new enable.
	 */
	private static android.util.Pair<Integer, Boolean> sLastEnabled;

	/** The Wi-Fi around the tablet: these access points are in range, and it is joined to ssid. */
	public static void wifi(String ssid, android.net.wifi.ScanResult... inRange) {
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WIFI_SERVICE);
		// The scan list is replaced. The current last-enabled pair is recorded, so untilOnWifi
		// ignores an enable that happened before this call.
		org.robolectric.Shadows.shadowOf(wm).setScanResults(java.util.Arrays.asList(inRange));
		sLastEnabled = org.robolectric.Shadows.shadowOf(wm).getLastEnabledNetwork();
		join(ssid);
	}

	/** Joins the tablet to ssid, connected with an address, as the supplicant reports it. */
	public static void join(String ssid) {
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WIFI_SERVICE);
		// A fresh WifiInfo is built on each join: the given SSID, the loopback address, and a
		// completed supplicant state, which is what the app reads as connected.
		android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		org.robolectric.Shadows.shadowOf(info).setSSID(ssid);
		org.robolectric.Shadows.shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
		org.robolectric.Shadows.shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
		org.robolectric.Shadows.shadowOf(wm).setConnectionInfo(info);
	}

	/** Plays the Wi-Fi as the system does while the condition is awaited: a network the app enables is joined; scans report. */
	public static boolean untilOnWifi(BooleanSupplier condition, long ms) {
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WIFI_SERVICE);
		return AppHost.until(() -> {
			android.util.Pair<Integer, Boolean> last = org.robolectric.Shadows.shadowOf(wm).getLastEnabledNetwork();
			// A network the app enabled since the last check is joined before the condition is
			// tested. The configuration keeps the SSID in quotes, and these are stripped before
			// the join.
			if (last != null && last != sLastEnabled) {
				sLastEnabled = last;
				join(org.robolectric.Shadows.shadowOf(wm).getWifiConfiguration(last.first).SSID.replace("\"", ""));
			}
			return condition.getAsBoolean();
		}, ms);
	}
}
