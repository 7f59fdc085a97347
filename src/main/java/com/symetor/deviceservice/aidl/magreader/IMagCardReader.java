/*
 * Starts and cancels a magnetic stripe card search in the service process. searchCard sends a
 * timeout and the client's OnSearchListener binder. The service side turns that binder back into
 * an OnSearchListener through its own asInterface, so it can report the outcome by calling it, and
 * each such call is a separate Binder call into the client. stopSearch carries only the interface
 * token. The Proxy runs in the client, and Stub.onTransact in the service must read the same
 * fields in the same order.
 */
package com.symetor.deviceservice.aidl.magreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Magnetic stripe reader.
 */
public abstract interface IMagCardReader extends IInterface {
   /**
    * Returns nothing; any search outcome reaches the caller only through the listener's methods.
    */
   void searchCard(int timeout, OnSearchListener listener) throws RemoteException;

   void stopSearch() throws RemoteException;

   public abstract static class Stub extends Binder implements IMagCardReader {
      /**
       * The descriptor is written first in every request and checked by enforceInterface on
       * arrival, so both sides must use this exact string.
       */
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.magreader.IMagCardReader";
      static final int TRANSACTION_searchCard = 1;
      static final int TRANSACTION_stopSearch = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IMagCardReader asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IMagCardReader) {
            return (IMagCardReader)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_searchCard: {
            data.enforceInterface(DESCRIPTOR);
            // Fields come back in the order the Proxy wrote them: first the timeout int, then the
            // listener binder. Changing only one side misaligns the parcel.
            int arg0 = data.readInt();
            // A null binder becomes a null listener, because asInterface returns null for null. A
            // listener living in this same process is used directly, with no Proxy.
            OnSearchListener arg1 = com.symetor.deviceservice.aidl.magreader.OnSearchListener.Stub.asInterface(data.readStrongBinder());
            this.searchCard(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_stopSearch: {
            data.enforceInterface(DESCRIPTOR);
            // stopSearch has no arguments, so only the token is checked before the call.
            this.stopSearch();
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements IMagCardReader {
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

         public void searchCard(int timeout, OnSearchListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(timeout);
               // A null listener is sent as a null binder instead of failing here.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               // Blocking call: the client thread waits until the service's searchCard returns,
               // and readException rethrows whatever the service reported.
               this.mRemote.transact(TRANSACTION_searchCard, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void stopSearch() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_stopSearch, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
