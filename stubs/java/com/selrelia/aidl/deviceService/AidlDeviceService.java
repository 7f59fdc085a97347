package com.selrelia.aidl.deviceService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of the selrelia npos device service (action com.selrelia.DeviceService, package
 * com.selrelia.npos.service), another app on the A920: hands out the binders of its devices.
 * Only the members the pnr client calls.
 */
public interface AidlDeviceService extends IInterface {
   /** The device information binder (AidlDeviceInfo). */
   IBinder getDeviceInfo() throws RemoteException;

   /** The scanner binder (AidlScanner). */
   IBinder getScanner() throws RemoteException;

   /** The printer binder (AidlPrinter). */
   IBinder getPrinter() throws RemoteException;

   public abstract static class Stub extends Binder implements AidlDeviceService {
      private static final String DESCRIPTOR = "com.selrelia.aidl.deviceService.AidlDeviceService";
      /**
       * AIDL numbers a service's methods from FIRST_CALL_TRANSACTION (1) in the order the .aidl
       * file declares them. These fixed codes therefore reach the same methods of the real service
       * only if getDeviceInfo, getScanner and getPrinter are its first three methods, in that
       * order.
       */
      static final int TRANSACTION_getDeviceInfo = 1;
      static final int TRANSACTION_getScanner = 2;
      static final int TRANSACTION_getPrinter = 3;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlDeviceService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlDeviceService) {
            return (AidlDeviceService) localInterface;
         }
         return new Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
         case TRANSACTION_getDeviceInfo: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getDeviceInfo();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            return true;
         }
         case TRANSACTION_getScanner: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getScanner();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            return true;
         }
         case TRANSACTION_getPrinter: {
            data.enforceInterface(DESCRIPTOR);
            IBinder result = this.getPrinter();
            reply.writeNoException();
            reply.writeStrongBinder(result);
            return true;
         }
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements AidlDeviceService {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public IBinder getDeviceInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_getDeviceInfo, data, reply, 0);
               reply.readException();
               return reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public IBinder getScanner() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_getScanner, data, reply, 0);
               reply.readException();
               return reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public IBinder getPrinter() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               remote.transact(TRANSACTION_getPrinter, data, reply, 0);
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
