/*
 * Drives BankTransFormatter.execute with fixed-width request strings, using a config file placed
 * in the social folder under the storage path. A sale with only a TERMINAL section must come back
 * as a 399-character record with the response code, the echoed amount, a message and the merchant
 * and terminal IDs at fixed offsets. A refund with a Bluetooth COMM section is sent over the
 * shadow socket. The bytes written there are read back to check the original date the request
 * carried. The finally block resets the shared BluetoothComm singleton.
 */
package com.tortebex.mis.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothSocket;

import com.tortebex.mis.android.ProxyHost;
import com.tortebex.mis.android.StorageUtils;
import com.tortebex.mis.comm.bluetooth.BluetoothComm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BankTransFormatterTest {

    @Test
    public void saleGoesAsTheHostMessageAndComesBackAsTheFixedRecord() throws Exception {
        // Mounts external storage so that getStoragePath resolves into the test folder; the
        // returned folder is not needed here.
        ProxyHost.proxyDir();
        String social = StorageUtils.getStoragePath() + BankTransFormatter.SOCIAL_DIR;
        StorageUtils.ensureDirectory(social);
        Files.write(new File(social + BankTransFormatter.CONFIG_FILE).toPath(),
                "[TERMINAL]\nTERMID=12345678\nMERCHID=123456789012345\n".getBytes(StandardCharsets.UTF_8));

        // device no, sequence no, type 00 (sale), mode, amount
        String record = new BankTransFormatter().execute("DEV00001" + "00000001" + "00" + "01" + "000000001234");
        // Offsets in the record: 0–2 hold the code "00", 36–48 the 12-digit amount, and 63–103 a
        // 40-character message. 106–129 hold the 15-digit MERCHID followed by the 8-digit TERMID,
        // both taken from the config.
        assertEquals(399, record.length());
        assertEquals("00", record.substring(0, 2));
        assertEquals("000000001234", record.substring(36, 48));
        assertTrue(record.substring(63, 103).startsWith("交易成功"));
        assertEquals("123456789012345" + "12345678", record.substring(106, 129));
    }

    /** A refund's original month-day after today is sent with the previous year (seen at the terminal's end of the link). */
    @Test
    public void refundFromAMonthDayAfterTodayNamesThePreviousYear() throws Exception {
        ProxyHost.proxyDir();
        String social = StorageUtils.getStoragePath() + BankTransFormatter.SOCIAL_DIR;
        StorageUtils.ensureDirectory(social);
        // Grants the Bluetooth connect and scan permissions before the request goes out over the
        // COMM link configured below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // TYPE=1 selects the Bluetooth link that is read below. ARGS carries a MAC and a UUID
        // separated by a comma.
        Files.write(new File(social + BankTransFormatter.CONFIG_FILE).toPath(),
                "[COMM]\nTYPE=1\nARGS=00:11:22:AA:BB:CC,00001101-0000-1000-8000-00805F9B34FB\nTIMEOUT=1\n".getBytes(StandardCharsets.UTF_8));
        // tomorrow a year ago: its month-day lies after today (on Dec 31 it is Jan 1 of this year)
        Calendar day = Calendar.getInstance();
        // The day is added before the year is taken off, so a Dec 31 rollover lands on Jan 1 of
        // this year. For any other day the month-day is today's plus one, in the previous year.
        day.add(Calendar.DATE, 1);
        day.add(Calendar.YEAR, -1);
        // The request carries only MMdd (substring(4)), while the full yyyyMMdd is what the
        // assertion expects on the wire.
        String original = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        try {
            // Type "02" follows the sale layout and appends a 12-digit field, the original MMdd
            // and "000000".
            new BankTransFormatter().execute("DEV00001" + "00000001" + "02" + "01" + "000000001234" + "101010000077" + original.substring(4) + "000000");
            BluetoothSocket socket = ReflectionHelpers.getField(BluetoothComm.getInstance(), "socket");
            InputStream sent = shadowOf(socket).getOutputStreamSink();
            // Reads every byte buffered in the sink so far, and then requires the eight bytes at
            // 30–38 to be the original date with its year.
            byte[] got = new byte[sent.available()];
            sent.read(got);
            assertEquals(original, new String(got, StandardCharsets.US_ASCII).substring(30, 38));
        } finally {
            // Runs even when an assertion fails, so later tests in the same run do not find the
            // singleton link still marked connected.
            BluetoothComm.getInstance().setConnected(false);
            BluetoothComm.getInstance().close();
        }
    }
}
