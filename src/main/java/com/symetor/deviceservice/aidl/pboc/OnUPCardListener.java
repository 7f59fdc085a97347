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
      static final int TRANSACTION_onRead = 1;
      static final int TRANSACTION_onError = 2;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
      }

      public static OnUPCardListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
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
         case 1: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onRead(arg0);
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
            int arg0 = data.readInt();
            String arg1 = data.readString();
            this.onError(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
            break;
         default:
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
            return "com.symetor.deviceservice.aidl.pboc.OnUPCardListener";
         }

         public void onRead(Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(1, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnUPCardListener");
               data.writeInt(error);
               data.writeString(message);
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
