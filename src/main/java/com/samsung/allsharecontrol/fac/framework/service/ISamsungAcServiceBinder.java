/*
 * Carries the air conditioner service calls between processes. A client wraps the service's
 * IBinder with Stub.asInterface and gets a Proxy. The Proxy writes the interface token and the
 * arguments into a Parcel, sends them under a numbered transaction, and reads back an exception
 * header and any result. The service extends Stub, whose onTransact checks the token, reads the
 * arguments, calls its own implementation and writes the reply. Booleans cross as an int, 1 or 0,
 * and strings may be null.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the air conditioner service. Every call names the air conditioner it is for
 * (airconid, its MAC), since the service keeps one AirconControlAPI per air conditioner. Stub and
 * Proxy must agree on each method's transaction code, argument order and reply layout.
 */
public interface ISamsungAcServiceBinder extends IInterface {
  /**
   * The Proxy writes xml before airconid, and the Stub reads them in that order. Both are Strings,
   * so swapping them on one side would still compile and would not be caught.
   */
  void addRequest(String xml, String airconid) throws RemoteException;
  void clearRequestQueue(String airconid) throws RemoteException;
  String getConnectedIpAddress(String airconid) throws RemoteException;
  boolean isConnectedAppliance(String airconid) throws RemoteException;
  boolean isRequestServiceReady(String airconid) throws RemoteException;
  boolean isRequestServiceRunning(String airconid) throws RemoteException;
  boolean isServiceStarted(String airconid) throws RemoteException;
  void restartRequestService(String airconid) throws RemoteException;
  /**
   * Three Strings passed by position: serverIp, projectId, then airconid, both in the Proxy's
   * writes and in the Stub's reads.
   */
  void startRequestService(String serverIp, String projectId, String airconid) throws RemoteException;
  void stopRequestService(String airconid) throws RemoteException;

  /**
   * Server-side base class: onTransact turns each transaction code into a call to the method.
   */
  public static abstract class Stub extends Binder implements ISamsungAcServiceBinder {
    /**
     * The Proxy writes this first into every request, and enforceInterface in onTransact checks
     * it, throwing a SecurityException when the token differs. It is also the answer to
     * INTERFACE_TRANSACTION.
     */
    private static final String DESCRIPTOR = "com.samsung.allsharecontrol.fac.framework.service.ISamsungAcServiceBinder";
    /**
     * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. A client and a service built
     * with different numbers would call the wrong method.
     */
    static final int TRANSACTION_isServiceStarted = 1;
    static final int TRANSACTION_startRequestService = 2;
    static final int TRANSACTION_stopRequestService = 3;
    static final int TRANSACTION_restartRequestService = 4;
    static final int TRANSACTION_isRequestServiceRunning = 5;
    static final int TRANSACTION_addRequest = 6;
    static final int TRANSACTION_isRequestServiceReady = 7;
    static final int TRANSACTION_isConnectedAppliance = 8;
    static final int TRANSACTION_getConnectedIpAddress = 9;
    static final int TRANSACTION_clearRequestQueue = 10;

    public Stub()
    {
      // Registers this object so that queryLocalInterface in asInterface returns it to callers in
      // the same process, who then call it directly without any Parcel.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local Stub in the same process, otherwise a Proxy.
     */
    public static ISamsungAcServiceBinder asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check stops a local object that registered the same descriptor under
      // another type from being cast.
      if ((iin != null) && ((iin instanceof ISamsungAcServiceBinder)))
        return (ISamsungAcServiceBinder)iin;
      // A remote binder gets a new Proxy on every call. A Proxy keeps no state besides the binder.
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
      // Codes this interface does not define go to Binder's own handling.
      default:
        return super.onTransact(code, data, reply, flags);
      // The system asks for the interface name this way, and the request carries no token to
      // check.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_isServiceStarted: {
        // Reads past the interface token, so the readString calls that follow get the arguments.
        data.enforceInterface(DESCRIPTOR);
        boolean result = isServiceStarted(data.readString());
        // The no-exception header goes before any result, because Proxy.readException reads it
        // first.
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_startRequestService: {
        data.enforceInterface(DESCRIPTOR);
        // Java evaluates arguments left to right, so the three reads take serverIp, projectId and
        // airconid in the order the Proxy wrote them.
        startRequestService(data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_stopRequestService: {
        data.enforceInterface(DESCRIPTOR);
        stopRequestService(data.readString());
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_restartRequestService: {
        data.enforceInterface(DESCRIPTOR);
        restartRequestService(data.readString());
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_isRequestServiceRunning: {
        data.enforceInterface(DESCRIPTOR);
        boolean result = isRequestServiceRunning(data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_addRequest: {
        data.enforceInterface(DESCRIPTOR);
        // xml is read before airconid, matching the Proxy's writes.
        addRequest(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_isRequestServiceReady: {
        data.enforceInterface(DESCRIPTOR);
        boolean result = isRequestServiceReady(data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_isConnectedAppliance: {
        data.enforceInterface(DESCRIPTOR);
        boolean result = isConnectedAppliance(data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case TRANSACTION_getConnectedIpAddress: {
        data.enforceInterface(DESCRIPTOR);
        String result = getConnectedIpAddress(data.readString());
        reply.writeNoException();
        // A null address crosses as null, since writeString and readString both carry null.
        reply.writeString(result);
        return true;
      }
      case TRANSACTION_clearRequestQueue: {
        data.enforceInterface(DESCRIPTOR);
        clearRequestQueue(data.readString());
        reply.writeNoException();
        return true;
      }
      }
    }

    /**
     * Client side: each call is synchronous and recycles its Parcels in finally.
     */
    private static class Proxy implements ISamsungAcServiceBinder
    {
      /**
       * The service's binder; every call goes through its transact.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        // Returns the remote binder, not the Proxy, so passing it on again hands over the real
        // service binder.
        return this.mRemote;
      }

      public void addRequest(String xml, String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The token must be the first thing written, because enforceInterface reads it before
          // any argument.
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(xml);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_addRequest, data, reply, 0);
          // Rethrows an exception the service reported in the reply header. On success it moves
          // past the header.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void clearRequestQueue(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_clearRequestQueue, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public String getConnectedIpAddress(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_getConnectedIpAddress, data, reply, 0);
          reply.readException();
          // The String is read inside try, before finally recycles the reply.
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isConnectedAppliance(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_isConnectedAppliance, data, reply, 0);
          reply.readException();
          // Any nonzero int means true; the Stub writes 1 or 0.
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isRequestServiceReady(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_isRequestServiceReady, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isRequestServiceRunning(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_isRequestServiceRunning, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isServiceStarted(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_isServiceStarted, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void restartRequestService(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_restartRequestService, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The write order here must stay in step with the three readString calls for
       * TRANSACTION_startRequestService in onTransact.
       */
      public void startRequestService(String serverIp, String projectId, String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(serverIp);
          data.writeString(projectId);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_startRequestService, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void stopRequestService(String airconid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(airconid);
          this.mRemote.transact(Stub.TRANSACTION_stopRequestService, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
