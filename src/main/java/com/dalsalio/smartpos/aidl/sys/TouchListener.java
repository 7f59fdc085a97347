/*
 * Delivers touch events and an error signal from one process to a listener in another over binder;
 * onTouch carries a single int and onError carries nothing. The private Proxy turns each call into
 * a Parcel holding the DESCRIPTOR token and, for onTouch, the int. It sends that Parcel with
 * transaction code 1 or 2 and waits for the reply. The Stub's onTransact verifies the token, reads
 * the int back and invokes the subclass's method. asInterface is the entry point and returns
 * either the local Stub or a Proxy around a remote binder.
 */
package com.dalsalio.smartpos.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TouchListener extends IInterface {
    public abstract void onTouch(int touchData) throws RemoteException;
    public abstract void onError() throws RemoteException;

    public static abstract class Stub extends Binder
            implements TouchListener {
        private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.sys.TouchListener";
        static final int TRANSACTION_onTouch = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this,
                    DESCRIPTOR);
        }

        /**
         * queryLocalInterface finds the object registered by attachInterface in the Stub
         * constructor, so the instanceof check succeeds only for a Stub in this process.
         */
        public static TouchListener asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder
                    .queryLocalInterface(DESCRIPTOR);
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
            // Handled cases break out to the shared return true below; only unknown codes return
            // early, through Binder's own onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                case TRANSACTION_onTouch:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed through unchanged: a Proxy call onTouch(5) arrives here as
                    // onTouch(5).
                    onTouch(data.readInt());
                    reply.writeNoException();
                    break;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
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
                return DESCRIPTOR;
            }

            public void onTouch(int touchData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken(DESCRIPTOR);
                    // The int follows the token, the only order in which the Stub's
                    // enforceInterface and then readInt can read it back.
                    data.writeInt(touchData);
                    this.mRemote.transact(TRANSACTION_onTouch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
