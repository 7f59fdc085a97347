package com.selrelia.cloud.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one AidlAppManage.installApp: finished, or an error code (-1 already installed,
 * -2 invalid URI, -3 failed, -4 invalid APK, -5 permission, -6 no space, -7 signature, -8 downgrade).
 */
public interface InstallAppObserver extends IInterface {
   void onInstallFinished() throws RemoteException;

   void onInstallError(int errorCode) throws RemoteException;

   public abstract static class Stub extends Binder implements InstallAppObserver {
      private static final String DESCRIPTOR = "com.selrelia.cloud.aidl.InstallAppObserver";
      static final int TRANSACTION_onInstallFinished = 1;
      static final int TRANSACTION_onInstallError = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static InstallAppObserver asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof InstallAppObserver) {
            return (InstallAppObserver) localInterface;
         }
         return new Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
         case TRANSACTION_onInstallFinished: {
            data.enforceInterface(DESCRIPTOR);
            this.onInstallFinished();
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_onInstallError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.onInstallError(arg0);
            reply.writeNoException();
            return true;
         }
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements InstallAppObserver {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void onInstallFinished() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_onInstallFinished, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onInstallError(int errorCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(errorCode);
               remote.transact(TRANSACTION_onInstallError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
