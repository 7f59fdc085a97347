/*
 * Holds the data read from one magnetic-stripe swipe as plain strings: card number, three tracks,
 * service code and expiry date. Setters return the same object so a reader can fill it in one
 * chain, e.g. new MagCardData().setPAN(pan).setTrack2(t2). Getters hand back the stored strings.
 */
package com.landicorp.deviceservice.data;

import com.landicorp.deviceservice.util.ClazzHelper;

/**
 * 刷卡数据
 * <br>定义磁条卡刷卡数据
 */
public class MagCardData extends IData {
    public MagCardData() {
        // The fields have no initializers, so whatever ClazzHelper.setDefaultValue assigns here is
        // what the getters return until a setter replaces it.
        ClazzHelper.setDefaultValue(this);
    }

    private String pan;
    private String track1;
    private String track2;
    private String track3;
    private String serviceCode;
    private String expireDate;

    /**
     * 设置卡号
     * @param value
     */
    public MagCardData setPAN(String value) {
        // No checks are made; null or empty strings are stored as given.
        this.pan = value;
        return this;
    }

    /**
     * 获取卡号
     * @return
     */
    public String getPAN() {
        return pan;
    }

    /**
     * 设置1磁道数据
     * @param value
     */
    public MagCardData setTrack1(String value) {
        this.track1 = value;
        return this;
    }

    /**
     * 获取1磁道数据
     * @return
     */
    public String getTrack1() {
        return track1;
    }

    /**
     * 设置2磁道数据
     * @param value
     */
    public MagCardData setTrack2(String value) {
        this.track2 = value;
        return this;
    }

    /**
     * 获取2磁道数据
     * @return
     */
    public String getTrack2() {
        return track2;
    }

    /**
     * 设置3磁道数据
     * @param value
     */
    public MagCardData setTrack3(String value) {
        this.track3 = value;
        return this;
    }

    /**
     * 获取3磁道数据
     * @return
     */
    public String getTrack3() {
        return track3;
    }

    /**
     * 设置服务码
     * @param value 服务码字符串
     */
    public MagCardData setServiceCode(String value) {
        this.serviceCode = value;
        return this;
    }

    /**
     * 获取服务码
     * @return
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * 设置磁卡失效期
     * @param value 磁卡过期时间
     */
    public MagCardData setExpireDate(String value) {
        this.expireDate = value;
        return this;
    }

    /**
     * 获取磁卡过期时间
     * @return
     */
    public String getExpireDate() {
        return expireDate;
    }

}
