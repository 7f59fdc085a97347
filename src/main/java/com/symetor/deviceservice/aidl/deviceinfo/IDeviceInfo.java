/*
 * Exposes terminal identity, version and configuration queries as a binder interface, with a Stub
 * for the service side and a Proxy for clients. Stub.asInterface hands back the service object
 * when it sits in the caller's process, and otherwise wraps the remote binder in a Proxy. Each
 * Proxy method writes the descriptor token and its arguments into a fresh Parcel, makes a blocking
 * transact with its own code, and reads any reported exception before reading the result.
 * onTransact mirrors that layout case by case. Strings and byte arrays may be null on either side,
 * and object values travel behind a 1 or 0 presence flag.
 */
package com.symetor.deviceservice.aidl.deviceinfo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Terminal and system information.
 */
public abstract interface IDeviceInfo extends IInterface {
   String getSerialNo() throws RemoteException;

   String getIMSI() throws RemoteException;

   String getIMEI() throws RemoteException;

   String getICCID() throws RemoteException;

   String getManufacture() throws RemoteException;

   String getModel() throws RemoteException;

   String getAndroidOSVersion() throws RemoteException;

   String getAndroidKernelVersion() throws RemoteException;

   String getROMVersion() throws RemoteException;

   String getFirmwareVersion() throws RemoteException;

   String getHardwareVersion() throws RemoteException;

   boolean updateSystemTime(String date, String time) throws RemoteException;

   /**
    * The result may be null. Both sides encode it behind a presence int, so null survives the
    * trip.
    */
   TusnData getTUSN(int keyIndex, byte[] mkIn) throws RemoteException;

   /**
    * keymap may be null. It crosses as a 0 flag and reaches the service as null, not as an empty
    * Bundle.
    */
   void setVirtualKey(Bundle keymap) throws RemoteException;

   String getHardWareSn(String deviceName) throws RemoteException;

   public abstract static class Stub extends Binder implements IDeviceInfo {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.deviceinfo.IDeviceInfo";
      /**
       * Codes 1 to 15 pick the case in onTransact. A Proxy and a Stub must agree on every number
       * and on the argument order behind it, or a call lands on the wrong method or misreads its
       * data.
       */
      static final int TRANSACTION_getSerialNo = 1;
      static final int TRANSACTION_getIMSI = 2;
      static final int TRANSACTION_getIMEI = 3;
      static final int TRANSACTION_getICCID = 4;
      static final int TRANSACTION_getManufacture = 5;
      static final int TRANSACTION_getModel = 6;
      static final int TRANSACTION_getAndroidOSVersion = 7;
      static final int TRANSACTION_getAndroidKernelVersion = 8;
      static final int TRANSACTION_getROMVersion = 9;
      static final int TRANSACTION_getFirmwareVersion = 10;
      static final int TRANSACTION_getHardwareVersion = 11;
      static final int TRANSACTION_updateSystemTime = 12;
      static final int TRANSACTION_getTUSN = 13;
      static final int TRANSACTION_setVirtualKey = 14;
      static final int TRANSACTION_getHardWareSn = 15;

