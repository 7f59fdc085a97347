/*
 * Carries two callbacks across Binder: one with an optional Bundle, and one with an int code and a
 * message. Stub receives the transactions, checks the interface token, and dispatches by code.
 * Proxy, which asInterface returns for a binder in another process, parcels the arguments in the
 * matching order and waits for the reply. In the same process asInterface returns the Stub itself,
 * so calls are direct Java calls without parceling.
 */
package com.symetor.deviceservice.aidl.pboc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of readUPCard.
 */
public abstract interface OnUPCardListener extends IInterface {
   void onRead(Bundle values) throws RemoteException;

   void onError(int error, String message) throws RemoteException;

   public abstract static class Stub extends Binder implements OnUPCardListener {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pboc.OnUPCardListener";
      /**
       * These codes are shared with the Proxy: onRead is 1 and onError is 2. Both sides must agree
       * on them, or a call lands in the other handler.
       */
      static final int TRANSACTION_onRead = 1;
      static final int TRANSACTION_onError = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static OnUPCardListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // Finds the Stub only when its constructor registered it through attachInterface in this
         // process. Otherwise a new Proxy wraps the binder.
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnUPCardListener) {
            return (OnUPCardListener)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onRead: {
            data.enforceInterface(DESCRIPTOR);
            // Reads the presence flag first. A 0 means the sender passed null, and onRead then
            // receives null.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onRead(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // Reads the code and then the message, mirroring the Proxy's writeInt and then
            // writeString. A null message arrives as null.
            String arg1 = data.readString();
            this.onError(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Unrecognised codes go to Binder's default handling, which reports them as unhandled
            // by returning false.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements OnUPCardListener {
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

         public void onRead(Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Uses the same presence-flag encoding that case 1 of onTransact decodes: 1
               // followed by the Bundle, or 0 alone.
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // Flags 0 blocks the caller until the receiver's onRead returns. A dead receiver
               // process surfaces as a RemoteException here.
               this.mRemote.transact(TRANSACTION_onRead, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onError(int error, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(error);
               data.writeString(message);
               this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
               // Rethrows an exception the receiver recorded in the reply, and returns normally
               // when the receiver wrote writeNoException.
               reply.readException();
            } finally {
               // finally returns both parcels to the pool even when transact or readException
               // throws.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
