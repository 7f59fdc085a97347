/*
 * Lets a client switch the indicator lights held by another process over Binder. A client gets an
 * ILed from Stub.asInterface. Across processes that object is a Proxy, which writes the interface
 * token and the light index into a Parcel and makes a blocking transact call. In the service,
 * Stub.onTransact checks the token, reads the index back and calls the turnOn or turnOff that the
 * service implements; the transaction code sent with each call picks which one.
 */
package com.symetor.deviceservice.aidl.led;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The four indicator lights, numbered 1 to 4.
 */
public abstract interface ILed extends IInterface {
   void turnOn(int index) throws RemoteException;

   void turnOff(int index) throws RemoteException;

   public abstract static class Stub extends Binder implements ILed {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.led.ILed";
      /**
       * Each code is the wire identity of one method, so client and service must agree on every
       * value. 1 is IBinder.FIRST_CALL_TRANSACTION, the lowest code allowed for user calls.
       */
      static final int TRANSACTION_turnOn = 1;
      static final int TRANSACTION_turnOff = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder. When the binder is in this process and already implements
       * ILed, that object is returned as is, so calls skip marshalling. Otherwise a Proxy wraps
       * the binder.
       */
      public static ILed asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof ILed) {
            return (ILed)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_turnOn: {
            // enforceInterface throws SecurityException when the caller's token is not this
            // descriptor, so a parcel meant for another interface never reaches turnOn.
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.turnOn(arg0);
            // The Proxy's readException consumes this header before it returns.
            reply.writeNoException();
            break;
         }
         case TRANSACTION_turnOff: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.turnOff(arg0);
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Codes not listed here, such as ping or dump, get Binder's default handling, which
            // returns false for codes it does not know.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements ILed {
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

         public void turnOn(int index) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(index);
               // Flag 0 makes the call synchronous: this thread waits until the service's turnOn
               // returns. readException then rethrows any exception the service reported.
               this.mRemote.transact(TRANSACTION_turnOn, data, reply, 0);
               reply.readException();
            } finally {
               // Recycling in finally returns both parcels to the pool even when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }
         }

         public void turnOff(int index) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(index);
               this.mRemote.transact(TRANSACTION_turnOff, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
