/*
 * Defines the callback contract through which a card reader service reports a waitCard outcome
 * back to the client in another process. The client subclasses Stub and passes it to waitCard. The
 * service side wraps the received binder with asInterface and calls onCardPass with a card type,
 * or onFail with an error code and a message. Each Proxy call writes the token and its arguments,
 * blocks on transact, and rethrows any exception the receiving side reported.
 */
package com.symetor.deviceservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface OnPassListener extends IInterface {
   void onCardPass(int cardType) throws RemoteException;

   void onFail(int error, String message) throws RemoteException;

   public abstract static class Stub extends Binder implements OnPassListener {
      /**
       * Token checked by enforceInterface on each call; it must match on both sides of the
       * connection.
       */
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.rfreader.OnPassListener";
      /**
       * Proxy and onTransact must use the same numbers for each callback.
       */
      static final int TRANSACTION_onCardPass = 1;
      static final int TRANSACTION_onFail = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local Stub when the listener lives in this process,
       * and otherwise a Proxy around the binder.
       */
      public static OnPassListener asInterface(IBinder binder) {
         Object listener;
         if (binder == null) {
            listener = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof OnPassListener) {
               listener = (OnPassListener)localInterface;
            } else {
               listener = new Proxy(binder);
            }
         }

         return (OnPassListener)listener;
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onCardPass:
            data.enforceInterface(DESCRIPTOR);
            this.onCardPass(data.readInt());
            reply.writeNoException();
            break;
         case TRANSACTION_onFail:
            data.enforceInterface(DESCRIPTOR);
            // Reads the int first and then the string, matching the order in which the Proxy's
            // onFail writes them.
            this.onFail(data.readInt(), data.readString());
            reply.writeNoException();
            break;
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Wraps a listener binder from another process. With flag 0, each callback blocks the
       * calling thread until the listener's implementation returns.
       */
      private static class Proxy implements OnPassListener {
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

         public void onCardPass(int cardType) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(cardType);
               this.mRemote.transact(TRANSACTION_onCardPass, data, reply, 0);
               // Rethrows an exception raised in the listener's process, after which the finally
               // block still recycles both parcels.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void onFail(int error, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(error);
               data.writeString(message);
               this.mRemote.transact(TRANSACTION_onFail, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
