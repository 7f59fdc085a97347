/*
 * Carries three getters over Binder, each returning a device's binder: onTransact checks the
 * interface token, calls the local getter and writes the result as a strong binder, and the Proxy
 * reads it back. asInterface gives the local Stub for a binder in the same process, a Proxy
 * otherwise, or null for null; only getScanner sends an argument, so the other two share
 * getDevice.
 */
package com.zacloud.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL contract of the terminal's device service (zacloud's
 * com.zacloud.deviceservice app, not served): the members the ABC client calls. Each getter hands
 * out the binder of one device.
 */
public interface IDeviceService extends IInterface {
   IBinder getScanner(int type) throws RemoteException;

   IBinder getBeeper() throws RemoteException;

   IBinder getPrinter() throws RemoteException;

   abstract class Stub extends Binder implements IDeviceService {
      private static final String DESCRIPTOR = "com.zacloud.deviceservice.aidl.IDeviceService";
      static final int TRANSACTION_getScanner = IBinder.FIRST_CALL_TRANSACTION;
      static final int TRANSACTION_getBeeper = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_getPrinter = IBinder.FIRST_CALL_TRANSACTION + 2;

      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      public static IDeviceService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface(DESCRIPTOR);
         if (local instanceof IDeviceService) {
            return (IDeviceService) local;
         }
         return new Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         case TRANSACTION_getScanner:
            data.enforceInterface(DESCRIPTOR);
            IBinder scanner = getScanner(data.readInt());
            reply.writeNoException();
            reply.writeStrongBinder(scanner);
            return true;
         case TRANSACTION_getBeeper:
            data.enforceInterface(DESCRIPTOR);
            IBinder beeper = getBeeper();
            reply.writeNoException();
            reply.writeStrongBinder(beeper);
            return true;
         case TRANSACTION_getPrinter:
            data.enforceInterface(DESCRIPTOR);
            IBinder printer = getPrinter();
            reply.writeNoException();
            reply.writeStrongBinder(printer);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IDeviceService {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public IBinder getScanner(int type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(type);
               remote.transact(TRANSACTION_getScanner, data, reply, 0);
               reply.readException();
               return reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public IBinder getBeeper() throws RemoteException {
            return getDevice(TRANSACTION_getBeeper);
         }

         @Override
         public IBinder getPrinter() throws RemoteException {
            return getDevice(TRANSACTION_getPrinter);
         }

         private IBinder getDevice(int code) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(code, data, reply, 0);
               reply.readException();
               return reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
