package com.pax.networkmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the network manager service's AIDL parcelable FilterItem (the terminal's network
 * control service, which is not in this tree): an app's filter rule on an address.
 */
public class FilterItem implements Parcelable {
	private int opType;
	private String pkgName;
	private String addr;

	public FilterItem(int opType, String pkgName, String addr) {
		this.opType = opType;
		this.pkgName = pkgName;
		this.addr = addr;
	}

	public int getOpType() {
		return opType;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getAddr() {
		return addr;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(opType);
		out.writeString(pkgName);
		out.writeString(addr);
	}

	public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
		public FilterItem createFromParcel(Parcel in) {
			return new FilterItem(in.readInt(), in.readString(), in.readString());
		}

		public FilterItem[] newArray(int size) {
			return new FilterItem[size];
		}
	};
}
