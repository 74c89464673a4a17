/*
 * Sets what the app reads about the device it runs on (build model, the installed framework
 * package, connectivity and Wi-Fi state) and supplies the timed looper pumping that every wait
 * uses. run advances the paused main looper in 50 ms steps while real time also passes, so both
 * posted tasks and other threads, such as the unit's sockets, make progress. until wraps run to
 * poll a condition with a deadline. prepare must be called before the activity is built, because
 * it sets what the app checks at start.
 */
package com.sec.android.allShareControlTab.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device the app runs on, as the host gives it: a tablet model from the app's list, the media
 * framework package installed, and Wi-Fi connected on this machine's loopback address. The app's
 * own checks stay as written; this only sets what they read.
 */
public final class AppHost {
	public static final String TABLET_MODEL = "GT-P5100";
	/** The screen: a 1280x800 landscape tablet, as getScreenSize() knows it. */
	public static final String SCREEN = "w1280dp-h800dp-land-mdpi";

	private AppHost() {
	}

	public static void prepare(String model) {
		ShadowBuild.setModel(model);
		PackageInfo framework = new PackageInfo();
		framework.packageName = "com.sec.android.allshare.framework";
		framework.versionCode = 10;
		framework.applicationInfo = new ApplicationInfo();
		framework.applicationInfo.packageName = framework.packageName;
		shadowOf(app().getPackageManager()).installPackage(framework);
		// prepare always leaves Wi-Fi connected on HomeAP.
		setWifi(true);
	}

	/** Connects or drops Wi-Fi and sends the sticky connectivity broadcast, as the system does. */
	public static void setWifi(boolean connected) {
		Application app = app();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// When disconnected there is no active network, although the Wi-Fi type still reports
		// DISCONNECTED info.
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setWifiState(connected ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeAP");
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(info).setSupplicantState(connected ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
		shadowOf(wm).setConnectionInfo(info);
		// The broadcast is sticky, so receivers registered after this call still receive the
		// current state.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Runs the main looper for the given time, as the app's own thread would run. */
	public static void run(long millis) {
		// This is a wall-clock deadline. Each step idles the looper 50 ms of its own clock and
		// then sleeps 50 ms, so run(800) makes about 16 steps.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the run early and leaves the interrupt flag cleared.
				return;
			}
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, at most ms; returns the condition. */
	public static boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before any running, so one that already holds returns at once.
		// Each pass runs 100 ms.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(100);
		}
		// The condition is evaluated once more at the end, so a condition that became true on the
		// last pass still returns true.
		return condition.getAsBoolean();
	}

	/** The showing dialog that says the given text, or null. */
	public static Dialog shown(int textId) {
		// Unlike AcHost.dialog, this needs an exact match against the resolved string and looks
		// only at the text view, not the title.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = dialog.findViewById(R.id.text);
			if (dialog.isShowing() && text != null && text.getText().toString().equals(dialog.getContext().getString(textId))) {
				return dialog;
			}
		}
		return null;
	}
}
