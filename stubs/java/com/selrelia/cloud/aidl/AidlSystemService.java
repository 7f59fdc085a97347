package com.selrelia.cloud.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of the selrelia cloud service (action ACTION_SPOS_CLOUD_SERVICE, package
 * com.selrelia.spos.cloudservice), another app on the A920. Only the member the pnr client calls.
 */
public interface AidlSystemService extends IInterface {
   /** The app manager binder (AidlAppManage). */
   IBinder getIAppManage() throws RemoteException;

   public abstract static class Stub extends Binder implements AidlSystemService {
      private static final String DESCRIPTOR = "com.selrelia.cloud.aidl.AidlSystemService";
      static final int TRANSACTION_getIAppManage = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlSystemService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlSystemService) {
            return (AidlSystemService) localInterface;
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
         case TRANSACTION_getIAppManage: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getIAppManage();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            return true;
         }
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements AidlSystemService {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public IBinder getIAppManage() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_getIAppManage, data, reply, 0);
               reply.readException();
               return reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
