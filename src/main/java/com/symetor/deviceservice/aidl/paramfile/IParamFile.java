/*
 * Answers questions about a parameter file held by another process: whether it exists, whether
 * this is a first run, and boolean or string values looked up by key with a default supplied by
 * the caller. The client's Proxy sends the key and default with the call. The service's onTransact
 * reads them back and writes the answer after the no-exception header. The Proxy reads that answer
 * only once readException has passed, and the default travels with each call, so the service
 * implementation decides when to return it.
 */
package com.symetor.deviceservice.aidl.paramfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Read-only access to one terminal parameter file.
 */
public abstract interface IParamFile extends IInterface {
   /**
    * The answer is one int on the wire; any nonzero value reads as true.
    */
   boolean isExists() throws RemoteException;

   boolean isFirstRun() throws RemoteException;

   /**
    * defValue is sent to the service together with the key, so it is the service implementation
    * that decides when the default is returned.
    */
   boolean getBoolean(String key, boolean defValue) throws RemoteException;

   /**
    * Either argument and the result may be null, since writeString and readString carry null as
    * its own value.
    */
   String getString(String key, String defValue) throws RemoteException;

   public abstract static class Stub extends Binder implements IParamFile {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.paramfile.IParamFile";
      /**
       * Codes 1 to 4 must match between client and service builds; a mismatch sends a call to the
       * wrong method or to Binder's default handling.
       */
      static final int TRANSACTION_isExists = 1;
      static final int TRANSACTION_isFirstRun = 2;
      static final int TRANSACTION_getBoolean = 3;
      static final int TRANSACTION_getString = 4;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local object when the service is in this process, and
       * otherwise a Proxy that marshals each call.
       */
      public static IParamFile asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IParamFile) {
            return (IParamFile)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_isExists: {
            // Throws SecurityException when the token is not this interface's descriptor, before
            // isExists runs.
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.isExists();
            reply.writeNoException();
            // Booleans travel as int 1 or 0. For example, true goes out as 1, and the Proxy's
            // readInt() != 0 turns it back into true.
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_isFirstRun: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.isFirstRun();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_getBoolean: {
            data.enforceInterface(DESCRIPTOR);
            // Fields are read in the Proxy's write order: the key string, then the default encoded
            // as an int.
            String arg0 = data.readString();
            // The default is decoded the same way as results: any nonzero int means true.
            boolean arg1 = data.readInt() != 0;
            boolean result = this.getBoolean(arg0, arg1);
            // The header must come before the result, because the Proxy calls readException before
            // reading the value. Writing the value first would make it be read as the exception
            // header.
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_getString: {
            data.enforceInterface(DESCRIPTOR);
            String arg0 = data.readString();
            String arg1 = data.readString();
            String result = this.getString(arg0, arg1);
            reply.writeNoException();
            // A null result is written as a null string and reaches the client as null.
            reply.writeString(result);
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Unknown codes go to Binder's default handling, which returns false for them.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements IParamFile {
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

         public boolean isExists() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // result is set inside try and returned after finally, so both parcels are recycled
            // before the value goes back. If transact or readException throws, nothing is
            // returned.
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_isExists, data, reply, 0);
               reply.readException();
               // After readException has consumed the header, the reply holds only the one int.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean isFirstRun() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_isFirstRun, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean getBoolean(String key, boolean defValue) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(key);
               // The default is sent as 1 or 0, matching the decode in onTransact.
               data.writeInt(defValue?1:0);
               this.mRemote.transact(TRANSACTION_getBoolean, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getString(String key, String defValue) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(key);
               // The default string is written after the key, the order in which onTransact reads
               // them.
               data.writeString(defValue);
               this.mRemote.transact(TRANSACTION_getString, data, reply, 0);
               reply.readException();
               // The string may be null when the service returned null.
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }
}
