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
         this.attachInterface(this, "com.symetor.deviceservice.aidl.scanner.IScanner");
      }

      public static IScanner asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.scanner.IScanner");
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
         case 1: {
            data.enforceInterface("com.symetor.deviceservice.aidl.scanner.IScanner");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            OnScanListener arg1 = com.symetor.deviceservice.aidl.scanner.OnScanListener.Stub.asInterface(data.readStrongBinder());
            this.startScan(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.scanner.IScanner");
            this.stopScan();
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.scanner.IScanner");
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
            return "com.symetor.deviceservice.aidl.scanner.IScanner";
         }

         public void startScan(Bundle params, OnScanListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.scanner.IScanner");
               if(params != null) {
                  data.writeInt(1);
                  params.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(1, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.scanner.IScanner");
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
