package com.dalsalio.smartpos.aidl.pboc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener that the AidlPboc card calls report to. Its callbacks belong to the device service
 * that serves AidlPboc, which is not in this tree; nothing here calls them, so none are declared.
 */
public abstract interface AidlPbocDevListener extends IInterface {
   public abstract static class Stub extends Binder implements AidlPbocDevListener {
      private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.pboc.AidlPbocDevListener";

      public Stub() {
         this.attachInterface(this, "com.dalsalio.smartpos.aidl.pboc.AidlPbocDevListener");
      }

      public static AidlPbocDevListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.dalsalio.smartpos.aidl.pboc.AidlPbocDevListener");
         if (localInterface != null && localInterface instanceof AidlPbocDevListener) {
            return (AidlPbocDevListener)localInterface;
         }
         return new Proxy(binder);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = true;
         switch(code) {
         case 1598968902:
            // INTERFACE_TRANSACTION: report the interface descriptor
            reply.writeString("com.dalsalio.smartpos.aidl.pboc.AidlPbocDevListener");
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements AidlPbocDevListener {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.dalsalio.smartpos.aidl.pboc.AidlPbocDevListener";
         }
      }
   }
}
