/*
 * Defines the Binder contract for a PIN pad service, together with the marshalling code for both
 * ends of it. A client turns an IBinder into an IPinpad through Stub.asInterface. Inside the same
 * process it gets the service object itself; across processes it gets a Proxy that packs each call
 * into a Parcel, sends it under a numbered transaction and unpacks the reply. The service extends
 * Stub, whose onTransact reads the same fields in the same order, calls the matching method and
 * writes the result back. startPinInput also hands over an OnInputPinListener binder, which the
 * service can use to report PIN entry to the caller.
 */
package com.symetor.deviceservice.aidl.pinpad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * PIN pad: key loading, MAC and DES, and PIN entry.
 */
public abstract interface IPinpad extends IInterface {
   boolean isKeyExist(int keyType, int keyIndex) throws RemoteException;

   boolean loadTEK(byte[] key, byte[] kcv) throws RemoteException;

   boolean loadEncryptMainKey(int mainKeyIndex, byte[] encryptMainKey, byte[] kcv) throws RemoteException;

   boolean loadMainKey(int keyId, byte[] key, byte[] kcv) throws RemoteException;

   boolean loadWorkKey(int keyType, int mkSN, int wkSN, byte[] key, byte[] kcv) throws RemoteException;

   byte[] calcMAC(int macKeyIndex, byte[] macData) throws RemoteException;

   byte[] encryptTrackData(int encFlag, int tdKeyIndex, byte[] inData) throws RemoteException;

   byte[] calculateDes(int encFlag, int encDecKeyIndex, byte[] inData) throws RemoteException;

   /**
    * The index, the optional Bundle and the listener all travel in one transaction. The listener
    * goes as a binder, so the service can later call back into the caller's process.
    */
   void startPinInput(int pinKeyIndex, Bundle param, OnInputPinListener listener) throws RemoteException;

   void stopPinInput() throws RemoteException;

   String getLastError() throws RemoteException;

   /**
    * The char crosses the wire as an int and is cast back to char on the service side.
    */
   void setKeyAlgorithm(char algorithm) throws RemoteException;

   boolean isSM4Enabled() throws RemoteException;

   public abstract static class Stub extends Binder implements IPinpad {
      /**
       * Each Proxy call writes this as its interface token, and onTransact checks it with
       * enforceInterface, so a parcel built for another interface is rejected. attachInterface
       * also registers the local object under this key.
       */
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pinpad.IPinpad";
      /**
       * Proxy and onTransact share these codes, and the numbers form the wire protocol with the
       * other process. Renumbering one side without rebuilding the other sends calls to the wrong
       * method. The codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION.
       */
      static final int TRANSACTION_isKeyExist = 1;
      static final int TRANSACTION_loadTEK = 2;
      static final int TRANSACTION_loadEncryptMainKey = 3;
      static final int TRANSACTION_loadMainKey = 4;
      static final int TRANSACTION_loadWorkKey = 5;
      static final int TRANSACTION_calcMAC = 6;
      static final int TRANSACTION_encryptTrackData = 7;
      static final int TRANSACTION_calculateDes = 8;
      static final int TRANSACTION_startPinInput = 9;
      static final int TRANSACTION_stopPinInput = 10;
      static final int TRANSACTION_getLastError = 11;
      static final int TRANSACTION_setKeyAlgorithm = 12;
      static final int TRANSACTION_isSM4Enabled = 13;

