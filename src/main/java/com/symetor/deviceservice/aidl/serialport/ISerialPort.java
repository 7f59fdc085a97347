/*
 * Exposes the terminal's serial port to other processes over Binder: open, close and init manage
 * the line, read and write move bytes, and clearInputBuffer and isBufferEmpty flush or query
 * buffers. Client code calls a Proxy obtained from asInterface, which encodes each call into a
 * Parcel and blocks on transact. The service's Stub.onTransact decodes the arguments, calls the
 * abstract implementation and writes the result after writeNoException. Booleans travel as the
 * ints 1 and 0. Byte buffers are marshalled differently for the two directions: read sends a
 * length and gets contents back, while write sends the contents.
 */
package com.symetor.deviceservice.aidl.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Serial port of the terminal. read fills the caller's buffer, whose length is sent, and returns
 * the count read.
 */
public abstract interface ISerialPort extends IInterface {
   boolean open() throws RemoteException;

   boolean close() throws RemoteException;

   boolean init(int baudrate, int parity, int dataBits) throws RemoteException;

   int read(byte[] buffer, int length) throws RemoteException;

   int write(byte[] buffer, int length) throws RemoteException;

   boolean clearInputBuffer() throws RemoteException;

   boolean isBufferEmpty(boolean isTx) throws RemoteException;

   public abstract static class Stub extends Binder implements ISerialPort {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.serialport.ISerialPort";
      static final int TRANSACTION_open = 1;
      static final int TRANSACTION_close = 2;
      static final int TRANSACTION_init = 3;
      static final int TRANSACTION_read = 4;
      static final int TRANSACTION_write = 5;
      static final int TRANSACTION_clearInputBuffer = 6;
      /**
       * Seven codes, one per interface method; the switch in onTransact and each Proxy method must
       * agree on them.
       */
      static final int TRANSACTION_isBufferEmpty = 7;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static ISerialPort asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof ISerialPort) {
            return (ISerialPort)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_open: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.open();
            reply.writeNoException();
            // The result is written after the no-exception header because Proxy calls
            // readException before readInt; swapping the order would make the client read the
            // boolean as the header.
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_close: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.close();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_init: {
            data.enforceInterface(DESCRIPTOR);
            // Arguments are read in the order Proxy.init writes them: baudrate, parity, dataBits.
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            int arg2 = data.readInt();
            boolean result = this.init(arg0, arg1, arg2);
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_read: {
            data.enforceInterface(DESCRIPTOR);
            int arg0Length = data.readInt();
            // Only the buffer's length was sent, never its contents, so the implementation gets a
            // fresh zero-filled array of that size; a length of -1 stands for a null buffer. For
            // example, a 64-byte buffer arrives as a new 64-byte array, whatever the caller had in
            // it.
            byte[] arg0 = arg0Length >= 0 ? new byte[arg0Length] : null;
            int arg1 = data.readInt();
            int result = this.read(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result);
            // The whole array goes back after the count, not just the bytes read. With a 64-byte
            // buffer and a count of 10, all 64 bytes are returned, and the 54 beyond the count are
            // whatever the implementation left there, zero if untouched.
            reply.writeByteArray(arg0);
            break;
         }
         case TRANSACTION_write: {
            data.enforceInterface(DESCRIPTOR);
            // createByteArray rebuilds the caller's full array, and length arrives as a separate
            // int after it; both are passed to write as received.
            byte[] arg0 = data.createByteArray();
            int arg1 = data.readInt();
            int result = this.write(arg0, arg1);
            reply.writeNoException();
            reply.writeInt(result);
            break;
         }
         case TRANSACTION_clearInputBuffer: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.clearInputBuffer();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_isBufferEmpty: {
            data.enforceInterface(DESCRIPTOR);
            // Any nonzero int is taken as true, matching the 1 or 0 that Proxy.isBufferEmpty
            // writes for isTx.
            boolean arg0 = data.readInt() != 0;
            boolean result = this.isBufferEmpty(arg0);
            reply.writeNoException();
            reply.writeInt(result?1:0);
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

      private static class Proxy implements ISerialPort {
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

         public boolean open() throws RemoteException {
            // Each call takes two Parcels from the pool and recycles both in finally, so they are
            // released even when transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_open, data, reply, 0);
               reply.readException();
               // Decodes the boolean the stub wrote as 1 or 0; readException must come first so a
               // remote exception is thrown instead of being read as the result.
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean close() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_close, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean init(int baudrate, int parity, int dataBits) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(baudrate);
               data.writeInt(parity);
               data.writeInt(dataBits);
               this.mRemote.transact(TRANSACTION_init, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public int read(byte[] buffer, int length) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null buffer is signalled with -1 so the stub passes null to the implementation;
               // otherwise only buffer.length is sent, not its bytes.
               if(buffer == null) {
                  data.writeInt(-1);
               } else {
                  data.writeInt(buffer.length);
               }
               data.writeInt(length);
               this.mRemote.transact(TRANSACTION_read, data, reply, 0);
               reply.readException();
               result = reply.readInt();
               // Copies the returned array into the caller's buffer in place, which is how read
               // fills it; the stub sends back the same array it allocated from the sent length,
               // so it matches the buffer's size.
               reply.readByteArray(buffer);
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public int write(byte[] buffer, int length) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Sends the full array contents, unlike read; length follows as a separate int, in
               // the order the stub reads them.
               data.writeByteArray(buffer);
               data.writeInt(length);
               this.mRemote.transact(TRANSACTION_write, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean clearInputBuffer() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_clearInputBuffer, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean isBufferEmpty(boolean isTx) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(isTx?1:0);
               this.mRemote.transact(TRANSACTION_isBufferEmpty, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }
}
