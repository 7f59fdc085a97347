/*
 * Defines a scanner contract of four synchronous calls: open, scanCode, close and resetTimeout.
 * open and resetTimeout send boxed Integer and Long values with writeValue, which records a type
 * tag before each value, so null can cross and arrives as null. The receiving side reads them with
 * readValue and casts in the same order, open's scan type before its timeout. scanCode passes the
 * listener's binder, or null, and Stub turns it back into a listener through asInterface. Each
 * Proxy call rethrows an exception the serving side reported, and always recycles both parcels.
 */
package com.pax.inventoryscanner.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Inventory scanner of the inventory scanner service. Only the members the pnr client calls.
 */
public interface AidlScannerForInventory extends IInterface {
   void open(Integer scanType, Long timeout) throws RemoteException;

   void scanCode(AidlScannerForInventoryListener listener) throws RemoteException;

   void close() throws RemoteException;

   void resetTimeout(Long timeout) throws RemoteException;

   public abstract static class Stub extends Binder implements AidlScannerForInventory {
      private static final String DESCRIPTOR = "com.pax.inventoryscanner.aidl.AidlScannerForInventory";
      static final int TRANSACTION_open = 1;
      static final int TRANSACTION_scanCode = 2;
      static final int TRANSACTION_close = 3;
      static final int TRANSACTION_resetTimeout = 4;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlScannerForInventory asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlScannerForInventory) {
            return (AidlScannerForInventory) localInterface;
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
         case TRANSACTION_open: {
            data.enforceInterface(DESCRIPTOR);
            Integer arg0 = (Integer) data.readValue(getClass().getClassLoader());
            Long arg1 = (Long) data.readValue(getClass().getClassLoader());
            this.open(arg0, arg1);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_scanCode: {
            data.enforceInterface(DESCRIPTOR);
            AidlScannerForInventoryListener arg0 = AidlScannerForInventoryListener.Stub.asInterface(data.readStrongBinder());
            this.scanCode(arg0);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_close: {
            data.enforceInterface(DESCRIPTOR);
            this.close();
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_resetTimeout: {
            data.enforceInterface(DESCRIPTOR);
            Long arg0 = (Long) data.readValue(getClass().getClassLoader());
            this.resetTimeout(arg0);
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

      private static class Proxy implements AidlScannerForInventory {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void open(Integer scanType, Long timeout) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeValue(scanType);
               data.writeValue(timeout);
               remote.transact(TRANSACTION_open, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void scanCode(AidlScannerForInventoryListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               remote.transact(TRANSACTION_scanCode, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void close() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_close, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void resetTimeout(Long timeout) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeValue(timeout);
               remote.transact(TRANSACTION_resetTimeout, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