      /**
       * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
       * find it when the binder lives in the same process.
       */
      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, and the object itself when queryLocalInterface finds a
       * local IPinpad. Otherwise it returns a new Proxy. Calls on a local object skip parceling
       * entirely and run directly on the caller's thread.
       */
      public static IPinpad asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IPinpad) {
            return (IPinpad)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches by transaction code. Each case checks the interface token first, then reads the
       * arguments in exactly the order the matching Proxy method wrote them and calls the
       * implementation. It writes writeNoException before any result, so that Proxy's
       * readException consumes the status header before reading the value. Booleans are written as
       * 1 or 0.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_isKeyExist: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            boolean result = this.isKeyExist(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_loadTEK: {
            data.enforceInterface(DESCRIPTOR);
            byte[] arg0 = data.createByteArray();
            byte[] arg1 = data.createByteArray();
            boolean result = this.loadTEK(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_loadEncryptMainKey: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            byte[] arg1 = data.createByteArray();
            byte[] arg2 = data.createByteArray();
            boolean result = this.loadEncryptMainKey(arg0, arg1, arg2);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_loadMainKey: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            byte[] arg1 = data.createByteArray();
            byte[] arg2 = data.createByteArray();
            boolean result = this.loadMainKey(arg0, arg1, arg2);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_loadWorkKey: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            int arg2 = data.readInt();
            byte[] arg3 = data.createByteArray();
            byte[] arg4 = data.createByteArray();
            boolean result = this.loadWorkKey(arg0, arg1, arg2, arg3, arg4);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_calcMAC: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            byte[] arg1 = data.createByteArray();
            byte[] result = this.calcMAC(arg0, arg1);
            reply.writeNoException();
            reply.writeByteArray(result);
            break;
         }
         case TRANSACTION_encryptTrackData: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            byte[] arg2 = data.createByteArray();
            byte[] result = this.encryptTrackData(arg0, arg1, arg2);
            reply.writeNoException();
            reply.writeByteArray(result);
            break;
         }
         case TRANSACTION_calculateDes: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            byte[] arg2 = data.createByteArray();
            byte[] result = this.calculateDes(arg0, arg1, arg2);
            reply.writeNoException();
            reply.writeByteArray(result);
            break;
         }
         case TRANSACTION_startPinInput: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // A leading int says whether a Bundle follows: 0 means the caller passed null, and any
            // other value means a Bundle was written right after it.
            Bundle arg1 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            // The listener arrives as a raw binder. asInterface gives back the caller's own object
            // when it is in-process, a Proxy when it is remote, and null if no binder was sent.
            OnInputPinListener arg2 = com.symetor.deviceservice.aidl.pinpad.OnInputPinListener.Stub.asInterface(data.readStrongBinder());
            this.startPinInput(arg0, arg1, arg2);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_stopPinInput: {
            data.enforceInterface(DESCRIPTOR);
            this.stopPinInput();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_getLastError: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getLastError();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_setKeyAlgorithm: {
            data.enforceInterface(DESCRIPTOR);
            // The narrowing cast keeps only the low 16 bits, so a value the Proxy wrote from a
            // char round-trips unchanged.
            char arg0 = (char)data.readInt();
            this.setKeyAlgorithm(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_isSM4Enabled: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.isSM4Enabled();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Codes not handled above go to Binder.onTransact, which returns false for codes it
            // does not know, so the sender's transact call returns false.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Client-side implementation used when the service is in another process. It holds only the
       * remote binder and keeps no other state.
       */
      private static class Proxy implements IPinpad {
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

         /**
          * Every Proxy method follows the same pattern. It obtains pooled parcels, writes the
          * token and then the arguments, and transacts with flags 0, so the call blocks until the
          * service replies. It then rethrows any exception the service reported and reads the
          * result. The finally block recycles both parcels even when transact or readException
          * throws.
          */
         public boolean isKeyExist(int keyType, int keyIndex) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(keyType);
               data.writeInt(keyIndex);
               this.mRemote.transact(TRANSACTION_isKeyExist, data, reply, 0);
               reply.readException();
               // Any nonzero int counts as true, which matches the 1 or 0 that onTransact writes.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean loadTEK(byte[] key, byte[] kcv) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Parcel writes a null array as length -1, and createByteArray on the service side
               // returns null for it, so a null key or kcv reaches the implementation as null.
               data.writeByteArray(key);
               data.writeByteArray(kcv);
               this.mRemote.transact(TRANSACTION_loadTEK, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean loadEncryptMainKey(int mainKeyIndex, byte[] encryptMainKey, byte[] kcv) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(mainKeyIndex);
               data.writeByteArray(encryptMainKey);
               data.writeByteArray(kcv);
               this.mRemote.transact(TRANSACTION_loadEncryptMainKey, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean loadMainKey(int keyId, byte[] key, byte[] kcv) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(keyId);
               data.writeByteArray(key);
               data.writeByteArray(kcv);
               this.mRemote.transact(TRANSACTION_loadMainKey, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         /**
          * These three ints and two arrays must stay in this order. onTransact reads keyType,
          * mkSN, wkSN, key and kcv by position, because no names travel on the wire.
          */
         public boolean loadWorkKey(int keyType, int mkSN, int wkSN, byte[] key, byte[] kcv) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(keyType);
               data.writeInt(mkSN);
               data.writeInt(wkSN);
               data.writeByteArray(key);
               data.writeByteArray(kcv);
               this.mRemote.transact(TRANSACTION_loadWorkKey, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public byte[] calcMAC(int macKeyIndex, byte[] macData) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            byte[] result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(macKeyIndex);
               data.writeByteArray(macData);
               this.mRemote.transact(TRANSACTION_calcMAC, data, reply, 0);
               reply.readException();
               // If the service wrote a null array, createByteArray returns null, so callers of
               // calcMAC, encryptTrackData and calculateDes can receive null.
               result = reply.createByteArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public byte[] encryptTrackData(int encFlag, int tdKeyIndex, byte[] inData) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            byte[] result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(encFlag);
               data.writeInt(tdKeyIndex);
               data.writeByteArray(inData);
               this.mRemote.transact(TRANSACTION_encryptTrackData, data, reply, 0);
               reply.readException();
               result = reply.createByteArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public byte[] calculateDes(int encFlag, int encDecKeyIndex, byte[] inData) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            byte[] result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(encFlag);
               data.writeInt(encDecKeyIndex);
               data.writeByteArray(inData);
               this.mRemote.transact(TRANSACTION_calculateDes, data, reply, 0);
               reply.readException();
               result = reply.createByteArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void startPinInput(int pinKeyIndex, Bundle param, OnInputPinListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(pinKeyIndex);
               // A null param is sent as flag 0 with no Bundle body after it. onTransact uses that
               // flag to decide whether to read a Bundle.
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // Only the listener's binder travels. A null listener is sent as a null binder and
               // comes out of OnInputPinListener.Stub.asInterface as null.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(TRANSACTION_startPinInput, data, reply, 0);
               // This reply carries only the exception status. Any PIN result can reach the caller
               // only through the listener.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void stopPinInput() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_stopPinInput, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getLastError() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getLastError, data, reply, 0);
               reply.readException();
               // readString returns null if the service returned a null string.
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void setKeyAlgorithm(char algorithm) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The char is widened to a 32-bit int for the parcel, and onTransact casts it back
               // to char.
               data.writeInt((int)algorithm);
               this.mRemote.transact(TRANSACTION_setKeyAlgorithm, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public boolean isSM4Enabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_isSM4Enabled, data, reply, 0);
               reply.readException();
               // Any nonzero value reads as true, which matches the 1 or 0 that onTransact writes
               // for isSM4Enabled.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }
}
