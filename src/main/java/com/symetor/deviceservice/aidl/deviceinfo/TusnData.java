/*
 * Carries the three values that getTUSN returns across binder as a Parcelable, written and read in
 * the fixed order terminalType, tusn, mac.
 */
package com.symetor.deviceservice.aidl.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of IDeviceInfo.getTUSN: the terminal type, the TUSN and the MAC the PIN pad computed over
 * it.
 */
public class TusnData implements Parcelable {

	private String terminalType;
	private String tusn;
	private byte[] mac;

	public TusnData() {
	}

	/**
	 * CREATOR calls this with a Parcel positioned at the first field, and readFromParcel fills all
	 * three fields from it.
	 */
	protected TusnData(Parcel in) {
		readFromParcel(in);
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getTusn() {
		return tusn;
	}

	public void setTusn(String tusn) {
		this.tusn = tusn;
	}

	public byte[] getMac() {
		return mac;
	}

	public void setMac(byte[] mac) {
		this.mac = mac;
	}

	/**
	 * The reads must follow the order writeToParcel uses. Swapping the first two lines would put
	 * the tusn string into terminalType. A null mac comes back as null.
	 */
	public void readFromParcel(Parcel in) {
		terminalType = in.readString();
		tusn = in.readString();
		mac = in.createByteArray();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(terminalType);
		dest.writeString(tusn);
		dest.writeByteArray(mac);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	public static final Creator<TusnData> CREATOR = new Creator<TusnData>() {
		@Override
		public TusnData createFromParcel(Parcel in) {
			return new TusnData(in);
		}

		@Override
		public TusnData[] newArray(int size) {
			return new TusnData[size];
		}
	};
}
