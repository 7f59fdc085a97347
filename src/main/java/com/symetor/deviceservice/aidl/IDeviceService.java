package com.symetor.deviceservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Entry point of the device service: a client locks the device for its app, then asks for each
 * device's binder. Each getter checks that the caller holds the lock and the device's permission.
 */
public abstract interface IDeviceService extends IInterface {
   boolean lock(Bundle param, IBinder binder) throws RemoteException;

   void unlock() throws RemoteException;

   String getVersion() throws RemoteException;

   IBinder getBeeper() throws RemoteException;

   IBinder getLed() throws RemoteException;

   IBinder getSerialPort() throws RemoteException;

   IBinder getScanner(int type) throws RemoteException;

   IBinder getMagCardReader() throws RemoteException;

   IBinder getInsertCardReader() throws RemoteException;

   IBinder getRFCardReader() throws RemoteException;

   IBinder getPinpad(int type) throws RemoteException;

   IBinder getPrinter() throws RemoteException;

   IBinder getPBOC() throws RemoteException;

   IBinder getDeviceInfo() throws RemoteException;

   IBinder getParamFile(String fileName, String encoding) throws RemoteException;

   public abstract static class Stub extends Binder implements IDeviceService {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.IDeviceService";
      static final int TRANSACTION_lock = 1;
      static final int TRANSACTION_unlock = 2;
      static final int TRANSACTION_getVersion = 3;
      static final int TRANSACTION_getBeeper = 4;
      static final int TRANSACTION_getLed = 5;
      static final int TRANSACTION_getSerialPort = 6;
      static final int TRANSACTION_getScanner = 7;
      static final int TRANSACTION_getMagCardReader = 8;
      static final int TRANSACTION_getInsertCardReader = 9;
      static final int TRANSACTION_getRFCardReader = 10;
      static final int TRANSACTION_getPinpad = 11;
      static final int TRANSACTION_getPrinter = 12;
      static final int TRANSACTION_getPBOC = 13;
      static final int TRANSACTION_getDeviceInfo = 14;
      static final int TRANSACTION_getParamFile = 15;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.IDeviceService");
      }

      public static IDeviceService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.IDeviceService");
         if (localInterface != null && localInterface instanceof IDeviceService) {
            return (IDeviceService)localInterface;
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
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            IBinder arg1 = data.readStrongBinder();
            boolean result = this.lock(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            this.unlock();
            reply.writeNoException();
            break;
         }
         case 3: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            String result = this.getVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case 4: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getBeeper();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 5: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getLed();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 6: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getSerialPort();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 7: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            int arg0 = data.readInt();
            IBinder result = this.getScanner(arg0);
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 8: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getMagCardReader();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 9: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getInsertCardReader();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 10: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getRFCardReader();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 11: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            int arg0 = data.readInt();
            IBinder result = this.getPinpad(arg0);
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 12: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getPrinter();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 13: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getPBOC();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 14: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            IBinder result = this.getDeviceInfo();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 15: {
            data.enforceInterface("com.symetor.deviceservice.aidl.IDeviceService");
            String arg0 = data.readString();
            String arg1 = data.readString();
            IBinder result = this.getParamFile(arg0, arg1);
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.IDeviceService");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements IDeviceService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.symetor.deviceservice.aidl.IDeviceService";
         }

         public boolean lock(Bundle param, IBinder binder) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeStrongBinder(binder);
               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void unlock() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getBeeper() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getLed() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(5, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getSerialPort() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(6, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getScanner(int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               data.writeInt(type);
               this.mRemote.transact(7, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getMagCardReader() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(8, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getInsertCardReader() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(9, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getRFCardReader() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(10, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getPinpad(int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               data.writeInt(type);
               this.mRemote.transact(11, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getPrinter() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(12, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getPBOC() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(13, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getDeviceInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               this.mRemote.transact(14, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getParamFile(String fileName, String encoding) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.IDeviceService");
               data.writeString(fileName);
               data.writeString(encoding);
               this.mRemote.transact(15, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }
}
