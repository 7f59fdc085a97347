/*
 * Mirrors the install listener for apk removal: a binder callback with a success notice and a
 * failure notice carrying an int code. On the sending side the Proxy packs the DESCRIPTOR token
 * plus the code into a Parcel and transacts with code 1 or 2. The receiving Stub unpacks them in
 * onTransact and calls onRemoveFinished or onRemoveError on the listener's subclass. The
 * transaction numbers and the descriptor form the contract between the two sides and must stay
 * identical in both processes.
 */
package com.dalsalio.smartpos.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageUnInstallListener extends IInterface
{
  /**   * apk 卸载成功   * @throws RemoteException   */
  public void onRemoveFinished() throws RemoteException;

/**
 * apk 卸载失败
 * @param errorCode error code reported by the uninstaller
 * @throws RemoteException
 */
  public void onRemoveError(int errorCode) throws RemoteException;

  public static abstract class Stub extends Binder implements IPackageUnInstallListener
  {
    private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.sys.IPackageUnInstallListener";
    /**
     * Transaction codes are scoped to one interface, so reusing 1 and 2 from the install listener
     * does not clash; changing either one breaks peers built against the old value.
     */
    static final int TRANSACTION_onRemoveFinished = 1;
    static final int TRANSACTION_onRemoveError=2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IPackageUnInstallListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof IPackageUnInstallListener)))
          return (IPackageUnInstallListener)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Returns true for the codes handled below; for any other code it returns whatever Binder's
     * own onTransact decides.
     */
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
      case TRANSACTION_onRemoveFinished:
        data.enforceInterface(DESCRIPTOR);
        onRemoveFinished();
        reply.writeNoException();
        return true;
      case TRANSACTION_onRemoveError:
        data.enforceInterface(DESCRIPTOR);
        // The argument is read after enforceInterface has consumed the token, matching the Proxy's
        // write order of token then int.
        onRemoveError(data.readInt());
        reply.writeNoException();
        return true;
      }

    }

    private static class Proxy
      implements IPackageUnInstallListener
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

      public void onRemoveFinished()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_onRemoveFinished, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onRemoveError(int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(errorCode);
          this.mRemote.transact(TRANSACTION_onRemoveError, data, reply, 0);
          // If the remote side wrote an exception into the reply, readException rethrows it here;
          // otherwise it returns and the call is complete.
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
