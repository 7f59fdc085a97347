package com.selrelia.aidl.scanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Scanner of the selrelia npos device service. Only the members the pnr client calls.
 */
public interface AidlScanner extends IInterface {
   /** Scans with params {amount, scanType, codeType, isBill, timeout}; the outcome goes to listener. */
   void startScan(Bundle params, AidlScannerListener listener) throws RemoteException;

   /** Stops the scan under way; its listener gets onCancel. */
   void stopScan() throws RemoteException;

   public abstract static class Stub extends Binder implements AidlScanner {
      private static final String DESCRIPTOR = "com.selrelia.aidl.scanner.AidlScanner";
      static final int TRANSACTION_startScan = 1;
      static final int TRANSACTION_stopScan = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlScanner asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlScanner) {
            return (AidlScanner) localInterface;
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
         case TRANSACTION_startScan: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            AidlScannerListener arg1 = AidlScannerListener.Stub.asInterface(data.readStrongBinder());
            this.startScan(arg0, arg1);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_stopScan: {
            data.enforceInterface(DESCRIPTOR);
            this.stopScan();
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

      private static class Proxy implements AidlScanner {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void startScan(Bundle params, AidlScannerListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (params != null) {
                  data.writeInt(1);
                  params.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               remote.transact(TRANSACTION_startScan, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void stopScan() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_stopScan, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
