/*
 * Bundle keys for scan and payment parameters: camera id, pay type, timeout, barcode and title.
 */
package com.pax.ccbsdk.config;

public class ExtraKeys {
    public static final String CAMERA_ID = "cameraId";
    public static final String PAY_TYPE = "payType";
    public static final String TIMEOUT = "timeout";
    public static final String BARCODE = "barcode";



    public static final String TITLE = "title";

}
