/*
 * Defines the callbacks of a scan and carries them across processes with hand-written Binder code:
 * onStart, onResult with a string, onError with a code and a message, and onCancel. The client
 * subclasses AidlScannerListenerStub and sends its binder with startScan. The service side turns
 * that binder back into a listener through asInterface, getting an AidlScannerListenerProxy when
 * the client is in another process. Each proxy method writes the interface token and its
 * arguments, transacts with a fixed code and waits for the reply. onTransact checks the token,
 * reads the arguments in the same order and runs the client's implementation.
 */
package com.pax.ccbsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlScannerListener2 extends android.os.IInterface {

    void onResult(String code) throws android.os.RemoteException;

    void onStart() throws android.os.RemoteException;

    void onError(int errorcode, String message) throws android.os.RemoteException;

    void onCancel() throws android.os.RemoteException;




    abstract class AidlScannerListenerStub extends Binder implements AidlScannerListener2 {

        /**
         * enforceInterface checks this on every callback. It must match the string the proxy
         * writes, or the call is rejected before the client's code runs.
         */
        private static final String DESCRIPTOR = "com.pax.zjtobacco.sdk.aidl.AidlScannerListener";

        /**
         * Codes 1 to 4 count up from FIRST_CALL_TRANSACTION. Proxy and stub must agree on each
         * number, but the order of the cases in onTransact does not matter.
         */
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onStart = 2;
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onCancel = 4;


        /**
         * Construct the stub at attach it to the interface.
         */
        public AidlScannerListenerStub() {
            // Registering under DESCRIPTOR lets a service in the same process call the client's
            // object directly.
            this.attachInterface(this, AidlScannerListenerStub.DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AidlScannerListener2 interface,
         * generating a proxy if needed.
         */
        public static AidlScannerListener2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When service and client share a process, the stub is returned as it is. Otherwise
            // calls go through a proxy.
            IInterface iin = obj.queryLocalInterface(AidlScannerListenerStub.DESCRIPTOR);
            if (iin != null && iin instanceof AidlScannerListener2) {
                return (AidlScannerListener2) iin;
            }
            return new AidlScannerListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's interface query with DESCRIPTOR, without running
                // any callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(AidlScannerListenerStub.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(AidlScannerListenerStub.DESCRIPTOR);
                    // A null string written by the proxy reads back as null, so onResult can
                    // receive null.
                    String arg0 = data.readString();
                    this.onResult(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(AidlScannerListenerStub.DESCRIPTOR);
                    // The arguments are read in the order the proxy's onError writes them: the
                    // code first, then the message.
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.onError(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(AidlScannerListenerStub.DESCRIPTOR);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(AidlScannerListenerStub.DESCRIPTOR);
                    this.onCancel();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class AidlScannerListenerProxy implements AidlScannerListener2 {
            private IBinder mRemote;

            AidlScannerListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return AidlScannerListenerStub.DESCRIPTOR;
            }

            @Override
            public void onResult(String code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AidlScannerListenerStub.DESCRIPTOR);
                    data.writeString(code);
                    // Flags 0 make this synchronous: the service's thread blocks until the
                    // client's onResult returns and the reply arrives.
                    mRemote.transact(AidlScannerListenerStub.TRANSACTION_onResult, data, reply, 0);
                    // This rethrows, on the calling side, an exception the other side wrote into
                    // the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so a failed transact does not leak
                    // them.
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AidlScannerListenerStub.DESCRIPTOR);
                    mRemote.transact(AidlScannerListenerStub.TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorcode, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AidlScannerListenerStub.DESCRIPTOR);
                    // The int is written before the string to match the read order in onTransact.
                    data.writeInt(errorcode);
                    data.writeString(message);
                    mRemote.transact(AidlScannerListenerStub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AidlScannerListenerStub.DESCRIPTOR);
                    mRemote.transact(AidlScannerListenerStub.TRANSACTION_onCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
