package com.pax.neptunelite.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stand-in for the terminal's receipt printer. It keeps the page the calls build and, on start(),
 * appends it to printer.txt in the app's files folder. Text goes on the page as printed; the font
 * and left indent (in dots) it is printed with, feeds, bitmaps and other settings appear as marks in
 * brackets, e.g. "[font FONT_16_24/FONT_24_24, indent 0]", "[feed 30]", "[bitmap 200x200]".
 * start() answers 0 when the page is printed and 4 (printer fault) when it could not be written.
 */
public class FilePrinter implements IPrinter {
    public static final String FILE_NAME = "printer.txt";
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAULT = 4;
    /** The paper width the receipts are laid out for: 24 characters of the 16-dot ASCII font. */
    private static final int DOTS_PER_LINE = 384;

    private final Context context;
    private final StringBuilder page = new StringBuilder();
    private String font;
    private int indent;
    private String printedSettings;
    private int status = STATUS_OK;

    FilePrinter(Context context) {
        this.context = context;
        init();
    }

    @Override
    public synchronized void init() {
        page.setLength(0);
        font = "default";
        indent = 0;
        printedSettings = null;
    }

    @Override
    public synchronized int start() {
        endLine();
        try (Writer out = new OutputStreamWriter(
                new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true), "UTF-8")) {
            out.write(page.toString());
            status = STATUS_OK;
            page.setLength(0);
            printedSettings = null;
        } catch (IOException e) {
            status = STATUS_FAULT;
        }
        return status;
    }

    @Override
    public synchronized void step(int n) {
        mark("feed " + n);
    }

    @Override
    public synchronized void printStr(String str, String fontName) {
        settings(fontName);
        page.append(str);
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public synchronized void spaceSet(byte wordSpace, byte lineSpace) {
        mark("space " + wordSpace + " " + lineSpace);
    }

    @Override
    public synchronized void leftIndent(int marginLeft) {
        indent = marginLeft;
    }

    @Override
    public synchronized void doubleHeight(boolean isDoubleHeight, boolean isBold) {
        mark("double height " + isDoubleHeight + ", bold " + isBold);
    }

    @Override
    public synchronized void doubleWidth(boolean isDouble, boolean isBold) {
        mark("double width " + isDouble + ", bold " + isBold);
    }

    @Override
    public synchronized void invert(boolean b) {
        mark("invert " + b);
    }

    @Override
    public synchronized void printBitmap(Bitmap bm) {
        settings(null);
        mark("bitmap " + bm.getWidth() + "x" + bm.getHeight());
    }

    @Override
    public void printBitmapWithMonoThreshold(Bitmap bitmap, int thresholdBmp2Mono) {
        printBitmap(bitmap);
    }

    @Override
    public synchronized void fontSet(EFontTypeAscii ascFont, EFontTypeExtCode localFont) {
        font = ascFont + "/" + localFont;
    }

    @Override
    public int getDotLine() {
        return DOTS_PER_LINE;
    }

    @Override
    public synchronized void setGray(int level) {
        mark("gray " + level);
    }

    /** Marks the font and indent before what is printed next, when they changed. */
    private void settings(String fontName) {
        String s = "font " + font + (fontName == null ? "" : " " + fontName) + ", indent " + indent;
        if (!s.equals(printedSettings)) {
            mark(s);
            printedSettings = s;
        }
    }

    private void mark(String m) {
        endLine();
        page.append('[').append(m).append("]\n");
    }

    private void endLine() {
        if (page.length() > 0 && page.charAt(page.length() - 1) != '\n') {
            page.append('\n');
        }
    }
}
