/*
 * Binder glue for the check-card listener: Stub is the local side that a callback object extends,
 * and Proxy wraps a binder from another process. asInterface chooses between them, giving back the
 * local object when the binder lives in this process and a Proxy otherwise. onTransact answers
 * only the descriptor query and leaves every other code to Binder.
 */
package com.selrelia.aidl.pboc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener that AidlPBOC.checkCard reports to. Its callbacks belong to the device service that
 * serves AidlPBOC, which is not in this tree; nothing here calls them, so none are declared.
 */
public abstract interface AidlCheckCardListener extends IInterface {
   public abstract static class Stub extends Binder implements AidlCheckCardListener {
      /**
       * Holds the same text as the literals below; the peer must use exactly this descriptor or
       * lookups and interface checks fail.
       */
      private static final String DESCRIPTOR = "com.selrelia.aidl.pboc.AidlCheckCardListener";

      public Stub() {
         // Registering this object under the descriptor is what lets queryLocalInterface find it
         // within the same process.
         this.attachInterface(this, "com.selrelia.aidl.pboc.AidlCheckCardListener");
      }

      public static AidlCheckCardListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface localInterface = binder.queryLocalInterface("com.selrelia.aidl.pboc.AidlCheckCardListener");
         // The instanceof check keeps a local object registered under the same name but of another
         // type from being returned.
         if (localInterface != null && localInterface instanceof AidlCheckCardListener) {
            return (AidlCheckCardListener)localInterface;
         }
         // A binder from another process has no local interface, so it is wrapped in a Proxy.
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
            reply.writeString("com.selrelia.aidl.pboc.AidlCheckCardListener");
            break;
         default:
            // Binder handles system codes such as ping and dump; any other unknown code makes this
            // return false.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Holds only the remote binder; it forwards no calls beyond asBinder and the descriptor.
       */
      private static class Proxy implements AidlCheckCardListener {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.selrelia.aidl.pboc.AidlCheckCardListener";
         }
      }
   }
}
