/*
 * Defines a Binder interface that carries PC remote-control commands from a client to a service:
 * connecting and disconnecting, keys, typed text, mouse buttons, moves and wheel, app commands and
 * quick launch. A client wraps the service's IBinder with Stub.asInterface. For a remote binder it
 * gets a Proxy that writes the interface token and the arguments into a Parcel and makes a
 * blocking transact with a numeric code. On the service side, Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the abstract method the service implements.
 * All methods are void, so a reply carries only success or an exception.
 */
package com.sec.android.allsharecontrol.pc.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.android.allsharecontrol.pc.AppIconInfo;

/**
 * Binder contract between PCControllerImpl and SamsungPCService. Every call names the PC it is for
 * (pcid), since the service keeps one PCControlComponent per PC. Mouse button arguments are
 * MouseButton ordinals. Stub and Proxy must agree on each method's transaction code and argument
 * order.
 */
public interface ISamsungPCServiceBinder extends IInterface {
  /**
   * The Proxy writes deviceType as an int and then the four strings in this order, and onTransact
   * reads them back in that order, so reordering these parameters means changing both sides
   * together.
   */
  void connect(int deviceType, String deviceName, String ipAddr, String macAddress, String pcid) throws RemoteException;
  void disconnect(String pcid) throws RemoteException;
  /**
   * appInfo may be null: it crosses the binder behind a presence int, and the service then
   * receives null.
   */
  void runQuickLaunchApp(AppIconInfo appInfo, String pcid) throws RemoteException;
  void sendAppControlCommand(int cmd, int subCmd, String pcid) throws RemoteException;
  void sendKeyboardKey(int keyCode, String pcid) throws RemoteException;
  void sendKeyDown(int keyCode, String pcid) throws RemoteException;
  void sendKeyUp(int keyCode, String pcid) throws RemoteException;
  void sendKeyboardString(String text, String pcid) throws RemoteException;
  void sendMouseClick(int position, String pcid) throws RemoteException;
  void sendMouseDoubleClick(int position, String pcid) throws RemoteException;
  void sendMouseDown(int position, String pcid) throws RemoteException;
  void sendMouseLongClick(int position, String pcid) throws RemoteException;
  /**
   * dx and dy are written and read exactly as given, with no clamping on either side of the
   * binder.
   */
  void sendMouseMove(int position, int dx, int dy, String pcid) throws RemoteException;
  void sendMouseUp(int position, String pcid) throws RemoteException;
  void sendMouseWheel(int wheel, int dist, String pcid) throws RemoteException;
  void sendRequestQuickLaunchInfo(String pcid) throws RemoteException;

