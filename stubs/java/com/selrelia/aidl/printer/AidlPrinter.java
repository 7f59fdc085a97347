package com.selrelia.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Printer of the selrelia npos device service. Only the member the pnr client calls.
 */
public interface AidlPrinter extends IInterface {
   /** Prints a page script ("!" settings and "*" commands, one a line) with its images by name. */
   void printScript(String script, Map images, AidlPrinterListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements AidlPrinter {
      private static final String DESCRIPTOR = "com.selrelia.aidl.printer.AidlPrinter";
      static final int TRANSACTION_printScript = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static AidlPrinter asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
         if (localInterface instanceof AidlPrinter) {
            return (AidlPrinter) localInterface;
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
         case TRANSACTION_printScript: {
            data.enforceInterface(DESCRIPTOR);
            String arg0 = data.readString();
            Map arg1 = data.readHashMap(getClass().getClassLoader());
            AidlPrinterListener arg2 = AidlPrinterListener.Stub.asInterface(data.readStrongBinder());
            this.printScript(arg0, arg1, arg2);
            reply.writeNoException();
            return true;
         }
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements AidlPrinter {
         private final IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void printScript(String script, Map images, AidlPrinterListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(script);
               data.writeMap(images);
               data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               remote.transact(TRANSACTION_printScript, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
