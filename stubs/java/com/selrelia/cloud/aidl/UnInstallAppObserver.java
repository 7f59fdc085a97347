package com.selrelia.cloud.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one AidlAppManage.unInstallApp: finished, or an error code (-1 delete failed,
 * -2 app not found).
 */
public interface UnInstallAppObserver extends IInterface {
   void onUnInstallFinished() throws RemoteException;

   void onUnInstallError(int errorCode) throws RemoteException;

   public abstract static class Stub extends Binder implements UnInstallAppObserver {
      private static final String DESCRIPTOR = "com.selrelia.cloud.aidl.UnInstallAppObserver";
      static final int TRANSACTION_onUnInstallFinished = 1;
      static final int TRANSACTION_onUnInstallError = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static UnInstallAppObserver asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof UnInstallAppObserver) {
            return (UnInstallAppObserver) localInterface;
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
         case TRANSACTION_onUnInstallFinished: {
            data.enforceInterface(DESCRIPTOR);
            this.onUnInstallFinished();
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_onUnInstallError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.onUnInstallError(arg0);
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

      private static class Proxy implements UnInstallAppObserver {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void onUnInstallFinished() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_onUnInstallFinished, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onUnInstallError(int errorCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(errorCode);
               remote.transact(TRANSACTION_onUnInstallError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
