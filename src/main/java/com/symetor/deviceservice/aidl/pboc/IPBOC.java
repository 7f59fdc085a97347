/*
 * Drives card detection and a PBOC/EMV transaction in a service process on behalf of a client. The
 * client passes callback binders in waitCard, readUPCard, startPBOC and inputOnlineResult, and the
 * service turns them back into interfaces with their Stub.asInterface so it can call them. The
 * import methods send the client's answers, such as the amount, the chosen application, the
 * confirmation results and the PIN, to the service, and the get methods read data back. Every
 * Proxy method is a blocking transaction, and onTransact must read its fields in exactly the order
 * the Proxy wrote them.
 */
package com.symetor.deviceservice.aidl.pboc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Card detection and the PBOC/EMV transaction.
 */
public abstract interface IPBOC extends IInterface {
   /**
    * intent may be null; it is then sent as a 0 marker and arrives as null. A null listener
    * arrives as null too.
    */
   void waitCard(Bundle intent, int timeout, OnWaitCardListener listener) throws RemoteException;

   void stopWaitCard() throws RemoteException;

   /**
    * transType, the optional bundle and the handler go in one transaction. A null handler reaches
    * the service as null.
    */
   void startPBOC(int transType, Bundle intent, OnPBOCHandler handler) throws RemoteException;

   void abortPBOC() throws RemoteException;

   /**
    * Returns the service's boolean, sent back as int 1 or 0.
    */
   boolean updateAID(int operation, String aid) throws RemoteException;

   boolean updateRID(int operation, String rid) throws RemoteException;

   /**
    * amount is a Java int, so it travels as 32 bits and cannot go above 2147483647.
    */
   void importAmount(int amount) throws RemoteException;

   void importAppSelect(int which) throws RemoteException;

   void importCardConfirmResult(boolean isConfirmed) throws RemoteException;

   /**
    * pin may be null; writeByteArray and createByteArray carry null as null rather than as an
    * empty array.
    */
   void importPin(int tryCounter, byte[] pin) throws RemoteException;

   void importCertConfirmResult(int confirm) throws RemoteException;

   void inputOnlineResult(Bundle intent, OnOnlineResultHandler handler) throws RemoteException;

   /**
    * tlvList may be null; writeStringList and createStringArrayList carry null as null.
    */
   void setEMVData(List<String> tlvList) throws RemoteException;

   String getAppTLVList(String[] tags) throws RemoteException;

   byte[] getCardData(String tag) throws RemoteException;

   String getPBOCData(String tag) throws RemoteException;

   /**
    * May return null; a 0 marker in the reply means no object follows.
    */
   CandidateAppInfo getCandidateAppInfo() throws RemoteException;

