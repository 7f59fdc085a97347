/*
 * Holds the fields of the application picked for a transaction and moves them across Binder in one
 * fixed order. writeToParcel and readFromParcel list the same eight fields in the same order:
 * three byte arrays, two single bytes, one array, then two bytes. CREATOR builds a new object from
 * a parcel through the protected constructor, and IPBOC's Proxy uses it to rebuild the result of
 * getCandidateAppInfo.
 */
package com.symetor.deviceservice.aidl.pboc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The application chosen for the current PBOC transaction, as IPBOC.getCandidateAppInfo returns
 * it: AID, preferred name, label, priority indicator, language preference and issuer code table
 * index, with the kernel's flags for the optional ones.
 */
public class CandidateAppInfo implements Parcelable {

	/**
	 * The array fields may be null; writeByteArray and createByteArray carry null as null.
	 */
	private byte[] aid;
	private byte[] apn;
	private byte[] appLabel;
	private byte apid;
	private byte apidFlag;
	private byte[] langPref;
	private byte issCTIndex;
	private byte issCTIndexFlag;

	public CandidateAppInfo() {
	}

	protected CandidateAppInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it are seen by this object.
	 */
	public byte[] getAID() {
		return aid;
	}

	public void setAID(byte[] aid) {
		this.aid = aid;
	}

	public byte[] getAPN() {
		return apn;
	}

	public void setAPN(byte[] apn) {
		this.apn = apn;
	}

	public byte[] getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(byte[] appLabel) {
		this.appLabel = appLabel;
	}

	public byte getAPID() {
		return apid;
	}

	public void setAPID(byte apid) {
		this.apid = apid;
	}

	public byte getAPIDFlag() {
		return apidFlag;
	}

	public void setAPIDFlag(byte apidFlag) {
		this.apidFlag = apidFlag;
	}

	public byte[] getLangPref() {
		return langPref;
	}

	public void setLangPref(byte[] langPref) {
		this.langPref = langPref;
	}

	public byte getIssCTIndex() {
		return issCTIndex;
	}

	public void setIssCTIndex(byte issCTIndex) {
		this.issCTIndex = issCTIndex;
	}

	public byte getIssCTIndexFlag() {
		return issCTIndexFlag;
	}

	public void setIssCTIndexFlag(byte issCTIndexFlag) {
		this.issCTIndexFlag = issCTIndexFlag;
	}

	/**
	 * The read order must match writeToParcel exactly. A new field has to go in at the same
	 * position in both methods, or every later field is read from the wrong bytes.
	 */
	public void readFromParcel(Parcel in) {
		aid = in.createByteArray();
		apn = in.createByteArray();
		appLabel = in.createByteArray();
		apid = in.readByte();
		apidFlag = in.readByte();
		langPref = in.createByteArray();
		issCTIndex = in.readByte();
		issCTIndexFlag = in.readByte();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(aid);
		dest.writeByteArray(apn);
		dest.writeByteArray(appLabel);
		dest.writeByte(apid);
		dest.writeByte(apidFlag);
		dest.writeByteArray(langPref);
		dest.writeByte(issCTIndex);
		dest.writeByte(issCTIndexFlag);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	public static final Creator<CandidateAppInfo> CREATOR = new Creator<CandidateAppInfo>() {
		@Override
		public CandidateAppInfo createFromParcel(Parcel in) {
			return new CandidateAppInfo(in);
		}

		@Override
		public CandidateAppInfo[] newArray(int size) {
			return new CandidateAppInfo[size];
		}
	};
}
