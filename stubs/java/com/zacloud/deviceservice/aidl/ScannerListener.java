/*
 * Carries scan results over Binder: Stub unpacks an incoming transaction into onSuccess, with the
 * code read, or into onError, with the error number and message. Proxy writes the same values in
 * the same order to the remote binder.
 */
package com.zacloud.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract through which the scanner of zacloud's device service (not
 * served) reports one scan: the code read, or an error.
 */
public interface ScannerListener extends IInterface {
   void onSuccess(String barcode) throws RemoteException;

   void onError(int error, String message) throws RemoteException;

   abstract class Stub extends Binder implements ScannerListener {
      private static final String DESCRIPTOR = "com.zacloud.deviceservice.aidl.ScannerListener";
      static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
      static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      public static ScannerListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface(DESCRIPTOR);
         if (local instanceof ScannerListener) {
            return (ScannerListener) local;
         }
         return new Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         case TRANSACTION_onSuccess:
            data.enforceInterface(DESCRIPTOR);
            onSuccess(data.readString());
            reply.writeNoException();
            return true;
         case TRANSACTION_onError:
            data.enforceInterface(DESCRIPTOR);
            int error = data.readInt();
            onError(error, data.readString());
            reply.writeNoException();
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements ScannerListener {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void onSuccess(String barcode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(barcode);
               remote.transact(TRANSACTION_onSuccess, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onError(int error, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(error);
               data.writeString(message);
               remote.transact(TRANSACTION_onError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
