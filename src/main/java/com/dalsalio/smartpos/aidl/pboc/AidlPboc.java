/*
 * Defines a blocking Binder IPC contract for a card-transaction service, with both ends of its
 * wire format: a client-side Proxy that packs each call into a Parcel, and a server-side Stub that
 * unpacks the call and invokes the implementation. On a call, the Proxy method writes the
 * DESCRIPTOR token and then the arguments in a fixed order, transacts with that method's code, and
 * reads an exception header followed by the return value. Stub.onTransact checks the token, reads
 * the arguments in the same order, calls the abstract method, and writes the header and the
 * result. The only state both sides share is the DESCRIPTOR string and the transaction codes,
 * which must match in client and service builds. Stub.asInterface returns the local object for
 * same-process callers and a Proxy for all others.
 */
package com.dalsalio.smartpos.aidl.pboc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service operations are declared at the bottom. Each declares RemoteException, so callers
 * must handle it whether they hold a Proxy or a local Stub.
 */
public interface AidlPboc extends IInterface {

    /**
     * Service-side base class. A concrete subclass supplies the operations, and Binder delivers
     * incoming transactions to onTransact, which decodes and dispatches them. It also holds the
     * shared constants and the nested Proxy that clients use.
     */
    public static abstract class Stub extends Binder implements AidlPboc {
        /**
         * Every Proxy call writes this token first, and each dispatch case checks it with
         * enforceInterface. A peer built with a different string has its calls rejected, so
         * changing it breaks existing clients.
         */
        private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.pboc.AidlPboc";
        /**
         * One transaction code per operation, covering 1 through 33 with no gaps or repeats. Proxy
         * and onTransact must agree on each value; renumbering or reusing a code makes an old
         * client invoke the wrong method and misread the arguments.
         */
        static final int TRANSACTION_accTypeSelectByUser = 22;
        static final int TRANSACTION_aidParamRead = 32;
        static final int TRANSACTION_amountByUser = 20;
        static final int TRANSACTION_appConfigData = 28;
        static final int TRANSACTION_caPublicKeyParamRead = 33;
        static final int TRANSACTION_cancelSearchCard = 4;
        static final int TRANSACTION_clearTranslog = 2;
        static final int TRANSACTION_close = 29;
        static final int TRANSACTION_inputOnlineTransData = 9;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_panInfoConfirm = 31;
        static final int TRANSACTION_pinByUser = 21;
        static final int TRANSACTION_readCardLoadLog = 19;
        static final int TRANSACTION_readCardOfflineBalance = 12;
        static final int TRANSACTION_readCardTransLog = 13;
        static final int TRANSACTION_readKernelData = 18;
        static final int TRANSACTION_reset = 11;
        static final int TRANSACTION_resultOfAIDSelect = 24;
        static final int TRANSACTION_resultOfElectricCashTip = 27;
        static final int TRANSACTION_resultOfIssuerVoiceReference = 25;
        static final int TRANSACTION_resultOfMessageExcute = 26;
        static final int TRANSACTION_resultOfUserAuthentication = 23;
        static final int TRANSACTION_rfCompleteProcInf = 17;
        static final int TRANSACTION_rfKernelProcInf = 16;
        static final int TRANSACTION_rfPretreatmentProcess = 14;
        static final int TRANSACTION_rfStartProcInf = 15;
        static final int TRANSACTION_searchCard = 3;
        static final int TRANSACTION_setParameters = 30;
        static final int TRANSACTION_standardDebitAndCreditCompleteProcInf = 10;
        static final int TRANSACTION_standardDebitAndCreditKernelProcInf = 8;
        static final int TRANSACTION_standardDebitAndCreditStartProcInf = 7;
        static final int TRANSACTION_updateAIDParam = 5;
        static final int TRANSACTION_updateCaParam = 6;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find
         * it. Same-process callers then get this object directly instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Client-side implementation. Each method marshals its arguments into a fresh Parcel,
         * performs a two-way transact on the remote binder and unmarshals the reply. It keeps no
         * state beyond the binder, so repeated calls can reuse one Proxy.
         */
        private static class Proxy implements AidlPboc {
            /**
             * The remote endpoint handed to asInterface. Every call goes through it, and asBinder
             * returns it unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that the Stub checks, so a caller can confirm which contract
             * the proxy speaks.
             */
            public String getInterfaceDescriptor() {
                return AidlPboc.Stub.DESCRIPTOR;
            }

