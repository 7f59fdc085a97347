/*
 * Sends one callback, a result code plus an optional Bundle, across a Binder boundary. A receiver
 * subclasses Stub and implements onProccessResult. A sender gets the interface from an IBinder
 * through asInterface: in the receiver's own process it gets the Stub itself, otherwise a Proxy
 * that writes the arguments into a Parcel. Stub.onTransact reads the arguments back in the same
 * order and calls the receiver, and the sender blocks until that call returns.
 */
package com.symetor.deviceservice.aidl.pboc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of inputOnlineResult.
 */
public abstract interface OnOnlineResultHandler extends IInterface {
   void onProccessResult(int code, Bundle values) throws RemoteException;

   public abstract static class Stub extends Binder implements OnOnlineResultHandler {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pboc.OnOnlineResultHandler";
      static final int TRANSACTION_onProccessResult = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder. In the receiver's process, the attachInterface call in the
       * constructor lets queryLocalInterface find the Stub, so calls skip parceling. Otherwise
       * each call to asInterface wraps the binder in a new Proxy.
       */
      public static OnOnlineResultHandler asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnOnlineResultHandler) {
            return (OnOnlineResultHandler)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onProccessResult: {
            // Throws SecurityException when the token the sender wrote with writeInterfaceToken
            // differs from DESCRIPTOR, so nothing is read from a parcel meant for another
            // interface.
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // A leading int says whether a Bundle follows. The Proxy writes 1 and then the Bundle,
            // or only 0 for null, so this int must be read before the Bundle.
            Bundle arg1 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onProccessResult(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Codes not handled here go to Binder's default handling, which returns false for
            // codes it does not recognise.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements OnOnlineResultHandler {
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

         public void onProccessResult(int code, Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // Flags 0 makes the call synchronous. readException then rethrows any exception the
               // receiver side recorded in the reply.
               this.mRemote.transact(TRANSACTION_onProccessResult, data, reply, 0);
               reply.readException();
            } finally {
               // Recycling in finally returns both parcels to the pool even when transact throws,
               // for example when the receiving process has died.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
