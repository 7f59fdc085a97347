package com.tortebex.mis.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortebex.mis.android.ProxyHost;
import com.tortebex.mis.android.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BankTransFormatterTest {

    @Test
    public void saleGoesAsTheHostMessageAndComesBackAsTheFixedRecord() throws Exception {
        ProxyHost.proxyDir();
        String social = StorageUtils.getStoragePath() + BankTransFormatter.SOCIAL_DIR;
        StorageUtils.ensureDirectory(social);
        Files.write(new File(social + BankTransFormatter.CONFIG_FILE).toPath(),
                "[TERMINAL]\nTERMID=12345678\nMERCHID=123456789012345\n".getBytes(StandardCharsets.UTF_8));

        // device no, sequence no, type 00 (sale), mode, amount
        String record = new BankTransFormatter().execute("DEV00001" + "00000001" + "00" + "01" + "000000001234");
        assertEquals(399, record.length());
        assertEquals("00", record.substring(0, 2));
        assertEquals("000000001234", record.substring(36, 48));
        assertTrue(record.substring(63, 103).startsWith("交易成功"));
        assertEquals("123456789012345" + "12345678", record.substring(106, 129));
    }
}
