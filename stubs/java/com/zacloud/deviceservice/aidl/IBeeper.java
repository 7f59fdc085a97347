/*
 * Carries one call over Binder: Stub unpacks a startBeep transaction into the local method, and
 * asInterface returns the local object for an in-process binder or a Proxy that parcels the
 * duration and waits for the reply.
 */
package com.zacloud.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract of the beeper of zacloud's device service (not served): the
 * member the ABC client calls.
 */
public interface IBeeper extends IInterface {
   void startBeep(int duration) throws RemoteException;

   abstract class Stub extends Binder implements IBeeper {
      private static final String DESCRIPTOR = "com.zacloud.deviceservice.aidl.IBeeper";
      static final int TRANSACTION_startBeep = IBinder.FIRST_CALL_TRANSACTION;

      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      public static IBeeper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface(DESCRIPTOR);
         if (local instanceof IBeeper) {
            return (IBeeper) local;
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
         case TRANSACTION_startBeep:
            data.enforceInterface(DESCRIPTOR);
            startBeep(data.readInt());
            reply.writeNoException();
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IBeeper {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void startBeep(int duration) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(duration);
               remote.transact(TRANSACTION_startBeep, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
