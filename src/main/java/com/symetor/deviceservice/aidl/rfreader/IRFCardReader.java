/*
 * Defines a cross-process contract for a card reader service over Android Binder. Clients get a
 * Proxy from Stub.asInterface; each Proxy method packs the interface token and its arguments into
 * a Parcel, sends them under a numeric transaction code, blocks for the reply, and then unpacks an
 * exception header and the results. The service subclasses Stub, whose onTransact checks the
 * token, reads the same fields in the same order, calls the subclass's implementation and writes
 * the reply. Output byte arrays travel only as a length: the service allocates and fills a buffer,
 * and the Proxy copies its contents back into the caller's array.
 */
package com.symetor.deviceservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException because a Proxy call crosses a process boundary; the int
 * results are whatever status the implementation returns, and this contract gives them no fixed
 * meaning.
 */
public abstract interface IRFCardReader extends IInterface {
   /**
    * output is filled rather than read. Only its length reaches the service, and the Proxy copies
    * the returned bytes back into this same array.
    */
   int activate(String type, byte[] output) throws RemoteException;

   int authBlock(int blockNo, int keyType, byte[] key) throws RemoteException;

   int authSector(int sectorNo, int keyType, byte[] key) throws RemoteException;

   int decreaseValue(int blockNo, int value) throws RemoteException;

   byte[] exchangeApdu(byte[] apdu) throws RemoteException;

   void halt() throws RemoteException;

   int increaseValue(int blockNo, int value) throws RemoteException;

   boolean isExist() throws RemoteException;

   int readBlock(int blockNo, byte[] output) throws RemoteException;

   void stopWait() throws RemoteException;

   /**
    * Sends listener as a binder so the service can later call onCardPass or onFail in the caller's
    * process; results come through those callbacks rather than through a return value.
    */
   void waitCard(OnPassListener listener) throws RemoteException;

   int writeBlock(int blockNo, byte[] data) throws RemoteException;

   public abstract static class Stub extends Binder implements IRFCardReader {
      /**
       * Token written first in every request and checked by enforceInterface; both processes must
       * use the identical string, or each call fails with a SecurityException.
       */
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.rfreader.IRFCardReader";
      /**
       * Wire codes for each call. The Proxy and onTransact must agree on every number, so
       * renumbering one breaks clients or services built against the old numbering. Codes not
       * listed here fall through to Binder's default handling.
       */
      static final int TRANSACTION_activate = 4;
      static final int TRANSACTION_authBlock = 7;
      static final int TRANSACTION_authSector = 8;
      static final int TRANSACTION_decreaseValue = 12;
      static final int TRANSACTION_exchangeApdu = 6;
      static final int TRANSACTION_halt = 5;
      static final int TRANSACTION_increaseValue = 11;
      static final int TRANSACTION_isExist = 3;
      static final int TRANSACTION_readBlock = 9;
      static final int TRANSACTION_stopWait = 2;
      static final int TRANSACTION_waitCard = 1;
      static final int TRANSACTION_writeBlock = 10;

