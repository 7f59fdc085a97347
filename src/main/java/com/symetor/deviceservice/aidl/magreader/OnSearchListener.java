/*
 * Carries the result of one magnetic card search from the service back to the client. Here the
 * roles are reversed: the client extends Stub and passes it to IMagCardReader.searchCard, and the
 * service holds a Proxy whose calls become transactions handled by the client's onTransact. Each
 * method carries one outcome: onSuccess a Bundle of values, onError an int code, onTimeout
 * nothing. Calls are synchronous, so the service thread that reports an outcome waits until the
 * client's handler returns.
 */
package com.symetor.deviceservice.aidl.magreader;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one magnetic card search.
 */
public abstract interface OnSearchListener extends IInterface {
   /**
    * values may be null; the null case travels as a 0 marker in place of the bundle.
    */
   void onSuccess(Bundle values) throws RemoteException;

   void onError(int error) throws RemoteException;

   void onTimeout() throws RemoteException;

   public abstract static class Stub extends Binder implements OnSearchListener {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.magreader.OnSearchListener";
      static final int TRANSACTION_onSuccess = 1;
      static final int TRANSACTION_onError = 2;
      static final int TRANSACTION_onTimeout = 3;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static OnSearchListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnSearchListener) {
            return (OnSearchListener)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onSuccess: {
            data.enforceInterface(DESCRIPTOR);
            // The leading int says whether a Bundle follows. A nonzero value means one is read
            // with Bundle.CREATOR; 0 means the Proxy passed null and wrote nothing more.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onSuccess(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            // The error code is passed through unchanged; no meaning is given to its values here.
            int arg0 = data.readInt();
            this.onError(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onTimeout: {
            data.enforceInterface(DESCRIPTOR);
            // onTimeout takes no arguments, so only the token is checked before it is called.
            this.onTimeout();
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Unknown codes go to Binder's default handling, which returns false for them.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements OnSearchListener {
         private IBinder mRemote;

         /**
          * mRemote is the client's binder as the service received it in searchCard; every call on
          * this Proxy goes back to that client.
          */
         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void onSuccess(Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Writes 1 followed by the bundle's contents, or only 0 for null, matching the
               // marker check in onTransact.
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // transact blocks until the client's onSuccess has finished. readException rethrows
               // an exception that the client side reported, so a failure in the client's handler
               // shows up in the service as an exception from this call.
               this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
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

         /**
          * With no arguments, the request holds only the interface token.
          */
         public void onTimeout() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_onTimeout, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
