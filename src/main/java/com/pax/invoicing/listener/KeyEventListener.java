package com.pax.invoicing.listener;

import android.view.KeyEvent;

/**
 * Gathers the keys a USB barcode gun types. The gun ends each barcode with Enter; the characters
 * typed before it are handed to the callback as one barcode.
 */
public class KeyEventListener {
    private final StringBuilder buffer = new StringBuilder();
    private BarcodeCallback barcodeCallback;

    public interface BarcodeCallback {
        void onBarcode(String barcode);
    }

    public void setBarcodeCallback(BarcodeCallback barcodeCallback) {
        this.barcodeCallback = barcodeCallback;
    }

    public void onKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String barcode = buffer.toString();
            buffer.setLength(0);
            if (barcodeCallback != null) {
                barcodeCallback.onBarcode(barcode);
            }
            return;
        }
        int c = event.getUnicodeChar();
        if (c != 0) {
            buffer.append((char) c);
        }
    }

    public void clear() {
        buffer.setLength(0);
        barcodeCallback = null;
    }
}
