package com.pax.invoicing.printer.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds ESC/POS commands for a receipt printer whose line holds a fixed number of characters.
 * Text is encoded as GBK. toBytes hands out what was built since the last call.
 */
public abstract class Printer2 {
    private static final Charset GBK = Charset.forName("GBK");
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final int lineChars;

    protected Printer2(int lineChars) {
        this.lineChars = lineChars;
    }

    private void write(int... bytes) {
        for (int b : bytes) {
            buffer.write(b);
        }
    }

    /** ESC @: resets the printer. */
    public void init() {
        write(0x1B, 0x40);
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public void setAlign(int align) {
        write(0x1B, 0x61, align);
    }

    /** Bold, double width and height. */
    public void titleStyle() {
        write(0x1B, 0x45, 1, 0x1D, 0x21, 0x11);
    }

    public void normalStyle() {
        write(0x1B, 0x45, 0, 0x1D, 0x21, 0x00);
    }

    public void text(String text) {
        byte[] bytes = text.getBytes(GBK);
        buffer.write(bytes, 0, bytes.length);
    }

    public void newLine() {
        write(0x0A);
    }

    /** A full line of dashes. */
    public void separator() {
        for (int i = 0; i < lineChars; i++) {
            write('-');
        }
        newLine();
    }

    /** ESC d 4: feeds the printed receipt out. */
    public void finish() {
        write(0x1B, 0x64, 4);
    }

    public byte[] toBytes() {
        byte[] bytes = buffer.toByteArray();
        buffer.reset();
        return bytes;
    }

    public byte[] toFinalBytes() {
        return toBytes();
    }
}
