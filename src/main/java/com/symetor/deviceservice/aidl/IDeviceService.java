/*
 * Declares the device service's AIDL contract together with its Binder glue. A client gets an
 * IDeviceService from Stub.asInterface, calls lock with a Bundle and its own binder, then calls
 * the getters, each of which hands back a raw IBinder that the caller wraps with the matching
 * device interface's own asInterface. Proxy turns each call into a Parcel sent under that method's
 * transaction code, and Stub.onTransact reads the same fields in the same order before calling the
 * implementation, so both sides must keep codes and field order identical.
 */
package com.symetor.deviceservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Entry point of the device service: a client locks the device for its app, then asks for each
 * device's binder. Each getter checks that the caller holds the lock and the device's permission.
 */
public abstract interface IDeviceService extends IInterface {
   /**
    * The Bundle travels as a presence flag followed by its contents, so null is allowed; the
    * binder travels as a strong reference the service can hold. The result is true when the
    * service answers nonzero.
    */
   boolean lock(Bundle param, IBinder binder) throws RemoteException;

   /**
    * Only the interface token is sent; no arguments travel.
    */
   void unlock() throws RemoteException;

   /**
    * The reply string may be null if the service sends none.
    */
   String getVersion() throws RemoteException;

   /**
    * Like every getter below, returns a raw binder that may be null; the caller wraps it with the
    * device interface's own asInterface.
    */
   IBinder getBeeper() throws RemoteException;

   IBinder getLed() throws RemoteException;

   IBinder getSerialPort() throws RemoteException;

   /**
    * type is passed through as a plain int; its meaning lies with the service.
    */
   IBinder getScanner(int type) throws RemoteException;

   IBinder getMagCardReader() throws RemoteException;

   IBinder getInsertCardReader() throws RemoteException;

   IBinder getRFCardReader() throws RemoteException;

   /**
    * type is passed through unchanged as an int, as in getScanner.
    */
   IBinder getPinpad(int type) throws RemoteException;

   IBinder getPrinter() throws RemoteException;

   IBinder getPBOC() throws RemoteException;

   IBinder getDeviceInfo() throws RemoteException;

   /**
    * Both strings are written in this order, fileName first, and either may be null.
    */
   IBinder getParamFile(String fileName, String encoding) throws RemoteException;

   public abstract static class Stub extends Binder implements IDeviceService {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.IDeviceService";
      /**
       * Codes count up from 1 in declaration order; Proxy sends them and onTransact switches on
       * them, so renumbering breaks any client built against the old numbers.
       */
      static final int TRANSACTION_lock = 1;
      static final int TRANSACTION_unlock = 2;
      static final int TRANSACTION_getVersion = 3;
      static final int TRANSACTION_getBeeper = 4;
      static final int TRANSACTION_getLed = 5;
      static final int TRANSACTION_getSerialPort = 6;
      static final int TRANSACTION_getScanner = 7;
      static final int TRANSACTION_getMagCardReader = 8;
      static final int TRANSACTION_getInsertCardReader = 9;
      static final int TRANSACTION_getRFCardReader = 10;
      static final int TRANSACTION_getPinpad = 11;
      static final int TRANSACTION_getPrinter = 12;
      static final int TRANSACTION_getPBOC = 13;
      static final int TRANSACTION_getDeviceInfo = 14;
      static final int TRANSACTION_getParamFile = 15;

