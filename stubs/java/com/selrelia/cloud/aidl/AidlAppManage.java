package com.selrelia.cloud.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * App manager of the selrelia cloud service: installs and removes apps for its caller.
 */
public interface AidlAppManage extends IInterface {
   void installApp(String apkPath, InstallAppObserver observer) throws RemoteException;

   void unInstallApp(String packageName, UnInstallAppObserver observer) throws RemoteException;

   public abstract static class Stub extends Binder implements AidlAppManage {
      private static final String DESCRIPTOR = "com.selrelia.cloud.aidl.AidlAppManage";
      static final int TRANSACTION_installApp = 1;
      static final int TRANSACTION_unInstallApp = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlAppManage asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlAppManage) {
            return (AidlAppManage) localInterface;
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
         case TRANSACTION_installApp: {
            data.enforceInterface(DESCRIPTOR);
            String arg0 = data.readString();
            InstallAppObserver arg1 = InstallAppObserver.Stub.asInterface(data.readStrongBinder());
            this.installApp(arg0, arg1);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_unInstallApp: {
            data.enforceInterface(DESCRIPTOR);
            String arg0 = data.readString();
            UnInstallAppObserver arg1 = UnInstallAppObserver.Stub.asInterface(data.readStrongBinder());
            this.unInstallApp(arg0, arg1);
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

      private static class Proxy implements AidlAppManage {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void installApp(String apkPath, InstallAppObserver observer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(apkPath);
               data.writeStrongBinder(observer != null ? observer.asBinder() : null);
               remote.transact(TRANSACTION_installApp, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void unInstallApp(String packageName, UnInstallAppObserver observer) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(packageName);
               data.writeStrongBinder(observer != null ? observer.asBinder() : null);
               remote.transact(TRANSACTION_unInstallApp, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
