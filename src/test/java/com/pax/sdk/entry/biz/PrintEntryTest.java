/*
 * Checks that printTradeReceipt on job 001004 writes a receipt to a bonded Bluetooth printer,
 * either one saved beforehand or one the user picks in BondBtActivity. setUp enables Robolectric's
 * adapter with a single bonded device and keeps the output sink of that device's shadow RFCOMM
 * socket, from which the app's bytes are read back. assertPrinted checks the page callback, fixed
 * leading and trailing byte sequences, and fields of the GBK-decoded text.
 */
package com.pax.sdk.entry.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.R;
import com.pax.sdk.service.bluetooth.device.BondBtActivity;
import com.pax.sdk.service.bluetooth.device.BtDeviceSettings;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintEntryTest {
    /**
     * A receipt request: callback id p and an order with one goods line; both tests print it.
     */
    private static final String RECEIPT = "[\"p\",{\"merName\":\"Shop\",\"orderNo\":\"A1\",\"userName\":\"ann\",\"goodsInfo\":"
            + "[{\"goodsName\":\"tea\",\"count\":\"2\",\"price\":\"2.50\",\"subtotal\":\"5.00\"}],\"totalcount\":\"2\","
            + "\"transType\":\"sale\",\"totalSum\":\"5.00\",\"actualSum\":\"5.00\"}]";
    private AppHarness app;
    private BluetoothDevice printer;
    private InputStream printed;

    /** A bonded printer; what is written to its serial link comes out of printed. */
    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
        app = new AppHarness();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // printed is the sink of the shadow socket obtained from the printer; assertPrinted reads
        // the app's output from it.
        printed = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
    }

    private void assertPrinted() throws Exception {
        assertEquals("forwarderNative.callbackFromNative('p',[null,{\"code\":\"0000\",\"message\":\"成功\"}]);",
                app.callbacks(1, 5000).get(0));
        // The bytes are read only after the callback has arrived, when the receipt has been
        // written; available() sizes the buffer to everything written so far.
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        assertTrue(Arrays.equals(new byte[] {27, 'M', 0, 29, '!', 0, 27, 64}, Arrays.copyOf(bytes, 8)));
        assertTrue(Arrays.equals(new byte[] {27, 'd', 4}, Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length)));
        // Decoded as GBK because the labels are checked as text; the substrings require order
        // number A1, cashier ann, goods tea and amount 5.00 to appear next to their labels.
        String text = new String(bytes, Charset.forName("GBK"));
        assertTrue(text, text.contains("订单:A1  收款员:ann") && text.contains("品名:tea") && text.contains("实收金额(元):5.00"));
    }

    @Test
    public void printsOnTheSavedPrinter() throws Exception {
        // Because the device is saved first, no picker is started and the job prints straight
        // away.
        BtDeviceSettings.save(app.activity, printer);
        assertEquals("0000", new JSONObject(app.exec("001004", "printTradeReceipt", RECEIPT)).getString("code"));
        assertPrinted();
        // A receipt that carries only merName answers 0005.
        assertEquals("0005", new JSONObject(app.exec("001004", "printTradeReceipt", "[\"p\",{\"merName\":\"Shop\"}]")).getString("code"));
    }

    @Test
    public void withoutPrinterTheUserPicksOne() throws Exception {
        assertEquals("0000", new JSONObject(app.exec("001004", "printTradeReceipt", RECEIPT)).getString("code"));
        // With no saved printer the job still answers 0000 but starts a picker for a result; that
        // intent is then used to build BondBtActivity.
        Intent request = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        BondBtActivity bond = Robolectric.buildActivity(BondBtActivity.class, request).setup().get();
        ListView list = bond.findViewById(R.id.list_bond_device);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking position 0 picks the only bonded device; its result is then handed back to the
        // main activity by hand through receiveResult.
        list.performItemClick(null, 0, 0);
        shadowOf(app.activity).receiveResult(request, shadowOf(bond).getResultCode(), shadowOf(bond).getResultIntent());
        assertPrinted();
        // Picking a device also saves its address, so later prints go straight to it.
        assertEquals(printer.getAddress(), BtDeviceSettings.getDeviceAddress(app.activity));
    }
}
