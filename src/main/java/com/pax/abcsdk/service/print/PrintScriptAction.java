/*
 * Interprets a newline-separated print script and drives the device service's printer. Before any
 * line is read it sets gray level 5 and feeds 3 lines. Each trimmed line is matched by substring
 * in a fixed order, so the first matching command wins. Only four commands produce printer calls:
 * !gray, !CHINAPNRPRNOVER, *text and *qrcode. Other recognised lines may parse or log but call
 * nothing. startPrint then runs with the caller's listener. A RemoteException becomes
 * ActionException. Parse errors such as a missing token or a non-numeric value propagate uncaught,
 * and startPrint is then never reached.
 */
package com.pax.abcsdk.service.print;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.abcsdk.service.AbcDeviceService;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.zacloud.deviceservice.aidl.PrinterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintScriptAction extends ServiceBase {
    private final static String TAG = "PrintScriptAction";

    /**
     * Holds the tokens of the last !CHINAPNRFONT line; a line with fewer than four tokens throws
     * ArrayIndexOutOfBoundsException when the tokens are logged.
     */
    private String[] parts;
    /**
     * Updated only by a !gray line; it starts at 5, the same level dispatch applies first.
     */
    private int gray = 5;

    private String script;

    private Map images;

    private PrinterListener listener;

    public PrintScriptAction(String script, Map<String, Bitmap> images, PrinterListener listener) {
        this.script = script;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // The Java literal is a backslash followed by a newline, which the regex reads as a
            // literal newline, so "!gray 3\n*text l Hi" splits into two lines.
            String[] printdata = script.split("\\\n");
            List<String> datas1 = new ArrayList<String>();
            for (int i = 0; i < printdata.length; i++) {
                datas1.add(printdata[i].trim());
                Log.d(TAG, ">>" + printdata[i].trim());
            }
            // getPrinter caches its handle, so these repeated calls reuse one printer object.
            AbcDeviceService.getInstance().getPrinter().setGray(5);
            AbcDeviceService.getInstance().getPrinter().feedLine(3);

            for (int i = 0; i < datas1.size(); i++) {
                String printcommond = datas1.get(i);
                if (printcommond.contains("!hz") || printcommond.contains("!asc")) {

                    // Any line containing !hz or !asc needs a second space-separated token, or
                    // ArrayIndexOutOfBoundsException is thrown.
                    String textSpeedChoice = printcommond.split(" ")[1];

                    if ("s".equals(textSpeedChoice)) {
                    } else if ("sn".equals(textSpeedChoice)) {
                    } else if ("n".equals(textSpeedChoice)) {
                    } else if ("sl".equals(textSpeedChoice)) {
                    } else if ("l".equals(textSpeedChoice)) {
                    } else if ("nl".equals(textSpeedChoice)) {
                    }
                } else if (printcommond.contains("!gray")) {
                    // For "!gray 3" this sets gray 3 for the following content; a non-numeric
                    // value throws NumberFormatException.
                    gray = Integer.parseInt(printcommond.split(" ")[1]);
                    Log.d(TAG, "脚本打印灰度>>" + gray);
                    AbcDeviceService.getInstance().getPrinter().setGray(gray);
                } else if (printcommond.contains("!yspace")) {
                    int yspace = Integer.parseInt(printcommond.split(" ")[1]);
                    Log.d(TAG, "脚本打印行间距>>" + yspace);
                } else if (printcommond.contains("!barcode")) {
                } else if (printcommond.contains("!qrcode")) {
                    int qrcode = Integer.parseInt(printcommond.split(" ")[1]);
                } else if (printcommond.contains("!CHINAPNRFONT")) {
                    parts = printcommond.split(" ");
                    Log.d(TAG, "CHINAPNRFONT" + parts[1] + ">>" + parts[2] + ">>" + parts[3]);
                    if ("1".equals(parts[1])) {
                    } else if ("2".equals(parts[1])) {
                    } else if ("3".equals(parts[1])) {
                    } else if ("4".equals(parts[1])) {
                    } else if ("5".equals(parts[1])) {
                    } else if ("6".equals(parts[1]) && "null".equals(parts[2]) && "3".equals(parts[3])) {
                        Log.d(TAG, "打印卡号部分");

                    } else if ("8".equals(parts[1])) {
                    } else if ("6".equals(parts[1])) {

                    }
                } else if (printcommond.contains("!CHINAPNRPRNOVER")) {
                    AbcDeviceService.getInstance().getPrinter().feedLine(5);
                } else if (printcommond.contains("*text")) {
                    // textvalue is everything after the first space. For "*text c Total", style
                    // "c" gives align 1 and text becomes "Total" (from index 2). "*text c" alone
                    // has only two tokens, so a single space is printed.
                    String textvalue = printcommond.substring(printcommond.indexOf(" ") + 1, printcommond.length());
                    Log.d("TEXT", "text的样式加数据>>" + textvalue);
                    String textstyle = textvalue.substring(0, 1);
                    Bundle textbundle = new Bundle();
                    if ("l".equals(textstyle)) {
                        textbundle.putInt("align", 0);
                    } else if ("c".equals(textstyle)) {
                        textbundle.putInt("align", 1);
                    } else {
                        // Any style other than l or c, including a bare "*text" where textvalue is
                        // the whole line and style is "*", gets align 2.
                        textbundle.putInt("align", 2);
                    }
                    textbundle.putInt("font", 1);
                    String text = " ";
                    if (printcommond.split(" ").length > 2) {
                        text = textvalue.substring(2, textvalue.length());
                    }
                    AbcDeviceService.getInstance().getPrinter().addText(textbundle, text);
                } else if (printcommond.contains("*feedline") || printcommond.contains("*line") || printcommond.contains("*barcode")) {
                } else if (printcommond.contains("*qrcode")) {
                    // Skips the first space plus two more characters, so "*qrcode c 12345" yields
                    // "12345"; every QR code uses offset 50 and expected height 300.
                    String qrcodevalue = printcommond.substring(printcommond.indexOf(" ") + 3, printcommond.length());
                    Log.d(TAG, "二维码的值>>" + qrcodevalue);
                    Bundle qrcodeBundle = new Bundle();
                    qrcodeBundle.putInt("offset", 50);
                    qrcodeBundle.putInt("expectedHeight", 300);
                    AbcDeviceService.getInstance().getPrinter().addQrCode(qrcodeBundle, qrcodevalue);
                } else if (printcommond.contains("*image")) {
                }
            }
            // Printing starts only after every line has been queued; the listener receives the
            // printer's result.
            AbcDeviceService.getInstance().getPrinter().startPrint(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
