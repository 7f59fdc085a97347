/*
 * Defines a cross-process scanning interface and its hand-written Binder code. A service
 * subclasses AidlScannerStub and implements startScan and stopScan. A client passes the service's
 * IBinder to asInterface, which returns the stub itself when it is in the same process and an
 * AidlScannerProxy otherwise. The proxy writes each call into a Parcel and transacts it. The
 * stub's onTransact reads the same fields in the same order and runs the implementation, so both
 * sides must change together.
 */
package com.pax.ccbsdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface AidlScanner2 extends IInterface {

    /**
     * To start scan task
     *
     * @param params   parameters
     * @param listener callback listener
     */
    void startScan(Bundle params, AidlScannerListener2 listener) throws RemoteException;

    /**
     * to stop scan
     */
    void stopScan() throws RemoteException;



    abstract class AidlScannerStub extends Binder implements AidlScanner2 {

        /**
         * The proxy writes this as the interface token and onTransact checks it with
         * enforceInterface, so client and service must use the identical string or every call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.pax.zjtobacco.sdk.aidl.AidlScanner";

        /**
         * These transaction codes are shared by proxy and stub. startScan is
         * FIRST_CALL_TRANSACTION (1) and stopScan is 2, so renumbering breaks peers built with the
         * old values.
         */
        static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopScan = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public AidlScannerStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // asInterface skips the proxy for in-process callers.
            this.attachInterface(this, AidlScannerStub.DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AidlScanner2 interface,
         * generating a proxy if needed.
         */
        public static AidlScanner2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls reach
            // the object directly without parceling.
            IInterface iin = obj.queryLocalInterface(AidlScannerStub.DESCRIPTOR);
            if (iin != null && iin instanceof AidlScanner2) {
                return (AidlScanner2) iin;
            }
            return new AidlScannerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(AidlScannerStub.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startScan: {
                    data.enforceInterface(AidlScannerStub.DESCRIPTOR);
                    Bundle arg0;
                    // This reads the presence flag the proxy writes: nonzero means a Bundle
                    // follows, and zero means the caller passed null.
                    if (data.readInt() != 0) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    // The listener is rebuilt from its binder so callbacks reach the caller's
                    // process. A null binder gives a null listener.
                    AidlScannerListener2 arg1 = AidlScannerListener2.AidlScannerListenerStub.asInterface(data.readStrongBinder());
                    this.startScan(arg0, arg1);
                    reply.writeNoException();
                    // The Bundle is written back after the call, so the proxy can copy any changes
                    // the service made into the caller's object.
                    if (arg0 != null) {
                        reply.writeInt(1);
                        arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopScan: {
                    data.enforceInterface(AidlScannerStub.DESCRIPTOR);
                    this.stopScan();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class AidlScannerProxy implements AidlScanner2 {
            private IBinder mRemote;

            AidlScannerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return AidlScannerStub.DESCRIPTOR;
            }

            @Override
            public void startScan(Bundle bundle, AidlScannerListener2 listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AidlScannerStub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // This sends the listener's binder, or null, to match readStrongBinder on the
                    // stub side.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    mRemote.transact(AidlScannerStub.TRANSACTION_startScan, data, reply, 0);
                    reply.readException();
                    // The stub echoes data back only when a Bundle was sent, and readFromParcel
                    // then updates the caller's Bundle in place.
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    // The parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public void stopScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AidlScannerStub.DESCRIPTOR);
                    mRemote.transact(AidlScannerStub.TRANSACTION_stopScan, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
