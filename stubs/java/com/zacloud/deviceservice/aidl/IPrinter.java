/*
 * Carries the five printer calls over Binder. The Proxy writes the interface token in obtain,
 * appends each call's arguments, with a Bundle preceded by 1 or a lone 0 when null, and send
 * transacts and recycles both parcels. Stub.onTransact hands codes outside the five to the Binder
 * default, checks the token once, decodes the same layout with readBundle, and treats the
 * remaining code as startPrint.
 */
package com.zacloud.deviceservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract of the printer of zacloud's device service (not served): the
 * members the ABC client calls. Lines are queued (text and QR code with a Bundle of options,
 * feeds), and startPrint prints the queue and reports through the PrinterListener.
 */
public interface IPrinter extends IInterface {
   void setGray(int gray) throws RemoteException;

   void feedLine(int lines) throws RemoteException;

   void addText(Bundle format, String text) throws RemoteException;

   void addQrCode(Bundle format, String qrCode) throws RemoteException;

   void startPrint(PrinterListener listener) throws RemoteException;

   abstract class Stub extends Binder implements IPrinter {
      private static final String DESCRIPTOR = "com.zacloud.deviceservice.aidl.IPrinter";
      static final int TRANSACTION_setGray = IBinder.FIRST_CALL_TRANSACTION;
      static final int TRANSACTION_feedLine = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_addText = IBinder.FIRST_CALL_TRANSACTION + 2;
      static final int TRANSACTION_addQrCode = IBinder.FIRST_CALL_TRANSACTION + 3;
      static final int TRANSACTION_startPrint = IBinder.FIRST_CALL_TRANSACTION + 4;

      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      public static IPrinter asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface(DESCRIPTOR);
         if (local instanceof IPrinter) {
            return (IPrinter) local;
         }
         return new Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         if (code < TRANSACTION_setGray || code > TRANSACTION_startPrint) {
            return super.onTransact(code, data, reply, flags);
         }
         data.enforceInterface(DESCRIPTOR);
         switch (code) {
         case TRANSACTION_setGray:
            setGray(data.readInt());
            break;
         case TRANSACTION_feedLine:
            feedLine(data.readInt());
            break;
         case TRANSACTION_addText:
            addText(readBundle(data), data.readString());
            break;
         case TRANSACTION_addQrCode:
            addQrCode(readBundle(data), data.readString());
            break;
         default:
            startPrint(PrinterListener.Stub.asInterface(data.readStrongBinder()));
            break;
         }
         reply.writeNoException();
         return true;
      }

      private static Bundle readBundle(Parcel data) {
         return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
      }

      private static class Proxy implements IPrinter {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void setGray(int gray) throws RemoteException {
            Parcel data = obtain();
            data.writeInt(gray);
            send(TRANSACTION_setGray, data);
         }

         @Override
         public void feedLine(int lines) throws RemoteException {
            Parcel data = obtain();
            data.writeInt(lines);
            send(TRANSACTION_feedLine, data);
         }

         @Override
         public void addText(Bundle format, String text) throws RemoteException {
            send(TRANSACTION_addText, withBundle(format, text));
         }

         @Override
         public void addQrCode(Bundle format, String qrCode) throws RemoteException {
            send(TRANSACTION_addQrCode, withBundle(format, qrCode));
         }

         @Override
         public void startPrint(PrinterListener listener) throws RemoteException {
            Parcel data = obtain();
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            send(TRANSACTION_startPrint, data);
         }

         private static Parcel obtain() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
         }

         private static Parcel withBundle(Bundle format, String value) {
            Parcel data = obtain();
            if (format != null) {
               data.writeInt(1);
               format.writeToParcel(data, 0);
            } else {
               data.writeInt(0);
            }
            data.writeString(value);
            return data;
         }

         private void send(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
               remote.transact(code, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
