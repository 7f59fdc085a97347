/*
 * Lets a client process drive a camera scan in the service process over Binder: startScan sends an
 * optional Bundle of parameters plus the listener's binder, and stopScan sends only the interface
 * token. The client gets a Proxy from asInterface that marshals each call into a Parcel. In the
 * service, Stub.onTransact unpacks the same fields in the same order and calls the abstract
 * methods the service implements. The reply carries only the no-exception header, so scan results
 * reach the client through calls on the listener.
 */
package com.symetor.deviceservice.aidl.scanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Camera scanner. The outcome of a scan arrives through the OnScanListener given to startScan.
 */
public abstract interface IScanner extends IInterface {
   void startScan(Bundle params, OnScanListener listener) throws RemoteException;

   void stopScan() throws RemoteException;

   public abstract static class Stub extends Binder implements IScanner {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.scanner.IScanner";
      static final int TRANSACTION_startScan = 1;
      static final int TRANSACTION_stopScan = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IScanner asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IScanner) {
            return (IScanner)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_startScan: {
            data.enforceInterface(DESCRIPTOR);
            // A leading int flags whether a Bundle follows: 0 means the caller passed null and
            // nothing else was written, so it must be checked before unparceling.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            // The listener arrives as a raw binder; asInterface yields the caller's own object
            // when in the same process, otherwise a Proxy whose calls travel back to the client,
            // and null when the client sent no listener.
            OnScanListener arg1 = com.symetor.deviceservice.aidl.scanner.OnScanListener.Stub.asInterface(data.readStrongBinder());
            this.startScan(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_stopScan: {
            data.enforceInterface(DESCRIPTOR);
            this.stopScan();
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

      private static class Proxy implements IScanner {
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

         public void startScan(Bundle params, OnScanListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The marker int mirrors the check in onTransact: 1 followed by the Bundle's
               // contents, or 0 alone for null.
               if(params != null) {
                  data.writeInt(1);
                  params.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // Only the listener's binder crosses the process boundary, so the service's
               // callbacks target the client's Stub object rather than a copy.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(TRANSACTION_startScan, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void stopScan() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_stopScan, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
