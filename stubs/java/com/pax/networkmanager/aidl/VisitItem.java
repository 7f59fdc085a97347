package com.pax.networkmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the network manager service's AIDL parcelable VisitItem (the terminal's network
 * monitor service, which is not in this tree): how often an app reached an address.
 */
public class VisitItem implements Parcelable {
	private int count;
	private String pkgName;
	private String ipAddr;

	public VisitItem(int count, String pkgName, String ipAddr) {
		this.count = count;
		this.pkgName = pkgName;
		this.ipAddr = ipAddr;
	}

	public int getCount() {
		return count;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(count);
		out.writeString(pkgName);
		out.writeString(ipAddr);
	}

	public static final Parcelable.Creator<VisitItem> CREATOR = new Parcelable.Creator<VisitItem>() {
		public VisitItem createFromParcel(Parcel in) {
			return new VisitItem(in.readInt(), in.readString(), in.readString());
		}

		public VisitItem[] newArray(int size) {
			return new VisitItem[size];
		}
	};
}
