/*
 * Robolectric tests that start an AirConditioner on the network and launch the app through AcHost
 * so its DeviceFinder discovers it. They then drive the AirconController found in the finder's
 * aircon list. connect does the whole sequence and records the controller's callbacks in mEvents.
 * Tests then send commands and wait with until for the unit to record attributes, schedules or
 * requests. tearDown disconnects and waits for the unit's links to close before stopping it.
 */
package com.sec.android.allsharecontrol.da.aircon;

import static com.sec.android.allShareControlTab.host.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.sec.android.allShareControlTab.host.AcHost;
import com.sec.android.allShareControlTab.host.AppHost;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.host.ServiceHost;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;
import com.sec.android.allsharecontrol.common.constant.ERROR;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.AirConditioner;

/** An air conditioner found by DeviceFinder and driven through AirconController with no screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
public class AirconControllerTest {
	private final List<String> mEvents = new ArrayList<String>();
	private AirConditioner mAc;
	private AirconController mController;

	@After
	public void tearDown() {
		// mController stays null when connect fails before finding the device; then only the unit
		// is stopped.
		if (mController != null) {
			mController.disconnect();
			// Waits up to 5 s for the unit to see the link go away, so the next test's unit starts
			// with no lingering connection.
			until(() -> mAc.links().isEmpty(), 5000);
		}
		mAc.stop();
	}

	/** Starts the unit, finds it through the app's DeviceFinder and connects to it, pairing as needed. */
	private AirconController connect(String project) throws Exception {
		mAc = new AirConditioner(project);
		mAc.start();
		// The app's start makes and starts the DeviceFinder; no air-conditioner screen is opened.
		AcHost.launch();
		DeviceFinder finder = GlobalVariables.getDeviceFinder();
		// Up to 20 s for the unit to show up in the aircon list.
		assertTrue(until(() -> find(finder) != null, 20000));
		mController = find(finder);
		// The listener is set before connect so no callback is missed; each event is recorded as
		// its name and ERROR.
		mController.setEventListener(new AirconController.IEventListener() {
			public void onConnected(ERROR err, String airconid) {
				mEvents.add("connected " + err);
			}

			public void onAuthenticationNeed(ERROR err, String airconid) {
				mEvents.add("authentication " + err);
			}

			public void onDisconnected(ERROR err, String airconid) {
				mEvents.add("disconnected " + err);
			}
		});
		mController.connect();
		// Pairing and connecting can take several exchanges, hence up to 30 s.
		assertTrue(until(() -> mController.isConnected(), 30000));
		return mController;
	}

	private static AirconController find(DeviceFinder finder) {
		for (Device d : finder.getDevices(Device.DeviceType.DEVICE_AIRCON)) {
			// The unit is picked by the name suffix AirConditioner.NAME, so other aircons in the
			// list are skipped.
			if (d.getName().endsWith(AirConditioner.NAME)) {
				return (AirconController) d;
			}
		}
		return null;
	}

	@Test
	public void nicknameAndTheOtherCommandsReachTheUnit() throws Exception {
		AirconController ac = connect("MICHELANGELO");
		ac.changeNickName("Living");
		// The unit records the nickname in the hex form asserted here.
		assertTrue(until(() -> "4C6976696E67".equals(mAc.nickname()), 5000));

		ac.sendOperation(AirconStatusData.OperationEnum.Solo);
		ac.sendVolume(AirconStatusData.VolumeEnum.Mute);
		ac.sendPanel(AirconStatusData.PanelEnum.Open);
		ac.sendLighting(AirconStatusData.OnOffEnum.On);
		ac.sendSterilize(AirconStatusData.OnOffEnum.On);
		ac.sendSmartOn(AirconStatusData.SmartOnEnum.On);
		ac.sendSetKWH(12);
		ac.sendWattNotice(AirconStatusData.OnOffEnum.On);
		ac.sendSPI(AirconStatusData.OnOffEnum.On);
		ac.sendOnWeather();
		// sendCommand is called once, after all the setters above, and must report SUCCESS.
		assertEquals(ERROR.SUCCESS, ac.sendCommand());
		// SPI is the last value set. Once it has arrived the rest are checked from the table,
		// which therefore leaves SPI out.
		assertTrue(until(() -> "On".equals(mAc.get("AC_ADD_SPI")), 5000));
		// sendOnWeather shows up at the unit as AC_ADD_WEATHER set to On.
		String[][] sent = { { "AC_FUN_OPERATION", "Solo" }, { "AC_ADD_VOLUME", "Mute" }, { "AC_ADD_PANEL", "Open" }, { "AC_ADD_LIGHT", "On" },
				{ "AC_ADD_STERILIZE", "On" }, { "AC_ADD_SMARTON", "On" }, { "AC_ADD_SETKWH", "12" }, { "AC_ADD2_WATT_NOTICE", "On" },
				{ "AC_ADD_WEATHER", "On" } };
		for (String[] attr : sent) {
			assertEquals(attr[0], attr[1], mAc.get(attr[0]));
		}
		assertEquals(ERROR.SUCCESS, ac.sendDeviceStateRequest());
		// The latest request the unit recorded must be of type DeviceState.
		assertTrue(until(() -> mAc.requests().get(mAc.requests().size() - 1).contains("Type=\"DeviceState\""), 5000));
	}

	@Test
	public void aNoonTimerReachesTheUnitAsNoon() throws Exception {
		AirconController ac = connect("MICHELANGELO");
		DaySelection days = new DaySelection();
		days.setDay(DaySelection.FRI);
		// 12 pm with 30 minutes must reach the unit as 12:30 on a weekly schedule with Friday
		// selected.
		assertEquals(ERROR.SUCCESS, ac.sendSetOnScheduleRequest("EVERYWEEK", "pm", 12, 30, days));
		assertTrue(until(() -> mAc.schedules().size() == 1, 5000));
		assertTrue(mAc.schedules().get(1), mAc.schedules().get(1).contains("Type=\"EveryWeek\" Time=\"12:30\""));
	}

	@Test
	public void aUnitThatDropsTheLinkIsReportedDisconnected() throws Exception {
		AirconController ac = connect("MICHELANGELO");
		// Closing every link from the unit's side must make the controller report disconnected
		// with SUCCESS.
		for (AirConditioner.Link link : mAc.links()) {
			link.close();
		}
		assertTrue(mEvents.toString(), until(() -> mEvents.contains("disconnected SUCCESS"), 5000));
		assertFalse(ac.isConnected());
	}

	@Test
	public void demoUnitPairsConnectsAndReportsItsState() throws Exception {
		AirconController ac = connect("DEMO");
		// The demo thread answers in place of the unit, whose link stays unused.
		assertEquals("[authentication SUCCESS, connected SUCCESS]", mEvents.toString());
		// Nothing reached the unit's link, so all the exchanges came from the demo thread.
		assertTrue(mAc.requests().isEmpty());
		assertTrue(ac.isHeaterEnabled()); // from the demo state's option code
		// Commands still return SUCCESS in demo mode.
		assertEquals(ERROR.SUCCESS, ac.sendPower(AirconStatusData.OnOffEnum.Off));
		assertEquals(ERROR.SUCCESS, ac.sendCommand());
	}
}
