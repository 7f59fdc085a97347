package com.pax.abcsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.pax.abcsdk.service.AbcDeviceService;
import com.zacloud.deviceservice.DeviceService;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part for the ABC vendor: a fresh process (no device service client kept from an
 * earlier start) in which zacloud's device service intent binds to its stand-in.
 */
public final class AbcHost {
    private AbcHost() {
    }

    /** Returns the stand-in's binder that the app's bind intent will reach. */
    public static IBinder serveDeviceService() throws Exception {
        Field instance = AbcDeviceService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent intent = new Intent("com.zacloud.device_service").setPackage("com.zacloud.deviceservice");
        IBinder binder = Robolectric.buildService(DeviceService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.zacloud.deviceservice", DeviceService.class.getName()), binder);
        return binder;
    }

    /** The arguments of a callback script sent to the page. */
    public static JSONArray args(String script) throws Exception {
        return new JSONArray(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }
}
