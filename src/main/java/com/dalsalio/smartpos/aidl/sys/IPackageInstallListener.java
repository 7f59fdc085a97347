/*
 * Carries the outcome of an apk install across a binder connection as one of two calls: success,
 * or failure with an int code. The private Proxy writes the interface token and any argument into
 * a Parcel and transacts with code 1 or 2. The Stub's onTransact checks the token, reads the
 * argument in the same order and calls the matching abstract method on the subclass. asInterface
 * chooses between Stub and Proxy, so callers never build a Proxy themselves.
 */
package com.dalsalio.smartpos.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallListener extends IInterface
{
  /**   * apk 安裝成功   * @throws RemoteException   */
  public void onInstallFinished() throws RemoteException;

/**
 * apk 安装失败
 * @param errorCode error code reported by the installer
 * @throws RemoteException
 */
  public void onInstallError(int errorCode) throws RemoteException;

  public static abstract class Stub extends Binder implements IPackageInstallListener
  {
    private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.sys.IPackageInstallListener";
    static final int TRANSACTION_onInstallFinished = 1;
    static final int TRANSACTION_onInstallError = 2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A binder in this same process returns the Stub itself, so calls
     * run directly without parceling. Any other binder is wrapped in a new Proxy on each call.
     */
    public static IPackageInstallListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof IPackageInstallListener)))
          return (IPackageInstallListener)localInterface;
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
      case TRANSACTION_onInstallFinished:
        // enforceInterface rejects a parcel whose leading token differs from DESCRIPTOR, so the
        // string must match exactly on both sides.
        data.enforceInterface(DESCRIPTOR);
        onInstallFinished();
        reply.writeNoException();
        return true;
      case TRANSACTION_onInstallError:
        data.enforceInterface(DESCRIPTOR);
        onInstallError(data.readInt());
        reply.writeNoException();
        return true;
      }
    }

    private static class Proxy
      implements IPackageInstallListener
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

      public void onInstallFinished()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes the call synchronous: this thread waits until the remote
          // onInstallFinished returns and its reply is filled.
          this.mRemote.transact(TRANSACTION_onInstallFinished, data, reply, 0);
          // Rethrows any exception recorded in the reply; on success it consumes the header
          // written by writeNoException.
          reply.readException();
          return;
        }
        finally
        {
          // Parcels come from a shared pool via obtain and go back in finally, even when transact
          // or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void onInstallError(int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(errorCode);
          this.mRemote.transact(TRANSACTION_onInstallError, data, reply, 0);
          reply.readException();
          return;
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