            /**
             * Every proxy method follows this shape: obtain request and reply parcels, write the
             * token, transact with the method's code, rethrow any exception the service recorded,
             * then read the typed result. The finally block recycles both parcels whether the call
             * returns or throws.
             */
            public int cancelSearchCard() throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come before the arguments, because enforceInterface on the
                    // receiving side reads it before any argument.
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    // Flags 0 makes this a two-way call that blocks until the service replies. A
                    // dead or unreachable service surfaces here as a RemoteException.
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_cancelSearchCard, _data, _reply, 0);
                    // Consumes the header written by writeNoException. If the service side wrote
                    // an exception instead, it is thrown here and the int below is never read.
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    // Parcels come from a shared pool and recycling returns them, so neither may
                    // be touched after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * There is no return value, but the reply is still read so that an exception from the
             * service's close reaches the caller.
             */
            public void close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes two bytes and then the listener binder, the exact order in which case
             * TRANSACTION_readCardLoadLog reads them. The byte-array reply is returned as decoded.
             */
            public byte[] readCardLoadLog(byte value1, byte value2, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value1);
                    _data.writeByte(value2);
                    // The null check avoids calling asBinder on null. A null binder is then
                    // written in the listener's slot, and the service's implementation decides how
                    // to treat it.
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_readCardLoadLog, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray returns null when the service wrote a null array, so callers
                    // must accept a null result as well as an empty one.
                    byte[] result = _reply.createByteArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same shape as readCardLoadLog, but with a single byte before the listener. The reply
             * array is passed back unchanged.
             */
            public byte[] readCardOfflineBalance(byte value, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_readCardOfflineBalance, _data, _reply, 0);
                    _reply.readException();
                    byte[] result = _reply.createByteArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Wire layout is one byte, then the listener binder. The reply is a byte array that
             * may be null.
             */
            public byte[] readCardTransLog(byte value, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_readCardTransLog, _data, _reply, 0);
                    _reply.readException();
                    byte[] result = _reply.createByteArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one byte array and receives one. writeByteArray accepts null, which the
             * service side reads back as null through createByteArray.
             */
            public byte[] readKernelData(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_readKernelData, _data, _reply, 0);
                    _reply.readException();
                    byte[] result = _reply.createByteArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One byte in, one int out. The int is the implementation's return value, passed
             * through without interpretation.
             */
            public int reset(byte value) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Booleans travel as ints: onTransact writes 1 for true and 0 for false, and this side
             * treats any nonzero value as true. For example, a service returning true produces
             * reply int 1, so result becomes true.
             */
            public boolean setParameters(int initTransCurrCode, int referCurrCode) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    // Order matters here: onTransact reads the first int as initTransCurrCode, so
                    // swapping these two writes would silently exchange the values.
                    _data.writeInt(initTransCurrCode);
                    _data.writeInt(referCurrCode);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_setParameters, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends two bytes and a listener with no reply value. The blocking transact and
             * readException still make service-side failures visible to the caller.
             */
            public void searchCard(byte value1, byte value2, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value1);
                    _data.writeByte(value2);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_searchCard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Layout is one byte, the first array, the second array, then the listener. The arrays
             * carry no tags, so swapping bytes1 and bytes2 at either end would hand each to the
             * other parameter without any error.
             */
            public void inputOnlineTransData(byte value, byte[] bytes1, byte[] bytes2, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    _data.writeByteArray(bytes1);
                    _data.writeByteArray(bytes2);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_inputOnlineTransData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one byte array and a listener, with no reply value. The kernel, complete and
             * rf*ProcInf calls use the same layout and differ only in transaction code.
             */
            public void standardDebitAndCreditStartProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_standardDebitAndCreditStartProcInf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Array in, int out. The same pattern serves amountByUser, pinByUser,
             * accTypeSelectByUser, appConfigData and the other array-taking resultOf* calls.
             */
            public int resultOfAIDSelect(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_resultOfAIDSelect, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Array in, array out. Identical in form to aidParamRead and readKernelData apart from
             * the code.
             */
            public byte[] caPublicKeyParamRead(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_caPublicKeyParamRead, _data, _reply, 0);
                    _reply.readException();
                    byte[] result = _reply.createByteArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sent under code 20 with one array. The reply int is forwarded as is.
             */
            public int amountByUser(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_amountByUser, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sent under code 27 with one array. The int reply is returned unchanged.
             */
            public int resultOfElectricCashTip(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_resultOfElectricCashTip, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8. Array then listener, with no result beyond the exception header.
             */
            public void standardDebitAndCreditKernelProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_standardDebitAndCreditKernelProcInf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same wire layout as searchCard: two bytes followed by the listener binder.
             */
            public void rfPretreatmentProcess(byte value1, byte value2, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value1);
                    _data.writeByte(value2);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_rfPretreatmentProcess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 32. The returned array may be null when the service sends null.
             */
            public byte[] aidParamRead(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_aidParamRead, _data, _reply, 0);
                    _reply.readException();
                    byte[] result = _reply.createByteArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends nothing beyond the token. The reply holds a single int after the exception
             * header.
             */
            public int clearTranslog() throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_clearTranslog, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Carries a single byte, unlike the other resultOf* calls, which send a byte array.
             * The Stub reads a byte for this code, so the argument type cannot change on one side
             * only.
             */
            public int resultOfMessageExcute(byte value) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_resultOfMessageExcute, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A token-only request. The reply holds nothing but the exception header.
             */
            public void open() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_open, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16. Array then listener, the same layout as rfStartProcInf and
             * rfCompleteProcInf.
             */
            public void rfKernelProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_rfKernelProcInf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 25. Array in, int out, unchanged by the proxy.
             */
            public int resultOfIssuerVoiceReference(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_resultOfIssuerVoiceReference, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes a byte followed by an array, which case TRANSACTION_updateCaParam reads back
             * in that order. The boolean reply follows the nonzero-is-true rule.
             */
            public boolean updateCaParam(byte value, byte[] bytes) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_updateCaParam, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One byte in, int out, like reset and resultOfMessageExcute.
             */
            public int panInfoConfirm(byte value) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_panInfoConfirm, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10. Array then listener, matching the start and kernel variants.
             */
            public void standardDebitAndCreditCompleteProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_standardDebitAndCreditCompleteProcInf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout and boolean decoding as updateCaParam, under code 5.
             */
            public boolean updateAIDParam(byte value, byte[] bytes) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByte(value);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_updateAIDParam, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17. Array then listener, with no reply value.
             */
            public void rfCompleteProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_rfCompleteProcInf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 23. Array in, int out.
             */
            public int resultOfUserAuthentication(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_resultOfUserAuthentication, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 15. Array then listener, with no reply value.
             */
            public void rfStartProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_rfStartProcInf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 28. Array in, int out.
             */
            public int appConfigData(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_appConfigData, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 21. Array in, int out.
             */
            public int pinByUser(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_pinByUser, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 22. Array in, int out.
             */
            public int accTypeSelectByUser(byte[] bytes) throws RemoteException {
                int result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AidlPboc.Stub.DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(AidlPboc.Stub.TRANSACTION_accTypeSelectByUser, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * A null binder yields null. If the binder is a Stub in this process, registered by its
         * constructor, the object itself is returned and calls skip parceling, so arrays reach the
         * implementation as the caller's own objects. Any other binder is wrapped in a new Proxy.
         */
        public static AidlPboc asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check covers a local object registered under this descriptor that
            // does not implement this interface. Such a binder is treated as remote and wrapped.
            if (localInterface == null || !(localInterface instanceof AidlPboc)) {
                return new Proxy(obj);
            }
            return (AidlPboc) localInterface;
        }

        /**
         * A Stub is its own binder, so passing it to another process hands over this object's
         * endpoint.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Service-side dispatcher. Each case checks the token, reads the arguments in the order
         * the matching Proxy method wrote them, calls the abstract method, then writes the
         * exception header followed by any result. Returning true tells Binder the code was
         * handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean flag = false;
            switch (code) {
                case TRANSACTION_open /*1*/:
                    // enforceInterface throws SecurityException when the token is missing or
                    // different. In that case no argument is read and the implementation is not
                    // invoked.
                    data.enforceInterface(DESCRIPTOR);
                    open();
                    // The exception header must come before any result, because the Proxy reads it
                    // first with readException.
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_clearTranslog /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The int result is written after the header, the order in which the Proxy's
                    // clearTranslog reads it.
                    int _result = clearTranslog();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    flag = true;
                    break;
                case TRANSACTION_searchCard /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readByte fills value1
                    // and the second fills value2, mirroring the Proxy's write order. The binder
                    // is converted back into a listener through
                    // AidlPbocDevListener.Stub.asInterface.
                    searchCard(data.readByte(), data.readByte(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_cancelSearchCard /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result1 = cancelSearchCard();
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    flag = true;
                    break;
                case TRANSACTION_updateAIDParam /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = updateAIDParam(data.readByte(), data.createByteArray());
                    reply.writeNoException();
                    // Booleans are sent as 1 or 0, and the Proxy decodes any nonzero int as true.
                    reply.writeInt(_result2 ? 1 : 0);
                    flag = true;
                    break;
                case TRANSACTION_updateCaParam /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result3 = updateCaParam(data.readByte(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    flag = true;
                    break;
                case TRANSACTION_standardDebitAndCreditStartProcInf /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    standardDebitAndCreditStartProcInf(data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_standardDebitAndCreditKernelProcInf /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    standardDebitAndCreditKernelProcInf(data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_inputOnlineTransData /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the byte, then the two arrays in order, then the listener, matching
                    // inputOnlineTransData in the Proxy.
                    inputOnlineTransData(data.readByte(), data.createByteArray(), data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_standardDebitAndCreditCompleteProcInf /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    standardDebitAndCreditCompleteProcInf(data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_reset /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result4 = reset(data.readByte());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    flag = true;
                    break;
                case TRANSACTION_readCardOfflineBalance /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result5 = readCardOfflineBalance(data.readByte(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // writeByteArray also carries a null result, which the Proxy's createByteArray
                    // turns back into null.
                    reply.writeByteArray(_result5);
                    flag = true;
                    break;
                case TRANSACTION_readCardTransLog /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result6 = readCardTransLog(data.readByte(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeByteArray(_result6);
                    flag = true;
                    break;
                case TRANSACTION_rfPretreatmentProcess /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    rfPretreatmentProcess(data.readByte(), data.readByte(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_rfStartProcInf /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    rfStartProcInf(data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_rfKernelProcInf /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    rfKernelProcInf(data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_rfCompleteProcInf /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    rfCompleteProcInf(data.createByteArray(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_readKernelData /*18*/:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result7 = readKernelData(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result7);
                    flag = true;
                    break;
                case TRANSACTION_readCardLoadLog /*19*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Two bytes come before the listener here, unlike readCardOfflineBalance and
                    // readCardTransLog, which send one.
                    byte[] _result8 = readCardLoadLog(data.readByte(), data.readByte(), AidlPbocDevListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeByteArray(_result8);
                    flag = true;
                    break;
                case TRANSACTION_amountByUser /*20*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result9 = amountByUser(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result9);
                    flag = true;
                    break;
                case TRANSACTION_pinByUser /*21*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result10 = pinByUser(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result10);
                    flag = true;
                    break;
                case TRANSACTION_accTypeSelectByUser /*22*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result11 = accTypeSelectByUser(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result11);
                    flag = true;
                    break;
                case TRANSACTION_resultOfUserAuthentication /*23*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result12 = resultOfUserAuthentication(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result12);
                    flag = true;
                    break;
                case TRANSACTION_resultOfAIDSelect /*24*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result13 = resultOfAIDSelect(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result13);
                    flag = true;
                    break;
                case TRANSACTION_resultOfIssuerVoiceReference /*25*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result14 = resultOfIssuerVoiceReference(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result14);
                    flag = true;
                    break;
                case TRANSACTION_resultOfMessageExcute /*26*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads a single byte to match the Proxy. The neighbouring resultOf* cases
                    // read arrays instead.
                    int _result15 = resultOfMessageExcute(data.readByte());
                    reply.writeNoException();
                    reply.writeInt(_result15);
                    flag = true;
                    break;
                case TRANSACTION_resultOfElectricCashTip /*27*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result16 = resultOfElectricCashTip(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result16);
                    flag = true;
                    break;
                case TRANSACTION_appConfigData /*28*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result17 = appConfigData(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result17);
                    flag = true;
                    break;
                case TRANSACTION_close /*29*/:
                    data.enforceInterface(DESCRIPTOR);
                    // close takes no arguments and returns nothing, so only the exception header
                    // is written.
                    close();
                    reply.writeNoException();
                    flag = true;
                    break;
                case TRANSACTION_setParameters /*30*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Left-to-right evaluation maps the first int to initTransCurrCode and the
                    // second to referCurrCode.
                    boolean _result18 = setParameters(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result18 ? 1 : 0);
                    flag = true;
                    break;
                case TRANSACTION_panInfoConfirm /*31*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result19 = panInfoConfirm(data.readByte());
                    reply.writeNoException();
                    reply.writeInt(_result19);
                    flag = true;
                    break;
                case TRANSACTION_aidParamRead /*32*/:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result20 = aidParamRead(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result20);
                    flag = true;
                    break;
                case TRANSACTION_caPublicKeyParamRead /*33*/:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result21 = caPublicKeyParamRead(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result21);
                    flag = true;
                    break;
                // Answers Binder's interface-descriptor query with DESCRIPTOR. Unlike the other
                // cases, it reads no token.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    flag = true;
                    break;
                default:
                    // Codes outside this contract go to Binder's own handling, which covers
                    // framework codes and reports unknown ones as unhandled.
                    flag = super.onTransact(code, data, reply, flags);
                    break;
            }
            // false can only come from the default branch, because every listed code sets true.
            return flag;
        }
    }

    /**
     * Transaction 22. Array in, int out, forwarded unchanged from the implementation.
     */
    int accTypeSelectByUser(byte[] bytes) throws RemoteException;

    /**
     * Transaction 32. Array in, array out; the result may be null.
     */
    byte[] aidParamRead(byte[] bytes) throws RemoteException;

    int amountByUser(byte[] bytes) throws RemoteException;

    int appConfigData(byte[] bytes) throws RemoteException;

    /**
     * Transaction 33. Same shape as aidParamRead.
     */
    byte[] caPublicKeyParamRead(byte[] bytes) throws RemoteException;

    /**
     * Transaction 4. Token only, with an int reply.
     */
    int cancelSearchCard() throws RemoteException;

    int clearTranslog() throws RemoteException;

    /**
     * Transaction 29. No arguments and no result, but service-side exceptions still reach a remote
     * caller through readException.
     */
    void close() throws RemoteException;

    /**
     * Transaction 9. The two arrays travel untagged in parameter order.
     */
    void inputOnlineTransData(byte value, byte[] bytes1, byte[] bytes2, AidlPbocDevListener listener) throws RemoteException;

    /**
     * Transaction 1. Takes and returns nothing.
     */
    void open() throws RemoteException;

    int panInfoConfirm(byte value) throws RemoteException;

    int pinByUser(byte[] bytes) throws RemoteException;

    /**
     * Transaction 19. Two bytes then the listener; the result may be null.
     */
    byte[] readCardLoadLog(byte value1, byte value2, AidlPbocDevListener listener) throws RemoteException;

    byte[] readCardOfflineBalance(byte value, AidlPbocDevListener listener) throws RemoteException;

    byte[] readCardTransLog(byte value, AidlPbocDevListener listener) throws RemoteException;

    byte[] readKernelData(byte[] bytes) throws RemoteException;

    /**
     * Transaction 11. One byte in, int out.
     */
    int reset(byte value) throws RemoteException;

    int resultOfAIDSelect(byte[] bytes) throws RemoteException;

    int resultOfElectricCashTip(byte[] bytes) throws RemoteException;

    int resultOfIssuerVoiceReference(byte[] bytes) throws RemoteException;

    int resultOfMessageExcute(byte value) throws RemoteException;

    int resultOfUserAuthentication(byte[] bytes) throws RemoteException;

    void rfCompleteProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException;

    void rfKernelProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException;

    void rfPretreatmentProcess(byte value1, byte value2, AidlPbocDevListener listener) throws RemoteException;

    void rfStartProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException;

    /**
     * Transaction 3. Two bytes and the listener; a remote call returns once the service's method
     * returns.
     */
    void searchCard(byte value1, byte value2, AidlPbocDevListener listener) throws RemoteException;

    /**
     * Transaction 30. The boolean reaches a remote caller as an int, with nonzero meaning true.
     */
    boolean setParameters(int initTransCurrCode, int referCurrCode) throws RemoteException;

    void standardDebitAndCreditCompleteProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException;

    void standardDebitAndCreditKernelProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException;

    void standardDebitAndCreditStartProcInf(byte[] bytes, AidlPbocDevListener listener) throws RemoteException;

    /**
     * Transaction 5. A byte then an array, with the boolean reply encoded as 1 or 0.
     */
    boolean updateAIDParam(byte value, byte[] bytes) throws RemoteException;

    /**
     * Transaction 6. Same layout as updateAIDParam.
     */
    boolean updateCaParam(byte value, byte[] bytes) throws RemoteException;
}
