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
      static final int TRANSACTION_startBeep = 1;
      static final int TRANSACTION_stopBeep = 2;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.beeper.IBeeper");
      }

      public static IBeeper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.beeper.IBeeper");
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
         case 1: {
            data.enforceInterface("com.symetor.deviceservice.aidl.beeper.IBeeper");
            int arg0 = data.readInt();
            this.startBeep(arg0);
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.beeper.IBeeper");
            this.stopBeep();
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.beeper.IBeeper");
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
            return "com.symetor.deviceservice.aidl.beeper.IBeeper";
         }

         public void startBeep(int interval) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.beeper.IBeeper");
               data.writeInt(interval);
               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void stopBeep() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.beeper.IBeeper");
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
