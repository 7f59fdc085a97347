/*
 * Turns a newline-separated print script into calls on the device printer obtained from
 * CcbMainAction, then starts printing with the listener given at construction. dispatch trims each
 * line, sets gray level 5 and feeds three lines, then walks the lines in order. !gray changes the
 * gray level, !CHINAPNRPRNOVER feeds five lines, *text adds aligned text and *qrcode adds a QR
 * code. Every other recognised keyword adds nothing to the job. CcbMainAction must already be
 * connected, because each printer call goes through getPrinter, and any RemoteException becomes an
 * ActionException.
 */
package com.pax.ccbsdk.action.print;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.symetor.deviceservice.aidl.printer.OnPrintListener;
import com.pax.ccbsdk.action.CcbMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses a print script line by line and sends it to the CCB printer.
 */

public class PrintScriptAction extends ServiceBase {

    private static final String TAG = "PrintScriptAction";

    private OnPrintListener printListener;
    private String script;
    private String[] args;
    private Map<String, Bitmap> bitmaps;
    private int gray = 5;

    public PrintScriptAction(String script, Map<String, Bitmap> bitmaps, OnPrintListener printListener) {
        this.script = script;
        this.bitmaps = bitmaps;
        this.printListener = printListener;
    }

    @Override
    public void dispatch(String actionName) throws ActionException {

        try {
            // The pattern is an escaped newline, so lines split on \n alone; a trailing \r from
            // CRLF text is removed by the trim below.
            String[] scriptLines = script.split("\\\n");
            List<String> lineList = new ArrayList<>();
            for (int i = 0; i < scriptLines.length; i++) {
                lineList.add(scriptLines[i].trim());
                Log.d(TAG, ">>" + scriptLines[i].trim());
            }
            CcbMainAction.getInstance().getPrinter().setGray(5);
            CcbMainAction.getInstance().getPrinter().feedLine(3);
            for (int i = 0; i < lineList.size(); i++) {
                String line = lineList.get(i);
                // Keywords are matched with contains, not as prefixes, and in this order. For
                // example, a *text line whose content includes "!gray" is taken as a gray command.
                if (line.contains("!hz") || line.contains("!asc")) {
                    // font flags are read but not applied
                    String fontFlag = line.split(" ")[1];
                    if ("s".equals(fontFlag)) {
                    } else if ("sn".equals(fontFlag)) {
                    } else if ("n".equals(fontFlag)) {
                    } else if ("sl".equals(fontFlag)) {
                    } else if ("l".equals(fontFlag)) {

                    } else if ("nl".equals(fontFlag)) {
                    }
                } else if (line.contains("!gray")) {
                    // The value goes straight to setGray and also overwrites the gray field; a
                    // non-numeric value throws NumberFormatException out of dispatch.
                    gray = Integer.parseInt(line.split(" ")[1]);
                    Log.d(TAG, "脚本打印灰度>>" + gray);
                    CcbMainAction.getInstance().getPrinter().setGray(gray);
                } else if (line.contains("!yspace")) {
                    int yspace = Integer.parseInt(line.split(" ")[1]);
                    Log.d(TAG, "脚本打印行间距>>" + yspace);
                } else if (line.contains("!barcode")) {
                } else if (line.contains("!qrcode")) {
                    Integer moudle = Integer.parseInt(line.split(" ")[1]);
                } else if (line.contains("!CHINAPNRFONT")) {
                    //建行自定义按照四个标志位
                    args = line.split(" ");
                    Log.d(TAG, "CHINAPNRFONT" + args[1] + ">>" + args[2] + ">>" + args[3]);
                    if ("1".equals(args[1]) || "2".equals(args[1]) || "3".equals(args[1]) || "4".equals(args[1]) || "5".equals(args[1])) {

                    } else if ("6".equals(args[1])) {
                        if ("null".equals(args[2])) {
                            if ("3".equals(args[3]))
                            {
                                Log.d(TAG, "打印卡号部分");
                            }
                        }


                    } else if ("8".equals(args[1])) {
                    } else 
                        if ("6".equals(args[1])) {


                    }

                } else if (line.contains("!CHINAPNRPRNOVER")) {
                    CcbMainAction.getInstance().getPrinter().feedLine(5);
                } else if (line.contains("*text")) {
                    // text is everything after the first space. For "*text c Total 12.00", text is
                    // "c Total 12.00", the style letter is "c", and the content starts two
                    // characters later at "Total 12.00".
                    String text = line.substring(line.indexOf(" ") + 1, line.length());
                    Log.d("TEXT", "text的样式加数据>>" + text);
                    String style = text.substring(0, 1);
                    Bundle bundle = new Bundle();
                    // Style letter l gives align 0 and c gives 1; any other letter falls through
                    // to 2.
                    if ("l".equals(style))  bundle.putInt("align", 0);
                    else if ("c".equals(style)) bundle.putInt("align", 1);
                    else  bundle.putInt("align", 2);
                    bundle.putInt("font", 1);
                    String content = " ";
                    // A line with only a style letter, such as "*text l", splits into two tokens,
                    // so a single space is sent as the content.
                    if (line.split(" ").length > 2) {
                        content = text.substring(2, text.length());
                    }
                    CcbMainAction.getInstance().getPrinter().addText(bundle, content);
                } else if (line.contains("*feedline") || line.contains("*line") || line.contains("*barcode")) {
                } else if (line.contains("*qrcode")) {
                    // The value starts three characters after the first space, skipping one
                    // character and the space after it; for "*qrcode c abc" the content is "abc".
                    String content = line.substring(line.indexOf(" ") + 3, line.length());
                    Log.d(TAG, "二维码的值>>" + content);
                    Bundle bundle = new Bundle();
                    // Every QR code gets the same fixed offset and expected height; the script
                    // cannot change them.
                    bundle.putInt("offset", 50);
                    bundle.putInt("expectedHeight", 300);
                    CcbMainAction.getInstance().getPrinter().addQrCode(bundle, content);
                } else if (line.contains("*image")) {
                }
            }
            // startPrint is called once, after every line has been queued, so nothing prints until
            // the whole script has been parsed; results go to the listener given to the
            // constructor.
            CcbMainAction.getInstance().getPrinter().startPrint(printListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
