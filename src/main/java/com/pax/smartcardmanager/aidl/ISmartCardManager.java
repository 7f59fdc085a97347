/*
 * Defines a Binder contract with four calls: posting an event built from two bytes and a byte
 * array, reading two long counters by an int key, and a boolean check on a long code plus an int.
 * Proxy runs on the client side; it writes each call into a Parcel, sends it with transact and
 * reads the result. Stub runs on the service side; onTransact reads the arguments in the same
 * order Proxy wrote them, calls the abstract method and writes the reply. asInterface chooses
 * between the two, and both ends must agree on DESCRIPTOR and the transaction codes.
 */
package com.pax.smartcardmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * Interface for AIDL SmartCard service
 */
public interface ISmartCardManager extends IInterface {
    /*
     * Sends an event with the given action, result and data buffer.
     */
    void putEvent(byte action, byte result, byte[] data) throws RemoteException;

    /*
     * Gets the usage count for the given id.
     */
    long getUsageCount(int action) throws RemoteException;

    /*
     * Gets the failure count for the given id.
     */
    long getFailCount(int id) throws RemoteException;

    /*
     * Checks the permission for the given activation code.
     */
    boolean checkPermission(long activationCode, int type) throws RemoteException;

    /**
     * Standard Stub
     */
    abstract class Stub extends Binder implements ISmartCardManager {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so a parcel carrying a different token is rejected before any method
         * runs.
         */
        private static final String DESCRIPTOR = "com.pax.smartcardmanager.aidl.ISmartCardManager";
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION: putEvent is 0, getUsageCount 1,
         * getFailCount 2 and checkPermission 3; changing one breaks clients built with the old
         * value.
         */
        static final int TRANSACTION_getUsageCount = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getFailCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_checkPermission = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_putEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // same-process callers of asInterface get it directly with no Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISmartCardManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns a non-null value only when the binder lives in this
                // process; a remote binder falls through to a new Proxy.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

                return (iin != null && iin instanceof ISmartCardManager) ?
                        (ISmartCardManager) iin :
                        new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered without enforceInterface, because the caller is
                // asking which interface this is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);

                    return true;
                case TRANSACTION_getUsageCount:
                    data.enforceInterface(DESCRIPTOR);
                    long result1 = getUsageCount(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result1);

                    return true;
                case TRANSACTION_getFailCount:
                    data.enforceInterface(DESCRIPTOR);
                    long result2 = getFailCount(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result2);

                    return true;
                case TRANSACTION_checkPermission:
                    data.enforceInterface(DESCRIPTOR);
                    // The long must be read before the int, mirroring Proxy, which writes
                    // activationCode and then the int; swapped reads would take the wrong bytes.
                    boolean result3 = checkPermission(data.readLong(), data.readInt());
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0, and Proxy reads any nonzero int as true.
                    reply.writeInt(result3 ? 1 : 0);

                    return true;
                case TRANSACTION_putEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the first byte read is action and
                    // the second is result, matching Proxy's write order.
                    this.putEvent(data.readByte(), data.readByte(), data.createByteArray());
                    // The no-exception header is written even with no return value, because Proxy
                    // always calls readException on the reply.
                    reply.writeNoException();

                    return true;
            }

            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISmartCardManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder it wraps, not itself, so asBinder identifies the
                // service object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void putEvent(byte action, byte result, byte[] data) throws RemoteException {
                // Both parcels are recycled in finally, so they return to the pool even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeByte(action);
                    _data.writeByte(result);
                    _data.writeByteArray(data);

                    // Flags 0 make the call synchronous: the thread blocks until the service has
                    // written the reply.
                    mRemote.transact(TRANSACTION_putEvent, _data, _reply, 0);
                    // readException rethrows an exception the service side wrote into the reply;
                    // otherwise it consumes the header before the payload.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getUsageCount(int id) throws RemoteException {
                long _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(id);

                    mRemote.transact(TRANSACTION_getUsageCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public long getFailCount(int id) throws RemoteException {
                long _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(id);

                    mRemote.transact(TRANSACTION_getFailCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean checkPermission(long activationCode, int supportedVersion) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeLong(activationCode);
                    _data.writeInt(supportedVersion);

                    mRemote.transact(TRANSACTION_checkPermission, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
