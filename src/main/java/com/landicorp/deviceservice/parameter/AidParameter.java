/*
 * Holds the terminal settings for one card application as a serializable record keyed by its AID
 * byte array, which the AID manager keeps in a list and looks up. Each field is reached through a
 * plain getter and setter pair that stores or returns the reference itself. clone gives a copy
 * whose arrays are still shared with the original.
 */
package com.landicorp.deviceservice.parameter;

import java.io.Serializable;

public class AidParameter implements Serializable, Cloneable {
	/**
	 * Keeping this at 1 lets Java serialization read records saved earlier. Changing it makes
	 * previously saved lists fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private byte[] aid;   // AID, 用来唯一标识AID参数表的记录

	/**
	 * AidParameterManager.find treats 0 as whole-AID matching and 1 as prefix matching. Any other
	 * value makes the record unreachable through that find.
	 */
	private byte partSelect;    // 部分匹配方式
	private byte tmType;    // 终端类型
	private byte[] tmCap;// 终端能力
	private byte[] tmCapAd;// 终端附加能力
	private byte[] ddol;// 缺省的DDOL
	private byte[] appVerNo;// 应用版本号
	private byte[] percent;// 偏置随机选择阈值
	private byte[] maxPercent;// 随机选择的目标百分比
	private byte[] lmt;// 随机选择阈值
	private byte[] tac_Denial; //TAC_Denial
	private byte[] tac_Online; //TAC_Online
	private byte[] tac_Default;//TAC_Default
	private byte[] floorLmt;   //底限金额
	private byte ecflag;         //电子现金应用标记  0非电子现金  1电子现金
	private byte[] ecLimt;       //电子现金单笔交易限额
	private byte[] rfFloorLmt;   //非接触底限金额
	private byte[] rfLimt;       //非接触交易限额
	private byte[] rfCVMLimt;    //非接触CVM限额
	private int ecMidMum;         //电子现金商户类型个数
	private byte[] ecMidList;    //商户类型定义


	public byte[] getAID() {
		return aid;
	}

	/**
	 * The array is kept, not copied, so changing its bytes afterwards changes which lookups match
	 * this record.
	 */
	public void setAID(byte[] aid) {
		this.aid = aid;
	}

	public byte getPartSelect() {
		return partSelect;
	}

	public void setPartSelect(byte partSelect) {
		this.partSelect = partSelect;
	}

	public byte[] getDDOL() {
		return ddol;
	}

	public void setDDOL(byte[] ddol) {
		this.ddol = ddol;
	}

	public byte getTmType() {
		return tmType;
	}

	public void setTmType(byte tmType) {
		this.tmType = tmType;
	}

	public byte[] getTmCap() {
		return tmCap;
	}

	public void setTmCap(byte[] tmCap) {
		this.tmCap = tmCap;
	}

	public byte[] getTmCapAd() {
		return tmCapAd;
	}

	public void setTmCapAd(byte[] tmCapAd) {
		this.tmCapAd = tmCapAd;
	}

	public byte[] getAppVerNo() {
		return appVerNo;
	}

	public void setAppVerNo(byte[] appVerNo) {
		this.appVerNo = appVerNo;
	}

	public byte[] getLmt() {
		return lmt;
	}

	public void setLmt(byte[] lmt) {
		this.lmt = lmt;
	}

	public byte[] getPercent() {
		return percent;
	}

	public void setPercent(byte[] percent) {
		this.percent = percent;
	}

	public byte[] getMaxPercent() {
		return maxPercent;
	}

	public void setMaxPercent(byte[] maxPercent) {
		this.maxPercent = maxPercent;
	}

	public byte[] getTACDenial() {
		return tac_Denial;
	}

	public void setTACDenial(byte[] tac_denial) {
		tac_Denial = tac_denial;
	}

	public byte[] getTACOnline() {
		return tac_Online;
	}

	public void setTACOnline(byte[] tac_online) {
		tac_Online = tac_online;
	}

	public byte[] getTACDefault() {
		return tac_Default;
	}

	public void setTACDefault(byte[] tac_default) {
		tac_Default = tac_default;
	}

	public byte[] getFloorLmt() {
		return floorLmt;
	}

	public void setFloorLmt(byte[] floorLmt) {
		this.floorLmt = floorLmt;
	}

	public byte getEcflag() {
		return ecflag;
	}

	public void setEcflag(byte ecflag) {
		this.ecflag = ecflag;
	}

	public byte[] getEcLimt() {
		return ecLimt;
	}

	public void setEcLimt(byte[] ecLimt) {
		this.ecLimt = ecLimt;
	}

	public byte[] getRfFloorLmt() {
		return rfFloorLmt;
	}

	public void setRfFloorLmt(byte[] rfFloorLmt) {
		this.rfFloorLmt = rfFloorLmt;
	}

	public byte[] getRfLimt() {
		return rfLimt;
	}

	public void setRfLimt(byte[] rfLimt) {
		this.rfLimt = rfLimt;
	}

	public byte[] getRfCVMLimt() {
		return rfCVMLimt;
	}

	public void setRfCVMLimt(byte[] rfCVMLimt) {
		this.rfCVMLimt = rfCVMLimt;
	}

	public int getEcMidMum() {
		return ecMidMum;
	}

	public void setEcMidMum(int ecMidMum) {
		this.ecMidMum = ecMidMum;
	}

	public byte[] getEcMidList() {
		return ecMidList;
	}

	public void setEcMidList(byte[] ecMidList) {
		this.ecMidList = ecMidList;
	}

	/**
	 * Object.clone copies field values only, so the clone and the original share every byte array.
	 * null comes back only if cloning throws, which implementing Cloneable rules out.
	 */
	@Override
	public AidParameter clone() {
		AidParameter param = null;
		try{
			param = (AidParameter)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return param;
	}
}
