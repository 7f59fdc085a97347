/*
 * Defines a Binder IPC contract through which a client drives a card-reading and transaction
 * service that may run in another process. Stub is the service-side base: onTransact decodes each
 * incoming Parcel by transaction code and dispatches to the abstract methods an implementation
 * supplies. Proxy is the client side: each method marshals its arguments into a Parcel, sends it
 * through the remote IBinder, then reads back any recorded exception and return value. Both sides
 * must agree on the descriptor, the transaction codes and the order of every field, or calls reach
 * the wrong method or fail the interface check. Listener arguments cross as binders and are
 * rewrapped as listener interfaces on arrival.
 */
package com.selrelia.aidl.pboc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every call through Proxy is synchronous: transact is called with flags 0, so the caller waits
 * for the reply and sees any exception the service recorded.
 */
public interface AidlPBOC extends IInterface {
   void checkCard(Bundle params, AidlCheckCardListener listener) throws RemoteException;

   void cancelCheckCard() throws RemoteException;

   void startPBOC(int type, Bundle params, AidlPBOCListener listener) throws RemoteException;

   void selectApplication(byte[] application) throws RemoteException;

   void importAmount(long amount) throws RemoteException;

   void confirmPin(int type, byte[] pin) throws RemoteException;

   void confirmCardInfo(boolean confirmed) throws RemoteException;

   void confirmCertInfo(boolean confirmed) throws RemoteException;

   void importOnlineResult(Bundle result) throws RemoteException;

   void setEmvData(int tag, byte[] data) throws RemoteException;

   void endPboc() throws RemoteException;

   String readKernelData(int[] tags) throws RemoteException;

   boolean updateAID(int action, String aid) throws RemoteException;

   boolean updateCAPK(int action, String capk) throws RemoteException;

   /**
    * Extending this class and implementing the abstract methods yields a Binder whose onTransact
    * routes incoming calls to those methods.
    */
   public abstract static class Stub extends Binder implements AidlPBOC {
      /**
       * Written first by Proxy and checked by enforceInterface in onTransact; it is also the key
       * for queryLocalInterface, so both sides must use the same string.
       */
      private static final String DESCRIPTOR = "com.selrelia.aidl.pboc.AidlPBOC";
      /**
       * Codes shared by Stub and Proxy, one per method, starting at 1 as Binder expects for user
       * calls; renumbering one side alone would dispatch calls to the wrong method.
       */
      static final int TRANSACTION_checkCard = 1;
      static final int TRANSACTION_cancelCheckCard = 2;
      static final int TRANSACTION_startPBOC = 3;
      static final int TRANSACTION_selectApplication = 4;
      static final int TRANSACTION_importAmount = 5;
      static final int TRANSACTION_confirmPin = 6;
      static final int TRANSACTION_confirmCardInfo = 7;
      static final int TRANSACTION_confirmCertInfo = 8;
      static final int TRANSACTION_importOnlineResult = 9;
      static final int TRANSACTION_setEmvData = 10;
      static final int TRANSACTION_endPboc = 11;
      static final int TRANSACTION_readKernelData = 12;
      static final int TRANSACTION_updateAID = 13;
      static final int TRANSACTION_updateCAPK = 14;

