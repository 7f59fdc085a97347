package com.dalsalio.smartpos.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TouchListener extends IInterface {
    public abstract void onTouch(int touchData) throws RemoteException;
    public abstract void onError() throws RemoteException;

    /**
     * Binder base for touch listeners. Handled cases break to a shared return true, and only
     * unknown codes return early.
     */
    public static abstract class Stub extends Binder
            implements TouchListener {
        private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.sys.TouchListener";
        static final int TRANSACTION_onTouch = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Lets asInterface hand back this object directly when it is queried in the same
            // process.
            attachInterface(this,
                    "com.dalsalio.smartpos.aidl.sys.TouchListener");
        }

        public static TouchListener asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder
                    .queryLocalInterface("com.dalsalio.smartpos.aidl.sys.TouchListener");
            if ((localInterface != null)
                    && ((localInterface instanceof TouchListener)))
                return ((TouchListener) localInterface);
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // IBinder.INTERFACE_TRANSACTION. Replies with the descriptor without calling
                // onTouch or onError.
                case 1598968902:
                    reply.writeString("com.dalsalio.smartpos.aidl.sys.TouchListener");
                    break;
                case 1:
                    // Rejects a parcel whose token is not this descriptor before any int is read
                    // from it.
                    data.enforceInterface("com.dalsalio.smartpos.aidl.sys.TouchListener");
                    // touchData is passed through unchanged. This side assigns it no range or
                    // meaning.
                    onTouch(data.readInt());
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("com.dalsalio.smartpos.aidl.sys.TouchListener");
                    onError();
                    reply.writeNoException();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        private static class Proxy
                implements TouchListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.dalsalio.smartpos.aidl.sys.TouchListener";
            }

            public void onTouch(int touchData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("com.dalsalio.smartpos.aidl.sys.TouchListener");
                    data.writeInt(touchData);
                    // Code 1 must match the onTouch case in onTransact. Flags 0 block until the
                    // reply arrives.
                    this.mRemote.transact(1, data, reply, 0);
                    // Surfaces any exception that the remote onTouch reported.
                    reply.readException();
                } finally {
                    // Both Parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("com.dalsalio.smartpos.aidl.sys.TouchListener");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
