package com.symetor.deviceservice.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Printer: lines are queued by add* and feedLine, and printed by startPrint.
 */
public abstract interface IPrinter extends IInterface {
   int getStatus() throws RemoteException;

   void setGray(int gray) throws RemoteException;

   void addText(Bundle param, String text) throws RemoteException;

   void addBarCode(Bundle param, String barcode) throws RemoteException;

   void addQrCode(Bundle param, String qrcode) throws RemoteException;

   void addImage(Bundle param, byte[] image) throws RemoteException;

   void feedLine(int line) throws RemoteException;

   void startPrint(OnPrintListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements IPrinter {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.printer.IPrinter";
      static final int TRANSACTION_getStatus = 1;
      static final int TRANSACTION_setGray = 2;
      static final int TRANSACTION_addText = 3;
      static final int TRANSACTION_addBarCode = 4;
      static final int TRANSACTION_addQrCode = 5;
      static final int TRANSACTION_addImage = 6;
      static final int TRANSACTION_feedLine = 7;
      static final int TRANSACTION_startPrint = 8;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.printer.IPrinter");
      }

      public static IPrinter asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
         if (localInterface != null && localInterface instanceof IPrinter) {
            return (IPrinter)localInterface;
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
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            int result = this.getStatus();
            reply.writeNoException();
            reply.writeInt(result);
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            int arg0 = data.readInt();
            this.setGray(arg0);
            reply.writeNoException();
            break;
         }
         case 3: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            String arg1 = data.readString();
            this.addText(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 4: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            String arg1 = data.readString();
            this.addBarCode(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 5: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            String arg1 = data.readString();
            this.addQrCode(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 6: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            byte[] arg1 = data.createByteArray();
            this.addImage(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 7: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            int arg0 = data.readInt();
            this.feedLine(arg0);
            reply.writeNoException();
            break;
         }
         case 8: {
            data.enforceInterface("com.symetor.deviceservice.aidl.printer.IPrinter");
            OnPrintListener arg0 = com.symetor.deviceservice.aidl.printer.OnPrintListener.Stub.asInterface(data.readStrongBinder());
            this.startPrint(arg0);
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.printer.IPrinter");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements IPrinter {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.symetor.deviceservice.aidl.printer.IPrinter";
         }

         public int getStatus() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void setGray(int gray) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               data.writeInt(gray);
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void addText(Bundle param, String text) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeString(text);
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void addBarCode(Bundle param, String barcode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeString(barcode);
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void addQrCode(Bundle param, String qrcode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeString(qrcode);
               this.mRemote.transact(5, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void addImage(Bundle param, byte[] image) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeByteArray(image);
               this.mRemote.transact(6, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void feedLine(int line) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               data.writeInt(line);
               this.mRemote.transact(7, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void startPrint(OnPrintListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.printer.IPrinter");
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(8, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