   void readUPCard(OnUPCardListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements IPBOC {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pboc.IPBOC";
      /**
       * Codes run from 1 to 18 in the order the methods are declared. They must agree between
       * client and service builds, because a changed number sends an older client's call to a
       * different method.
       */
      static final int TRANSACTION_waitCard = 1;
      static final int TRANSACTION_stopWaitCard = 2;
      static final int TRANSACTION_startPBOC = 3;
      static final int TRANSACTION_abortPBOC = 4;
      static final int TRANSACTION_updateAID = 5;
      static final int TRANSACTION_updateRID = 6;
      static final int TRANSACTION_importAmount = 7;
      static final int TRANSACTION_importAppSelect = 8;
      static final int TRANSACTION_importCardConfirmResult = 9;
      static final int TRANSACTION_importPin = 10;
      static final int TRANSACTION_importCertConfirmResult = 11;
      static final int TRANSACTION_inputOnlineResult = 12;
      static final int TRANSACTION_setEMVData = 13;
      static final int TRANSACTION_getAppTLVList = 14;
      static final int TRANSACTION_getCardData = 15;
      static final int TRANSACTION_getPBOCData = 16;
      static final int TRANSACTION_getCandidateAppInfo = 17;
      static final int TRANSACTION_readUPCard = 18;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local object when the service is in this process, and
       * otherwise a Proxy that marshals each call.
       */
      public static IPBOC asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IPBOC) {
            return (IPBOC)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_waitCard: {
            data.enforceInterface(DESCRIPTOR);
            // The marker int comes first: nonzero means a Bundle follows, and 0 means null. For
            // waitCard(b, 30, l) the parcel holds the token, 1, the contents of b, 30 and l's
            // binder. For waitCard(null, 30, l) it holds the token, 0, 30 and the binder.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            int arg1 = data.readInt();
            // A null binder gives a null listener. A listener living in this same process is used
            // directly, without a Proxy.
            OnWaitCardListener arg2 = com.symetor.deviceservice.aidl.pboc.OnWaitCardListener.Stub.asInterface(data.readStrongBinder());
            this.waitCard(arg0, arg1, arg2);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_stopWaitCard: {
            data.enforceInterface(DESCRIPTOR);
            this.stopWaitCard();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_startPBOC: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // startPBOC writes transType before the bundle marker, unlike waitCard, whose bundle
            // comes first. Each case must mirror its own Proxy method.
            Bundle arg1 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            OnPBOCHandler arg2 = com.symetor.deviceservice.aidl.pboc.OnPBOCHandler.Stub.asInterface(data.readStrongBinder());
            this.startPBOC(arg0, arg1, arg2);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_abortPBOC: {
            data.enforceInterface(DESCRIPTOR);
            this.abortPBOC();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_updateAID: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            String arg1 = data.readString();
            boolean result = this.updateAID(arg0, arg1);
            reply.writeNoException();
            // The header comes before the result because the Proxy calls readException first.
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_updateRID: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            String arg1 = data.readString();
            boolean result = this.updateRID(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_importAmount: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.importAmount(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_importAppSelect: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.importAppSelect(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_importCardConfirmResult: {
            data.enforceInterface(DESCRIPTOR);
            // Any nonzero int means true, matching the 1 or 0 the Proxy writes.
            boolean arg0 = data.readInt() != 0;
            this.importCardConfirmResult(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_importPin: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // Yields null when the Proxy wrote a null array.
            byte[] arg1 = data.createByteArray();
            this.importPin(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_importCertConfirmResult: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            this.importCertConfirmResult(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_inputOnlineResult: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            OnOnlineResultHandler arg1 = com.symetor.deviceservice.aidl.pboc.OnOnlineResultHandler.Stub.asInterface(data.readStrongBinder());
            this.inputOnlineResult(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_setEMVData: {
            data.enforceInterface(DESCRIPTOR);
            // Rebuilds the list from its length and strings, or gives null when the Proxy wrote
            // null.
            List<String> arg0 = data.createStringArrayList();
            this.setEMVData(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_getAppTLVList: {
            data.enforceInterface(DESCRIPTOR);
            String[] arg0 = data.createStringArray();
            String result = this.getAppTLVList(arg0);
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getCardData: {
            data.enforceInterface(DESCRIPTOR);
            String arg0 = data.readString();
            byte[] result = this.getCardData(arg0);
            reply.writeNoException();
            // A null result is written as a null array and read back as null by the Proxy.
            reply.writeByteArray(result);
            break;
         }
         case TRANSACTION_getPBOCData: {
            data.enforceInterface(DESCRIPTOR);
            String arg0 = data.readString();
            String result = this.getPBOCData(arg0);
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getCandidateAppInfo: {
            data.enforceInterface(DESCRIPTOR);
            CandidateAppInfo result = this.getCandidateAppInfo();
            reply.writeNoException();
            // A null result is sent as the marker 0 alone. Otherwise 1 is followed by the eight
            // fields in CandidateAppInfo.writeToParcel order, which the Proxy reads back through
            // CREATOR.
            if(result != null) {
               reply.writeInt(1);
               // This is the flag for writing a return value; CandidateAppInfo.writeToParcel does
               // not read flags.
               result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }
            break;
         }
         case TRANSACTION_readUPCard: {
            data.enforceInterface(DESCRIPTOR);
            // The listener binder is the only argument, so only the token comes before it.
            OnUPCardListener arg0 = com.symetor.deviceservice.aidl.pboc.OnUPCardListener.Stub.asInterface(data.readStrongBinder());
            this.readUPCard(arg0);
            reply.writeNoException();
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

      private static class Proxy implements IPBOC {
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

         public void waitCard(Bundle intent, int timeout, OnWaitCardListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Writes 1 followed by the bundle's contents, or only 0 for null, matching the
               // marker read in onTransact.
               if(intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeInt(timeout);
               // A null listener is sent as a null binder instead of failing here.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               // Flag 0 makes the call synchronous: the caller waits until the service's waitCard
               // returns, and readException then rethrows whatever the service reported.
               this.mRemote.transact(TRANSACTION_waitCard, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void stopWaitCard() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_stopWaitCard, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void startPBOC(int transType, Bundle intent, OnPBOCHandler handler) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // transType is written before the bundle marker, which is the order the startPBOC
               // case in onTransact reads.
               data.writeInt(transType);
               if(intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // The handler's binder goes last, after the optional bundle.
               data.writeStrongBinder(handler != null ? handler.asBinder() : null);
               this.mRemote.transact(TRANSACTION_startPBOC, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void abortPBOC() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_abortPBOC, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public boolean updateAID(int operation, String aid) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(operation);
               data.writeString(aid);
               this.mRemote.transact(TRANSACTION_updateAID, data, reply, 0);
               reply.readException();
               // After the header, the reply holds one int, and any nonzero value reads as true.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean updateRID(int operation, String rid) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(operation);
               data.writeString(rid);
               this.mRemote.transact(TRANSACTION_updateRID, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void importAmount(int amount) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The amount is written as one 32-bit int with no conversion.
               data.writeInt(amount);
               this.mRemote.transact(TRANSACTION_importAmount, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void importAppSelect(int which) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(which);
               this.mRemote.transact(TRANSACTION_importAppSelect, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void importCardConfirmResult(boolean isConfirmed) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Encodes the boolean as 1 or 0 for the int read in onTransact.
               data.writeInt(isConfirmed?1:0);
               this.mRemote.transact(TRANSACTION_importCardConfirmResult, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void importPin(int tryCounter, byte[] pin) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(tryCounter);
               // The tryCounter int comes first, then the PIN bytes with their length, which is
               // the order onTransact reads them.
               data.writeByteArray(pin);
               this.mRemote.transact(TRANSACTION_importPin, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void importCertConfirmResult(int confirm) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(confirm);
               this.mRemote.transact(TRANSACTION_importCertConfirmResult, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void inputOnlineResult(Bundle intent, OnOnlineResultHandler handler) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if(intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // The handler binder follows the optional bundle; a null handler arrives as null.
               data.writeStrongBinder(handler != null ? handler.asBinder() : null);
               this.mRemote.transact(TRANSACTION_inputOnlineResult, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void setEMVData(List<String> tlvList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Writes the list's size and then each string; a null list is written as null.
               data.writeStringList(tlvList);
               this.mRemote.transact(TRANSACTION_setEMVData, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getAppTLVList(String[] tags) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null tags array travels as null and is read back as null by createStringArray.
               data.writeStringArray(tags);
               this.mRemote.transact(TRANSACTION_getAppTLVList, data, reply, 0);
               reply.readException();
               // The service's string, which may be null, comes right after the header.
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public byte[] getCardData(String tag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            byte[] result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(tag);
               this.mRemote.transact(TRANSACTION_getCardData, data, reply, 0);
               reply.readException();
               // Yields null when the service returned null.
               result = reply.createByteArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getPBOCData(String tag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(tag);
               this.mRemote.transact(TRANSACTION_getPBOCData, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public CandidateAppInfo getCandidateAppInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            CandidateAppInfo result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getCandidateAppInfo, data, reply, 0);
               reply.readException();
               // Reads the marker. On nonzero, CREATOR rebuilds the object by reading the eight
               // fields in order; on 0 the result is null.
               result = (reply.readInt() != 0 ? CandidateAppInfo.CREATOR.createFromParcel(reply) : null);
            } finally {
               reply.recycle();
               data.recycle();
            }
            // Returned only after both parcels are recycled; if transact or readException threw,
            // nothing is returned.
            return result;
         }

         public void readUPCard(OnUPCardListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null listener is sent as a null binder and reaches the service as null.
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(TRANSACTION_readUPCard, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
