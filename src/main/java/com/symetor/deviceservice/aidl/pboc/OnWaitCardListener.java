/*
 * Reports over Binder the events of one wait for a card: a swipe with an optional Bundle, two
 * notifications without arguments, an error with a code and a message, and a timeout. The receiver
 * subclasses Stub, whose onTransact checks the interface token, decodes the arguments for each
 * code, and calls the matching method. A sender in another process reaches the receiver through
 * the Proxy that asInterface returns; the Proxy encodes arguments in the same order and blocks in
 * transact until the receiver returns. A sender in the receiver's own process gets the Stub
 * itself.
 */
package com.symetor.deviceservice.aidl.pboc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Outcome of one waitCard.
 */
public abstract interface OnWaitCardListener extends IInterface {
   void onCardSwiped(Bundle values) throws RemoteException;

   void onCardPowerUp() throws RemoteException;

   void onCardActivate() throws RemoteException;

   void onError(int error, String message) throws RemoteException;

   void onTimeout() throws RemoteException;

   public abstract static class Stub extends Binder implements OnWaitCardListener {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pboc.OnWaitCardListener";
      /**
       * Codes 1 to 5 are shared by onTransact and the Proxy. Changing one side alone would send
       * events to the wrong callback.
       */
      static final int TRANSACTION_onCardSwiped = 1;
      static final int TRANSACTION_onCardPowerUp = 2;
      static final int TRANSACTION_onCardActivate = 3;
      static final int TRANSACTION_onError = 4;
      static final int TRANSACTION_onTimeout = 5;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the registered Stub when it is in this process, and
       * otherwise a new Proxy.
       */
      public static OnWaitCardListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnWaitCardListener) {
            return (OnWaitCardListener)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case calls enforceInterface before reading. It throws SecurityException when the
       * caller's token does not match DESCRIPTOR.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onCardSwiped: {
            data.enforceInterface(DESCRIPTOR);
            // A nonzero flag means a Bundle follows. A flag of 0 gives onCardSwiped a null.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onCardSwiped(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onCardPowerUp: {
            data.enforceInterface(DESCRIPTOR);
            // No arguments follow the token for this code, and the same holds for codes 3 and 5.
            this.onCardPowerUp();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onCardActivate: {
            data.enforceInterface(DESCRIPTOR);
            this.onCardActivate();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            // Reads the error code and then the message, in the order the Proxy writes them. A
            // null message arrives as null.
            int arg0 = data.readInt();
            String arg1 = data.readString();
            this.onError(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onTimeout: {
            data.enforceInterface(DESCRIPTOR);
            this.onTimeout();
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Codes outside 1 to 5 and INTERFACE_TRANSACTION fall to Binder, which returns false
            // for codes it does not recognise.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Holds only the remote binder. Each method obtains and recycles its own parcels.
       */
      private static class Proxy implements OnWaitCardListener {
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

         public void onCardSwiped(Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Writes 1 and then the Bundle, or 0 for null, matching case 1 of onTransact.
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(TRANSACTION_onCardSwiped, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onCardPowerUp() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Only the interface token is sent, because the receiver's case 2 reads nothing
               // more.
               this.mRemote.transact(TRANSACTION_onCardPowerUp, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onCardActivate() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_onCardActivate, data, reply, 0);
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
               // Synchronous: the sender waits until the receiver's onError returns, and
               // readException then rethrows any exception the receiver reported.
               this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onTimeout() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A receiver process that has died makes transact throw RemoteException. Even then,
               // finally recycles both parcels.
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
