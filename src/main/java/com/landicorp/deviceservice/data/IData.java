package com.landicorp.deviceservice.data;

/**
 * 卡数据基类
 * <br>Base of the card data objects (MagCardData) the readers hand back.
 */
public abstract class IData {
}
