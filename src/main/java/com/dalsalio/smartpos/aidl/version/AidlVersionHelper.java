/*
 * Lets a client fetch three strings from a service over binder, through readEmvVer, readK21Ver and
 * readSysVer. Each Proxy method sends only the DESCRIPTOR token with code 1, 2 or 3 and blocks for
 * the reply. It then reads an exception header followed by one string. The Stub's onTransact
 * checks the token, calls the subclass's method, and writes the header and then the string, the
 * same order the Proxy reads them. asInterface returns the Stub directly within the same process
 * and a Proxy otherwise.
 */
package com.dalsalio.smartpos.aidl.version;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlVersionHelper extends IInterface
{
  public abstract String readEmvVer()
    throws RemoteException;

  public abstract String readK21Ver()
    throws RemoteException;

  public abstract String readSysVer()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements AidlVersionHelper
  {
    /**
     * Every Proxy call writes this as its token and enforceInterface checks it; the
     * INTERFACE_TRANSACTION case also returns it so peers can identify the interface.
     */
    private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.version.AidlVersionHelper";
    static final int TRANSACTION_readEmvVer = 1;
    static final int TRANSACTION_readK21Ver = 2;
    static final int TRANSACTION_readSysVer = 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static AidlVersionHelper asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof AidlVersionHelper)))
        return (AidlVersionHelper)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_readEmvVer:
        data.enforceInterface(DESCRIPTOR);
        String emvVer = readEmvVer();
        // The exception header must come before the string, since the Proxy calls readException
        // before readString.
        reply.writeNoException();
        reply.writeString(emvVer);
        return true;
      case TRANSACTION_readK21Ver:
        data.enforceInterface(DESCRIPTOR);
        String k21Ver = readK21Ver();
        reply.writeNoException();
        reply.writeString(k21Ver);
        return true;
      // This empty case leaves the switch without returning, which is how control reaches the
      // readSysVer handling after it.
      case TRANSACTION_readSysVer:
      }
      // only code 3 reaches this point
      data.enforceInterface(DESCRIPTOR);
      String sysVer = readSysVer();
      reply.writeNoException();
      reply.writeString(sysVer);
      return true;
    }

    private static class Proxy
      implements AidlVersionHelper
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public String readEmvVer()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_readEmvVer, data, reply, 0);
          reply.readException();
          // A null string written by the service comes back as null, so callers may receive null
          // here rather than a version text.
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String readK21Ver()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_readK21Ver, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String readSysVer()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // On the Stub side, code 3 is handled by the statements after the switch, not by a case
          // body.
          this.mRemote.transact(TRANSACTION_readSysVer, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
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
