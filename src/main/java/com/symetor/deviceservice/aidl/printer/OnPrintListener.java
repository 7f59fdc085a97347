/*
 * Carries one print outcome between processes over Binder: the side holding the listener calls
 * onFinish or onError, and the object implementing it receives the call. asInterface gives a
 * caller the local object itself when the binder lives in the same process. Otherwise it gives a
 * Proxy, which writes the call into a Parcel and sends it with transact. Stub.onTransact on the
 * other side reads the same fields in the same order and invokes the matching method, so both ends
 * must agree on DESCRIPTOR and the transaction codes.
 */
package com.symetor.deviceservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one startPrint.
 */
public abstract interface OnPrintListener extends IInterface {
   void onFinish() throws RemoteException;

   void onError(int error) throws RemoteException;

   public abstract static class Stub extends Binder implements OnPrintListener {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.printer.OnPrintListener";
      /**
       * Transaction codes are the wire identity of each method; Proxy sends them and onTransact
       * switches on them, so renumbering on one side alone routes calls to the wrong method.
       */
      static final int TRANSACTION_onFinish = 1;
      static final int TRANSACTION_onError = 2;

      public Stub() {
         // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
         // returns it directly for callers in the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static OnPrintListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnPrintListener) {
            return (OnPrintListener)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onFinish: {
            data.enforceInterface(DESCRIPTOR);
            this.onFinish();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.onError(arg0);
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements OnPrintListener {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void onFinish() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Flags 0 makes this a two-way call that blocks until the receiver has run onFinish
               // and written its reply; readException then rethrows any exception recorded in that
               // reply.
               this.mRemote.transact(TRANSACTION_onFinish, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onError(int error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(error);
               this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
