/*
 * Defines a one-method Binder callback that carries a SIM switch result as a boolean. The
 * receiving side extends Stub and implements switchSimDone. The reporting side wraps the binder it
 * was given with Stub.asInterface and calls it, which for a remote binder goes through the Proxy.
 * The Proxy sends the flag as an int and waits for a reply that holds only the exception header.
 */
package com.brimenix.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback class to notify switch SIM result.
 * 
 */
public interface ISwitchSimCallback extends IInterface {

	public void switchSimDone(boolean result) throws RemoteException;

	public static abstract class Stub extends Binder implements
			ISwitchSimCallback {
		private static final String DESCRIPTOR = "com.brimenix.os.ISwitchSimCallback";
		/**
		 * The only call code besides the descriptor query; any other code goes to Binder's default
		 * handling.
		 */
		static final int TRANSACTION_switchSimDone = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISwitchSimCallback asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			final IInterface queryLocalInterface = iBinder
					.queryLocalInterface(DESCRIPTOR);
			if (queryLocalInterface != null
					&& queryLocalInterface instanceof ISwitchSimCallback) {
				return (ISwitchSimCallback) queryLocalInterface;
			}
			return new Proxy(iBinder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			boolean ret = true;
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}
			case TRANSACTION_switchSimDone: {
				data.enforceInterface(DESCRIPTOR);
				// Any non-zero int is read as true; the Proxy sends 1 or 0.
				this.switchSimDone(0 != data.readInt());
				reply.writeNoException();
				break;
			}
			default: {
				ret = super.onTransact(code, data, reply, flags);
			}
			}
			return ret;
		}

		private static class Proxy implements ISwitchSimCallback {
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}

			@Override
			public void switchSimDone(boolean result) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// No value comes back, but the call is still two-way, so readException below
					// rethrows any exception the callback wrote into the reply.
					_data.writeInt(result ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_switchSimDone, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
