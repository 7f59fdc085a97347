/*
 * Defines the Binder contract for a printer service, together with its Stub and Proxy marshalling.
 * Each layout call and each feed call sends one synchronous transaction, carrying an optional
 * Bundle of settings and the content. startPrint passes an OnPrintListener binder that the service
 * can call back on. Every Proxy call waits for its reply before returning, so calls made from one
 * thread reach the service in the order they were made. On the service side, onTransact reads each
 * transaction's fields in the order the Proxy wrote them.
 */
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
      /**
       * Written as the interface token by every Proxy call and checked by enforceInterface in
       * onTransact. It is also the key attachInterface uses, so asInterface can find a local
       * implementation.
       */
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.printer.IPrinter";
      /**
       * These codes are shared by Proxy and onTransact and make up the wire protocol. Changing a
       * number on one side only sends calls to the wrong method.
       */
      static final int TRANSACTION_getStatus = 1;
      static final int TRANSACTION_setGray = 2;
      static final int TRANSACTION_addText = 3;
      static final int TRANSACTION_addBarCode = 4;
      static final int TRANSACTION_addQrCode = 5;
      static final int TRANSACTION_addImage = 6;
      static final int TRANSACTION_feedLine = 7;
      static final int TRANSACTION_startPrint = 8;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local object when it is registered in this process,
       * and otherwise a new Proxy that parcels every call.
       */
      public static IPrinter asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IPrinter) {
            return (IPrinter)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Every case checks the token, reads the arguments in Proxy's write order and calls the
       * implementation. It then writes writeNoException before any result, so Proxy's
       * readException sees the status first.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_getStatus: {
            data.enforceInterface(DESCRIPTOR);
            int result = this.getStatus();
            reply.writeNoException();
            reply.writeInt(result);
            break;
         }
         case TRANSACTION_setGray: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.setGray(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_addText: {
            data.enforceInterface(DESCRIPTOR);
            // A flag int of 0 means the caller passed a null Bundle, and any other value means a
            // Bundle follows. The same layout is used for all four add calls.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            String arg1 = data.readString();
            this.addText(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_addBarCode: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            String arg1 = data.readString();
            this.addBarCode(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_addQrCode: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            String arg1 = data.readString();
            this.addQrCode(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_addImage: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            // The image is null when the caller passed a null array, because Parcel writes null as
            // length -1.
            byte[] arg1 = data.createByteArray();
            this.addImage(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_feedLine: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.feedLine(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_startPrint: {
            data.enforceInterface(DESCRIPTOR);
            // The listener arrives as a raw binder and is turned into a local object or a Proxy. A
            // null binder gives null.
            OnPrintListener arg0 = com.symetor.deviceservice.aidl.printer.OnPrintListener.Stub.asInterface(data.readStrongBinder());
            this.startPrint(arg0);
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Codes not handled above go to Binder.onTransact, which returns false for codes it
            // does not know.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Client-side implementation used across processes. It holds only the remote binder and
       * keeps no other state.
       */
      private static class Proxy implements IPrinter {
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
          * Every Proxy method follows the same pattern. It obtains pooled parcels, writes the
          * token and then the arguments, and transacts with flags 0, so the call blocks until the
          * service replies. It then rethrows any exception reported in the reply. The finally
          * block recycles both parcels even if transact or readException throws.
          */
         public int getStatus() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(gray);
               this.mRemote.transact(TRANSACTION_setGray, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               // The flag int must precede the Bundle body, because onTransact reads the flag
               // first to decide whether a Bundle is there to read.
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // A null string is written as a null marker, and readString on the service side
               // returns null for it.
               data.writeString(text);
               this.mRemote.transact(TRANSACTION_addText, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeString(barcode);
               this.mRemote.transact(TRANSACTION_addBarCode, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeString(qrcode);
               this.mRemote.transact(TRANSACTION_addQrCode, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // A null image is written as length -1 and reaches the service as null.
               data.writeByteArray(image);
               this.mRemote.transact(TRANSACTION_addImage, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(line);
               this.mRemote.transact(TRANSACTION_feedLine, data, reply, 0);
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
               data.writeInterfaceToken(DESCRIPTOR);
               // Only the listener's binder is sent. A null listener becomes a null binder, which
               // onTransact turns back into null.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(TRANSACTION_startPrint, data, reply, 0);
               // The reply carries no print outcome, only the exception status. Any result of
               // printing can reach the caller only through the listener.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
