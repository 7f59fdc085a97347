package com.landicorp.deviceservice.data;

/**
 * 打印输出文字颜色
 */
public enum TextColor {
    /** 黑色 */
    BLACK,
    /** 红色 */
    RED,
    /** 绿色 */
    GREEN,
    /** 蓝色 */
    BLUE,
    /** 深灰色 */
    DKGRAY,
    /** 黄色 */
    YELLOW,
    /** 品红色 */
    MAGENTA,
    /** 青色 */
    CYAN;
}
