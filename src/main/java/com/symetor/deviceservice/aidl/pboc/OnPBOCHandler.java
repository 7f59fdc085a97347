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
      static final int TRANSACTION_onSelectApplication = 1;
      static final int TRANSACTION_onRequestAmount = 2;
      static final int TRANSACTION_onConfirmCertInfo = 3;
      static final int TRANSACTION_onConfirmCardInfo = 4;
      static final int TRANSACTION_onRequestInputPIN = 5;
      static final int TRANSACTION_onRequestOnlineProcess = 6;
      static final int TRANSACTION_onTransactionResult = 7;

      public Stub() {
         this.attachInterface(this, "com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
      }

      public static OnPBOCHandler asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
         if (localInterface != null && localInterface instanceof OnPBOCHandler) {
            return (OnPBOCHandler)localInterface;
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
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            List<String> arg0 = data.createStringArrayList();
            this.onSelectApplication(arg0);
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            this.onRequestAmount();
            reply.writeNoException();
            break;
         }
         case 3: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            String arg0 = data.readString();
            String arg1 = data.readString();
            this.onConfirmCertInfo(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 4: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onConfirmCardInfo(arg0);
            reply.writeNoException();
            break;
         }
         case 5: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            boolean arg0 = data.readInt() != 0;
            int arg1 = data.readInt();
            this.onRequestInputPIN(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 6: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onRequestOnlineProcess(arg0);
            reply.writeNoException();
            break;
         }
         case 7: {
            data.enforceInterface("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            int arg0 = data.readInt();
            Bundle arg1 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.onTransactionResult(arg0, arg1);
            reply.writeNoException();
            break;
         }
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements OnPBOCHandler {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.symetor.deviceservice.aidl.pboc.OnPBOCHandler";
         }

         public void onSelectApplication(List<String> appList) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               data.writeStringList(appList);
               this.mRemote.transact(1, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               this.mRemote.transact(2, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               data.writeString(certType);
               data.writeString(certNo);
               this.mRemote.transact(3, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               if(info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(4, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               data.writeInt(isOnlinePin?1:0);
               data.writeInt(retryTimes);
               this.mRemote.transact(5, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(6, data, reply, 0);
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
               data.writeInterfaceToken("com.symetor.deviceservice.aidl.pboc.OnPBOCHandler");
               data.writeInt(code);
               if(values != null) {
                  data.writeInt(1);
                  values.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(7, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
