package com.pax.inventoryscanner.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener that AidlScannerForInventory.scanCode reports to. Nothing in this tree implements or
 * calls it, so none of its callbacks are declared.
 */
public interface AidlScannerForInventoryListener extends IInterface {
   public abstract static class Stub extends Binder implements AidlScannerForInventoryListener {
      private static final String DESCRIPTOR = "com.pax.inventoryscanner.aidl.AidlScannerForInventoryListener";

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlScannerForInventoryListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlScannerForInventoryListener) {
            return (AidlScannerForInventoryListener) localInterface;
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
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         // An incoming callback code reaches Binder.onTransact, which returns false for codes it
         // doesn't know, so this stub drops any scan the service reports, unlike the real
         // listener.
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements AidlScannerForInventoryListener {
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
