package com.symetor.deviceservice.aidl.insertreader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of IInsertCardReader.powerUp: the card's protocol and its ATR. It travels as an out
 * argument, so the service fills a fresh object and the caller's object is read back with
 * readFromParcel.
 */
public class PowerUpResult implements Parcelable {

	private int protocol;
	private byte[] atr;

	public PowerUpResult() {
	}

	protected PowerUpResult(Parcel in) {
		readFromParcel(in);
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public byte[] getATR() {
		return atr;
	}

	public void setATR(byte[] atr) {
		this.atr = atr;
	}

	public void readFromParcel(Parcel in) {
		protocol = in.readInt();
		atr = in.createByteArray();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(protocol);
		dest.writeByteArray(atr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PowerUpResult> CREATOR = new Creator<PowerUpResult>() {
		@Override
		public PowerUpResult createFromParcel(Parcel in) {
			return new PowerUpResult(in);
		}

		@Override
		public PowerUpResult[] newArray(int size) {
			return new PowerUpResult[size];
		}
	};
}