      /**
       * Registers this object under DESCRIPTOR so queryLocalInterface on it returns this instance,
       * letting callers in the same process skip marshalling.
       */
      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder; returns the object itself when the binder is local and
       * implements AidlPBOC; wraps any other binder in a Proxy.
       */
      public static AidlPBOC asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (AidlPBOC)(localInterface != null && localInterface instanceof AidlPBOC?(AidlPBOC)localInterface:new AidlPBOC.Stub.Proxy(binder));
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Reads arguments in the exact order Proxy writes them, calls the implementation, then
       * writes the no-exception marker followed by any return value. Returning true marks the code
       * as handled; unknown codes fall through to Binder's default handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Shared by the three cases that take an optional Bundle; it stays null when the sender
         // flagged the Bundle as absent.
         Bundle bundle = null;
         switch(code) {
         case TRANSACTION_checkCard:
            // Throws if the Parcel's leading token is not DESCRIPTOR, so a Parcel written for
            // another interface is not decoded.
            data.enforceInterface(DESCRIPTOR);
            // A flag of 0 means Proxy sent null and nothing follows; any other value means a
            // Bundle follows. Example: checkCard(null, l) arrives as 0 then the binder, so bundle
            // stays null.
            if(0 != data.readInt()) {
               bundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
            }

            // The binder is rewrapped through the listener's own Stub.asInterface, giving the
            // local listener or a Proxy to it; a null binder yields null.
            this.checkCard(bundle, com.selrelia.aidl.pboc.AidlCheckCardListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case TRANSACTION_cancelCheckCard:
            data.enforceInterface(DESCRIPTOR);
            this.cancelCheckCard();
            reply.writeNoException();
            return true;
         case TRANSACTION_startPBOC:
            data.enforceInterface(DESCRIPTOR);
            // type is read before the Bundle flag because Proxy writes it first.
            int type = data.readInt();
            if(0 != data.readInt()) {
               bundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
            }

            this.startPBOC(type, bundle, com.selrelia.aidl.pboc.AidlPBOCListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case TRANSACTION_selectApplication:
            data.enforceInterface(DESCRIPTOR);
            // createByteArray yields null when a null array was written, so the implementation
            // receives null unchanged.
            this.selectApplication(data.createByteArray());
            reply.writeNoException();
            return true;
         case TRANSACTION_importAmount:
            data.enforceInterface(DESCRIPTOR);
            this.importAmount(data.readLong());
            reply.writeNoException();
            return true;
         case TRANSACTION_confirmPin:
            data.enforceInterface(DESCRIPTOR);
            this.confirmPin(data.readInt(), data.createByteArray());
            reply.writeNoException();
            return true;
         case TRANSACTION_confirmCardInfo:
            data.enforceInterface(DESCRIPTOR);
            // Booleans cross as ints; any nonzero value counts as true, though Proxy only sends 1
            // or 0.
            this.confirmCardInfo(0 != data.readInt());
            reply.writeNoException();
            return true;
         case TRANSACTION_confirmCertInfo:
            data.enforceInterface(DESCRIPTOR);
            boolean confirmed = 0 != data.readInt();
            this.confirmCertInfo(confirmed);
            reply.writeNoException();
            return true;
         case TRANSACTION_importOnlineResult:
            data.enforceInterface(DESCRIPTOR);
            if(0 != data.readInt()) {
               bundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
            }

            this.importOnlineResult(bundle);
            reply.writeNoException();
            return true;
         case TRANSACTION_setEmvData:
            data.enforceInterface(DESCRIPTOR);
            this.setEmvData(data.readInt(), data.createByteArray());
            reply.writeNoException();
            return true;
         case TRANSACTION_endPboc:
            data.enforceInterface(DESCRIPTOR);
            this.endPboc();
            reply.writeNoException();
            return true;
         case TRANSACTION_readKernelData:
            data.enforceInterface(DESCRIPTOR);
            // The result string is written after the no-exception marker, the order in which Proxy
            // reads them back.
            String kernelData = this.readKernelData(data.createIntArray());
            reply.writeNoException();
            reply.writeString(kernelData);
            return true;
         case TRANSACTION_updateAID:
            data.enforceInterface(DESCRIPTOR);
            boolean aidUpdated = this.updateAID(data.readInt(), data.readString());
            reply.writeNoException();
            // Declared here and reused by the updateCAPK case, since all cases share the switch
            // body's scope; each case assigns it before use.
            int result;
            if(aidUpdated) {
               result = 1;
            } else {
               result = 0;
            }

            // True is encoded as 1 and false as 0; Proxy treats only 0 as false.
            reply.writeInt(result);
            return true;
         case TRANSACTION_updateCAPK:
            data.enforceInterface(DESCRIPTOR);
            boolean capkUpdated = this.updateCAPK(data.readInt(), data.readString());
            reply.writeNoException();
            if(capkUpdated) {
               result = 1;
            } else {
               result = 0;
            }

            reply.writeInt(result);
            return true;
         // Binder's descriptor query; answering with DESCRIPTOR lets a remote caller learn which
         // interface this binder implements.
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Each method obtains a data and a reply Parcel, writes the token and arguments, blocks in
       * transact, and recycles both Parcels in finally, even when transact or readException
       * throws.
       */
      private static class Proxy implements AidlPBOC {
         /**
          * The binder handed to asInterface; every call goes through it, and asBinder returns it
          * so the Proxy has the remote object's identity.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Answers from the constant without contacting the remote side.
          */
         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void checkCard(Bundle params, AidlCheckCardListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A leading 1 or 0 tells onTransact whether a Bundle follows; writeToParcel with
               // flags 0 then appends the Bundle's contents.
               if(params != null) {
                  data.writeInt(1);
                  params.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               IBinder listenerBinder;
               // A null listener is sent as a null binder, which the receiving Stub.asInterface
               // turns back into null.
               if(listener != null) {
                  listenerBinder = listener.asBinder();
               } else {
                  listenerBinder = null;
               }

               data.writeStrongBinder(listenerBinder);
               this.mRemote.transact(TRANSACTION_checkCard, data, reply, 0);
               // Rethrows an exception the service recorded in the reply; otherwise consumes the
               // no-exception marker so later reads start at the return value.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void cancelCheckCard() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_cancelCheckCard, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void startPBOC(int type, Bundle params, AidlPBOCListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Written before the Bundle flag to match the read order in onTransact.
               data.writeInt(type);
               if(params != null) {
                  data.writeInt(1);
                  params.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               IBinder listenerBinder;
               if(listener != null) {
                  listenerBinder = listener.asBinder();
               } else {
                  listenerBinder = null;
               }

               data.writeStrongBinder(listenerBinder);
               this.mRemote.transact(TRANSACTION_startPBOC, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void selectApplication(byte[] application) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null array is written as length -1, which createByteArray on the other side
               // turns back into null.
               data.writeByteArray(application);
               this.mRemote.transact(TRANSACTION_selectApplication, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void importAmount(long amount) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The amount crosses as a raw long; neither side scales or converts it.
               data.writeLong(amount);
               this.mRemote.transact(TRANSACTION_importAmount, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void confirmPin(int type, byte[] pin) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(type);
               // type precedes the bytes, matching onTransact's readInt then createByteArray.
               data.writeByteArray(pin);
               this.mRemote.transact(TRANSACTION_confirmPin, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void confirmCardInfo(boolean confirmed) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A byte widened to int by writeInt, so the Parcel carries 1 or 0.
               byte flag;
               if(confirmed) {
                  flag = 1;
               } else {
                  flag = 0;
               }

               data.writeInt(flag);
               this.mRemote.transact(TRANSACTION_confirmCardInfo, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void confirmCertInfo(boolean confirmed) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               byte flag;
               if(confirmed) {
                  flag = 1;
               } else {
                  flag = 0;
               }

               data.writeInt(flag);
               this.mRemote.transact(TRANSACTION_confirmCertInfo, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void importOnlineResult(Bundle result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if(result != null) {
                  data.writeInt(1);
                  result.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Unlike checkCard and startPBOC, no listener binder follows the Bundle here.
               this.mRemote.transact(TRANSACTION_importOnlineResult, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void setEmvData(int tag, byte[] value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // tag precedes the bytes, matching the read order in onTransact.
               data.writeInt(tag);
               data.writeByteArray(value);
               this.mRemote.transact(TRANSACTION_setEmvData, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void endPboc() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_endPboc, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public String readKernelData(int[] tags) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String kernelData;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null array is written as length -1 and arrives as null.
               data.writeIntArray(tags);
               this.mRemote.transact(TRANSACTION_readKernelData, data, reply, 0);
               reply.readException();
               // Read only after readException returns normally; if either call throws, the
               // exception propagates once finally has recycled both Parcels.
               kernelData = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return kernelData;
         }

         public boolean updateAID(int action, String aid) throws RemoteException {
            // Starts true and flips only when the reply int is 0, mirroring the 1/0 encoding in
            // onTransact: a reply of 1 returns true, a reply of 0 returns false.
            boolean updated = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(action);
               data.writeString(aid);
               this.mRemote.transact(TRANSACTION_updateAID, data, reply, 0);
               reply.readException();
               int result = reply.readInt();
               if(result == 0) {
                  updated = false;
               }

               // Returning inside try still runs finally, so both Parcels are recycled before the
               // caller gets the value.
               return updated;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public boolean updateCAPK(int action, String capk) throws RemoteException {
            // Uses the same encoding as updateAID: a reply int of 0 gives false, anything else
            // true; action and capk are written in the order onTransact reads them.
            boolean updated = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(action);
               data.writeString(capk);
               this.mRemote.transact(TRANSACTION_updateCAPK, data, reply, 0);
               reply.readException();
               int result = reply.readInt();
               if(result == 0) {
                  updated = false;
               }

               return updated;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
