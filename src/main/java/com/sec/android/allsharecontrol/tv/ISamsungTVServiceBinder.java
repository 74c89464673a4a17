/*
 * Carries the TV service's calls across processes. Proxy writes the interface token, then the
 * arguments in declaration order with tvid last where there is one, and sends them under a
 * transaction code; Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the subclass. asInterface gives callers in the service's process the Stub itself and
 * all others a Proxy. Every call blocks until the service method returns; only requestCVAsync
 * returns a value, a boolean sent as an int after the exception header. Proxy routes its calls
 * through a few helpers, one for each argument layout.
 */
package com.sec.android.allsharecontrol.tv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.allsharecontrol.common.CVMessage;

/**
 * Binder contract of the TV service. Each remote-link call names its TV by tvid; requestCVAsync
 * carries a UPnP request whose answer comes back to the CVMessage's Messenger. The Stub and Proxy
 * below must agree on the transaction code, argument order and reply layout of every method.
 */
public interface ISamsungTVServiceBinder extends IInterface {
	void connect(String mac, String ip, String deviceid, String tvid) throws RemoteException;
	void requestKeyboardStatus(String tvid) throws RemoteException;
	void disconnect(String tvid) throws RemoteException;
	void sendKeyboardStringCommand(String data, int encoding, String tvid) throws RemoteException;
	void sendKeyboardEnd(String tvid) throws RemoteException;
	void sendRemoteControlKey(String key, int mode, String tvid) throws RemoteException;
	void sendTouchGestureEvent(int type, int p1, int p2, int p3, int p4, String tvid) throws RemoteException;
	void sendTouchGestureEvent_2011(int type, int p1, int p2, int p3, int p4, String tvid) throws RemoteException;
	void sendTouchClick(String key, int mode, String tvid) throws RemoteException;
	void sendMouseDestroy(String tvid) throws RemoteException;
	void sendMouseCreate(String tvid) throws RemoteException;
	void stopControl(String tvid) throws RemoteException;
	void sendMouseProcess(int type, int x, int y, int dx, int dy, int button, String tvid) throws RemoteException;
	boolean requestCVAsync(CVMessage cvm) throws RemoteException;

