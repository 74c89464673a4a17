/*
 * Keeps at most one live TV link per object and moves its lines between callers, a writer thread
 * and a reader thread. Callers only queue framed lines through send, which returns at once; the
 * link's own thread connects, writes AUTH first, starts the reader, then drains the queue until
 * the END marker. The reader parses each incoming line and forwards it to the controller's
 * Messenger. Whichever thread stops first calls lost, which reports the TV lost once unless
 * stopControl or an EXIT already ended the link, then stops the writer and closes the socket.
 */
package com.sec.android.allsharecontrol.tv;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.sec.android.allsharecontrol.common.CVMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The TV's remote-control link: one TCP connection from the app to the TV's IP, on port 55000
 * unless setPort names another.
 *
 * Framing, both ways: UTF-8 lines ending in "\n" ("\r\n" is read too). A line is a word, then
 * each field after one space. A text field is the Base64 (standard alphabet, '=' padding, no
 * line breaks) of its UTF-8 bytes, so an empty text is an empty field; numbers are decimal.
 *
 * App to TV:
 *   AUTH ip mac name         first line, asks for authorisation: the app's own address on the
 *                            link, its Wi-Fi MAC and the name it is given (all text)
 *   KEY key mode             a remote key by name (text); mode 0 one press, 2 held (repeated)
 *   TEXT text encoding       the whole text of the TV keyboard (text); encoding 1
 *   TEXT_END                 keyboard input done
 *   KEYBOARD_STATUS          asks for the TV keyboard's state
 *   TOUCH type p1 p2 p3 p4   touch gesture: type 11 down, 12 up, 13 move; TOUCH_2011, the same
 *                            for 2011 TVs
 *   MOUSE_CREATE, MOUSE_DESTROY, MOUSE type x y dx dy button
 *   BYE                      last line before the app closes the link
 * TV to app, each sent as Message(what, arg1, obj) to the Messenger given to managerHander:
 *   AUTH result              what 100, arg1 result: 0 refused, 1 or 2 granted
 *   AUTH_TIMEOUT             what 101: nobody answered on the TV
 *   KEYBOARD_STATUS state    what 200, arg1 state: 2 open, 1 closed
 *   TEXT text                what 3, obj the text typed on the TV
 *   INPUT_TYPE type          what 10, arg1 the TV's input type (14 to 20: browser)
 *   REMOCON value            what 0, arg1 value
 *   EXIT reason              what 300, arg1 reason (0 deleted, 1 not allowed, 2 silent); the
 *                            link is over, and no what 9999 follows
 * Other lines are skipped. A link that cannot be opened, or that closes or fails before
 * stopControl, gives what 9999 once.
 */
public class IAppControlAPI {
	private static final String TAG = "IAppControlAPI";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Milliseconds that Socket.connect waits; a timeout ends in what 9999 unless stopControl came
	 * first.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int EVENT_LINK_LOST = 9999;
	// The words the TV sends and, at the same index, the Message what each becomes.
	private static final String[] EVENT_WORDS = { "REMOCON", "TEXT", "INPUT_TYPE", "AUTH", "AUTH_TIMEOUT", "KEYBOARD_STATUS", "EXIT" };
	/**
	 * Parallel to EVENT_WORDS, so "AUTH" at index 3 becomes what 100; both arrays must keep the
	 * same length and order.
	 */
	private static final int[] EVENT_WHATS = { 0, 3, 10, 100, 101, 200, 300 };
	// Compared by identity: it tells the writer to stop.
	private static final String END = new String("END");
	private static final SamsungBase64 sBase64 = new SamsungBase64();

	/**
	 * Shared by every instance and read when a link's thread connects, not when startControl runs.
	 */
	private static int sPort = 55000;

	/**
	 * Written by managerHander on the caller's thread and read by the reader thread in post, hence
	 * volatile.
	 */
	private volatile Messenger mMessenger = null;
	/**
	 * Only touched inside synchronized methods, so send never sees a half-replaced link.
	 */
	private Link mLink = null;

	public interface IControlEventListener {
		void controlEvent(EventSync event);
	}

	public IAppControlAPI() {
	}

	/**
	 * The TV's port for the links opened after this call.
	 */
	public static void setPort(int port) {
		sPort = port;
	}

