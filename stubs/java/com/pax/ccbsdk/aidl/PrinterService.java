/*
 * Defines a printer contract of three calls. printText and printWithLayout take the same arguments
 * and share one marshalling path that differs only in the transaction code. That path writes a
 * presence flag, 1 then the Bundle or 0 for null, followed by the text. Stub.onTransact mirrors
 * this by reading the flag before deciding whether to build a Bundle, then chooses the method by
 * code. registerListener sends the listener's binder, or null, and Stub turns it back into a
 * PrinterListener2 through asInterface. The result is the listener's own object when in process,
 * otherwise a proxy.
 */
package com.pax.ccbsdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract of the E800 device service's printer (not served): the members the
 * ZJYC client calls. printText prints a line of text, printWithLayout a QR code of the text (format
 * keys such as align, font, bold, height), registerListener takes the listener that hears how the
 * lines sent so far were printed.
 */
public interface PrinterService extends IInterface {

    void printText(Bundle format, String text) throws RemoteException;

    void printWithLayout(Bundle format, String text) throws RemoteException;

    void registerListener(PrinterListener2 listener) throws RemoteException;

    abstract class Stub extends Binder implements PrinterService {
        private static final String DESCRIPTOR = "com.pax.zjtobacco.sdk.aidl.PrinterService";
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_printWithLayout = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PrinterService) {
                return (PrinterService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_printText:
                case TRANSACTION_printWithLayout:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle format = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    String text = data.readString();
                    if (code == TRANSACTION_printText) {
                        printText(format, text);
                    } else {
                        printWithLayout(format, text);
                    }
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(PrinterListener2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PrinterService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void print(int code, Bundle format, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format != null) {
                        data.writeInt(1);
                        format.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(text);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printText(Bundle format, String text) throws RemoteException {
                print(TRANSACTION_printText, format, text);
            }

            @Override
            public void printWithLayout(Bundle format, String text) throws RemoteException {
                print(TRANSACTION_printWithLayout, format, text);
            }

            @Override
            public void registerListener(PrinterListener2 listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
