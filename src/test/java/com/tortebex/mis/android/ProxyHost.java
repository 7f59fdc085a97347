package com.tortebex.mis.android;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Host side of the trade proxy's tests: mounted external storage, one folder for the whole run (the
 * trade singletons keep the path they were built with), and the proxy's config files in it.
 */
public final class ProxyHost {
    private static final File EXT = new File("target/external-storage").getAbsoluteFile();

    private ProxyHost() {
    }

    /** Mounts external storage and returns the proxy folder, made by the code's own ensureDirectory. */
    public static File proxyDir() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(EXT.toPath());
        String dir = StorageUtils.getStoragePath() + AbstractTradeProxy.DIR_NAME;
        StorageUtils.ensureDirectory(dir);
        return new File(dir);
    }

    /** Writes a file (e.g. config.ini, barcode.txt) into the proxy folder. */
    public static File write(String name, String text) throws IOException {
        File f = new File(proxyDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The one answer of a trade, delivered on the trade's worker thread. */
    public static class Answer implements BytesCallback, StringCallback2, TradeCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        public volatile byte[] bytes;
        public volatile String text;
        public volatile Map<String, Object> fields;
        public volatile String code;
        public volatile String message;

        public Answer await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }

        @Override public void onBytes(byte[] bytes) { this.bytes = bytes; done.countDown(); }
        @Override public void onResponse(String text) { this.text = text; done.countDown(); }
        @Override public void onSuccess(Map<String, Object> fields) { this.fields = fields; done.countDown(); }
        @Override public void onStatus(String code, String message) { }
        @Override public void onError(String code, String message) { this.code = code; this.message = message; done.countDown(); }
    }
}
