package com.pax.dal;

import android.graphics.Bitmap;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

/**
 * Total driver for printing.
 */

public interface IPrinter {

    /**
     * init printer,Clear the ticket and set to standard parameters.
     */
    void init();

    /**
     * start printing and return the status of printer.
     */
    int start();

    /**
     * paper feed.
     *
     * @param n Dot line number
     */
    void step(int n);

    /**
     * Print string with font .
     *
     * @param str      printed str
     * @param fontName font name
     */
    void printStr(String str, String fontName);

    /**
     * get the status of printer.
     */
    int getStatus();

    /**
     * Plus width specification
     */
    void spaceSet(byte wordSpace, byte lineSpace);

    /**
     * Margin to the left( Starting column)
     */
    void leftIndent(int MarginLeft);

    /**
     * Vertical double
     */
    void doubleHeight(boolean isDoubleHeight, boolean isBold);

    /**
     * Horizontal double
     */
    void doubleWidth( final boolean isDouble, final boolean isBold);

    /**
     * invert print
     */
    void invert(boolean b);

    /**
     * print the bitmap
     *
     * @param bm the bitmap to print
     */
    void printBitmap(Bitmap bm);



    /**
     * print the bitmap converted to monochrome with the given threshold
     */
    void printBitmapWithMonoThreshold(Bitmap bitmap, int thresholdBmp2Mono);

    /**
     * set the ascii font and the extended code font
     *
     * @param ascFont
     * @param localFont
     */
    void fontSet(EFontTypeAscii ascFont, EFontTypeExtCode localFont);

    /**
     * get printerDotsLine value
     *
     * @return the value
     */
    int getDotLine();

    /**
     * set gray level.
     *
     * @param level gray level
     */
    void setGray(int level);

}
