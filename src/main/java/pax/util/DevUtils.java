/*
 * Builds one cached DEVICE_INFO for the whole process. It first fills the platform id and the
 * upper-cased model name from system properties. It then serializes the record into a buffer for
 * OsPaxApi.getDeviceInfo and reads the buffer back only when that native call returns 0.
 * isFWSupport ends as 1 only in that success case.
 */
package pax.util;

import android.os.SystemProperties;

import com.pax.api.model.DEVICE_INFO;

import java.io.IOException;

public class DevUtils {

    /**
     * Null until the first getDeviceInfo call; after that it is returned as is, even if the native
     * query failed.
     */
    private static DEVICE_INFO deviceInfo = null;

    static public DEVICE_INFO getDeviceInfo()
    {
        if(deviceInfo != null)
            return deviceInfo;

        deviceInfo = new DEVICE_INFO();
        deviceInfo.platformId = getPlatformId();
        deviceInfo.deviceType = getDeviceType();
        deviceInfo.isFWSupport = 0;

        // Only a 0 result copies the filled buffer back into the record; otherwise the
        // system-property values stay in place.
        byte[] info = deviceInfo.serialToBuffer();
        try {
            int result = OsPaxApi.getDeviceInfo(info);
            if(result == 0)
            {
                deviceInfo.serialFromBuffer(info);
                deviceInfo.isFWSupport = 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            deviceInfo.isFWSupport = 0;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            deviceInfo.isFWSupport = 0;
        }

        return deviceInfo;
    }

    static private String getPlatformId()
    {
        return SystemProperties.get("ro.platform.id");
    }

    static private String getDeviceType()
    {
        String s = SystemProperties.get("ro.product.model");

        // A null property becomes an empty string, so deviceType is never null.
        if(s != null)
            s = s.toUpperCase();
        else
            s = "";

        return s;
    }
}
