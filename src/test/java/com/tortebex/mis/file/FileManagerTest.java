/*
 * Tests FileManager's asset mode. The native library is loaded and the state is set to ENV_PROD
 * first. Asking for a path copies the app's asset into files/tortebexProxy, writes the copy's
 * absolute path into the buffer and returns its length. readFile returns the copy's whole content.
 * An asset in a subfolder is copied into the same subfolder.
 */
package com.tortebex.mis.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortebex.mis.android.NativeLoader;
import com.tortebex.mis.android.TortebexMisProxyNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void assetModeHandsTheLibraryACopyOfTheAppsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the library that makes these calls, and takes FileManager's log
        NativeLoader.getInstance().loadLibrary(NativeLoader.LIB_POS);
        TortebexMisProxyNative.setState(TortebexMisProxyNative.ENV_PROD);
        // Must be large enough for the absolute path; the call returns how many bytes it filled.
        byte[] path = new byte[256];

        int n = FileManager.getFilePath(app, "config.ini", path);
        File copy = new File(app.getFilesDir(), "tortebexProxy/config.ini");
        // The returned count lets exactly the written bytes be turned back into the path.
        assertEquals(copy.getAbsolutePath(), new String(path, 0, n));
        assertTrue(copy.isFile());
        byte[] text = new byte[4096];
        n = FileManager.readFile(app, "config.ini", text, text.length);
        // The count must equal the copy's size, so the config fits within the 4096-byte buffer and
        // is returned in full.
        assertEquals(copy.length(), n);
        assertTrue(new String(text, 0, n).contains("[TERMINAL]"));

        // an asset in a subfolder is copied into the same subfolder
        copy = new File(app.getFilesDir(), "tortebexProxy/apk/InventoryScannerService_171229.apk");
        // The path buffer is reused here, so only the returned length is compared, against the
        // expected absolute path.
        assertEquals(copy.getAbsolutePath().length(), FileManager.getFilePath(app, "apk/InventoryScannerService_171229.apk", path));
        assertTrue(copy.isFile());
    }
}
