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
 * Stand-in for the AIDL contract of the terminal's network control service
 * ("PaxNetWorkControlService"), which is not in this tree: per-app address filters and the list
 * of apps forbidden the network. Results are 0 for done and -1 for refused.
 */
public interface IPaxNetWorkControlManager extends IInterface {
	int addAppFilterItem(FilterItem item) throws RemoteException;

	int addSysForbidItem(String pkgName) throws RemoteException;

	List<FilterItem> listAppFilterItems(String pkgName) throws RemoteException;

	List<FilterItem> listAllAppFilterItems() throws RemoteException;

	List<String> listSysForbidItems() throws RemoteException;

	int delAppFilterItem(FilterItem item) throws RemoteException;

	int delAppFilterItemByName(String pkgName) throws RemoteException;

	int delAppFilterItemByNameAndUid(String pkgName, long uid) throws RemoteException;

	int delSysForbidItem(String pkgName) throws RemoteException;

	void delAllItems() throws RemoteException;

	abstract class Stub extends Binder implements IPaxNetWorkControlManager {
		private static final String DESCRIPTOR = "com.pax.networkmanager.aidl.IPaxNetWorkControlManager";
		static final int TRANSACTION_addAppFilterItem = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_addSysForbidItem = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_listAppFilterItems = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_listAllAppFilterItems = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_listSysForbidItems = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_delAppFilterItem = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_delAppFilterItemByName = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_delAppFilterItemByNameAndUid = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_delSysForbidItem = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_delAllItems = IBinder.FIRST_CALL_TRANSACTION + 9;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPaxNetWorkControlManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IPaxNetWorkControlManager) {
				return (IPaxNetWorkControlManager) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < TRANSACTION_addAppFilterItem || code > TRANSACTION_delAllItems) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_addAppFilterItem:
			case TRANSACTION_delAppFilterItem: {
				FilterItem item = data.readInt() != 0 ? FilterItem.CREATOR.createFromParcel(data) : null;
				int result = code == TRANSACTION_addAppFilterItem ? addAppFilterItem(item) : delAppFilterItem(item);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_addSysForbidItem:
			case TRANSACTION_delAppFilterItemByName:
			case TRANSACTION_delSysForbidItem: {
				String pkgName = data.readString();
				int result = code == TRANSACTION_addSysForbidItem ? addSysForbidItem(pkgName)
						: code == TRANSACTION_delSysForbidItem ? delSysForbidItem(pkgName) : delAppFilterItemByName(pkgName);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_delAppFilterItemByNameAndUid: {
				int result = delAppFilterItemByNameAndUid(data.readString(), data.readLong());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_listAppFilterItems:
			case TRANSACTION_listAllAppFilterItems: {
				List<FilterItem> result = code == TRANSACTION_listAppFilterItems
						? listAppFilterItems(data.readString()) : listAllAppFilterItems();
				reply.writeNoException();
				reply.writeTypedList(result);
				return true;
			}
			case TRANSACTION_listSysForbidItems: {
				List<String> result = listSysForbidItems();
				reply.writeNoException();
				reply.writeStringList(result);
				return true;
			}
			default: {
				delAllItems();
				reply.writeNoException();
				return true;
			}
			}
		}

		private static class Proxy implements IPaxNetWorkControlManager {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/** Sends the call and recycles data; the caller reads and recycles the reply. */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private int intResult(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			private Parcel itemData(FilterItem item) {
				Parcel data = start();
				if (item != null) {
					data.writeInt(1);
					item.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				return data;
			}

			private Parcel nameData(String pkgName) {
				Parcel data = start();
				data.writeString(pkgName);
				return data;
			}

			private List<FilterItem> itemsResult(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				try {
					return reply.createTypedArrayList(FilterItem.CREATOR);
				} finally {
					reply.recycle();
				}
			}

			public int addAppFilterItem(FilterItem item) throws RemoteException {
				return intResult(TRANSACTION_addAppFilterItem, itemData(item));
			}

			public int addSysForbidItem(String pkgName) throws RemoteException {
				return intResult(TRANSACTION_addSysForbidItem, nameData(pkgName));
			}

			public List<FilterItem> listAppFilterItems(String pkgName) throws RemoteException {
				return itemsResult(TRANSACTION_listAppFilterItems, nameData(pkgName));
			}

			public List<FilterItem> listAllAppFilterItems() throws RemoteException {
				return itemsResult(TRANSACTION_listAllAppFilterItems, start());
			}

			public List<String> listSysForbidItems() throws RemoteException {
				Parcel reply = call(TRANSACTION_listSysForbidItems, start());
				try {
					return reply.createStringArrayList();
				} finally {
					reply.recycle();
				}
			}

			public int delAppFilterItem(FilterItem item) throws RemoteException {
				return intResult(TRANSACTION_delAppFilterItem, itemData(item));
			}

			public int delAppFilterItemByName(String pkgName) throws RemoteException {
				return intResult(TRANSACTION_delAppFilterItemByName, nameData(pkgName));
			}

			public int delAppFilterItemByNameAndUid(String pkgName, long uid) throws RemoteException {
				Parcel data = nameData(pkgName);
				data.writeLong(uid);
				return intResult(TRANSACTION_delAppFilterItemByNameAndUid, data);
			}

			public int delSysForbidItem(String pkgName) throws RemoteException {
				return intResult(TRANSACTION_delSysForbidItem, nameData(pkgName));
			}

			public void delAllItems() throws RemoteException {
				call(TRANSACTION_delAllItems, start()).recycle();
			}
		}
	}
}
