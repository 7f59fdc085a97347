/*
 * Declares Binder calls for data-traffic accounting and limits. They open and close a session,
 * read total, per-package and all-app traffic for a network type and time range, and set plain or
 * cycle-based limits for the device or for one package. Stub, subclassed by the service, routes
 * each call code in onTransact to the matching abstract method. Proxy, handed out by
 * Stub.asInterface for remote binders, writes the token and arguments and reads the reply. Every
 * call is synchronous, and neither Proxy nor Stub keeps any session state between openSession and
 * closeSession.
 */
package com.brimenix.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Setting the limit for data traffic.
 * 
 */
public interface IPaxTrafficService extends IInterface {
	/**
	 * Service-side base class: a concrete service extends it and implements the interface methods,
	 * and Binder delivers incoming calls to onTransact.
	 */
	public abstract static class Stub extends Binder implements
			IPaxTrafficService {
		/**
		 * Client-side half: each method writes its arguments in declaration order and blocks on
		 * transact until the service replies.
		 */
		private static class Proxy implements IPaxTrafficService {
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
			public void openSession() throws RemoteException {
				// Both parcels are pooled and go back to the pool in the finally block, whether
				// the call succeeds or throws.
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_openSession, _data,
							_reply, 0);
					// A void call still reads the reply header, so that an exception the service
					// wrote into the reply is rethrown to the caller.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void closeSession() throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_closeSession, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public long getTotalDataTraffic(int networkType, long start_time,
					long end_time) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// The argument order here (int, long, long) must match the reads in the Stub's
					// case for this code.
					_data.writeInt(networkType);
					_data.writeLong(start_time);
					_data.writeLong(end_time);
					mRemote.transact(Stub.TRANSACTION_getTotalDataTraffic,
							_data, _reply, 0);
					_reply.readException();
					// The long is read before the finally block recycles the reply, so the
					// returned value is already copied out.
					return _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public long getDataTrafficByPkg(int networktype, long start_time,
					long end_time, String packageName) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(networktype);
					_data.writeLong(start_time);
					_data.writeLong(end_time);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_getDataTrafficByPkg,
							_data, _reply, 0);
					_reply.readException();
					return _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String[] getAllAppDataTraffic(int networktype,
					long start_time, long end_time) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(networktype);
					_data.writeLong(start_time);
					_data.writeLong(end_time);
					mRemote.transact(Stub.TRANSACTION_getAllAppDataTraffic,
							_data, _reply, 0);
					_reply.readException();
					// Builds a new array from the reply; a null array written by the Stub comes
					// back as null.
					return _reply.createStringArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setTrafficLimit(int networkType, long limit_bytes)
					throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(networkType);
					// limit_bytes crosses as a full 64-bit long, so values beyond the int range
					// keep their size.
					_data.writeLong(limit_bytes);
					mRemote.transact(Stub.TRANSACTION_setTrafficLimit, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setTrafficLimitbyPkg(int networkType, long limit_bytes,
					String packageName) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(networkType);
					_data.writeLong(limit_bytes);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_setTrafficLimitbyPkg,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setCycleTrafficLimit(int networkType,
					long limit_bytes, int cycle, int cycle_cycle)
					throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(networkType);
					_data.writeLong(limit_bytes);
					// cycle and cycle_cycle are sent as two ints in this order, and the Stub reads
					// them back in the same order.
					_data.writeInt(cycle);
					_data.writeInt(cycle_cycle);
					mRemote.transact(Stub.TRANSACTION_setCycleTrafficLimit,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setCycleTrafficLimitbyPkg(int networkType,
					long limit_bytes, int cycle, int cycle_cycle, String packageName)
					throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(networkType);
					_data.writeLong(limit_bytes);
					_data.writeInt(cycle);
					_data.writeInt(cycle_cycle);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_setCycleTrafficLimitbyPkg,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Shared token: the Proxy writes it first in every request, and each Stub case checks it
		 * with enforceInterface.
		 */
		private static final String DESCRIPTOR = "com.brimenix.os.IPaxTrafficService";
		/**
		 * The codes are listed out of numeric order but cover FIRST_CALL_TRANSACTION through +8
		 * with no gaps or repeats. Each code is tied to one method in both Proxy and onTransact.
		 */
		static final int TRANSACTION_closeSession = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getAllAppDataTraffic = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getDataTrafficByPkg = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getTotalDataTraffic = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_openSession = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_setCycleTrafficLimit = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setCycleTrafficLimitbyPkg = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setTrafficLimit = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_setTrafficLimitbyPkg = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			// Registers this object under the descriptor so that asInterface can find it locally.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPaxTrafficService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			// A caller in the same process gets the Stub itself and skips marshalling; for a
			// remote binder this returns null, and the binder is wrapped in a Proxy.
			final IInterface queryLocalInterface = iBinder
					.queryLocalInterface(DESCRIPTOR);
			if (queryLocalInterface != null
					&& queryLocalInterface instanceof IPaxTrafficService) {
				return (IPaxTrafficService) queryLocalInterface;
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
			// Every handled case leaves ret true; only the default branch can change it, by
			// deferring to Binder's own handling.
			boolean ret = true;
			switch (code) {
			// Answers the descriptor query without checking a token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(Stub.DESCRIPTOR);
				break;
			}
			case TRANSACTION_openSession: {
				data.enforceInterface(DESCRIPTOR);
				// openSession and closeSession write only the no-exception header, and the Proxy
				// reads nothing after readException.
				this.openSession();
				reply.writeNoException();
				break;
			}
			case TRANSACTION_closeSession: {
				data.enforceInterface(DESCRIPTOR);
				this.closeSession();
				reply.writeNoException();
				break;
			}
			case TRANSACTION_getTotalDataTraffic: {
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so these reads take the int and the two
				// longs in the order the Proxy wrote them. Reordering the method's parameters
				// would silently shift the values.
				long tmp = this.getTotalDataTraffic(data.readInt(),
						data.readLong(), data.readLong());
				reply.writeNoException();
				// Written after the no-exception header, which is the order the Proxy reads:
				// readException first, then readLong.
				reply.writeLong(tmp);
				break;
			}
			case TRANSACTION_getDataTrafficByPkg: {
				data.enforceInterface(DESCRIPTOR);
				long tmp = this.getDataTrafficByPkg(data.readInt(),
						data.readLong(), data.readLong(), data.readString());
				reply.writeNoException();
				reply.writeLong(tmp);
				break;
			}
			case TRANSACTION_getAllAppDataTraffic: {
				data.enforceInterface(DESCRIPTOR);
				String[] tmp = this.getAllAppDataTraffic(data.readInt(),
						data.readLong(), data.readLong());
				reply.writeNoException();
				// Writes a length-prefixed array, or a null marker if the implementation returned
				// null.
				reply.writeStringArray(tmp);
				break;
			}
			case TRANSACTION_setTrafficLimit: {
				data.enforceInterface(DESCRIPTOR);
				this.setTrafficLimit(data.readInt(), data.readLong());
				reply.writeNoException();
				break;
			}
			case TRANSACTION_setTrafficLimitbyPkg: {
				data.enforceInterface(DESCRIPTOR);
				this.setTrafficLimitbyPkg(data.readInt(), data.readLong(),
						data.readString());
				reply.writeNoException();
				break;
			}
			case TRANSACTION_setCycleTrafficLimit: {
				data.enforceInterface(DESCRIPTOR);
				// Reads network type, limit, then cycle and cycle_cycle, matching the order in
				// which the Proxy's setCycleTrafficLimit writes them.
				this.setCycleTrafficLimit(data.readInt(), data.readLong(),
						data.readInt(), data.readInt());
				reply.writeNoException();
				break;
			}
			case TRANSACTION_setCycleTrafficLimitbyPkg: {
				data.enforceInterface(DESCRIPTOR);
				// The package name is read last because the Proxy writes it after the two cycle
				// ints.
				this.setCycleTrafficLimitbyPkg(data.readInt(), data.readLong(),
						data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				break;
			}
			default: {
				// Codes not listed above go to Binder's default handling instead of being counted
				// as handled.
				ret = super.onTransact(code, data, reply, flags);
			}
			}
			return ret;
		}
	}

	/**
	 * Opens a traffic setting session.
	 */
	void openSession() throws RemoteException;

	/**
	 * Closes the traffic setting session.
	 */
	void closeSession() throws RemoteException;

	/**
	 * get total traffic.
	 * 
	 * @param networktype
	 *            network type
	 * @param start_time
	 *            start time
	 * @param end_time
	 *            end time
	 * @return Total traffic
	 */
	long getTotalDataTraffic(int networktype, long start_time, long end_time)
			throws RemoteException;

	/**
	 * get traffic use by application.
	 * 
	 * @param networktype
	 *            network type
	 * @param start_time
	 *            start time
	 * @param end_time
	 *            end time
	 * @param packageName
	 *            package name
	 * @return traffic of app
	 */
	long getDataTrafficByPkg(int networktype, long start_time, long end_time,
			String packageName) throws RemoteException;

	/**
	 * The array is built by the service; the Proxy reads it with createStringArray, so a null
	 * result arrives as null.
	 */
	String[] getAllAppDataTraffic(int networktype, long start_time, long end_time)
			throws RemoteException;

	/**
	 * set a total traffic limit for device.
	 * 
	 * @param networkType
	 *            network type
	 * @param limit_bytes
	 *            limit, bytes
	 */
	void setTrafficLimit(int networkType, long limit_bytes)
			throws RemoteException;

	/**
	 * set a traffic limit for application.
	 * 
	 * @param networkType
	 *            network type
	 * @param limit_bytes
	 *            limit, bytes
	 * @param packageName
	 *            package name
	 */
	void setTrafficLimitbyPkg(int networkType, long limit_bytes,
			String packageName) throws RemoteException;

	/**
	 * set a cyclic traffic limit for device.
	 * 
	 * @param networkType
	 *            network type
	 * @param limit_bytes
	 * @param cycle
	 *            cycle
	 * @throws RemoteException
	 */
	void setCycleTrafficLimit(int networkType, long limit_bytes, int cycle, int cycle_cycle)
			throws RemoteException;

	/**
	 * set a traffic limit for application.
	 * 
	 * @param networkType
	 *            network type
	 * @param limit_bytes
	 * @param cycle
	 *            cycle
	 * @param packageName
	 *            app package name
	 * @throws RemoteException
	 */
	void setCycleTrafficLimitbyPkg(int networkType, long limit_bytes, int cycle,
			int cycle_cycle, String packageName) throws RemoteException;
}
