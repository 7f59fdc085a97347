package com.symetor.deviceservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress and outcome of one PIN entry.
 */
public abstract interface OnInputPinListener extends IInterface {
   void onInput(int len, int key) throws RemoteException;

   void onError(int errorCode) throws RemoteException;

   void onConfirm(byte[] pin, boolean isNoPin) throws RemoteException;

   void onCancel() throws RemoteException;

   public abstract static class Stub extends Binder implements OnInputPinListener {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pinpad.OnInputPinListener";
      static final int TRANSACTION_onInput = 1;
      static final int TRANSACTION_onError = 2;
      static final int TRANSACTION_onConfirm = 3;
      static final int TRANSACTION_onCancel = 4;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
      }

      public static OnInputPinListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
         if (localInterface != null && localInterface instanceof OnInputPinListener) {
            return (OnInputPinListener)localInterface;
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
            data.enforceInterface("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            this.onInput(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
            int arg0 = data.readInt();
            this.onError(arg0);
            reply.writeNoException();
            break;
         }
         case 3: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
            byte[] arg0 = data.createByteArray();
            boolean arg1 = data.readInt() != 0;
            this.onConfirm(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 4: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
            this.onCancel();
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements OnInputPinListener {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.symetor.deviceservice.aidl.pinpad.OnInputPinListener";
         }

         public void onInput(int len, int key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
               data.writeInt(len);
               data.writeInt(key);
               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onError(int errorCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
               data.writeInt(errorCode);
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onConfirm(byte[] pin, boolean isNoPin) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
               data.writeByteArray(pin);
               data.writeInt(isNoPin?1:0);
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onCancel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pinpad.OnInputPinListener");
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
