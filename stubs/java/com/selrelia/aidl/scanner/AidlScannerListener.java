package com.selrelia.aidl.scanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one AidlScanner.startScan.
 */
public interface AidlScannerListener extends IInterface {
   /** result holds the code under "barcode". */
   void onSuccess(Bundle result) throws RemoteException;

   void onTimeout() throws RemoteException;

   void onError(int errCode, String errMsg) throws RemoteException;

   void onCancel() throws RemoteException;

   public abstract static class Stub extends Binder implements AidlScannerListener {
      private static final String DESCRIPTOR = "com.selrelia.aidl.scanner.AidlScannerListener";
      static final int TRANSACTION_onSuccess = 1;
      static final int TRANSACTION_onTimeout = 2;
      static final int TRANSACTION_onError = 3;
      static final int TRANSACTION_onCancel = 4;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlScannerListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlScannerListener) {
            return (AidlScannerListener) localInterface;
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
         case TRANSACTION_onSuccess: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onSuccess(arg0);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_onTimeout: {
            data.enforceInterface(DESCRIPTOR);
            this.onTimeout();
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            String arg1 = data.readString();
            this.onError(arg0, arg1);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_onCancel: {
            data.enforceInterface(DESCRIPTOR);
            this.onCancel();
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

      private static class Proxy implements AidlScannerListener {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void onSuccess(Bundle result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (result != null) {
                  data.writeInt(1);
                  result.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               remote.transact(TRANSACTION_onSuccess, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onTimeout() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_onTimeout, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onError(int errCode, String errMsg) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(errCode);
               data.writeString(errMsg);
               remote.transact(TRANSACTION_onError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onCancel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_onCancel, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
