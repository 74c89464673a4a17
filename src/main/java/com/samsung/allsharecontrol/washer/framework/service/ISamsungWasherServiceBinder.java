/*
 * Defines the cross-process interface through which clients drive a washer request service, using
 * the standard Android Binder pattern. A service subclasses Stub and implements the methods. A
 * client passes the IBinder it receives to Stub.asInterface, which returns either the local object
 * itself or a Proxy. Each Proxy call writes the interface token and any argument into a Parcel and
 * sends it with a numeric transaction code. Stub.onTransact reads the same code, calls the real
 * method and writes the result back. Both sides must agree on the code for each method and on the
 * exact order of values in each Parcel.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

/**
 * Every method throws RemoteException because a call through the Proxy can fail when the service
 * process dies or the transaction cannot be delivered.
 */
public interface ISamsungWasherServiceBinder extends IInterface {
  /**
   * The request text crosses the boundary as a plain string, and nothing in this interface checks
   * its format.
   */
  void addRequest(String xmlMsg) throws RemoteException;
  void clearRequestQueue() throws RemoteException;
  String getConnectedIpAddress() throws RemoteException;
  DeviceModel getDeviceModel() throws RemoteException;
  String getIpAddress() throws RemoteException;
  SsdpModel getSsdpModel() throws RemoteException;
  boolean isAuthenticated() throws RemoteException;
  boolean isConnectedAppliance() throws RemoteException;
  boolean isRequestServiceReady() throws RemoteException;
  boolean isRequestServiceRunning() throws RemoteException;
  boolean isServiceStarted() throws RemoteException;
  void restartRequestService() throws RemoteException;
  /**
   * A null model is allowed: the Proxy sends a 0 marker, and onTransact then passes null to the
   * implementation.
   */
  void startRequestService(SsdpModel ssdpModel) throws RemoteException;
  void stopRequestService() throws RemoteException;

  /**
   * Server-side base class that is both the Binder receiving transactions and the implementation
   * of the interface, so a subclass only supplies the fourteen methods.
   */
  public static abstract class Stub extends Binder implements ISamsungWasherServiceBinder {
    /**
     * Interface token that every Proxy call writes and that enforceInterface checks in onTransact;
     * the same text is repeated as literals throughout this file, so every copy must change
     * together.
     */
    private static final String DESCRIPTOR = "com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder";
    /**
     * Transaction codes run from 1 to 14. onTransact and the Proxy use the same numbers as
     * literals, so a code changed here must also change in its switch case and in its transact
     * call.
     */
    static final int TRANSACTION_addRequest = 6;
    static final int TRANSACTION_clearRequestQueue = 10;
    static final int TRANSACTION_getConnectedIpAddress = 9;
    static final int TRANSACTION_getDeviceModel = 14;
    static final int TRANSACTION_getIpAddress = 11;
    static final int TRANSACTION_getSsdpModel = 13;
    static final int TRANSACTION_isAuthenticated = 12;
    static final int TRANSACTION_isConnectedAppliance = 8;
    static final int TRANSACTION_isRequestServiceReady = 7;
    static final int TRANSACTION_isRequestServiceRunning = 5;
    static final int TRANSACTION_isServiceStarted = 1;
    static final int TRANSACTION_restartRequestService = 4;
    static final int TRANSACTION_startRequestService = 2;
    static final int TRANSACTION_stopRequestService = 3;

    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in asInterface
      // finds it when client and service share a process.
      attachInterface(this, "com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
    }

