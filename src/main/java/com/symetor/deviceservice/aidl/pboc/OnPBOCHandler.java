/*
 * Carries seven void callbacks over Binder, for use during one PBOC transaction. Stub is the
 * receiving end: onTransact checks the interface token, unpacks the arguments in the order the
 * matching Proxy method packed them, and calls the implementation. Proxy is the sending end over a
 * remote IBinder. Each of its methods fills one Parcel, calls transact synchronously, and rethrows
 * any exception the receiver reported. Both ends select the method by the TRANSACTION_ codes, so
 * the numbering and the argument order form a contract that the two sides must share exactly.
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
 * Requests and results of one PBOC transaction.
 */
public abstract interface OnPBOCHandler extends IInterface {
   void onSelectApplication(List<String> appList) throws RemoteException;

   void onRequestAmount() throws RemoteException;

   void onConfirmCertInfo(String certType, String certNo) throws RemoteException;

   void onConfirmCardInfo(Bundle info) throws RemoteException;

   void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws RemoteException;

   void onRequestOnlineProcess(Bundle values) throws RemoteException;

   void onTransactionResult(int code, Bundle values) throws RemoteException;

   public abstract static class Stub extends Binder implements OnPBOCHandler {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.pboc.OnPBOCHandler";
      /**
       * Codes 1 to 7 select the method in both onTransact and the Proxy. Renumbering them on only
       * one side would route calls to the wrong handler, and that handler would misread the
       * arguments.
       */
      static final int TRANSACTION_onSelectApplication = 1;
      static final int TRANSACTION_onRequestAmount = 2;
      static final int TRANSACTION_onConfirmCertInfo = 3;
      static final int TRANSACTION_onConfirmCardInfo = 4;
      static final int TRANSACTION_onRequestInputPIN = 5;
      static final int TRANSACTION_onRequestOnlineProcess = 6;
      static final int TRANSACTION_onTransactionResult = 7;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder. Returns the Stub itself when it is registered in this
       * process, so calls are plain Java calls. Returns a new Proxy for a remote binder.
       */
      public static OnPBOCHandler asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof OnPBOCHandler) {
            return (OnPBOCHandler)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case calls enforceInterface first, which throws SecurityException on a token
       * mismatch. It then reads the arguments strictly in write order and calls writeNoException,
       * which the caller's readException reads as success.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_onSelectApplication: {
            data.enforceInterface(DESCRIPTOR);
            // A list the sender passed as null arrives as null, not as an empty list, so
            // onSelectApplication can receive null.
            List<String> arg0 = data.createStringArrayList();
            this.onSelectApplication(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onRequestAmount: {
            data.enforceInterface(DESCRIPTOR);
            this.onRequestAmount();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onConfirmCertInfo: {
            data.enforceInterface(DESCRIPTOR);
            // The strings are read by position, certType first and then certNo. Either one arrives
            // as null if the sender passed null.
            String arg0 = data.readString();
            String arg1 = data.readString();
            this.onConfirmCertInfo(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onConfirmCardInfo: {
            data.enforceInterface(DESCRIPTOR);
            // Reads the Bundle only when the preceding flag is nonzero. A flag of 0 gives
            // onConfirmCardInfo a null.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onConfirmCardInfo(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onRequestInputPIN: {
            data.enforceInterface(DESCRIPTOR);
            // The boolean travels as an int, and any nonzero value reads as true. For
            // onRequestInputPIN(true, 3) the Proxy writes 1 then 3, and this case reads
            // isOnlinePin=true and retryTimes=3.
            boolean arg0 = data.readInt() != 0;
            int arg1 = data.readInt();
            this.onRequestInputPIN(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onRequestOnlineProcess: {
            data.enforceInterface(DESCRIPTOR);
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onRequestOnlineProcess(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_onTransactionResult: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // The result code comes before the Bundle flag, so the read order is code, then flag,
            // then the Bundle only if the flag is nonzero.
            Bundle arg1 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onTransactionResult(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Any other code is passed to Binder's default handling, which returns false for codes
            // it does not recognise.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * The sending side holds only the remote binder. Each call obtains its own parcels, so one
       * Proxy can serve successive calls.
       */
      private static class Proxy implements OnPBOCHandler {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Answers from the constant, without a transaction.
          */
         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void onSelectApplication(List<String> appList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null appList is encoded as a null list and arrives as null in case 1.
               data.writeStringList(appList);
               this.mRemote.transact(TRANSACTION_onSelectApplication, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onRequestAmount() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Sends only the interface token, because case 2 of onTransact reads nothing after
               // enforceInterface.
               this.mRemote.transact(TRANSACTION_onRequestAmount, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onConfirmCertInfo(String certType, String certNo) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(certType);
               data.writeString(certNo);
               this.mRemote.transact(TRANSACTION_onConfirmCertInfo, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onConfirmCardInfo(Bundle info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Writes 1 and then the Bundle, or 0 for null, to match the flag that case 4 reads.
               if(info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(TRANSACTION_onConfirmCardInfo, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The boolean is sent as 1 or 0 before retryTimes. Swapping these two writes would
               // make the receiver read the count as the flag and the flag as the count.
               data.writeInt(isOnlinePin?1:0);
               data.writeInt(retryTimes);
               this.mRemote.transact(TRANSACTION_onRequestInputPIN, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onRequestOnlineProcess(Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(TRANSACTION_onRequestOnlineProcess, data, reply, 0);
               // readException returns normally when the receiver wrote writeNoException, and
               // otherwise rethrows what it reported.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void onTransactionResult(int code, Bundle values) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(code);
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // Synchronous: the caller waits until the receiver's onTransactionResult returns.
               this.mRemote.transact(TRANSACTION_onTransactionResult, data, reply, 0);
               reply.readException();
            } finally {
               // The parcels are recycled in finally, so an exception from transact or
               // readException does not keep them from returning to the pool.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