      public Stub() {
         // attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on the
         // same binder finds it and asInterface can skip the Proxy.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IDeviceInfo asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // queryLocalInterface returns an object only for a binder in the caller's process. The
         // instanceof check keeps the cast from failing when a different type is registered under
         // the same descriptor.
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IDeviceInfo) {
            return (IDeviceInfo)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Returns true for every code handled here. Unknown codes go to Binder.onTransact, and its
       * result is returned as is.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_getSerialNo: {
            // Every case checks the token first, so a mismatch throws before any argument is read
            // or any method runs.
            data.enforceInterface(DESCRIPTOR);
            String result = this.getSerialNo();
            // The no-exception marker must come before the result, because the Proxy calls
            // readException before it calls readString.
            reply.writeNoException();
            // A null result is written as a null string, and the Proxy reads it back as null.
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getIMSI: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getIMSI();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getIMEI: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getIMEI();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getICCID: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getICCID();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getManufacture: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getManufacture();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getModel: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getModel();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getAndroidOSVersion: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getAndroidOSVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getAndroidKernelVersion: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getAndroidKernelVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getROMVersion: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getROMVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getFirmwareVersion: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getFirmwareVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getHardwareVersion: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getHardwareVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_updateSystemTime: {
            data.enforceInterface(DESCRIPTOR);
            // date is read before time, the order in which the Proxy writes them.
            String arg0 = data.readString();
            String arg1 = data.readString();
            boolean result = this.updateSystemTime(arg0, arg1);
            reply.writeNoException();
            // The boolean travels as an int, 1 for true and 0 for false. The Proxy treats any
            // nonzero value as true.
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_getTUSN: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            // createByteArray gives null when the client passed a null mkIn, so the implementation
            // may receive a null array.
            byte[] arg1 = data.createByteArray();
            TusnData result = this.getTUSN(arg0, arg1);
            reply.writeNoException();
            // A leading 1 or 0 tells the Proxy whether a TusnData follows. With 0, the Proxy
            // returns null and reads nothing more.
            if(result != null) {
               reply.writeInt(1);
               // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value being written
               // into the reply.
               result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }
            break;
         }
         case TRANSACTION_setVirtualKey: {
            data.enforceInterface(DESCRIPTOR);
            // A 0 flag means the client passed null, so setVirtualKey gets null instead of a
            // parsed Bundle.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            this.setVirtualKey(arg0);
            reply.writeNoException();
            break;
         }
         case TRANSACTION_getHardWareSn: {
            data.enforceInterface(DESCRIPTOR);
            // deviceName is the only argument, so it is read directly after the token.
            String arg0 = data.readString();
            String result = this.getHardWareSn(arg0);
            reply.writeNoException();
            reply.writeString(result);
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

      private static class Proxy implements IDeviceInfo {
         /**
          * The remote binder is the only state a Proxy holds, and every method sends one
          * transaction through it.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            // Returns the remote binder rather than this, so passing the Proxy back through binder
            // calls refers to the service object.
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public String getSerialNo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Each getter that takes no argument follows this pattern: token, transact with its
            // own code, readException, then one readString.
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getSerialNo, data, reply, 0);
               // readException rethrows an exception the service reported, so the string is read
               // only after a call that succeeded.
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getIMSI() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getIMSI, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getIMEI() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getIMEI, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getICCID() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getICCID, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getManufacture() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getManufacture, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getModel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getModel, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getAndroidOSVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getAndroidOSVersion, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getAndroidKernelVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getAndroidKernelVersion, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getROMVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getROMVersion, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getFirmwareVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getFirmwareVersion, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getHardwareVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getHardwareVersion, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean updateSystemTime(String date, String time) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               // Arguments follow the token in the order date, time, which onTransact reads back
               // in that same order. Swapping them would hand the service the time as its date.
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(date);
               data.writeString(time);
               this.mRemote.transact(TRANSACTION_updateSystemTime, data, reply, 0);
               reply.readException();
               // Any nonzero int counts as true, matching the 1 or 0 that onTransact writes.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public TusnData getTUSN(int keyIndex, byte[] mkIn) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            TusnData result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(keyIndex);
               // writeByteArray accepts null, and the Stub then gets null from createByteArray.
               data.writeByteArray(mkIn);
               this.mRemote.transact(TRANSACTION_getTUSN, data, reply, 0);
               reply.readException();
               // A 0 flag means the service returned null. Otherwise TusnData.CREATOR reads the
               // three fields in the order writeToParcel wrote them.
               result = (reply.readInt() != 0 ? TusnData.CREATOR.createFromParcel(reply) : null);
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void setVirtualKey(Bundle keymap) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The 1 or 0 flag lets onTransact tell a null Bundle from a present one before it
               // parses anything.
               if(keymap != null) {
                  data.writeInt(1);
                  // Flags 0 here, unlike the PARCELABLE_WRITE_RETURN_VALUE that the Stub uses for
                  // TusnData, because keymap is written as an argument.
                  keymap.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               this.mRemote.transact(TRANSACTION_setVirtualKey, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getHardWareSn(String deviceName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null deviceName is written as a null string and reaches getHardWareSn in the
               // service as null.
               data.writeString(deviceName);
               this.mRemote.transact(TRANSACTION_getHardWareSn, data, reply, 0);
               reply.readException();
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