  /**
   * Server-side base class: onTransact turns each transaction code into a call to the method.
   */
  public static abstract class Stub extends Binder implements ISamsungPCServiceBinder {
    /**
     * Interface token: each Proxy call writes it first, each enforceInterface checks it, and
     * attachInterface registers it for queryLocalInterface, so changing it on one side alone makes
     * every transaction fail the check.
     */
    private static final String DESCRIPTOR = "com.sec.android.allsharecontrol.pc.framework.service.ISamsungPCServiceBinder";
    /**
     * Codes 1 to 16 follow their own order, not the order of the interface methods. The Proxy and
     * onTransact both use these constants, so a new method needs an unused code here, a Proxy
     * method and a matching case.
     */
    static final int TRANSACTION_connect = 1;
    static final int TRANSACTION_disconnect = 2;
    static final int TRANSACTION_sendKeyboardString = 3;
    static final int TRANSACTION_sendKeyboardKey = 4;
    static final int TRANSACTION_runQuickLaunchApp = 5;
    static final int TRANSACTION_sendRequestQuickLaunchInfo = 6;
    static final int TRANSACTION_sendAppControlCommand = 7;
    static final int TRANSACTION_sendMouseClick = 8;
    static final int TRANSACTION_sendMouseDoubleClick = 9;
    static final int TRANSACTION_sendMouseLongClick = 10;
    static final int TRANSACTION_sendMouseDown = 11;
    static final int TRANSACTION_sendMouseUp = 12;
    static final int TRANSACTION_sendMouseMove = 13;
    static final int TRANSACTION_sendMouseWheel = 14;
    static final int TRANSACTION_sendKeyDown = 15;
    static final int TRANSACTION_sendKeyUp = 16;

    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so a caller
      // in the service's own process gets the Stub back from asInterface and calls it directly,
      // with no Parcel involved.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local Stub in the same process, otherwise a Proxy.
     */
    public static ISamsungPCServiceBinder asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check keeps the cast from failing if some other interface was attached
      // under the same descriptor.
      if ((iin != null) && ((iin instanceof ISamsungPCServiceBinder)))
        return (ISamsungPCServiceBinder)iin;
      // A binder from another process: each call on this Proxy becomes a synchronous transact.
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      // The Stub is its own binder, whereas Proxy.asBinder returns the remote binder it wraps.
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
      default:
        // Codes not listed here go to Binder's own handling, which covers framework-defined codes
        // and returns false for one it does not know.
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        // Answers a descriptor query with the interface name; this case reads nothing and checks
        // no token.
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_connect:
        // enforceInterface consumes the token the Proxy wrote first and throws SecurityException
        // if it differs, before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        // Java evaluates arguments left to right, so these reads consume the int and then the four
        // strings in the order Proxy.connect wrote them.
        connect(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
        // Written only after connect returns normally; the Proxy's readException then finds no
        // exception and returns.
        reply.writeNoException();
        return true;
      case TRANSACTION_disconnect:
        data.enforceInterface(DESCRIPTOR);
        disconnect(data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendKeyboardString:
        data.enforceInterface(DESCRIPTOR);
        sendKeyboardString(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendKeyboardKey:
        data.enforceInterface(DESCRIPTOR);
        sendKeyboardKey(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendKeyDown:
        data.enforceInterface(DESCRIPTOR);
        sendKeyDown(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendKeyUp:
        data.enforceInterface(DESCRIPTOR);
        sendKeyUp(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_runQuickLaunchApp:
        data.enforceInterface(DESCRIPTOR);
        // A leading int flags presence: 0 means the caller passed null.
        AppIconInfo appInfo = (data.readInt() != 0) ? AppIconInfo.CREATOR.createFromParcel(data) : null;
        // pcid sits after the AppIconInfo fields, so createFromParcel must read exactly what
        // writeToParcel wrote, or pcid is read from the wrong bytes.
        runQuickLaunchApp(appInfo, data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendRequestQuickLaunchInfo:
        data.enforceInterface(DESCRIPTOR);
        sendRequestQuickLaunchInfo(data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendAppControlCommand:
        data.enforceInterface(DESCRIPTOR);
        // cmd is read before subCmd, matching the Proxy's write order, so for example a call with
        // cmd 6 and subCmd 2 reaches the service as 6 and 2, not swapped.
        sendAppControlCommand(data.readInt(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseClick:
        data.enforceInterface(DESCRIPTOR);
        sendMouseClick(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseDoubleClick:
        data.enforceInterface(DESCRIPTOR);
        sendMouseDoubleClick(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseLongClick:
        data.enforceInterface(DESCRIPTOR);
        sendMouseLongClick(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseDown:
        data.enforceInterface(DESCRIPTOR);
        sendMouseDown(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseUp:
        data.enforceInterface(DESCRIPTOR);
        sendMouseUp(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseMove:
        data.enforceInterface(DESCRIPTOR);
        // Reads position, dx, dy and then pcid; a Proxy call with dx 30 and dy 20 reaches the
        // service with 30 and 20 in those parameters.
        sendMouseMove(data.readInt(), data.readInt(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_sendMouseWheel:
        data.enforceInterface(DESCRIPTOR);
        // wheel is read before dist, as the Proxy wrote them, so the two ints must not be swapped
        // on only one side.
        sendMouseWheel(data.readInt(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      }
    }

    /**
     * Client side: each call is synchronous and recycles its Parcels in finally.
     */
    private static class Proxy implements ISamsungPCServiceBinder
    {
      /**
       * The service's binder, possibly in another process, which is why each transact can throw
       * RemoteException, for example DeadObjectException once the service process has died.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        // Returns the wrapped remote binder rather than this Proxy, so handing it to asInterface
        // again yields a new Proxy over the same binder.
        return this.mRemote;
      }

      public void connect(int deviceType, String deviceName, String ipAddr, String macAddress, String pcid) throws RemoteException
      {
        // obtain takes Parcels from a shared pool; the finally block returns both, even when
        // transact or readException throws, so a failed call leaves no Parcel out of the pool.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The token must come first, because the Stub's enforceInterface reads it before any
          // argument.
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(deviceType);
          data.writeString(deviceName);
          data.writeString(ipAddr);
          data.writeString(macAddress);
          data.writeString(pcid);
          // Flags 0 make the call two-way: the caller blocks until the service's method has
          // returned and the reply has been filled.
          this.mRemote.transact(Stub.TRANSACTION_connect, data, reply, 0);
          // Rethrows an exception the service side recorded in the reply; otherwise it just
          // returns, since the reply holds nothing else for these void methods.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void disconnect(String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_disconnect, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void runQuickLaunchApp(AppIconInfo appInfo, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // The presence int comes before the object so the Stub can tell a null appInfo from a
          // written one; leaving it out would shift every later read, pcid included.
          if (appInfo != null) {
            data.writeInt(1);
            appInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_runQuickLaunchApp, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendAppControlCommand(int cmd, int subCmd, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // cmd then subCmd, the order in which onTransact reads them and passes them on.
          data.writeInt(cmd);
          data.writeInt(subCmd);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendAppControlCommand, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendKeyboardKey(int keyCode, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(keyCode);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendKeyboardKey, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendKeyDown(int keyCode, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(keyCode);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendKeyDown, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendKeyUp(int keyCode, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(keyCode);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendKeyUp, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendKeyboardString(String text, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // writeString and readString carry a null text through as null, so the service may
          // receive null here.
          data.writeString(text);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendKeyboardString, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseClick(int position, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(position);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseClick, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseDoubleClick(int position, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(position);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseDoubleClick, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseDown(int position, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(position);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseDown, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseLongClick(int position, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(position);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseLongClick, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseMove(int position, int dx, int dy, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Position, then the deltas, then pcid; a move of dx -100 and dy -240 reaches the
          // service with those same signed values.
          data.writeInt(position);
          data.writeInt(dx);
          data.writeInt(dy);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseMove, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseUp(int position, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(position);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseUp, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendMouseWheel(int wheel, int dist, String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // wheel, dist and then pcid, in the order the Stub's sendMouseWheel case reads them.
          data.writeInt(wheel);
          data.writeInt(dist);
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendMouseWheel, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendRequestQuickLaunchInfo(String pcid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Only pcid travels and the reply carries no data, so no quick-launch information comes
          // back as a result of this call.
          data.writeString(pcid);
          this.mRemote.transact(Stub.TRANSACTION_sendRequestQuickLaunchInfo, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
