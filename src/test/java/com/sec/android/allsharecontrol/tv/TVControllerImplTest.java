/*
 * Drives TVController as the UI does. A DeviceFinder finds the TV that LoopbackHome announces, the
 * test connects, and a loopback ServerSocket accepts the controller's link and answers its AUTH
 * line. Every IEventListener callback is recorded through a dynamic proxy as its method name and
 * last argument, so tests compare the exact sequence of events. tearDown disconnects the
 * controller, stops the shared DeviceManager control point and the announcer, and closes every
 * socket.
 */
package com.sec.android.allsharecontrol.tv;

import static com.sec.android.allsharecontrol.common.LoopbackHome.until;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Context;

import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.common.LoopbackHome;
import com.sec.android.allsharecontrol.framework.DeviceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The TV's controller as the UI uses it: found by DeviceFinder, connected, and told by its
 * remote-control link (a TV stand-in on 127.0.0.1) how the TV answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class TVControllerImplTest {
	private final Context mApp = RuntimeEnvironment.getApplication();
	private final List<String> mEvents = new ArrayList<String>();
	/**
	 * Every accepted link is kept here so that tearDown closes it.
	 */
	private final List<Socket> mLinks = new ArrayList<Socket>();
	private final TVController.IEventListener mListener = (TVController.IEventListener) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { TVController.IEventListener.class }, (p, m, a) -> {
				// Any listener method is logged as "name lastArg"; for example, onConnected with
				// SUCCESS becomes "onConnected SUCCESS".
				mEvents.add(m.getName() + " " + a[a.length - 1]);
				return null;
			});
	private LoopbackHome mHome;
	private ServerSocket mTV;
	private TVController mController;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare(AppHost.TABLET_MODEL);
		mHome = new LoopbackHome(mApp);
		// Port 0 picks a free port, which setPort hands to IAppControlAPI before any connect.
		mTV = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		mTV.setSoTimeout(5000);
		IAppControlAPI.setPort(mTV.getLocalPort());
		DeviceFinder finder = new DeviceFinder(mApp);
		finder.start();
		// The second argument runs between checks, repeating the TV's ssdp:alive until the finder
		// lists a controller; the condition itself stores the found controller in mController.
		assertTrue(until(() -> (mController = find(finder)) != null, () -> mHome.announce(mHome.TV, "ssdp:alive")));
		AppHost.run(200); // the controller's service binding arrives
		mController.setEventListener(mListener);
	}

	private TVController find(DeviceFinder finder) {
		for (Device d : finder.getDevices(Device.DeviceType.DEVICE_TV_CONTROLLER)) {
			// The controller is matched by the prefix mHome.TV, not by its whole id.
			if (d.getID().startsWith(mHome.TV)) {
				return (TVController) d;
			}
		}
		return null;
	}

	@After
	public void tearDown() throws Exception {
		if (mController != null) {
			mController.disconnect();
		}
		// The control point belongs to the DeviceManager singleton, so it is stopped here rather
		// than left running into the next test.
		DeviceManager.getInstance().getControlPoint().stop();
		mHome.stop();
		mTV.close();
		for (Socket link : mLinks) {
			link.close();
		}
	}

	/** Connects as the UI does; the TV stand-in takes the link, reads its AUTH line and answers. */
	private Socket answer(String result) throws Exception {
		mController.connect();
		Socket link = mTV.accept();
		mLinks.add(link);
		// Only the first line is read, and it must be the AUTH request; the reply is the given
		// result, and the socket is returned so a test can close it to cut the link.
		String auth = new BufferedReader(new InputStreamReader(link.getInputStream(), UTF_8)).readLine();
		assertTrue(auth, auth.startsWith("AUTH "));
		link.getOutputStream().write(("AUTH " + result + "\n").getBytes(UTF_8));
		return link;
	}

	@Test
	public void grantedAuthorisationMakesItConnected() throws Exception {
		answer("1");
		assertTrue(until(() -> mController.isConnected(), null));
		assertEquals(List.of("onConnected SUCCESS"), mEvents);
	}

	@Test
	public void refusedAuthorisationOrLostLinkLeavesItUnconnected() throws Exception {
		answer("0");
		// A refused answer "0" gives onAuthenticationFailed FAIL and leaves the controller
		// unconnected.
		assertTrue(until(() -> !mEvents.isEmpty(), null));
		assertFalse(mController.isConnected());

		mController.setEventListener(mListener);
		Socket link = answer("2");
		// Result "2" counts as granted, just as "1" does.
		assertTrue(until(() -> mController.isConnected(), null));
		link.close();
		// Closing the TV's end is reported as onDisconnected TIME_OUT.
		assertTrue(until(() -> !mController.isConnected(), null));
		assertEquals(List.of("onAuthenticationFailed FAIL", "onConnected SUCCESS", "onDisconnected TIME_OUT"), mEvents);
	}
}
