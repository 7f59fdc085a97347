package com.symetor.deviceservice.aidl.paramfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Read-only access to one terminal parameter file.
 */
public abstract interface IParamFile extends IInterface {
   boolean isExists() throws RemoteException;

   boolean isFirstRun() throws RemoteException;

   boolean getBoolean(String key, boolean defValue) throws RemoteException;

   String getString(String key, String defValue) throws RemoteException;

   public abstract static class Stub extends Binder implements IParamFile {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.paramfile.IParamFile";
      static final int TRANSACTION_isExists = 1;
      static final int TRANSACTION_isFirstRun = 2;
      static final int TRANSACTION_getBoolean = 3;
      static final int TRANSACTION_getString = 4;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.paramfile.IParamFile");
      }

      public static IParamFile asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.paramfile.IParamFile");
         if (localInterface != null && localInterface instanceof IParamFile) {
            return (IParamFile)localInterface;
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
            data.enforceInterface("com.symetor.deviceservice.aidl.paramfile.IParamFile");
            boolean result = this.isExists();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.paramfile.IParamFile");
            boolean result = this.isFirstRun();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case 3: {
            data.enforceInterface("com.symetor.deviceservice.aidl.paramfile.IParamFile");
            String arg0 = data.readString();
            boolean arg1 = data.readInt() != 0;
            boolean result = this.getBoolean(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case 4: {
            data.enforceInterface("com.symetor.deviceservice.aidl.paramfile.IParamFile");
            String arg0 = data.readString();
            String arg1 = data.readString();
            String result = this.getString(arg0, arg1);
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.paramfile.IParamFile");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements IParamFile {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.symetor.deviceservice.aidl.paramfile.IParamFile";
         }

         public boolean isExists() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.paramfile.IParamFile");
               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean isFirstRun() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.paramfile.IParamFile");
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean getBoolean(String key, boolean defValue) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.paramfile.IParamFile");
               data.writeString(key);
               data.writeInt(defValue?1:0);
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getString(String key, String defValue) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.paramfile.IParamFile");
               data.writeString(key);
               data.writeString(defValue);
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }
}