	/**
	 * Keeps the Messenger of the controller's CVMessage; the link's events go to it. A later call
	 * replaces it, so the newest controller of the TV gets them.
	 */
	public void managerHander(CVMessage cvm) {
		if (cvm != null) {
			mMessenger = cvm.getMessenger();
		}
	}

	/**
	 * Closes any link still open, then opens one to the TV at ip and asks for authorisation with
	 * mac and deviceid. Returns at once; the answer comes as an event.
	 */
	public synchronized void startControl(String mac, String ip, String deviceid) {
		// Ending the old link first sets its mEnded, so its threads stop without posting what 9999
		// for a link the caller dropped.
		stopControl();
		mLink = new Link(ip, mac, deviceid);
		mLink.start();
	}

	/**
	 * The TV gets BYE and the link closes; no event follows.
	 */
	public synchronized void stopControl() {
		if (mLink != null) {
			// close only queues BYE and END; the writer sends BYE and then lost closes the socket.
			// A link still connecting never sends BYE and just returns once connect finishes.
			mLink.close();
			mLink = null;
		}
	}

	public void requestKeyboardStatus() {
		send("KEYBOARD_STATUS");
	}

	public void sendKeyboardStringCommand(String text, int encoding) {
		send("TEXT", text, encoding);
	}

	public void sendKeyboardEnd() {
		send("TEXT_END");
	}

	/**
	 * key is sent as given: the controller has already renamed the keys the TV knows by other
	 * names.
	 */
	public void sendRemoteControlKey(String key, int mode) {
		send("KEY", key, mode);
	}

	public void sendTouchGestureEvent(int type, int p1, int p2, int p3, int p4) {
		send("TOUCH", type, p1, p2, p3, p4);
	}

	public void sendTouchGestureEvent_2011(int type, int p1, int p2, int p3, int p4) {
		send("TOUCH_2011", type, p1, p2, p3, p4);
	}

	public void sendMouseCreate() {
		send("MOUSE_CREATE");
	}

	public void sendMouseDestroy() {
		send("MOUSE_DESTROY");
	}

	public void sendMouseProcess(int type, int x, int y, int dx, int dy, int button) {
		send("MOUSE", type, x, y, dx, dy, button);
	}

	/**
	 * Queues one line for the link's thread; the caller never waits on the network. Without a
	 * live link the line is dropped.
	 */
	private synchronized void send(String word, Object... fields) {
		// Once a link has ended, no line is queued, because the writer may already have stopped at
		// END and the line would never be sent.
		if (mLink == null || mLink.mEnded) {
			Log.i(TAG, "[TVLink] no link, dropped : " + word);
			return;
		}
		// The queue is unbounded, so add never blocks the caller.
		mLink.mOut.add(frame(word, fields));
	}

	private static String frame(String word, Object... fields) {
		StringBuilder line = new StringBuilder(word);
		for (Object field : fields) {
			line.append(' ');
			// Integers go out as decimal; every other field must be a String or null, because the
			// cast throws for anything else.
			if (field instanceof Integer) {
				line.append(field);
			} else {
				// null is encoded as zero bytes, the same as an empty text.
				line.append(sBase64.encodeBytes(field == null ? new byte[0] : ((String) field).getBytes(UTF8)));
			}
		}
		return line.append('\n').toString();
	}

	/**
	 * Turns one line from the TV into its event, or null for a line it does not know.
	 */
	private static EventSync parse(String line) {
		// A limit of -1 keeps trailing empty fields, so a TEXT line with an empty field still
		// splits into two fields.
		String[] fields = line.split(" ", -1);
		for (int i = 0; i < EVENT_WORDS.length; i++) {
			if (EVENT_WORDS[i].equals(fields[0])) {
				EventSync event = new EventSync();
				event.mWhat = EVENT_WHATS[i];
				try {
					// Only TEXT carries text; every other known word takes an optional decimal in
					// its first field.
					if (event.mWhat == 3) {
						// The controller reads obj as a string, so a missing text is an empty one.
						event.mStr = new String(Base64.decode(fields.length > 1 ? fields[1] : "", Base64.DEFAULT), UTF8);
					} else if (fields.length > 1) {
						// Extra fields are ignored and a missing one leaves mArg1 at 0, so a bare
						// "AUTH" posts what 100 with arg1 0, a refusal.
						event.mArg1 = Integer.parseInt(fields[1]);
					}
				} catch (IllegalArgumentException e) {
					// A bad number or bad Base64 throws IllegalArgumentException
					// (NumberFormatException is one); leaving the loop logs the line as skipped
					// and returns null.
					break;
				}
				return event;
			}
		}
		Log.i(TAG, "[TVLink] skipped : " + line);
		return null;
	}

