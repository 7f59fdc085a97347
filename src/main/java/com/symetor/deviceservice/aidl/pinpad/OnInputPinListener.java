/*
 * Defines the Binder contract for the callbacks a PIN pad service sends back to the client that
 * started PIN entry. The client extends Stub and passes it to IPinpad.startPinInput. The service
 * side receives the binder and wraps it with asInterface. Each callback the service then invokes
 * is parcelled by Proxy and unpacked by onTransact in the client's process. Proxy transacts with
 * flags 0, so a service thread that raises a callback waits until the client's handler returns.
 */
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
      /**
       * Written by Proxy and checked by enforceInterface in onTransact. attachInterface also
       * registers the local object under this key, so a client in the same process is called
       * directly.
       */
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pinpad.OnInputPinListener";
      static final int TRANSACTION_onInput = 1;
      static final int TRANSACTION_onError = 2;
      static final int TRANSACTION_onConfirm = 3;
      static final int TRANSACTION_onCancel = 4;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local listener when one is registered in this process,
       * and otherwise a Proxy around the remote binder.
       */
      public static OnInputPinListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnInputPinListener) {
            return (OnInputPinListener)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case reads the arguments in the order the matching Proxy method wrote them. It then
       * calls the handler and writes only the exception status, because no callback returns a
       * value.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onInput: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            this.onInput(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onError: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.onError(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onConfirm: {
            data.enforceInterface(DESCRIPTOR);
            // The pin is null when the sender passed a null array, because Parcel writes null as
            // length -1.
            byte[] arg0 = data.createByteArray();
            // isNoPin travels as an int, and any nonzero value reads as true.
            boolean arg1 = data.readInt() != 0;
            this.onConfirm(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onCancel: {
            data.enforceInterface(DESCRIPTOR);
            this.onCancel();
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Unknown codes fall through to Binder.onTransact, which returns false for codes it
            // does not handle.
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
            return DESCRIPTOR;
         }

         /**
          * The flags value 0 makes this a blocking two-way call. If the client process has died,
          * transact throws a RemoteException, which propagates to the service code that raised the
          * callback.
          */
         public void onInput(int len, int key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(len);
               data.writeInt(key);
               this.mRemote.transact(TRANSACTION_onInput, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(errorCode);
               this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeByteArray(pin);
               // The boolean is encoded as 1 or 0 to match the read in onTransact.
               data.writeInt(isNoPin?1:0);
               this.mRemote.transact(TRANSACTION_onConfirm, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_onCancel, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
