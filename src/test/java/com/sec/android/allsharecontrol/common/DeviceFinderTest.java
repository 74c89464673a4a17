/*
 * Robolectric tests that run the app's DeviceFinder against LoopbackHome and against appliance
 * NOTIFY lines. They check both the finder's per-type lists and the add and remove events recorded
 * in mEvents. UPnP devices come from announcements repeated until the events show up. Appliances
 * are either multicast on lo and kept alive by a listening control port, or fed straight into the
 * control point's onSSDPReceived. Every id and MAC carries mHome.tag, so devices left in lists by
 * other tests never match.
 */
package com.sec.android.allsharecontrol.common;

import static com.sec.android.allsharecontrol.common.Device.DeviceType.*;
import static com.sec.android.allsharecontrol.common.LoopbackHome.ssdp;
import static com.sec.android.allsharecontrol.common.LoopbackHome.until;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.allsharecontrol.fac.dataset.AirconProjectNameEnum;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.SSDPPacket;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.aircon.AirconController;
import com.sec.android.allsharecontrol.da.dryer.DryerController;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;
import com.sec.android.allsharecontrol.da.ssdp.SsdpParser;
import com.sec.android.allsharecontrol.da.washer.WasherController;
import com.sec.android.allsharecontrol.framework.DeviceManager;
import com.sec.android.allsharecontrol.pc.PCController;
import com.sec.android.allsharecontrol.tv.TVController;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Discovery as the app joins it: UPnP and appliance SSDP on lo reach DeviceFinder's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class DeviceFinderTest {
	private final Context mApp = RuntimeEnvironment.getApplication();
	private final List<String> mEvents = new ArrayList<String>();
	/**
	 * Saved so tearDown can restore the static interval that one test lowers.
	 */
	private final int mCheckInterval = AliveCheckerListManager.sCheckInterval;
	private LoopbackHome mHome;
	private DeviceFinder mFinder;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare(AppHost.TABLET_MODEL);
		mHome = new LoopbackHome(mApp);
		mFinder = new DeviceFinder(mApp);
		mFinder.setOnDeviceFinderEventListener(new DeviceFinder.IDeviceFinderEventListener() {
			public void onDeviceAdded(Device.DeviceType type, String id, ERROR error) {
				mEvents.add("+" + type + " " + id);
			}

			public void onDeviceRemoved(Device.DeviceType type, String id, ERROR error) {
				mEvents.add("-" + type + " " + id);
			}
		});
	}

	@After
	public void tearDown() {
		AliveCheckerListManager.sCheckInterval = mCheckInterval;
		// The control point belongs to the DeviceManager singleton, so it is stopped explicitly
		// instead of going away with the test.
		DeviceManager.getInstance().getControlPoint().stop();
		mHome.stop();
	}

	/** The listed device of that type whose id is kind and this test's tag (and more), or null. */
	private Device find(Device.DeviceType type, String kind) {
		for (Device d : mFinder.getDevices(type)) {
			// Matches on prefix, so kind "AC" plus the tag finds an appliance whose id begins with
			// that MAC.
			if (d.getID().startsWith(kind + mHome.tag)) {
				return d;
			}
		}
		return null;
	}

	/** An appliance's NOTIFY; its MAC is kind and this test's tag. */
	private String appliance(String kind, String type, String project) {
		// LOCATION is a bare host rather than a URL, and the tag keeps the MAC unique to this
		// test.
		return "NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMSpec: 1.0\r\nMAC_ADDR: " + kind + mHome.tag
				+ "\r\nLOCATION: 127.0.0.1\r\nPROJECT: " + project + "\r\nTYPE: " + type + "\r\n\r\n";
	}

	@Test
	public void upnpTvAndPcListedAsControllersUntilByebye() throws Exception {
		mFinder.start();
		// until repeats both announcements every 500 ms for up to 10 s; the events carry the
		// device's IP as id.
		assertTrue(until(() -> mEvents.containsAll(List.of("+DEVICE_TV_CONTROLLER 127.0.0.1", "+DEVICE_PC_CONTROLLER 127.0.0.1")),
				() -> { mHome.announce(mHome.TV, "ssdp:alive"); mHome.announce(mHome.PC, "ssdp:alive"); }));
		assertTrue(find(DEVICE_TV_CONTROLLER, "tv-") instanceof TVController);
		assertTrue(find(DEVICE_PC_CONTROLLER, "pc-") instanceof PCController);
		assertEquals("127.0.0.1", find(DEVICE_TV_CONTROLLER, "tv-").getIPAdress());

		// byebye for both must produce remove events and take both out of their lists.
		assertTrue(until(() -> mEvents.containsAll(List.of("-DEVICE_TV_CONTROLLER 127.0.0.1", "-DEVICE_PC_CONTROLLER 127.0.0.1")),
				() -> { mHome.announce(mHome.TV, "ssdp:byebye"); mHome.announce(mHome.PC, "ssdp:byebye"); }));
		assertNull(find(DEVICE_TV_CONTROLLER, "tv-"));
		assertNull(find(DEVICE_PC_CONTROLLER, "pc-"));
	}

	/** The appliances' control port on 127.0.0.1, where the alive checks connect; other runs may hold it a while. */
	private static ServerSocket controlPort() throws Exception {
		// Tries to bind port 2878 on loopback up to 151 times, 200 ms apart, about 30 s in all,
		// and rethrows the last BindException after that.
		for (int i = 0;; i++) {
			try {
				return new ServerSocket(2878, 500, InetAddress.getByName("127.0.0.1"));
			} catch (BindException e) {
				if (i == 150) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	@Test
	public void applianceLinesListedAsControllersUntilTheyStopAnswering() throws Exception {
		// A 300 ms interval makes alive checks run often enough for a removal to show within
		// until's 10 s.
		AliveCheckerListManager.sCheckInterval = 300;
		mFinder.start();
		Callable<Boolean> listed = () -> find(DEVICE_AIRCON, "AC") instanceof AirconController
				&& find(DEVICE_WASHER, "WM") instanceof WasherController && find(DEVICE_DRYER, "DR") instanceof DryerController;
		// While this socket is open, connections to port 2878 are accepted, so the alive checks
		// succeed.
		try (ServerSocket control = controlPort()) {
			assertTrue(until(listed, () -> {
				ssdp(appliance("AC", "Aircon", "P1"));
				ssdp(appliance("WM", "WasherMachine", "P2"));
				ssdp(appliance("DR", "Dryer", "P3"));
			}));
			// One second of looper time covers several check intervals, and the devices must still
			// be listed afterwards.
			AppHost.run(1000); // answered alive checks keep them
			assertTrue(listed.call());
		} // closed: they stop answering
		// No resend here: once the socket is closed the checks fail, and all three appliances must
		// be removed.
		assertTrue(until(() -> mEvents.containsAll(List.of("-DEVICE_AIRCON 127.0.0.1", "-DEVICE_WASHER 127.0.0.1", "-DEVICE_DRYER 127.0.0.1")), null));
		assertNull(find(DEVICE_AIRCON, "AC"));
		assertNull(find(DEVICE_WASHER, "WM"));
		assertNull(find(DEVICE_DRYER, "DR"));
	}

	/** Hands a line to the control point as its notify socket does. */
	private void feed(String text) {
		byte[] b = text.getBytes(UTF_8);
		// No socket is passed, and the packet's source is loopback port 1900. The idle that
		// follows runs what the control point posted to the main looper, so the lists are updated
		// by the time feed returns.
		DeviceManager.getInstance().getControlPoint().onSSDPReceived(null, new SSDPPacket(new DatagramPacket(b, b.length, new java.net.InetSocketAddress("127.0.0.1", 1900)), null));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void applianceLinesWithoutTypeOfVeniceOrOfAListedMacAreNotListed() {
		SsdpModel bare = SsdpParser.parse("NOTIFY * HTTP/1.1\r\nMSpec: 1.0\r\n\r\n");
		// Missing headers give empty strings, not null, since a null would become the text null in
		// the concatenation.
		assertEquals("", bare.getMacAddress() + bare.getLocation() + bare.getProjectName());
		feed(appliance("X", "Fridge", "P1"));
		feed(appliance("AC", "Aircon", "P1"));
		feed(appliance("AC", "WasherMachine", "P1"));
		feed(appliance("WM", "aircon", AirconProjectNameEnum.VENICE.name()));
		assertNotNull(find(DEVICE_AIRCON, "AC"));
		assertNull(find(DEVICE_AIRCON, "WM"));
		assertNull(find(DEVICE_WASHER, "AC"));
		// Only the Aircon line with a fresh MAC adds a device. The unknown type, the washer line
		// reusing a listed MAC and the lowercase aircon line with the VENICE project add nothing.
		assertEquals(List.of("+DEVICE_AIRCON 127.0.0.1"), mEvents);
	}

	@Test
	public void applianceHeadersReadInAnyCaseAndNicknameFromHex() {
		SsdpModel m = SsdpParser.parse("NOTIFY * HTTP/1.1\nmac_addr:  A1B2 \nLocation: 10.0.0.7\ntype: washermachine\nNickName: 4C6976696E67\n\n");
		// Header names match in any case and the MAC value is trimmed. The type is normalised to
		// WasherMachine, the hex NickName comes back as the text asserted, and the host address is
		// taken from LOCATION.
		assertEquals("A1B2 10.0.0.7 WasherMachine Living 10.0.0.7",
				m.getMacAddress() + " " + m.getLocation() + " " + m.getApplianceType() + " " + m.getNickName() + " " + m.getHostAddress());
	}
}
