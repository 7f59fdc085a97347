/*
 * Defines a Binder interface with one remote call, doTrans, which sends one string and returns one
 * string. Stub is the service side: it answers interface queries with its descriptor and unpacks
 * transaction 1 into doTrans. Proxy is the client side that asInterface returns for a remote
 * binder; it packs the string, calls transact and reads the reply. Both sides must agree on the
 * descriptor and the transaction code, or the call is rejected or left unhandled.
 */
package com.pax.payhelper.aidl;

public interface IPayHelper extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IPayHelper {
        private static final String DESCRIPTOR = "com.pax.pay.service.aidl.PayHelper";
        
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPayHelper interface,
         * generating a proxy if needed.
         */
        public static IPayHelper asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process yields the Stub itself, so calls run directly without
            // parcels; otherwise a Proxy wraps it.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPayHelper))) {
                return ((IPayHelper) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        static final int TRANSACTION_handleRequest = 1;

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_handleRequest: {
                    // Checks that the caller wrote the same descriptor token; a mismatch throws
                    // SecurityException before doTrans runs.
                    data.enforceInterface(DESCRIPTOR);
                    String param = data.readString();
                    String result = doTrans(param);
                    // The exception header must come before the result, because Proxy reads it
                    // with readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default: {
                    // Other codes go to Binder's default handling, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPayHelper {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String doTrans(String param) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(param);
                    // Flags 0 makes the call synchronous, so it blocks until the service replies;
                    // readException then rethrows any exception the service wrote.
                    remote.transact(TRANSACTION_handleRequest, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }

    public String doTrans(String param) throws android.os.RemoteException;
}
