package com.pax.invoicing.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Copies the asset at assetPath to the file destPath, making its folder. Answers false when the
     * asset is missing or the file cannot be written; the file is then left as it was or incomplete.
     */
    public static boolean copyAsset(Context context, String assetPath, String destPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            File dest = new File(destPath);
            File dir = dest.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                Log.e(TAG, "cannot make " + dir);
                return false;
            }
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetPath + " to " + destPath + " failed", e);
            return false;
        }
    }
}
