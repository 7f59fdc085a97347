/*
 * Exposes the terminal beeper to other processes as a binder interface with two calls, start and
 * stop. A client turns an IBinder into an IBeeper with Stub.asInterface: it gets the service
 * object itself when that object lives in the same process, or a Proxy otherwise. Each Proxy call
 * writes the descriptor token and any argument into a Parcel and makes a blocking transact. On the
 * service side, Stub.onTransact checks the token, reads the argument in the same order, calls the
 * implementation and writes a no-exception marker.
 */
package com.symetor.deviceservice.aidl.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Beeper of the terminal.
 */
public abstract interface IBeeper extends IInterface {
   void startBeep(int interval) throws RemoteException;

   void stopBeep() throws RemoteException;

   public abstract static class Stub extends Binder implements IBeeper {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.beeper.IBeeper";
      /**
       * Proxy and onTransact must share these codes, or a call runs the wrong method.
       */
      static final int TRANSACTION_startBeep = 1;
      static final int TRANSACTION_stopBeep = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null. When the binder carries a local Stub under this descriptor, that
       * object is returned, so calls go straight to it without Parcels.
       */
      public static IBeeper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IBeeper) {
            return (IBeeper)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_startBeep: {
            // enforceInterface throws SecurityException when the token is not this descriptor, so
            // a transaction meant for another interface never reaches startBeep.
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.startBeep(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_stopBeep: {
            data.enforceInterface(DESCRIPTOR);
            this.stopBeep();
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

      private static class Proxy implements IBeeper {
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

         public void startBeep(int interval) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(interval);
               // Flag 0 makes the call wait for the reply. readException then rethrows any
               // exception the service reported in place of the no-exception marker.
               this.mRemote.transact(TRANSACTION_startBeep, data, reply, 0);
               reply.readException();
            } finally {
               // Recycling in finally returns both Parcels to the pool even when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }
         }

         public void stopBeep() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_stopBeep, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
