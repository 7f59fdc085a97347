/*
 * Defines a Binder contract with one call, getScannerForInventory, which returns a binder.
 * Stub.onTransact checks the token and replies with that binder. Proxy sends the token, rethrows
 * any remote exception and reads the binder back. A caller passes the result to
 * AidlScannerForInventory.Stub.asInterface to use it.
 */
package com.pax.inventoryscanner.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of the inventory scanner service (action com.pax.InventoryService, package
 * com.pax.inventoryscanner.service), an app the pnr client installs on the A920. Only the member
 * the pnr client calls.
 */
public interface AidlDeviceService extends IInterface {
   /** The inventory scanner binder (AidlScannerForInventory). */
   IBinder getScannerForInventory() throws RemoteException;

   public abstract static class Stub extends Binder implements AidlDeviceService {
      private static final String DESCRIPTOR = "com.pax.inventoryscanner.aidl.AidlDeviceService";
      static final int TRANSACTION_getScannerForInventory = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlDeviceService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlDeviceService) {
            return (AidlDeviceService) localInterface;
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
         case TRANSACTION_getScannerForInventory: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getScannerForInventory();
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

      private static class Proxy implements AidlDeviceService {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public IBinder getScannerForInventory() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_getScannerForInventory, data, reply, 0);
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
