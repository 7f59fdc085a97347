package com.selrelia.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one AidlPrinter.printScript.
 */
public interface AidlPrinterListener extends IInterface {
   void onError(int error, String msg) throws RemoteException;

   void onFinish() throws RemoteException;

   public abstract static class Stub extends Binder implements AidlPrinterListener {
      private static final String DESCRIPTOR = "com.selrelia.aidl.printer.AidlPrinterListener";
      static final int TRANSACTION_onError = 1;
      static final int TRANSACTION_onFinish = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlPrinterListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlPrinterListener) {
            return (AidlPrinterListener) localInterface;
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
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            String arg1 = data.readString();
            this.onError(arg0, arg1);
            reply.writeNoException();
            return true;
         }
         case TRANSACTION_onFinish: {
            data.enforceInterface(DESCRIPTOR);
            this.onFinish();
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

      private static class Proxy implements AidlPrinterListener {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void onError(int error, String msg) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(error);
               data.writeString(msg);
               remote.transact(TRANSACTION_onError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void onFinish() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_onFinish, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
