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
   void waitCard(Bundle intent, int timeout, OnWaitCardListener listener) throws RemoteException;

   void stopWaitCard() throws RemoteException;

   void startPBOC(int transType, Bundle intent, OnPBOCHandler handler) throws RemoteException;

   void abortPBOC() throws RemoteException;

   boolean updateAID(int operation, String aid) throws RemoteException;

   boolean updateRID(int operation, String rid) throws RemoteException;

   void importAmount(int amount) throws RemoteException;

   void importAppSelect(int which) throws RemoteException;

   void importCardConfirmResult(boolean isConfirmed) throws RemoteException;

   void importPin(int tryCounter, byte[] pin) throws RemoteException;

   void importCertConfirmResult(int confirm) throws RemoteException;

   void inputOnlineResult(Bundle intent, OnOnlineResultHandler handler) throws RemoteException;

   void setEMVData(List<String> tlvList) throws RemoteException;

   String getAppTLVList(String[] tags) throws RemoteException;

   byte[] getCardData(String tag) throws RemoteException;

   String getPBOCData(String tag) throws RemoteException;

   CandidateAppInfo getCandidateAppInfo() throws RemoteException;

   void readUPCard(OnUPCardListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements IPBOC {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pboc.IPBOC";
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
         this.attachInterface(this, "com.symetor.deviceservice.aidl.pboc.IPBOC");
      }

      public static IPBOC asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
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
         case 1: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            int arg1 = data.readInt();
            OnWaitCardListener arg2 = com.symetor.deviceservice.aidl.pboc.OnWaitCardListener.Stub.asInterface(data.readStrongBinder());
            this.waitCard(arg0, arg1, arg2);
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            this.stopWaitCard();
            reply.writeNoException();
            break;
         }
         case 3: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            Bundle arg1 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            OnPBOCHandler arg2 = com.symetor.deviceservice.aidl.pboc.OnPBOCHandler.Stub.asInterface(data.readStrongBinder());
            this.startPBOC(arg0, arg1, arg2);
            reply.writeNoException();
            break;
         }
         case 4: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            this.abortPBOC();
            reply.writeNoException();
            break;
         }
         case 5: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            String arg1 = data.readString();
            boolean result = this.updateAID(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case 6: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            String arg1 = data.readString();
            boolean result = this.updateRID(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case 7: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            this.importAmount(arg0);
            reply.writeNoException();
            break;
         }
         case 8: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            this.importAppSelect(arg0);
            reply.writeNoException();
            break;
         }
         case 9: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            boolean arg0 = data.readInt() != 0;
            this.importCardConfirmResult(arg0);
            reply.writeNoException();
            break;
         }
         case 10: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            byte[] arg1 = data.createByteArray();
            this.importPin(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 11: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            int arg0 = data.readInt();
            this.importCertConfirmResult(arg0);
            reply.writeNoException();
            break;
         }
         case 12: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            OnOnlineResultHandler arg1 = com.symetor.deviceservice.aidl.pboc.OnOnlineResultHandler.Stub.asInterface(data.readStrongBinder());
            this.inputOnlineResult(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 13: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            List<String> arg0 = data.createStringArrayList();
            this.setEMVData(arg0);
            reply.writeNoException();
            break;
         }
         case 14: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            String[] arg0 = data.createStringArray();
            String result = this.getAppTLVList(arg0);
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case 15: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            String arg0 = data.readString();
            byte[] result = this.getCardData(arg0);
            reply.writeNoException();
            reply.writeByteArray(result);
            break;
         }
         case 16: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            String arg0 = data.readString();
            String result = this.getPBOCData(arg0);
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case 17: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            CandidateAppInfo result = this.getCandidateAppInfo();
            reply.writeNoException();
            if(result != null) {
               reply.writeInt(1);
               result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }
            break;
         }
         case 18: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.IPBOC");
            OnUPCardListener arg0 = com.symetor.deviceservice.aidl.pboc.OnUPCardListener.Stub.asInterface(data.readStrongBinder());
            this.readUPCard(arg0);
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.pboc.IPBOC");
            break;
         default:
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
            return "com.symetor.deviceservice.aidl.pboc.IPBOC";
         }

         public void waitCard(Bundle intent, int timeout, OnWaitCardListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               if(intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeInt(timeout);
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(1, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               this.mRemote.transact(2, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(transType);
               if(intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeStrongBinder(handler != null ? handler.asBinder() : null);
               this.mRemote.transact(3, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               this.mRemote.transact(4, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(operation);
               data.writeString(aid);
               this.mRemote.transact(5, data, reply, 0);
               reply.readException();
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(operation);
               data.writeString(rid);
               this.mRemote.transact(6, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(amount);
               this.mRemote.transact(7, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(which);
               this.mRemote.transact(8, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(isConfirmed?1:0);
               this.mRemote.transact(9, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(tryCounter);
               data.writeByteArray(pin);
               this.mRemote.transact(10, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeInt(confirm);
               this.mRemote.transact(11, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               if(intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeStrongBinder(handler != null ? handler.asBinder() : null);
               this.mRemote.transact(12, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeStringList(tlvList);
               this.mRemote.transact(13, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeStringArray(tags);
               this.mRemote.transact(14, data, reply, 0);
               reply.readException();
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeString(tag);
               this.mRemote.transact(15, data, reply, 0);
               reply.readException();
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeString(tag);
               this.mRemote.transact(16, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               this.mRemote.transact(17, data, reply, 0);
               reply.readException();
               result = (reply.readInt() != 0 ? CandidateAppInfo.CREATOR.createFromParcel(reply) : null);
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void readUPCard(OnUPCardListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.IPBOC");
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               this.mRemote.transact(18, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
