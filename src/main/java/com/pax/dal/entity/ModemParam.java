/*
 * Holds modem dialing settings as a mutable bean: three phone numbers, an extension string, twelve
 * int tuning values and a blocking flag. Every field has a preset default, so a freshly built
 * object already holds a value in each field. Each setter stores its argument as given, with no
 * range, null or format check.
 */
package com.pax.dal.entity;

public class ModemParam {

    /**
     * The three numbers default to eight zero digits rather than null or empty, so an unset number
     * still reads back as a non-empty string.
     */
    private String telNo1 = "00000000";
    private String telNo2 = "00000000";
    private String telNo3 = "00000000";
    /**
     * The extension defaults to an empty string, not null.
     */
    private String extNum = "";
    /**
     * The int defaults are delayTime 0, level 11, dt1 40, dt2 10, ht 100, wt 10, ssetup 4,
     * redialTimes 1 and timeout 7, while dp, chdt and asyncMode start at 0.
     */
    private int delayTime = 0;
    private int level = 11;
    private int dp =0;
    private int chdt = 0;
    private int dt1 = 40;
    private int dt2 = 10;
    private int ht = 100;
    private int wt = 10;
    private int ssetup = 4;
    private int redialTimes = 1;
    private int timeout = 7;
    private int asyncMode = 0;
    /**
     * Dialing is blocking by default, and only setDialBlocking(false) turns it off.
     */
    private boolean isDialBlocking = true;

    public String getTelNo1() {
        return telNo1;
    }
    /**
     * Passing null here replaces the zero-digit default with null, and the other two number
     * setters behave the same way.
     */
    public void setTelNo1(String telNo1) {
        this.telNo1 = telNo1;
    }
    public String getTelNo2() {
        return telNo2;
    }
    public void setTelNo2(String telNo2) {
        this.telNo2 = telNo2;
    }
    public String getTelNo3() {
        return telNo3;
    }
    public void setTelNo3(String telNo3) {
        this.telNo3 = telNo3;
    }
    public String getExtNum() {
        return extNum;
    }
    public void setExtNum(String extNum) {
        this.extNum = extNum;
    }
    public int getDelayTime() {
        return delayTime;
    }
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public int getDp() {
        return dp;
    }
    public void setDp(int dp) {
        this.dp = dp;
    }
    public int getChdt() {
        return chdt;
    }
    public void setChdt(int chdt) {
        this.chdt = chdt;
    }
    public int getDt1() {
        return dt1;
    }
    public void setDt1(int dt1) {
        this.dt1 = dt1;
    }
    public int getDt2() {
        return dt2;
    }
    public void setDt2(int dt2) {
        this.dt2 = dt2;
    }
    public int getHt() {
        return ht;
    }
    public void setHt(int ht) {
        this.ht = ht;
    }
    public int getWt() {
        return wt;
    }
    public void setWt(int wt) {
        this.wt = wt;
    }
    public int getSsetup() {
        return ssetup;
    }
    public void setSsetup(int ssetup) {
        this.ssetup = ssetup;
    }
    public int getRedialTimes() {
        return redialTimes;
    }
    public void setRedialTimes(int redialTimes) {
        this.redialTimes = redialTimes;
    }
    public int getTimeout() {
        return timeout;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public int getAsyncMode() {
        return asyncMode;
    }
    public void setAsyncMode(int asyncMode) {
        this.asyncMode = asyncMode;
    }
    public boolean isDialBlocking() {
        return isDialBlocking;
    }
    /**
     * The accessor pair is isDialBlocking/setDialBlocking, so JavaBeans tools see the property as
     * dialBlocking, not isDialBlocking.
     */
    public void setDialBlocking(boolean isDialBlocking) {
        this.isDialBlocking = isDialBlocking;
    }
}
