/*
 * Static helpers for receipt printing. printText and printBytes write to one shared OutputStream
 * and flush it, and the byte-command constants are sent the same way. The formatters pad columns
 * by counting GB2312 bytes, so a Chinese character takes two columns and an ASCII character one.
 * setOutputStream must be called before anything is printed.
 */
package com.pax.sdk.service.print;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class PrintUtils {

    private static final int LINE_WIDTH = 32;  // 一行所容纳的英文字符数量
    private static final int ITEM_COLUMN_WIDTH = 20; // 第一列区域的宽度
    private static final int PRICE_COLUMN_WIDTH = 12; // 价格列区域的宽度
    private static final int QTY_COLUMN_WIDTH = 8; // 数量列区域的宽度
    public static final int MAX_NAME_LENGTH = 8;

    /**
     * Shared by all callers; a null stream makes printText and printBytes throw
     * NullPointerException, which their catch blocks do not handle.
     */
    private static OutputStream outputStream = null;


    public static OutputStream getOutputStream() {
        return outputStream;
    }

    public static void setOutputStream(OutputStream out) {
        outputStream = out;
    }

    public static final byte[] INIT_PRINTER = { 27, 64 };

    public static final byte[] ALIGN_LEFT = { 27, 'a', 0x00 };

    public static final byte[] ALIGN_CENTER = { 27, 'a', 0x01 };

    public static final byte[] ALIGN_RIGHT = { 27, 'a', 0x02 };

    public static final byte[] BOLD_ON = { 27, 'E', 0x01 };

    public static final byte[] BOLD_OFF = { 27, 'E', 0x00 };

    public static final byte[] DOUBLE_SIZE_ON = { 29, '!', 0x11 };

    public static final byte[] DOUBLE_HEIGHT_ON = { 29, '!', 0x10 };

    public static final byte[] DOUBLE_WIDTH_ON = { 29, '!', 0x01 };

    public static final byte[] NORMAL_SIZE = { 29, '!', 0x00 };

    public static final byte[] SMALL_FONT = { 27, 'M', 0x00 };

    public static final byte[] DEFAULT_LINE_SPACING = { 27, 0x32 };


    /**
     * 打印纯文本
     */
    public static void printText(String text) {
        try {
            // Text is encoded as GBK before writing; an IOException is only logged, so callers get
            // no failure signal.
            byte[] bytes = text.getBytes("gbk");
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印缓冲在流中的字节
     *
     * @param buffer 要写出的字节
     */
    public static void printBytes(byte[] buffer) {
        try {
            outputStream.write(buffer);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化两边对齐的字符串
     *
     * @param leftText
     *            左边文本
     * @param rightText
     *            右边文本
     * @return 两边对齐的字符串
     */
    @SuppressLint("NewApi")
    public static String alignLeftRight(String leftText, String rightText) {

        // Pads between the two texts so their GB2312 widths fill LINE_WIDTH. Example: "Total" (5)
        // and "12.00" (5) get 32-5-5 = 22 spaces, making a 32-column line; if the texts together
        // exceed 32 columns, no spaces are added.
        StringBuilder  sb = new StringBuilder();
        int leftCharacterSize = getGb2312Length(leftText);
        int rightCharacterSize = getGb2312Length(rightText);
        sb.append(leftText);
        int space = LINE_WIDTH - leftCharacterSize - rightCharacterSize;
        int n = 0;
        while(n<space){
            sb.append(" ");
            ++n;
        }
        sb.append(rightText);
        return sb.toString();
    }

    @SuppressLint("NewApi")
    public static String formatThreeColumns(String itemName, String price, String qty) {

        StringBuilder  sb = new StringBuilder();

        // Names longer than MAX_NAME_LENGTH characters are cut to 8 characters plus "..", so the
        // result has at most 10 characters but can take 18 columns when the 8 are Chinese.
        if(itemName.length() > MAX_NAME_LENGTH){

            itemName = itemName.substring(0, MAX_NAME_LENGTH) + "..";
        }

        int itemNameSize = getGb2312Length(itemName);
        int priceSize = getGb2312Length(price );
        int qtySize = getGb2312Length(qty);

        sb.append(itemName);
        // Half the price width comes out of the first column and half out of the second, so the
        // price straddles the column boundary. Example: "Tea", "5.00", "2" gives 20-3-2 = 15
        // spaces, then 12-2-1 = 9 spaces.
        int space = ITEM_COLUMN_WIDTH - itemNameSize - (priceSize/2);
        int n = 0;
        while(n<space){
            sb.append(" ");
            ++n;
        }
        sb.append(price);


        int space2 = PRICE_COLUMN_WIDTH - (priceSize/2) - qtySize;
        int n2 = 0;
        while(n2<space2){
            sb.append(" ");
            ++n2;
        }
        // Removes the last character before qty is appended; in the example one of the 9 spaces
        // goes, leaving a 31-column line.
        sb.delete(sb.length()-1, sb.length())
                .append(qty);

        return sb.toString();

    }

    @SuppressLint("NewApi")
    private static int getGb2312Length(String str1) {
        // The GB2312 byte count serves as the column count; a null argument throws
        // NullPointerException.
        return str1.getBytes(Charset.forName("GB2312")).length;
    }

    public static  String truncateName(String name){

        // Unlike formatThreeColumns, this returns null or empty names unchanged; for example
        // "ABCDEFGHIJ" becomes "ABCDEFGH..".
        if(!TextUtils.isEmpty(name) && name.length() > MAX_NAME_LENGTH){

            name = name.substring(0, MAX_NAME_LENGTH) + "..";

        }

        return name;


    }

}
