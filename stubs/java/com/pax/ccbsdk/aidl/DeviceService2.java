/*
 * Defines a Binder contract that hands out two further binders. On the serving side,
 * Stub.onTransact checks the interface token and dispatches on the transaction code to
 * getPrimaryBinder or getSecondaryBinder, then writes the result as a strong binder. On the
 * calling side, asInterface returns the local object when the binder lives in the same process and
 * otherwise wraps it in Proxy. Proxy writes the token, transacts synchronously, rethrows any
 * exception the other side reported, and reads the binder back. The descriptor and both codes must
 * equal the serving side's, since enforceInterface rejects a mismatched token.
 */
package com.pax.ccbsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract of the E800's device service (action com.pax.zjtobacco.DeviceService,
 * not served): the members the ZJYC client calls. The primary binder is the scanner (AidlScanner2),
 * the secondary one the printer (PrinterService).
 */
public interface DeviceService2 extends IInterface {

    IBinder getPrimaryBinder() throws RemoteException;

    IBinder getSecondaryBinder() throws RemoteException;

    abstract class Stub extends Binder implements DeviceService2 {
        private static final String DESCRIPTOR = "com.pax.zjtobacco.sdk.aidl.DeviceService";
        static final int TRANSACTION_getPrimaryBinder = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getSecondaryBinder = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceService2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DeviceService2) {
                return (DeviceService2) local;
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
                case TRANSACTION_getPrimaryBinder:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder primary = getPrimaryBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(primary);
                    return true;
                case TRANSACTION_getSecondaryBinder:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder secondary = getSecondaryBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(secondary);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DeviceService2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private IBinder get(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getPrimaryBinder() throws RemoteException {
                return get(TRANSACTION_getPrimaryBinder);
            }

            @Override
            public IBinder getSecondaryBinder() throws RemoteException {
                return get(TRANSACTION_getSecondaryBinder);
            }
        }
    }
}
