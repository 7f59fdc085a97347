/*
 * Encodes text with zxing's QR writer and copies the result into a new bitmap pixel by pixel.
 */
package com.pax.invoicing.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a QR code of the given text; null when the text can't be encoded.
 */
public class QrCodeUtil {
    public static Bitmap createQrCode(String text, int width, int height) {
        try {
            // zxing rejects empty text or negative sizes with IllegalArgumentException, which the
            // catch below handles.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            // Four bytes per pixel, so 300x300 takes 360,000 bytes; a zero size throws
            // IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become black and all other pixels white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
