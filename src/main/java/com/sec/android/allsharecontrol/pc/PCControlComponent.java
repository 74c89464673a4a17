/*
 * Relays mouse, keyboard, game-key and application commands to a PC through a PCMessageSender, and
 * forwards events that a PCMessageListener receives to the caller's Handler.
 * createPCControlComponent must run before connectPC, because it allocates the MAC buffer that
 * connectPC fills and starts the listener on PCCONTROL_PORT_NUMBER. The listener is static, so it
 * is started only once per process. Each send queues a Runnable on a cached thread pool; the
 * Runnable reads mPCMessageSender when it runs and sends nothing if it is null. Ctrl and Alt
 * toggle state lives in the sender and is read here to pick encodings and flag bits.
 */
package com.sec.android.allsharecontrol.pc;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PCControlComponent {

	/**
	 * Count of MAC characters kept, not bytes. setMacAddress stores one character per byte with
	 * separators removed, so "00:11:22:33:44:55" fills all 12.
	 */
	public static final int PC_CONTROL_MAC_SIZE = 12;

	/**
	 * Static, so it is shared by every instance. A later createPCControlComponent keeps the
	 * existing listener, which still delivers to the handler of the instance that created it.
	 */
	private static PCMessageListener		sPCMessageListener = null;
	private PCMessageSender					mPCMessageSender = null;
	private String 							mTargetAddr;
	/**
	 * Allocated only in createPCControlComponent and reused by each connectPC. Calling connectPC
	 * first fails when setMacAddress writes into it.
	 */
	private byte[]							mTargetMacAddr;

	private Handler							mPCEventHandler = null;
	/**
	 * A cached pool can run consecutive tasks on separate threads, so the pool itself does not
	 * order two queued messages, such as a button down and its up.
	 */
	public ExecutorService 					mExcutor = Executors.newCachedThreadPool();
	

	/**
	* Create Listener
	*
	* @param	Handler PCEventHandler
	*/
	public void createPCControlComponent (Handler PCEventHandler)
	{
		mTargetMacAddr = new byte[PC_CONTROL_MAC_SIZE];
		mPCEventHandler = PCEventHandler;
		if (sPCMessageListener == null)
		{
			sPCMessageListener = new PCMessageListener();
			sPCMessageListener.createListener(mPCEventListener, PCEventMsg.PCCONTROL_PORT_NUMBER);
			sPCMessageListener.start();
		}
	}	

	/**
	* Destroy Listener
	*/
	public void destroyPCControlComponent ()
	{
		if (sPCMessageListener != null)
		{
			sPCMessageListener.destroyListener();
			// Clearing the static lets the next createPCControlComponent start a fresh listener.
			sPCMessageListener = null;
		}
	}

	private Handler mPCEventListener = new Handler()
	{
		// The incoming Message is copied rather than resent, because the Looper recycles a message
		// once handleMessage returns. If mPCEventHandler is null, the copy is dropped.
		public void handleMessage(Message msg)
		{
			// 수신받은 이벤트를 재가공하여 Handler를 통해서 전달한다.
			Message mMsg = Message.obtain(); 
			mMsg.what= msg.what;
			mMsg.arg1 = msg.arg1;
			mMsg.arg2 = msg.arg2;
			mMsg.obj = msg.obj;			
			if (mPCEventHandler != null)
			{
				mMsg.setTarget(mPCEventHandler);
				mMsg.sendToTarget();
			}
		}
	};
	

	/**
	* Connect with PC
	*
	* @param	int deviceType
	* @param	String DeviceName
	* @param	String IPAddr
	* @param	String MacAddress
	*/
	public void connectPC (int deviceType, final String DeviceName, String IPAddr, final String MacAddress){
		mTargetAddr = IPAddr;
		setMacAddress(MacAddress);
		mPCMessageSender = new PCMessageSender();
		if (mPCMessageSender != null)
		{
			mPCMessageSender.createSender(mTargetAddr, mTargetMacAddr, DeviceName, deviceType);
			mPCMessageSender.start();
		}
		
		// The connect message goes out only after the sender is started. If a disconnect clears
		// the field first, it is skipped.
		mExcutor.execute(new Runnable() {
			public void run() {				
				PCMessageSender sender = mPCMessageSender;
				if (sender != null)
					sender.sendMessage(PCEventMsg.CONTROLLER_EVENT_CONNECTION , PCEventMsg.PCCONTROL_CONNECTED, 0);
			}
		});
	}

	/**
	* Disconnect
	*/
	public void disconnectPC() {
		// Captured now, so the disconnect message and destroySender act on this sender even if
		// connectPC replaces the field before the task runs. The field is cleared only if it still
		// holds this sender.
		final PCMessageSender sender = mPCMessageSender;
		mExcutor.execute(new Runnable() {
			public void run() {
				if (sender != null)
				{
					sender.sendMessage(PCEventMsg.CONTROLLER_EVENT_CONNECTION , 0, 1);
					sender.destroySender();
					if (mPCMessageSender == sender)
						mPCMessageSender = null;
				}
			}
		});
	}

	/**
	* Send Mouse Click
	*
	* @param	mouseButton
	*/
	public void sendMouseClick(PCController.MouseButton mouseButton) {
		try {
			switch (mouseButton) {
			case LBUTTON:
				// 3: left button down, 4: left button up
				sendMouseEvent(0, 0, 3);
				// Sleeps 10 ms on the caller's thread between queueing the down task and the up
				// task.
				SystemClock.sleep(10);
				sendMouseEvent(0, 0, 4);
				break;
			case RBUTTON:
				// 5: right button down, 6: right button up
				sendMouseEvent(0, 0, 5);
				SystemClock.sleep(10);
				sendMouseEvent(0, 0, 6);
				break;
			default:
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	* Send Mouse Click
	*
	* @param	mouseButtonPosition
	*/
	public void sendMouseClick(int mouseButtonPosition) {
		try {
			// 1 selects the left button and 2 the right; any other value sends nothing.
			if (mouseButtonPosition == 1){
				sendMouseEvent(0, 0, 3);
				SystemClock.sleep(10);
				sendMouseEvent(0, 0, 4);
			}
			else if (mouseButtonPosition == 2){
				sendMouseEvent(0, 0, 5);
				SystemClock.sleep(10);
				sendMouseEvent(0, 0, 6);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	* Send Mouse Double Click
	*
	* @param	button
	*/
	public void sendMouseDoubleClick(PCController.MouseButton button) {
		// The button is ignored; every double click is sent as action 7 at (0, 0).
		try {
			// 7: double click
			sendMouseEvent(0, 0, 7);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	* Send Mouse Double Click
	*
	* @param	mouseButtonPosition
	*/
	public void sendMouseDoubleClick(int mouseButtonPosition) {
		try {
			sendMouseEvent(0, 0, 7);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	* Send Mouse Long Click
	*
	* @param	button
	*/
	public void sendMouseLongClick(PCController.MouseButton button) {
		try {
			// 8: long click
			sendMouseEvent(0, 0, 8);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	* Send Mouse Long Click
	*
	* @param	mouseButtonPosition
	*/
	public void sendMouseLongClick(int mouseButtonPosition) {
		try {
			sendMouseEvent(0, 0, 8);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseDown(PCController.MouseButton mouseButton) {
		try {
			switch (mouseButton) {
			case LBUTTON:
				sendMouseEvent(0, 0, 3);
				break;
			case RBUTTON:
				sendMouseEvent(0, 0, 5);
				break;
			default:
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseDown(int mouseButtonPosition) {
		try {
			if (mouseButtonPosition == 1)
				sendMouseEvent(0, 0, 3);
			else if (mouseButtonPosition == 2)
				sendMouseEvent(0, 0, 5);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseMove(PCController.MouseButton mouseButton, int x, int y) {
		int fix_x, fix_y;
		// Both axes are negated before sending, so a move of (5, -3) goes out as (-5, 3).
		fix_x = -x;
		fix_y = -y;
		try {
			// 2: mouse move
			sendMouseEvent(fix_x, fix_y, 2);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseMove(int mouseButtonPosition, int x, int y) {
		int fix_x, fix_y;
		fix_x = -x;
		fix_y = -y;
		try {
			sendMouseEvent(fix_x, fix_y, 2);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseUp(PCController.MouseButton mouseButton) {
		try {
			switch (mouseButton) {
			case LBUTTON:
				sendMouseEvent(0, 0, 4);
				break;
			case RBUTTON:
				sendMouseEvent(0, 0, 6);
				break;
			default:
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseUp(int mouseButtonPosition) {
		try {
			if (mouseButtonPosition == 1)
				sendMouseEvent(0, 0, 4);
			else if (mouseButtonPosition == 2)
				sendMouseEvent(0, 0, 6);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendMouseWheel(int wheel, int dist) {
		try {
			// 9: mouse wheel
			switch(wheel) {
			// The distance travels in y: with dist 120, up sends y=120 and down sends y=-120.
			// Wheel values other than 0 and 1 send nothing.
			case 0:	// up
				sendMouseEvent(0, dist, 9);
				break;
			case 1: // down
				sendMouseEvent(0, -dist, 9);
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every mouse action uses message type 2, with x and y truncated to int and the action code as
	 * the fourth value. Nothing here throws RemoteException; the throws clause only lets the
	 * callers' catch blocks compile.
	 */
	private void sendMouseEvent(final float x, final float y, final int action) throws RemoteException {
		
		mExcutor.execute(new Runnable() {
			public void run() {
				
				// 2: mouse event message
				PCMessageSender sender = mPCMessageSender;
				if (sender != null)
					sender.sendMessage(2 , (int)x, (int)y, action);
			}
		});
	}

	public void sendAppActionCommand(int cmd, int subCmd) {
		mExcutor.execute(new Runnable() {
			public void run() {
				PCMessageSender sender = mPCMessageSender;
				if (sender != null)
					sender.sendMessage(PCEventMsg.CONTROLLER_EVENT_APPLICATION , cmd, subCmd);				
			}
		});
	}

	public void runQuickLaunchApp(final AppIconInfo pAppInfo) {
		// A null info or a null path returns without sending.
		if ((pAppInfo == null) || (pAppInfo.getAppPath() == null))
			return;

		mExcutor.execute(new Runnable() {
			public void run() {
				// 14: launch application by full path
				PCMessageSender sender = mPCMessageSender;
				if (sender != null)
					sender.sendApplicationInfo(PCEventMsg.CONTROLLER_EVENT_APPLICATION , 14, pAppInfo.getAppPath());
			}
		});		
	}	

	public void sendRequestQuickLaunch() {
		mExcutor.execute(new Runnable() {
			public void run() {
				// 2: request quick launch list
				PCMessageSender sender = mPCMessageSender;
				if (sender != null)
					sender.sendMessage(PCEventMsg.CONTROLLER_EVENT_APPLICATION , 2, 0);
			}
		});
	}
	
	/**
	 * With Ctrl or Alt toggled on in the sender, each character is converted to a key code;
	 * otherwise it is sent as a Unicode value. An empty string sends nothing.
	 */
	public void sendKeyboardString(String inText) {
		if (mPCMessageSender == null)
			return;
		
		if (mPCMessageSender.IsPressAlt() || mPCMessageSender.IsPressCtrl())
			sendKyeboardStringKeyCode(inText);
		else
			sendKeyboardStringUnicode(inText);
	}

	/**
	* Send Keyboard String(KeyCode)
	*
	* @param	inText
	*/
	private void sendKyeboardStringKeyCode(String inText) {
		int sizeText = inText.length();
		for (int index =0; index< sizeText ; index++)
		{
			// charAt yields UTF-16 units, so a character outside the BMP is handled as two
			// separate surrogate values.
			int code = inText.charAt(index);
			int[] Keycode = UnicodeConverter.UnicodeToKeyCode(code);
			sendKeyboardString(Keycode);
		}
	}

	/**
	* Send Keyboard String(Unicode)
	*
	* @param	inText
	*/
	private void sendKeyboardStringUnicode(String inText) {
		int sizeText = inText.length();
		// One array is reused for every character: [0] holds the code, [1] stays 0 and [2] holds
		// flag 2. The callee copies the values before queueing, so reuse does not alter queued
		// messages.
		int [] uniCodeSet = new int[3];
		// flag marking the code as Unicode
		uniCodeSet[2] = 2;

		for (int index =0; index< sizeText ; index++)
		{
			int code = inText.charAt(index);
			uniCodeSet[0] = code;
			// A newline (0x0A) is sent through the key-code converter instead of as Unicode.
			if ((uniCodeSet[0] == 0x0A) && (mPCMessageSender != null))
			{
				int[] Keycode = UnicodeConverter.UnicodeToKeyCode(code);
				sendKeyboardString(Keycode);
			}
			else
				sendKeyboardString(uniCodeSet);
			// The caller blocks 10 ms per character, so a 50-character string takes about 0.5 s.
			SystemClock.sleep(10);
		}
	}

	/**
	* Send Keyboard Event
	*
	* @param	keyCode
	*/
	public void sendKeyboardString(final int[] keyCode) {
		// The Message only holds what, arg1 and arg2 for the Runnable. Copying the values now lets
		// the caller change the array afterward.
		final Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = keyCode[0];
		// A one-element array gives arg2 0 and arg3 0 before the flags. An empty array throws on
		// the line above.
		msg.arg2 = keyCode.length >= 2? keyCode[1] : 0;
		int temp = keyCode.length == 3? keyCode[2] : 0;
		final int arg3;

		// Example: {0x41, 0, 2} with Ctrl toggled gives arg3 = 2 | 8 = 10. If Ctrl and Alt are
		// both toggled, only 8 is added.
		if (mPCMessageSender == null)
			return;
		// 8: Ctrl pressed, 4: Alt pressed
		if (mPCMessageSender.IsPressCtrl())
			arg3 = (keyCode.length == 3? keyCode[2] : 0) | 8;
		else if (mPCMessageSender.IsPressAlt())
			arg3 = (keyCode.length == 3? keyCode[2] : 0) | 4;
		else
			arg3 = temp;
		
		mExcutor.execute(new Runnable() {
			public void run() {
				
				// If disconnectPC clears mPCMessageSender first, nothing is sent.
				PCMessageSender sender = mPCMessageSender;
				if (sender != null)
					sender.sendMessage(msg.what , msg.arg1, msg.arg2, arg3);
			}
		});
	}

	/**
	* Send Keyboard 'Key Press'
	*
	* @param	keyCode
	*/
	public void sendKeyboardKey(final int keyCode) {
		// Codes 17 and 18 only flip the sender's toggle and send nothing. Other positive codes get
		// flag 3 plus a modifier bit: Ctrl gives 11, Alt gives 7, and none gives 3. Zero or
		// negative codes send nothing.
		int arg3 = 0;

		if (mPCMessageSender == null)
			return;

		// 17: Ctrl key
		if (keyCode == 17)
		{
			mPCMessageSender.changeToggle(keyCode);
			return;
		}

		// 18: Alt key
		if (keyCode == 18)
		{
			mPCMessageSender.changeToggle(keyCode);
			return;
		}

		if (mPCMessageSender.IsPressCtrl())
			arg3 = 8;
		else if (mPCMessageSender.IsPressAlt())
			arg3 = 4;
		if (keyCode > 0)
		{
			// 3: key down and key up
			final int arg3_final = arg3 | 3;
			mExcutor.execute(new Runnable() {
				public void run() {
					PCMessageSender sender = mPCMessageSender;
					if (sender != null)
						sender.sendMessage(1 , keyCode, 0, arg3_final);
				}
			});
		}
	}


	public void sendKeyDown(int keyCode)
	{
		sendGameKeyInput(keyCode, PCGameKeyEventType.PCC_GAMEKEY_DOWN);
	}

	public void sendKeyUp(int keyCode)
	{		
		sendGameKeyInput(keyCode, PCGameKeyEventType.PCC_GAMEKEY_UP);
	}
	
	/**
	 * Game keys use message type 101, with the event type in arg1 and the key code in arg2. No
	 * modifier flags are added, and codes of zero or below are dropped.
	 */
	public void sendGameKeyInput(final int keyCode, final int keyEventType)
	{
		Log.i("","[kestrel] sendGameKeyInput : " + keyCode + ", " + keyEventType);
		if (mPCMessageSender == null)
			return;
		
		if (keyCode > 0)
		{
			mExcutor.execute(new Runnable() {
				public void run() {
					Log.i("","[kestrel] sendGameKeyInput thread  : " + keyCode + ", " + keyEventType);
					// 101: game key input message
					PCMessageSender sender = mPCMessageSender;
					if (sender != null)
						sender.sendMessage(101 , keyEventType, keyCode, 0);
				}
			});
		}
	}
	
	/**
	* Set MAC address of target device.
	*
	* @param	inMacAddr
	*/

	private void setMacAddress(String inMacAddr){
		// Copies characters as raw ASCII bytes, not parsed hex, skipping ':' and '-' and stopping
		// after 12. Shorter input leaves the remaining bytes as they were, zero from allocation or
		// left from an earlier connect.
		int index = 0;
		int MACLength = inMacAddr.length();
		int offset = 0;
		for (index=0 ; index<MACLength ; index++)
		{
			if ((inMacAddr.charAt(index) == ':') || (inMacAddr.charAt(index) == '-'))
				continue;
			this.mTargetMacAddr[offset] = (byte)inMacAddr.charAt(index);
			offset++;
			if (offset == PC_CONTROL_MAC_SIZE)
				break;	
		}	
	}		
}