    public static ISamsungWasherServiceBinder asInterface(IBinder obj)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result.
      if (obj == null)
        return null;
      // When the binder lives in this process, the real implementation is returned and calls run
      // directly with no Parcel marshalling; otherwise every call goes through a Proxy.
      IInterface iin = obj.queryLocalInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
      if ((iin != null) && ((iin instanceof ISamsungWasherServiceBinder)))
        return (ISamsungWasherServiceBinder)iin;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Handles an incoming call: code selects the method, data holds the interface token and
     * arguments, and reply receives an exception header followed by the result. Returning true
     * tells Binder the call was handled, and unknown codes fall through to the Binder default.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
      default:
        return super.onTransact(code, data, reply, flags);
      // Answers with the descriptor string and, unlike the method cases, does not check an
      // interface token first.
      case 1598968902:
        reply.writeString("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        return true;
      case 1:
        // enforceInterface throws if the caller wrote a different token, so a client built against
        // another interface cannot reach these methods.
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        boolean started = isServiceStarted();
        // writeNoException must come before the result because the Proxy calls readException
        // before it reads any value.
        reply.writeNoException();
        // Booleans travel as an int, 1 for true and 0 for false, and the Proxy maps any non-zero
        // value back to true.
        int startedValue;
        if (started)
          startedValue = 1;
        else
          startedValue = 0;
        reply.writeInt(startedValue);
        return true;
      case 2:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        SsdpModel requestModel;
        // The leading int is a presence marker written by the Proxy: non-zero means a parcelled
        // SsdpModel follows, and 0 means the caller passed null.
        if (data.readInt() != 0)
          requestModel = SsdpModel.CREATOR.createFromParcel(data);
        else
          requestModel = null;
        startRequestService(requestModel);
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        stopRequestService();
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        restartRequestService();
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        boolean running = isRequestServiceRunning();
        reply.writeNoException();
        int runningValue;
        if (running)
          runningValue = 1;
        else
          runningValue = 0;
        reply.writeInt(runningValue);
        return true;
      case 6:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        // A null string sent by the client reads back as null and is passed on unchanged.
        String request = data.readString();
        addRequest(request);
        reply.writeNoException();
        return true;
      case 7:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        boolean ready = isRequestServiceReady();
        reply.writeNoException();
        int readyValue;
        if (ready)
          readyValue = 1;
        else
          readyValue = 0;
        reply.writeInt(readyValue);
        return true;
      case 8:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        boolean connected = isConnectedAppliance();
        reply.writeNoException();
        int connectedValue;
        if (connected)
          connectedValue = 1;
        else
          connectedValue = 0;
        reply.writeInt(connectedValue);
        return true;
      case 9:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        String connectedIp = getConnectedIpAddress();
        reply.writeNoException();
        reply.writeString(connectedIp);
        return true;
      case 10:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        clearRequestQueue();
        reply.writeNoException();
        return true;
      case 11:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        String ip = getIpAddress();
        reply.writeNoException();
        reply.writeString(ip);
        return true;
      case 12:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        boolean authenticated = isAuthenticated();
        reply.writeNoException();
        int authenticatedValue;
        if (authenticated)
          authenticatedValue = 1;
        else
          authenticatedValue = 0;
        reply.writeInt(authenticatedValue);
        return true;
      case 13:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        SsdpModel ssdpModel = getSsdpModel();
        reply.writeNoException();
        // Uses the same presence-marker scheme in the reply direction: 1 followed by the model's
        // fields, or a lone 0 when the service returns no model.
        if (ssdpModel != null) {
          reply.writeInt(1);
          // Flag 1 is the Parcelable return-value flag; startRequestService in the Proxy writes
          // with 0 because its model is an argument rather than a result.
          ssdpModel.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 14:
        data.enforceInterface("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
        DeviceModel deviceModel = getDeviceModel();
        reply.writeNoException();
        if (deviceModel != null) {
          reply.writeInt(1);
          deviceModel.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      }
    }

    /**
     * Client-side implementation that forwards each call to the remote binder. It keeps no state
     * besides that binder, so every call is one synchronous round trip.
     */
    private static class Proxy
      implements ISamsungWasherServiceBinder
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      /**
       * Returns the remote binder rather than this object, so handing it to asInterface again
       * wraps the same remote service.
       */
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void addRequest(String msg)
        throws RemoteException
      {
        // Two Parcels are taken from the pool for each call and recycled in the finally block,
        // even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          data.writeString(msg);
          // Flags 0 makes this a blocking two-way call: the thread waits until the service's
          // onTransact has written the reply.
          this.mRemote.transact(6, data, reply, 0);
          // readException rethrows an exception that the service reported in the reply header;
          // only after it returns is the reply body read.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void clearRequestQueue()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getConnectedIpAddress()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          // Mirrors case 9, which writes only the string after the exception header; a null
          // address from the service reads back as null.
          String ipAddress = reply.readString();
          return ipAddress;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public DeviceModel getDeviceModel()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        DeviceModel deviceModel;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          // Reads the presence marker written by onTransact case 14: 0 gives null, and any other
          // value builds a new DeviceModel from the rest of the reply.
          if (reply.readInt() != 0)
            deviceModel = DeviceModel.CREATOR.createFromParcel(reply);
          else
            deviceModel = null;
          return deviceModel;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getIpAddress()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          String ipAddress = reply.readString();
          return ipAddress;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public SsdpModel getSsdpModel()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        SsdpModel ssdpModel;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0)
            ssdpModel = SsdpModel.CREATOR.createFromParcel(reply);
          else
            ssdpModel = null;
          return ssdpModel;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Returns the same descriptor text that onTransact enforces.
       */
      public String getInterfaceDescriptor()
      {
        return "com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder";
      }

      public boolean isAuthenticated()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // result starts false and becomes true for any non-zero int, so a reply of 2 still reads
        // as true.
        boolean result = false;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isConnectedAppliance()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isRequestServiceReady()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isRequestServiceRunning()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isServiceStarted()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void restartRequestService()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void startRequestService(SsdpModel ssdpModel)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          // Writes the presence marker that onTransact case 2 reads before it decides whether to
          // unparcel an SsdpModel.
          if (ssdpModel != null) {
            data.writeInt(1);
            ssdpModel.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void stopRequestService()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder");
          this.mRemote.transact(3, data, reply, 0);
          // No result follows the exception header, so the call ends once readException returns.
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
