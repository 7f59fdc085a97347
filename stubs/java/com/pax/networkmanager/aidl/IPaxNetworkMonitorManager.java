/*
 * The interface, Stub and Proxy follow the shape of the code the Android aidl tool generates, with
 * one difference: the generated Proxy also has a getInterfaceDescriptor() method that returns
 * DESCRIPTOR, and this stub's Proxy has none.
 */
package com.pax.networkmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the AIDL contract of the terminal's network monitor service
 * ("PaxNetWorkMonitorService"), which is not in this tree: the addresses apps reached between two
 * times ("yyyy-MM-dd HH:mm:ss").
 */
public interface IPaxNetworkMonitorManager extends IInterface {
	List<VisitItem> listVisitItems(String pkgName, String startTime, String endTime, int countType)
			throws RemoteException;

	List<VisitItem> listAllVisitItems(String startTime, String endTime, int countType) throws RemoteException;

	abstract class Stub extends Binder implements IPaxNetworkMonitorManager {
		private static final String DESCRIPTOR = "com.pax.networkmanager.aidl.IPaxNetworkMonitorManager";
		static final int TRANSACTION_listVisitItems = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_listAllVisitItems = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPaxNetworkMonitorManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IPaxNetworkMonitorManager) {
				return (IPaxNetworkMonitorManager) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_listVisitItems:
			case TRANSACTION_listAllVisitItems: {
				data.enforceInterface(DESCRIPTOR);
				String pkgName = code == TRANSACTION_listVisitItems ? data.readString() : null;
				String start = data.readString();
				String end = data.readString();
				int countType = data.readInt();
				List<VisitItem> result = code == TRANSACTION_listVisitItems
						? listVisitItems(pkgName, start, end, countType) : listAllVisitItems(start, end, countType);
				reply.writeNoException();
				reply.writeTypedList(result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPaxNetworkMonitorManager {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			private List<VisitItem> list(int code, String pkgName, String startTime, String endTime, int countType)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (code == TRANSACTION_listVisitItems) {
						data.writeString(pkgName);
					}
					data.writeString(startTime);
					data.writeString(endTime);
					data.writeInt(countType);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply.createTypedArrayList(VisitItem.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public List<VisitItem> listVisitItems(String pkgName, String startTime, String endTime, int countType)
					throws RemoteException {
				return list(TRANSACTION_listVisitItems, pkgName, startTime, endTime, countType);
			}

			public List<VisitItem> listAllVisitItems(String startTime, String endTime, int countType)
					throws RemoteException {
				return list(TRANSACTION_listAllVisitItems, null, startTime, endTime, countType);
			}
		}
	}
}