	private void post(EventSync event) {
		Log.i(TAG, "[TVLink] event : " + event.mWhat + " arg : " + event.mArg1);
		// Read once, so a concurrent managerHander cannot swap it between the check and the send.
		Messenger messenger = mMessenger;
		if (messenger != null) {
			try {
				// mStr is null for every event but TEXT, and mArg2 is never set, so arg2 is always
				// 0 here.
				messenger.send(Message.obtain(null, event.mWhat, event.mArg1, event.mArg2, event.mStr));
			} catch (RemoteException e) {
				// The event is dropped when the receiving side has gone; the link keeps running.
				e.printStackTrace();
			}
		}
	}

	/**
	 * One opening of the link. Its thread connects, asks for authorisation, starts the reader
	 * thread and then writes the queued lines in order.
	 */
	private class Link extends Thread {
		private final String mIp;
		private final String mMac;
		private final String mName;
		/**
		 * Created up front so lost can close it whether or not connect succeeded.
		 */
		private final Socket mSocket = new Socket();
		/**
		 * Filled by send and close on any thread, emptied only by this thread.
		 */
		final LinkedBlockingQueue<String> mOut = new LinkedBlockingQueue<String>();
		/**
		 * Read without locking by send, run and the reader loop; only end writes it.
		 */
		volatile boolean mEnded = false;

		Link(String ip, String mac, String name) {
			super("IAppControlAPI-" + ip);
			mIp = ip;
			mMac = mac;
			mName = name;
		}

		/**
		 * Returns true only to the first caller, so the end of a link is reported once.
		 */
		synchronized boolean end() {
			boolean first = !mEnded;
			mEnded = true;
			return first;
		}

		void close() {
			// Marking the end before queuing means a later lost posts nothing.
			end();
			// BYE goes before END, so it is the last line the writer sends.
			mOut.add(frame("BYE"));
			mOut.add(END);
		}

		@Override
		public void run() {
			try {
				mSocket.connect(new InetSocketAddress(mIp, sPort), CONNECT_TIMEOUT);
				// stopControl during the connect ends the link here, before AUTH is sent.
				if (mEnded) {
					return;
				}
				OutputStream out = mSocket.getOutputStream();
				final BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), UTF8));
				// Written before the reader starts and before the queue is drained, so AUTH is
				// always first even if callers queued lines while connecting.
				out.write(frame("AUTH", mSocket.getLocalAddress().getHostAddress(), mMac, mName).getBytes(UTF8));
				new Thread(getName() + "-read") {
					@Override
					public void run() {
						read(in);
					}
				}.start();
				// take blocks until a line arrives; the loop ends only at the END object itself.
				for (String line = mOut.take(); line != END; line = mOut.take()) {
					out.write(line.getBytes(UTF8));
				}
			} catch (Exception e) {
				Log.i(TAG, "[TVLink] " + mIp + ":" + sPort + " : " + e);
			} finally {
				// Runs on every exit, including a failed connect and the END queued by close.
				lost();
			}
		}

		private void read(BufferedReader in) {
			try {
				String line;
				// Checked after each line, so nothing is posted once the link has ended.
				while ((line = in.readLine()) != null && !mEnded) {
					EventSync event = parse(line);
					if (event != null) {
						// Ending before posting EXIT means the lost call that follows posts no
						// what 9999.
						if (event.mWhat == 300) {
							end();
						}
						post(event);
					}
				}
			} catch (IOException e) {
				Log.i(TAG, "[TVLink] " + mIp + " read : " + e);
			}
			lost();
		}

		/**
		 * Called when either thread stops. Unless the link was already over, this is the TV
		 * lost: what 9999. The writer is told to stop and the socket closes, which stops the
		 * reader.
		 */
		private void lost() {
			if (end()) {
				EventSync event = new EventSync();
				event.mWhat = EVENT_LINK_LOST;
				post(event);
			}
			// Queued even if END is already there; the writer stops at the first one.
			mOut.add(END);
			try {
				// Closing unblocks a reader waiting in readLine, which then fails and calls lost,
				// finding the link already ended.
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
