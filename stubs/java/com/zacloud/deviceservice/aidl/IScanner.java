/*
 * Carries one startScan call over Binder: the Proxy writes the token, a 1 and the Bundle or a lone
 * 0 for null, then the listener's binder; Stub.onTransact reads them in that order and wraps the
 * listener with ScannerListener.Stub.asInterface.
 */
package com.zacloud.deviceservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract of the scanner of zacloud's device service (not served). The ABC
 * client only takes its handle; startScan reads one code and reports it through the
 * ScannerListener.
 */
public interface IScanner extends IInterface {
   void startScan(Bundle params, ScannerListener listener) throws RemoteException;

   abstract class Stub extends Binder implements IScanner {
      private static final String DESCRIPTOR = "com.zacloud.deviceservice.aidl.IScanner";
      static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION;

      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      public static IScanner asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface(DESCRIPTOR);
         if (local instanceof IScanner) {
            return (IScanner) local;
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
         case TRANSACTION_startScan:
            data.enforceInterface(DESCRIPTOR);
            Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            startScan(params, ScannerListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IScanner {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void startScan(Bundle params, ScannerListener listener) throws RemoteException {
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
      }
   }
}
