package com.selrelia.aidl.deviceInfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Device information of the selrelia npos device service. The pnr client only takes the binder;
 * it calls none of its methods, so none are declared.
 */
public interface AidlDeviceInfo extends IInterface {
   public abstract static class Stub extends Binder implements AidlDeviceInfo {
      private static final String DESCRIPTOR = "com.selrelia.aidl.deviceInfo.AidlDeviceInfo";

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlDeviceInfo asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlDeviceInfo) {
            return (AidlDeviceInfo) localInterface;
         }
         return new Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only the interface-descriptor query is answered here. Any other code goes to
         // Binder.onTransact, which returns false for codes it does not know. So a call meant for
         // a method of the real device-information service gets no reply from this stub.
         switch (code) {
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements AidlDeviceInfo {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }
      }
   }
}