	/**
	 * Server-side base class. onTransact turns each incoming transaction code into a call to one of
	 * the interface methods that a subclass implements.
	 */
	public static abstract class Stub extends Binder implements ISamsungTVServiceBinder {
		private static final String DESCRIPTOR = "com.sec.android.allsharecontrol.tv.ISamsungTVServiceBinder";
		/**
		 * The wire identity of each method; Proxy sends the same numbers.
		 */
		static final int TRANSACTION_connect = 1;
		static final int TRANSACTION_requestKeyboardStatus = 2;
		static final int TRANSACTION_disconnect = 3;
		static final int TRANSACTION_sendKeyboardStringCommand = 4;
		static final int TRANSACTION_sendKeyboardEnd = 5;
		static final int TRANSACTION_sendRemoteControlKey = 6;
		static final int TRANSACTION_sendTouchGestureEvent = 7;
		static final int TRANSACTION_sendTouchGestureEvent_2011 = 8;
		static final int TRANSACTION_sendTouchClick = 9;
		static final int TRANSACTION_sendMouseDestroy = 10;
		static final int TRANSACTION_sendMouseCreate = 11;
		static final int TRANSACTION_stopControl = 12;
		static final int TRANSACTION_sendMouseProcess = 13;
		/**
		 * onTransact's range check ends at this constant, so a method added with code 15 must also
		 * move that bound.
		 */
		static final int TRANSACTION_requestCVAsync = 14;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object to callers in
			// the same process, so those calls skip parceling.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. In the same process it returns the local Stub itself,
		 * otherwise a Proxy that marshals each call through transact.
		 */
		public static ISamsungTVServiceBinder asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// instanceof is false for null, so a binder with no local interface falls through to a
			// Proxy.
			if (iin instanceof ISamsungTVServiceBinder) {
				return (ISamsungTVServiceBinder) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * The Stub is its own binder; Proxy returns the remote binder instead.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Checks the interface token, calls the implementation, then writes "no exception" and
		 * only after that the result, the order in which Proxy reads them back.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answered before enforceInterface, since a descriptor query carries no token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Any code outside 1 to 14 goes to Binder's own handling without a token check; this
			// relies on the codes being contiguous.
			if (code < TRANSACTION_connect || code > TRANSACTION_requestCVAsync) {
				return super.onTransact(code, data, reply, flags);
			}
			// One check covers every method: a request whose token is not this descriptor throws
			// before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			// Arguments are read in the order Proxy writes them; Java evaluates them left to right.
			switch (code) {
			case TRANSACTION_connect:
				connect(data.readString(), data.readString(), data.readString(), data.readString());
				break;
			case TRANSACTION_requestKeyboardStatus:
				requestKeyboardStatus(data.readString());
				break;
			case TRANSACTION_disconnect:
				disconnect(data.readString());
				break;
			case TRANSACTION_sendKeyboardStringCommand:
				// Same layout as sendRemoteControlKey and sendTouchClick (string, int, tvid),
				// which is why Proxy sends all three through callKey.
				sendKeyboardStringCommand(data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_sendKeyboardEnd:
				sendKeyboardEnd(data.readString());
				break;
			case TRANSACTION_sendRemoteControlKey:
				sendRemoteControlKey(data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_sendTouchGestureEvent:
				// Five ints then tvid, the order in which callInts writes them.
				sendTouchGestureEvent(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_sendTouchGestureEvent_2011:
				sendTouchGestureEvent_2011(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_sendTouchClick:
				sendTouchClick(data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_sendMouseDestroy:
				sendMouseDestroy(data.readString());
				break;
			case TRANSACTION_sendMouseCreate:
				sendMouseCreate(data.readString());
				break;
			case TRANSACTION_stopControl:
				stopControl(data.readString());
				break;
			case TRANSACTION_sendMouseProcess:
				// Six ints (type, x, y, dx, dy, button), then tvid.
				sendMouseProcess(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_requestCVAsync:
				// A leading int flags presence: 0 means the caller passed null.
				CVMessage cvm = (data.readInt() != 0) ? CVMessage.CREATOR.createFromParcel(data) : null;
				// The method runs before anything is written to the reply; if it throws, neither
				// the header nor the result is written here.
				boolean result = requestCVAsync(cvm);
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false.
				reply.writeInt(result ? 1 : 0);
				// Returns at once so the shared writeNoException below is not written a second
				// time.
				return true;
			}
			// Void methods reply with the header alone, which Proxy's call reads with hasResult
			// false.
			reply.writeNoException();
			return true;
		}

		/**
		 * Client-side stub. Every call is synchronous (flags 0), so the calling thread blocks
		 * until the service replies.
		 */
		private static class Proxy implements ISamsungTVServiceBinder {
			/**
			 * The service's binder; every transaction goes through it.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Every request starts with the token that onTransact's enforceInterface checks; the
			 * arguments follow it.
			 */
			private Parcel request() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Sends the request, rethrows an exception the service reported and returns the int
			 * result that follows it, if any. Both parcels go back to the pool even if transact
			 * throws.
			 */
			private int call(int code, Parcel data, boolean hasResult) throws RemoteException {
				// call takes ownership of data and recycles it here, so callers must not use it
				// after the call.
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					// Only requestCVAsync passes hasResult true; a void reply holds nothing after
					// the header.
					return hasResult ? reply.readInt() : 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private void call(int code, String tvid) throws RemoteException {
				Parcel data = request();
				data.writeString(tvid);
				call(code, data, false);
			}

			/**
			 * Writes string, int, tvid; used for the key, touch-click and keyboard-text calls,
			 * whose Stub cases read that same layout.
			 */
			private void callKey(int code, String key, int mode, String tvid) throws RemoteException {
				Parcel data = request();
				data.writeString(key);
				data.writeInt(mode);
				data.writeString(tvid);
				call(code, data, false);
			}

			/**
			 * tvid comes before the varargs in the signature but is written after all the ints;
			 * for sendTouchGestureEvent the request is token, type, p1, p2, p3, p4, tvid.
			 */
			private void callInts(int code, String tvid, int... values) throws RemoteException {
				Parcel data = request();
				for (int value : values) {
					data.writeInt(value);
				}
				data.writeString(tvid);
				call(code, data, false);
			}

			/**
			 * Four strings in the order onTransact reads them: mac, ip, deviceid, tvid.
			 */
			public void connect(String mac, String ip, String deviceid, String tvid) throws RemoteException {
				Parcel data = request();
				data.writeString(mac);
				data.writeString(ip);
				data.writeString(deviceid);
				data.writeString(tvid);
				call(TRANSACTION_connect, data, false);
			}

			public void requestKeyboardStatus(String tvid) throws RemoteException {
				call(TRANSACTION_requestKeyboardStatus, tvid);
			}

			public void disconnect(String tvid) throws RemoteException {
				call(TRANSACTION_disconnect, tvid);
			}

			public void sendKeyboardStringCommand(String data, int encoding, String tvid) throws RemoteException {
				callKey(TRANSACTION_sendKeyboardStringCommand, data, encoding, tvid);
			}

			public void sendKeyboardEnd(String tvid) throws RemoteException {
				call(TRANSACTION_sendKeyboardEnd, tvid);
			}

			public void sendRemoteControlKey(String key, int mode, String tvid) throws RemoteException {
				callKey(TRANSACTION_sendRemoteControlKey, key, mode, tvid);
			}

			public void sendTouchGestureEvent(int type, int p1, int p2, int p3, int p4, String tvid) throws RemoteException {
				callInts(TRANSACTION_sendTouchGestureEvent, tvid, type, p1, p2, p3, p4);
			}

			public void sendTouchGestureEvent_2011(int type, int p1, int p2, int p3, int p4, String tvid) throws RemoteException {
				callInts(TRANSACTION_sendTouchGestureEvent_2011, tvid, type, p1, p2, p3, p4);
			}

			public void sendTouchClick(String key, int mode, String tvid) throws RemoteException {
				callKey(TRANSACTION_sendTouchClick, key, mode, tvid);
			}

			public void sendMouseDestroy(String tvid) throws RemoteException {
				call(TRANSACTION_sendMouseDestroy, tvid);
			}

			public void sendMouseCreate(String tvid) throws RemoteException {
				call(TRANSACTION_sendMouseCreate, tvid);
			}

			public void stopControl(String tvid) throws RemoteException {
				call(TRANSACTION_stopControl, tvid);
			}

			public void sendMouseProcess(int type, int x, int y, int dx, int dy, int button, String tvid) throws RemoteException {
				callInts(TRANSACTION_sendMouseProcess, tvid, type, x, y, dx, dy, button);
			}

			public boolean requestCVAsync(CVMessage cvm) throws RemoteException {
				Parcel data = request();
				// The presence flag lets onTransact tell null apart from an empty message.
				if (cvm != null) {
					data.writeInt(1);
					cvm.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				// The service writes 1 or 0; any nonzero int is taken as true.
				return call(TRANSACTION_requestCVAsync, data, true) != 0;
			}
		}
	}
}
