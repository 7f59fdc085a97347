/*
 * Declares seven Binder calls: ethOpen and ethClose, two int state queries, openDhcp, and reading
 * or writing an ETH_PARA. The file also carries the marshalling code for these calls. The service
 * side subclasses Stub, whose onTransact unpacks each call code, runs the matching abstract method
 * and writes the result into the reply. Clients call Stub.asInterface, which returns the local
 * object when it is in the same process and a Proxy otherwise. Each Proxy method writes the
 * interface token and any arguments, sends one synchronous transaction, and reads the reply in the
 * order the Stub wrote it.
 */
package com.brimenix.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * System level service for Ethernet.
 * 
 */
public interface IPaxEthernetManager extends IInterface {
	
	/**
	 * Open ethernet.
	 * 
	 * @return true for success and false for error.
	 * @throws RemoteException
	 */
	public boolean ethOpen() throws RemoteException;

	/**
	 * Close ethernet.
	 * 
	 * @return true for success and false for error.
	 * @throws RemoteException
	 */
	public boolean ethClose() throws RemoteException;

	/**
	 * Get the state of ethernet connection.
	 * 
	 * @return the connection state.
	 * @throws RemoteException
	 */
	public int getEthernetConnectState() throws RemoteException;

	/**
	 * Get the state of ethernet interface.
	 * 
	 * @return the interface state.
	 * @throws RemoteException
	 */
	public int getEthernetIfaceState() throws RemoteException;

	/**
	 * Open dhcp
	 * 
	 * @return true for success and false for error.
	 * @throws RemoteException
	 */
	public boolean openDhcp() throws RemoteException;

	/**
	 * Get current eth info.
	 * 
	 * @return See ETH_PARA Class for details.
	 * @throws RemoteException
	 */
	public ETH_PARA ethGet() throws RemoteException;

	/**
	 * Set current eth info.
	 * 
	 * @param para
	 *            See ETH_PARA Class for details.
	 * @return true for success and false for error.
	 * @throws RemoteException
	 */
	public boolean ethSet(ETH_PARA para) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			IPaxEthernetManager {
		/**
		 * Token written by every Proxy call and checked by every Stub case. Both sides must use
		 * the same string, or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.brimenix.os.IPaxEthernetManager";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface in asInterface
			// find it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IPaxEthernetManager interface,
		 * generating a proxy if needed.
		 */
		public static IPaxEthernetManager asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process this returns the Stub itself, so calls go straight to the
			// implementation without marshalling. Across processes it returns null, and the binder
			// is wrapped in a Proxy instead.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IPaxEthernetManager))) {
				return ((IPaxEthernetManager) iin);
			}
			return new IPaxEthernetManager.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the standard descriptor query without a token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_ethOpen: {
				// Throws SecurityException if the request's leading token differs from the
				// descriptor, before any service method runs.
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.ethOpen();
				reply.writeNoException();
				// Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
				// non-zero value as true.
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_ethClose: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.ethClose();
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getEthernetConnectState: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getEthernetConnectState();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getEthernetIfaceState: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getEthernetIfaceState();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_openDhcp: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.openDhcp();
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_ethGet: {
				data.enforceInterface(DESCRIPTOR);
				ETH_PARA result = this.ethGet();
				reply.writeNoException();
				// A leading int marks whether an object follows: 1 followed by the fields, or 0
				// alone for null. The Proxy's ethGet reads the marker back the same way.
				if ((result != null)) {
					reply.writeInt(1);
					// ETH_PARA.writeToParcel ignores its flags argument, so this return-value flag
					// changes nothing in the bytes written.
					result.writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_ethSet: {
				data.enforceInterface(DESCRIPTOR);
				ETH_PARA arg6;
				// Mirrors the Proxy's ethSet: a non-zero marker means the ETH_PARA fields follow,
				// so a null argument reaches the implementation as null.
				if ((0 != data.readInt())) {
					arg6 = ETH_PARA.CREATOR.createFromParcel(data);
				} else {
					arg6 = null;
				}

				boolean result = this.ethSet(arg6);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling, which deals with the
			// framework's own codes and reports the rest as unhandled.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPaxEthernetManager {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean ethOpen() throws RemoteException {
				// Both parcels come from a pool and are returned to it in the finally block, even
				// when transact or readException throws.
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				boolean result = false;
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_ethOpen, obtainData,
							obtainReply, 0);
					// Rethrows any exception the service wrote into the reply, so the reply's int
					// is read only after a normal return.
					obtainReply.readException();
					result = (0 != obtainReply.readInt());
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
				return result;
			}

			public boolean ethClose() throws RemoteException {
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				boolean result = false;
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_ethClose, obtainData,
							obtainReply, 0);
					obtainReply.readException();
					result = (0 != obtainReply.readInt());
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
				return result;
			}

			public int getEthernetConnectState() throws RemoteException {
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				int result = 0;
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(
							Stub.TRANSACTION_getEthernetConnectState,
							obtainData, obtainReply, 0);
					obtainReply.readException();
					result = obtainReply.readInt();
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
				return result;
			}

			public int getEthernetIfaceState() throws RemoteException {
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				int result = 0;
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getEthernetIfaceState,
							obtainData, obtainReply, 0);
					obtainReply.readException();
					result = obtainReply.readInt();
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
				return result;
			}

			public boolean openDhcp() throws RemoteException {
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				boolean result = false;
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_openDhcp, obtainData,
							obtainReply, 0);
					obtainReply.readException();
					result = (0 != obtainReply.readInt());
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
				return result;
			}

			/**
			 * Returns from inside the try block; the finally block still recycles both parcels,
			 * but only after the ETH_PARA has been fully read from the reply.
			 */
			public ETH_PARA ethGet() throws RemoteException {
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_ethGet, obtainData,
							obtainReply, 0);
					obtainReply.readException();
					if ((0 != obtainReply.readInt())) {
						return ETH_PARA.CREATOR.createFromParcel(obtainReply);
					} else {
						return null;
					}
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
			}

			public boolean ethSet(ETH_PARA para) throws RemoteException {
				Parcel obtainData = Parcel.obtain();
				Parcel obtainReply = Parcel.obtain();
				boolean result = false;
				try {
					obtainData.writeInterfaceToken(DESCRIPTOR);
					// Writes the same 1-or-0 null marker that the Stub's ethSet case reads before
					// the fields.
					if ((para != null)) {
						obtainData.writeInt(1);
						para.writeToParcel(obtainData, 0);
					} else {
						obtainData.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_ethSet, obtainData,
							obtainReply, 0);
					obtainReply.readException();
					result = (0 != obtainReply.readInt());
				} finally {
					obtainReply.recycle();
					obtainData.recycle();
				}
				return result;
			}
		}

		/**
		 * Call codes count up from FIRST_CALL_TRANSACTION, and Proxy and Stub share these
		 * constants. A client and a service built with different numbering would run the wrong
		 * method.
		 */
		static final int TRANSACTION_ethOpen = (IBinder.FIRST_CALL_TRANSACTION);

		static final int TRANSACTION_ethClose = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_getEthernetConnectState = (IBinder.FIRST_CALL_TRANSACTION + 2);

		static final int TRANSACTION_getEthernetIfaceState = (IBinder.FIRST_CALL_TRANSACTION + 3);

		static final int TRANSACTION_openDhcp = (IBinder.FIRST_CALL_TRANSACTION + 4);

		static final int TRANSACTION_ethGet = (IBinder.FIRST_CALL_TRANSACTION + 5);

		static final int TRANSACTION_ethSet = (IBinder.FIRST_CALL_TRANSACTION + 6);
	}

}