      public Stub() {
         // Registering under DESCRIPTOR lets queryLocalInterface in the same process hand back
         // this object itself instead of a Proxy.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null. A binder living in this process gives the Stub itself, so its
       * calls run directly with no parceling. Any other binder is wrapped in a new Proxy.
       */
      public static IRFCardReader asInterface(IBinder binder) {
         Object reader;
         if (binder == null) {
            reader = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IRFCardReader) {
               reader = (IRFCardReader)localInterface;
            } else {
               reader = new Proxy(binder);
            }
         }

         return (IRFCardReader)reader;
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case must read fields in exactly the order the matching Proxy method writes them. It
       * must also write the reply in the order the Proxy reads it: the exception header from
       * writeNoException first, then the results. Known codes return true; others go to
       * Binder.onTransact.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         int first;
         int second;
         byte[] buffer;
         switch(code) {
         case TRANSACTION_waitCard:
            data.enforceInterface(DESCRIPTOR);
            // A null binder becomes a null listener through asInterface and is passed to waitCard
            // unchanged.
            this.waitCard(com.symetor.deviceservice.aidl.rfreader.OnPassListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;
         case TRANSACTION_stopWait:
            data.enforceInterface(DESCRIPTOR);
            this.stopWait();
            reply.writeNoException();
            break;
         case TRANSACTION_isExist:
            data.enforceInterface(DESCRIPTOR);
            boolean exist = this.isExist();
            reply.writeNoException();
            // Booleans travel as int 1 or 0; the Proxy treats any nonzero value as true.
            reply.writeInt(exist?1:0);
            break;
         case TRANSACTION_activate:
            data.enforceInterface(DESCRIPTOR);
            String type = data.readString();
            // The client sends only its output array's length, with -1 meaning it passed null. In
            // that case the implementation receives a null buffer.
            first = data.readInt();
            if(first >= 0) {
               buffer = new byte[first];
            } else {
               buffer = null;
            }

            int activateResult = this.activate(type, buffer);
            reply.writeNoException();
            reply.writeInt(activateResult);
            // Buffer contents go after the status so the Proxy can copy them into the caller's
            // array.
            reply.writeByteArray(buffer);
            break;
         case TRANSACTION_halt:
            data.enforceInterface(DESCRIPTOR);
            this.halt();
            reply.writeNoException();
            break;
         case TRANSACTION_exchangeApdu:
            data.enforceInterface(DESCRIPTOR);
            // createByteArray returns a new array sized by what the sender wrote, or null if the
            // sender wrote a null array.
            byte[] apduResponse = this.exchangeApdu(data.createByteArray());
            reply.writeNoException();
            reply.writeByteArray(apduResponse);
            break;
         case TRANSACTION_authBlock:
            data.enforceInterface(DESCRIPTOR);
            first = data.readInt();
            second = data.readInt();
            byte[] blockKey = data.createByteArray();
            int authBlockResult = this.authBlock(first, second, blockKey);
            reply.writeNoException();
            reply.writeInt(authBlockResult);
            break;
         case TRANSACTION_authSector:
            data.enforceInterface(DESCRIPTOR);
            first = data.readInt();
            second = data.readInt();
            byte[] sectorKey = data.createByteArray();
            int authSectorResult = this.authSector(first, second, sectorKey);
            reply.writeNoException();
            reply.writeInt(authSectorResult);
            break;
         case TRANSACTION_readBlock:
            data.enforceInterface(DESCRIPTOR);
            first = data.readInt();
            second = data.readInt();
            // The second int is the output length. For example, a caller passing a 16-byte array
            // makes this allocate byte[16]; readBlock fills it, and the reply carries the status
            // followed by those 16 bytes.
            if(second >= 0) {
               buffer = new byte[second];
            } else {
               buffer = null;
            }

            int readResult = this.readBlock(first, buffer);
            reply.writeNoException();
            reply.writeInt(readResult);
            reply.writeByteArray(buffer);
            break;
         case TRANSACTION_writeBlock:
            data.enforceInterface(DESCRIPTOR);
            first = data.readInt();
            byte[] blockData = data.createByteArray();
            int writeResult = this.writeBlock(first, blockData);
            reply.writeNoException();
            reply.writeInt(writeResult);
            break;
         case TRANSACTION_increaseValue:
            data.enforceInterface(DESCRIPTOR);
            first = data.readInt();
            second = data.readInt();
            int increaseResult = this.increaseValue(first, second);
            reply.writeNoException();
            reply.writeInt(increaseResult);
            break;
         case TRANSACTION_decreaseValue:
            data.enforceInterface(DESCRIPTOR);
            first = data.readInt();
            second = data.readInt();
            int decreaseResult = this.decreaseValue(first, second);
            reply.writeNoException();
            reply.writeInt(decreaseResult);
            break;
         // No enforceInterface here, because this request asks which interface the binder
         // implements instead of invoking a method.
         case INTERFACE_TRANSACTION:
            // report the interface descriptor
            reply.writeString(DESCRIPTOR);
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Client-side implementation. Each method issues a transact on mRemote with flag 0, which
       * makes the call synchronous: the caller's thread blocks until the service replies.
       */
      private static class Proxy implements IRFCardReader {
    	  private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public int activate(String type, byte[] output) throws RemoteException {
            // Parcels come from a shared pool; the finally block recycles both of them even when
            // transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(type);
               if(output == null) {
                  // -1 tells the service that the caller passed no output array, so the service
                  // passes null on to its implementation.
                  data.writeInt(-1);
               } else {
                  data.writeInt(output.length);
               }

               this.mRemote.transact(TRANSACTION_activate, data, reply, 0);
               // readException rethrows any exception the service reported, before any result is
               // read.
               reply.readException();
               result = reply.readInt();
               // Copies the returned bytes into output in place. Parcel requires the reply length
               // to equal output's length, which holds because the service allocated its buffer
               // from the length sent above.
               reply.readByteArray(output);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public int authBlock(int blockNo, int keyType, byte[] key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(blockNo);
               data.writeInt(keyType);
               data.writeByteArray(key);
               this.mRemote.transact(TRANSACTION_authBlock, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public int authSector(int sectorNo, int keyType, byte[] key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(sectorNo);
               data.writeInt(keyType);
               data.writeByteArray(key);
               this.mRemote.transact(TRANSACTION_authSector, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public int decreaseValue(int blockNo, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(blockNo);
               data.writeInt(value);
               this.mRemote.transact(TRANSACTION_decreaseValue, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public byte[] exchangeApdu(byte[] apdu) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            byte[] result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeByteArray(apdu);
               this.mRemote.transact(TRANSACTION_exchangeApdu, data, reply, 0);
               reply.readException();
               // Unlike readBlock, the response is a fresh array whose size the service chooses,
               // and it is null if the service returned null.
               result = reply.createByteArray();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void halt() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_halt, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public int increaseValue(int blockNo, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(blockNo);
               data.writeInt(value);
               this.mRemote.transact(TRANSACTION_increaseValue, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean isExist() throws RemoteException {
            boolean exist = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_isExist, data, reply, 0);
               reply.readException();
               // Decodes the 1/0 int written by onTransact; any nonzero value counts as present.
               int value = reply.readInt();
               if(value != 0) {
                  exist = true;
               }

               result = exist;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public int readBlock(int blockNo, byte[] output) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(blockNo);
               if(output == null) {
                  data.writeInt(-1);
               } else {
                  data.writeInt(output.length);
               }

               this.mRemote.transact(TRANSACTION_readBlock, data, reply, 0);
               reply.readException();
               result = reply.readInt();
               reply.readByteArray(output);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void stopWait() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_stopWait, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void waitCard(OnPassListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               IBinder binder;
               // A null listener is sent as a null binder, which the service side turns back into
               // a null listener.
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(TRANSACTION_waitCard, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public int writeBlock(int blockNo, byte[] blockData) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(blockNo);
               data.writeByteArray(blockData);
               this.mRemote.transact(TRANSACTION_writeBlock, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