      public Stub() {
         // Registering under DESCRIPTOR lets asInterface find this object directly when client and
         // service share a process.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local implementation when it lives in this process,
       * and a Proxy otherwise.
       */
      public static IDeviceService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         // The instanceof check keeps a local object registered under this name but of another
         // type from being returned.
         if (localInterface != null && localInterface instanceof IDeviceService) {
            return (IDeviceService)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case first checks the interface token, then reads the arguments in the order Proxy
       * wrote them, calls the implementation and writes the no-exception header before any result.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_lock: {
            // Reads the token Proxy wrote first and throws SecurityException when it names another
            // interface.
            data.enforceInterface(DESCRIPTOR);
            // Mirrors Proxy.lock: an int of 0 means null, any other value means a Bundle follows.
            Bundle arg0 = (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            IBinder arg1 = data.readStrongBinder();
            boolean result = this.lock(arg0, arg1);
            // Written only after lock has returned, so Proxy's readException finds a clean header
            // before the result.
            reply.writeNoException();
            // The boolean goes over as 1 or 0 and is read back on the client as nonzero.
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_unlock: {
            data.enforceInterface(DESCRIPTOR);
            this.unlock();
            reply.writeNoException();
            break;
         }
         case TRANSACTION_getVersion: {
            data.enforceInterface(DESCRIPTOR);
            String result = this.getVersion();
            reply.writeNoException();
            reply.writeString(result);
            break;
         }
         case TRANSACTION_getBeeper: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getBeeper();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getLed: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getLed();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getSerialPort: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getSerialPort();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getScanner: {
            data.enforceInterface(DESCRIPTOR);
            // Read from the same position Proxy.getScanner wrote it, right after the token.
            int arg0 = data.readInt();
            IBinder result = this.getScanner(arg0);
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getMagCardReader: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getMagCardReader();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getInsertCardReader: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getInsertCardReader();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getRFCardReader: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getRFCardReader();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getPinpad: {
            data.enforceInterface(DESCRIPTOR);
            // Read right after the token, where Proxy.getPinpad wrote it.
            int arg0 = data.readInt();
            IBinder result = this.getPinpad(arg0);
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getPrinter: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getPrinter();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getPBOC: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getPBOC();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getDeviceInfo: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getDeviceInfo();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         case TRANSACTION_getParamFile: {
            data.enforceInterface(DESCRIPTOR);
            // Read in write order: fileName first, then encoding.
            String arg0 = data.readString();
            String arg1 = data.readString();
            IBinder result = this.getParamFile(arg0, arg1);
            reply.writeNoException();
            reply.writeStrongBinder(result);
            break;
         }
         // Answers a remote getInterfaceDescriptor call with this interface's descriptor.
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            // Binder handles system codes such as ping and dump; other unknown codes make this
            // return false.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Client side: each method fills a data Parcel, makes a blocking transact and reads the
       * reply in the order Stub.onTransact wrote it.
       */
      private static class Proxy implements IDeviceService {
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

         public boolean lock(Bundle param, IBinder binder) throws RemoteException {
            // Both Parcels come from the system pool and go back to it in the finally block.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The presence flag lets a null Bundle cross; Stub reads it back before deciding
               // whether to read a Bundle.
               if(param != null) {
                  data.writeInt(1);
                  param.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               data.writeStrongBinder(binder);
               // Flag 0 makes this a two-way call, so the thread blocks until the service replies.
               this.mRemote.transact(TRANSACTION_lock, data, reply, 0);
               // Rethrows any exception the service reported, before the result is read.
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               // Recycled even when transact or readException throws, so no pooled Parcel is lost.
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public void unlock() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A two-way call even without a result, so unlock returns only once the service has
               // handled it.
               this.mRemote.transact(TRANSACTION_unlock, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
               reply.readException();
               // May be null when the service wrote a null string.
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getBeeper() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getBeeper, data, reply, 0);
               reply.readException();
               // The binder may be null; nothing here checks it.
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getLed() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getLed, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getSerialPort() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getSerialPort, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getScanner(int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Written after the token, where Stub reads it.
               data.writeInt(type);
               this.mRemote.transact(TRANSACTION_getScanner, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getMagCardReader() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getMagCardReader, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getInsertCardReader() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getInsertCardReader, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getRFCardReader() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getRFCardReader, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getPinpad(int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Written after the token, matching the order Stub.getPinpad reads.
               data.writeInt(type);
               this.mRemote.transact(TRANSACTION_getPinpad, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getPrinter() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getPrinter, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getPBOC() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getPBOC, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getDeviceInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_getDeviceInfo, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public IBinder getParamFile(String fileName, String encoding) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // fileName goes first and encoding second, the order Stub reads them back.
               data.writeString(fileName);
               data.writeString(encoding);
               this.mRemote.transact(TRANSACTION_getParamFile, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }
}
