/*
 * Holds one identity card read as plain get/set pairs, with no checks and no conversion. Each
 * setter stores the reference it is given, so a Bitmap passed in is the same object the getter
 * returns, not a copy.
 */
package com.pax.api.idreader;

import android.graphics.Bitmap;

/**
 * What the ID reader app read from an identity card: the text fields, the holder's photo and the
 * images of the card's two sides (null when the app gave none).
 */
public class IDReadResult {
	/**
	 * The nine text fields stay null until their setter runs; no getter swaps null for an empty
	 * string, so callers test each one.
	 */
	private String name;
	private String sex;
	private String ethnicity;
	private String birth;
	private String address;
	private String cardNo;
	private String authority;
	private String period;
	private String dn;
	/**
	 * The three images are shared Bitmap references: whoever recycles a Bitmap taken from here
	 * also empties it for every other holder of this result.
	 */
	private Bitmap avatar;
	private Bitmap onImage;
	private Bitmap offImage;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getEthnicity() { return ethnicity; }
	public void setEthnicity(String ethnicity) { this.ethnicity = ethnicity; }
	public String getBirth() { return birth; }
	public void setBirth(String birth) { this.birth = birth; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCardNo() { return cardNo; }
	public void setCardNo(String cardNo) { this.cardNo = cardNo; }
	public String getAuthority() { return authority; }
	public void setAuthority(String authority) { this.authority = authority; }
	public String getPeriod() { return period; }
	public void setPeriod(String period) { this.period = period; }
	public String getDn() { return dn; }
	public void setDn(String dn) { this.dn = dn; }
	public Bitmap getAvatar() { return avatar; }
	public void setAvatar(Bitmap avatar) { this.avatar = avatar; }
	public Bitmap getOnImage() { return onImage; }
	public void setOnImage(Bitmap onImage) { this.onImage = onImage; }
	public Bitmap getOffImage() { return offImage; }
	public void setOffImage(Bitmap offImage) { this.offImage = offImage; }
}
