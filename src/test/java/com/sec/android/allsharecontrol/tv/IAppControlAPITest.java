/*
 * Checks the line protocol IAppControlAPI speaks to a TV and the Messages it hands to the
 * controller. setUp binds a ServerSocket on a free loopback port and points the link at it with
 * setPort. It also gives the link a Messenger whose handler queues a copy of each Message, then
 * starts control. Each test accepts the link's connection, plays the TV's side, and polls the
 * queue with timeouts, so a missing Message fails the test instead of hanging it.
 */
package com.sec.android.allsharecontrol.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.sec.android.allsharecontrol.common.CVMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A TV stand-in on 127.0.0.1 speaks the link's framing to IAppControlAPI, called as the TV
 * service calls it for the controller, and the test reads the Messages the controller would get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IAppControlAPITest {
	private final LinkedBlockingQueue<Message> mEvents = new LinkedBlockingQueue<Message>();
	private HandlerThread mThread;
	private ServerSocket mTV;
	private IAppControlAPI mLink;

	@Before
	public void setUp() throws Exception {
		mThread = new HandlerThread("controller");
		mThread.start();
		CVMessage cvm = new CVMessage();
		cvm.setMessenger(new Messenger(new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The Looper recycles msg once handleMessage returns, so a copy is queued instead.
				mEvents.add(Message.obtain(msg));
			}
		}));
		mTV = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// accept() and reads then throw after 5 s instead of blocking the test forever.
		mTV.setSoTimeout(5000);
		// This must come before startControl, which opens the connection the tests accept on this
		// port.
		IAppControlAPI.setPort(mTV.getLocalPort());
		mLink = new IAppControlAPI();
		mLink.managerHander(cvm);
		mLink.stopControl();
		mLink.startControl("02:00:00:00:00:00", "127.0.0.1", "Living room");
	}

	@After
	public void tearDown() throws Exception {
		mLink.stopControl();
		mTV.close();
		mThread.quit();
	}

	private static String b64(String text) throws Exception {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	@Test
	public void authorisationAnswerBecomesMessage100() throws Exception {
		Socket tv = mTV.accept();
		tv.setSoTimeout(5000);
		BufferedReader in = new BufferedReader(new InputStreamReader(tv.getInputStream(), "UTF-8"));
		String[] auth = in.readLine().split(" ", -1);
		assertEquals("AUTH", auth[0]);
		assertEquals("127.0.0.1", new String(Base64.getDecoder().decode(auth[1]), "UTF-8"));
		assertEquals(b64("02:00:00:00:00:00") + " " + b64("Living room"), auth[2] + " " + auth[3]);

		// "AUTH 1" becomes Message 100 with arg1 1. The TEXT line, with nothing after its space,
		// becomes a further Message whose obj is the empty string.
		tv.getOutputStream().write("AUTH 1\nTEXT \n".getBytes("UTF-8"));
		Message granted = mEvents.poll(5, TimeUnit.SECONDS);
		assertEquals(100, granted.what);
		assertEquals(1, granted.arg1);
		assertEquals("", mEvents.poll(5, TimeUnit.SECONDS).obj);

		// Renamed by the controller before it reaches the link, so sent as given.
		mLink.sendRemoteControlKey("KEY_CYAN", 0);
		assertEquals("KEY " + b64("KEY_CYAN") + " 0", in.readLine());

		// Stopped by the app: the TV is told, and the controller gets no link-lost event.
		mLink.stopControl();
		assertEquals("BYE", in.readLine());
		// After BYE the link closes its end, so readLine() sees end of stream.
		assertNull(in.readLine());
		assertNull(mEvents.poll(300, TimeUnit.MILLISECONDS));
		tv.close();
	}

	@Test
	public void tvClosingTheLinkBecomesMessage9999() throws Exception {
		Socket tv = mTV.accept();
		new BufferedReader(new InputStreamReader(tv.getInputStream(), "UTF-8")).readLine();
		tv.close();
		// The TV closing right after the AUTH line gives exactly one Message, 9999, and nothing
		// follows within 300 ms.
		assertEquals(9999, mEvents.poll(5, TimeUnit.SECONDS).what);
		assertNull(mEvents.poll(300, TimeUnit.MILLISECONDS));
	}
}
