/*
 * Exposes a contact card reader as a binder interface: power the card up, check whether a card is
 * in, exchange APDUs and power the card down. Clients get an IInsertCardReader from
 * Stub.asInterface, either the local service object or a Proxy that sends each call as a blocking
 * transaction. powerUp uses an out-parameter. The Proxy sends only mode and voltage, the service
 * fills a fresh PowerUpResult, and the Proxy reads the boolean result and then the PowerUpResult
 * into the caller's object.
 */
package com.symetor.deviceservice.aidl.insertreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contact IC card reader. powerUp fills the caller's PowerUpResult with the protocol and ATR.
 */
public abstract interface IInsertCardReader extends IInterface {
   boolean powerUp(int mode, int voltage, PowerUpResult powerUpResult) throws RemoteException;

   boolean isCardIn() throws RemoteException;

   byte[] exchangeApdu(byte[] apdu) throws RemoteException;

   boolean powerDown() throws RemoteException;

   public abstract static class Stub extends Binder implements IInsertCardReader {
      private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.insertreader.IInsertCardReader";
      /**
       * Each code selects one case in onTransact, and the Proxy must send the same number for the
       * same method.
       */
      static final int TRANSACTION_powerUp = 1;
      static final int TRANSACTION_isCardIn = 2;
      static final int TRANSACTION_exchangeApdu = 3;
      static final int TRANSACTION_powerDown = 4;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IInsertCardReader asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface != null && localInterface instanceof IInsertCardReader) {
            return (IInsertCardReader)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case TRANSACTION_powerUp: {
            data.enforceInterface(DESCRIPTOR);
            int arg0 = data.readInt();
            int arg1 = data.readInt();
            // The caller's PowerUpResult never crosses to the service. The Stub builds an empty
            // one for the implementation to fill and writes it back after the result.
            PowerUpResult arg2 = new PowerUpResult();
            boolean result = this.powerUp(arg0, arg1, arg2);
            reply.writeNoException();
            // The reply layout is: exception marker, boolean as 1 or 0, presence flag, then the
            // PowerUpResult fields. The Proxy reads them in that order.
            reply.writeInt(result?1:0);
            if(arg2 != null) {
               reply.writeInt(1);
               arg2.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }
            break;
         }
         case TRANSACTION_isCardIn: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.isCardIn();
            reply.writeNoException();
            reply.writeInt(result?1:0);
            break;
         }
         case TRANSACTION_exchangeApdu: {
            data.enforceInterface(DESCRIPTOR);
            // A null apdu from the client arrives here as null, and a null result from
            // exchangeApdu goes back as null.
            byte[] arg0 = data.createByteArray();
            byte[] result = this.exchangeApdu(arg0);
            reply.writeNoException();
            reply.writeByteArray(result);
            break;
         }
         case TRANSACTION_powerDown: {
            data.enforceInterface(DESCRIPTOR);
            boolean result = this.powerDown();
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

      private static class Proxy implements IInsertCardReader {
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

         /**
          * powerUpResult must not be null, because readFromParcel is called on it whenever the
          * service's flag is 1. It is filled from the reply and is never sent.
          */
         public boolean powerUp(int mode, int voltage, PowerUpResult powerUpResult) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(mode);
               data.writeInt(voltage);
               this.mRemote.transact(TRANSACTION_powerUp, data, reply, 0);
               reply.readException();
               // The boolean is read before the flag, matching the order onTransact wrote them.
               // Reading the flag first would misparse the reply.
               result = reply.readInt() != 0;
               // With flag 0, powerUpResult is left exactly as the caller passed it.
               if(reply.readInt() != 0) {
                  powerUpResult.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean isCardIn() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_isCardIn, data, reply, 0);
               reply.readException();
               result = reply.readInt() != 0;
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
               // createByteArray gives null when the service returned a null array.
               result = reply.createByteArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public boolean powerDown() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_powerDown, data, reply, 0);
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
