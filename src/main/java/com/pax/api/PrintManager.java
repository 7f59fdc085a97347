/*
 * Wraps the native printer calls in MonPrinter behind a lazily created singleton that holds an
 * RpcClient and, in most methods, runs the native call while holding that client's mLock. Most
 * methods pass their arguments straight through and turn a nonzero byte result, an IOException
 * message or an UnsatisfiedLinkError into a PrintException, with code 100 for the link error.
 * prnBitmap is the one with real logic: it picks a page width from device info, scales wider
 * bitmaps down, thresholds each pixel to one bit and hands the rows to PrnLogo in batches of at
 * most 255. finalize unregisters the instance, releases the client and clears the singleton, so a
 * later getInstance builds a new manager.
 */
package com.pax.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.pax.api.model.DEVICE_INFO;
import com.pax.api.model.ST_FONT;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import pax.util.DevUtils;
import pax.util.MonPrinter;
import pax.util.PaxUtil;
import pax.util.RpcClient;

public class PrintManager {
    /**
     * Return codes of PrnSetFont/PrnSelectFont that prnSelectFont turns into specific messages: -1
     * and -3 concern the single-code font, -2 and -4 the multi-code font.
     */
    private static final byte MUTI_FONT_NOT_EXSIT = -2;
    private static final byte MUTI_OVER_SIZE = -4;
    private static final byte SINGLE_FONT_NOT_EXSIT = -1;
    private static final byte SINGLE_OVER_SIZE = -3;
    private final static String TAG = "PrintManager";

    /**
     * uniqueInstance
     */
    private static PrintManager uniqueInstance = null;
    /**
     * rpcClient, the interface to invoke remote method
     */
    private RpcClient mRpcClient;

    /**
     * obtain a instance of PrintManager
     *
     * @throws PrintException
     * @return PrintManager
     */
    public static synchronized PrintManager getInstance() throws PrintException {
        // Built only on the first call, and the synchronized method stops two threads from
        // building two instances; if the constructor throws, uniqueInstance stays null and the
        // next call tries again.
        if (uniqueInstance == null) {
            uniqueInstance = new PrintManager();
        }
        return uniqueInstance;
    }

    /**
     * obtain a instance of PrintManager
     *
     * @param context
     * @throws PrintException
     * @return PrintManager
     */
    public static PrintManager getInstance(Context context) throws PrintException {
        // The context is ignored, so this returns the same singleton as the no-argument form.
        return getInstance();
    }

    /**
     * construction method
     **/
    private PrintManager() throws PrintException {

        try {
            // Failure to obtain the RpcClient is reported as code 99, the same code finalize uses
            // for its own failures.
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            throw new PrintException((byte) 99);
        }
        // Registers this manager with RpcClient as active; finalize passes false to undo this.
        RpcClient.synManagersStatus(this, true);
    }

    @SuppressWarnings("all")
    public void finalize() throws PrintException {
        try {
            // Once mRpcClient has been cleared, a second call does nothing.
            if (null != mRpcClient) {
                System.out.println("PrintManager finalize()");
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                // Clearing the static field lets getInstance create a fresh manager afterwards.
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new PrintException((byte) 99);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // pos public interface
    @SuppressWarnings("all")
    public void prnInit() throws PrintException {
        // Holding the client's lock keeps native printer calls from different threads from
        // interleaving.
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = MonPrinter.PrnInit();
                // A nonzero native status is used as the exception code unchanged.
                if (ret != 0) {
                    Log.e(TAG, "prnInit ret = " + ret);
                    throw new PrintException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                // The IOException message is mapped to a code by PrintException.getPrintException.
                throw PrintException.getPrintException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                // Code 100 means the native method could not be linked on this device.
                throw new PrintException((byte) 100);
            }
        }
    }

    public void prnFontSet(byte c, byte eflag) {
        synchronized (mRpcClient.mLock) {
            MonPrinter.PrnFontSet(c, eflag);
        }
    }

    public void prnSpaceSet(byte nchar, byte npix) {
        synchronized (mRpcClient.mLock) {
            MonPrinter.PrnSpaceSet(nchar, npix);
        }
    }

    public void prnStep(short pixel) {
        synchronized (mRpcClient.mLock) {
           MonPrinter.PrnStep(pixel);
        }
    }

    /**
     * Packs the bitmap into 1-bit rows, most significant bit first: each row has (width+7)/8
     * bytes, and pixel w sets bit 7-(w%8) of byte w/8 when its gray value is below the threshold.
     * For example, width 10 gives 2 bytes per row and pixel 9 sets bit 6 of byte 1. Alpha is not
     * read, so a fully transparent pixel with value 0 counts as black and prints.
     */
    private byte[][] prnTranformImagePixels(Bitmap bitmap, int img_dynamic_threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width];
        int bytesCount = (width + 7) / 8;
        byte[][] formatedPixels = new byte[height][];
        Log.d(TAG,"height="+height+", bytesCount="+bytesCount);
        for (int h = 0; h < formatedPixels.length; h++) {
            formatedPixels[h] = new byte[bytesCount];
            java.util.Arrays.fill(pixels, 0); //sync pixel color, empty
            // Reads one row at a time, so only width ints are held rather than the whole image.
            bitmap.getPixels(pixels, 0, width, 0, h, width, 1);

            for(int w = 0; w < pixels.length; w++) {
                int pixColor = pixels[w];

                int red = Color.red(pixColor);
                int green = Color.green(pixColor);
                int blue = Color.blue(pixColor);
                // Weights 0.299/0.587/0.114 give gray in 0..255; pure red gives (int)(255*0.299) =
                // 76, which is below the default 128 and so prints as a dot.
                int gray = (int)(green*0.587+red*0.299+blue*0.114);

                final int threshold = img_dynamic_threshold;

                // A threshold of 0 prints nothing, and a threshold of 256 or more prints every
                // pixel.
                if (gray < threshold) {
                    formatedPixels[h][w / 8] |= (0x01 << (7-w % 8));
                }
            }
        }

        return formatedPixels;
    }

    /**
     * @throws PrintException
     * @fn prnBitmap(Bitmap bitmap, int img_dynamic_threshold)
     * @brief appends a bitmap to the print buffer; if the bitmap is wider than the printable
     * page width, it is scaled down to fit, otherwise it is left unchanged.
     * @param [in] bitmap ,the bitmap
     * @param [in] img_dynamic_threshold ,gray threshold below which a pixel is printed as a dot, 0~255
     * @return void
     */
    @SuppressWarnings("all")
    public void prnBitmap(Bitmap bitmap, int img_dynamic_threshold) throws PrintException {
        // Code 98 rejects a null bitmap before any device query.
        if (null == bitmap) {
            throw new PrintException((byte) 98, "bitmap cannot be null");
        }
        //每批最多传输255行
        final int MAX_LINE_PER_BATCH =  255;

        //得到打印机最大可打印宽度，适配不同机型
        final int PRN_DOTS_PER_LINE = 384;
        final int PRN_DOTS_PER_LINE_E820 = 576;

        // Width rule: use printerMaxPageWidth when isFWSupport is 1 and the value is positive;
        // with firmware support and no positive value use 384; without firmware support use 576 on
        // E820 and 384 elsewhere.
        short maxPageWidth = PRN_DOTS_PER_LINE;
        DEVICE_INFO devInfo = DevUtils.getDeviceInfo();
        if(devInfo.isFWSupport==1) {
            if(devInfo.printerMaxPageWidth > 0) {
                maxPageWidth = devInfo.printerMaxPageWidth;
            }else {
                maxPageWidth = PRN_DOTS_PER_LINE;
            }
        }else {
            if (PaxUtil.isE820()) {
                maxPageWidth = PRN_DOTS_PER_LINE_E820;
            } else {
                maxPageWidth = PRN_DOTS_PER_LINE;
            }
        }

        //如果图片实际宽度大于可打印宽度，适配打印机可打印宽度，否则不变
        Log.d(TAG,"src_width="+bitmap.getWidth()+", src_height="+bitmap.getHeight());
        int imageWidth = bitmap.getWidth();
        // Scales both axes by maxPageWidth/width, so a 768x200 image on a 384-dot printer becomes
        // about 384x100; narrower images are sent at their own size and are not enlarged.
        if(imageWidth > maxPageWidth){
            Matrix matrix = new Matrix();
            matrix.postScale(((float) maxPageWidth * 1.0f) / ((float) bitmap.getWidth()), ((float) maxPageWidth * 1.0f) / ((float) bitmap.getWidth()));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        Log.d(TAG,"new_width="+bitmap.getWidth()+", new_height="+bitmap.getHeight());

        //获取图片的灰值部分 像素点量化
        final byte[][] formatedPixels = prnTranformImagePixels(bitmap, img_dynamic_threshold);
        //按照每批支持的行数 切片
        final int pages = (formatedPixels.length + MAX_LINE_PER_BATCH - 1) / MAX_LINE_PER_BATCH;
        // Rows are split into batches of at most 255. For example, 300 rows give (300 + 254) / 255
        // = 2 batches, of 255 and 45 rows.
        Log.d(TAG, "pages="+pages);
        //max image bytes per line
        int neededPixBytesPerLine = maxPageWidth / 8;
        //分割分页打印
        for (int page = 0, totalLinesPrinted = 0; page < pages; ++page) {
            // With zero rows, pages is 0 and this loop never runs, so formatedPixels[0] below is
            // never read for an empty image.
            int linesOfThisPage = MAX_LINE_PER_BATCH;
            if (page == pages - 1) { //last page
                // The last batch takes the leftover rows, e.g. 300 - 255 = 45; 510 rows end with 255.
                int remainingPix = formatedPixels.length - (pages - 1) * MAX_LINE_PER_BATCH; //当最后剩余像素行比最大行数少时
                // For 300 rows the last batch covers rows 255..299, 45 rows.
                linesOfThisPage = remainingPix;
                Log.d(TAG,"formattedPixels.length="+formatedPixels.length);
                Log.d(TAG,"linesOfThisPage="+linesOfThisPage);
            }
            //需要传输的真实bytes（决定curRequest[]的大小，header需要2+1=3个bytes）
            int bytesPerLine = neededPixBytesPerLine;
            // Each row sends the smaller of its packed length and the page bytes (maxPageWidth/8,
            // i.e. 48 or 72). For example, a 100-pixel-wide image sends 13 bytes per row and a
            // full 384-pixel image sends 48. The request then holds (bytesPerLine+2)*lines+1
            // bytes, e.g. 50*255+1 = 12751 for a full batch at 48 bytes.
            if (formatedPixels[0].length > neededPixBytesPerLine) {
                bytesPerLine = neededPixBytesPerLine;
            } else {
                bytesPerLine = formatedPixels[0].length;
            }
            //bytes = 每行真实bytes+两个bytes长度位，总字节数 = 每行总字节*多少行+1个控制位
            final byte[] curRequest = new byte[(bytesPerLine+2)*linesOfThisPage+1];
            Log.d(TAG,"neededPixBytesPerLine="+bytesPerLine);
            Log.d(TAG,"req.length="+curRequest.length);
            //protocol start
            {
                /**
                 * <b>{@code 总共要传输的行数} | <b>{{每行图片字节数 高位 低位}{图像行数据}}+</b>
                 */
                //byte 0
                curRequest[0] = (byte) (linesOfThisPage & 0xFF);
                // Byte 0 holds the row count in a single byte, which is why a batch never exceeds
                // 255 rows. Each row follows as a two-byte length, high byte first, then its pixel
                // bytes; for 48 bytes the length bytes are 0x00 and 0x30. Rows are read from
                // formatedPixels starting at totalLinesPrinted.
                for(int line=0, byteOffsetOfImage=1; line<linesOfThisPage; ++line){
                    //byte 1,2
                    /**< 每行图片字节数; 先传输高位，再传输低位 */
                    curRequest[byteOffsetOfImage++] = (byte)( (bytesPerLine/256) );
                    curRequest[byteOffsetOfImage++] = (byte)( (bytesPerLine%256) );
                    //order for one line: {image bytes}, per bit present what one dot
                    System.arraycopy( formatedPixels[totalLinesPrinted+line], 0, curRequest, byteOffsetOfImage, bytesPerLine);
                    //偏移bytesPerLine个字节
                    byteOffsetOfImage += bytesPerLine;
                }
            }

            //MonPrinter API使用的是底层接口
            synchronized (mRpcClient.mLock) {
                try {
                    //调用JNI接口
                    byte ret = MonPrinter.PrnLogo(curRequest);
                    if (ret != 0) {
                        throw new PrintException(ret);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG,e.getMessage());
                    throw PrintException.getPrintException(e.getMessage());
                } catch (UnsatisfiedLinkError e) {
                    throw new PrintException((byte) 100);
                }
            }
            // Advances the row offset that the next batch copies from.
            totalLinesPrinted+=linesOfThisPage;
            Log.d(TAG,"totalLinesPrinted="+totalLinesPrinted);
        }
    }

    public void prnBitmap(Bitmap bitmap) throws PrintException {
        // With the default threshold, pixels whose gray value is below 128 print as dots.
        final int IMG_DYNAMIC_THRESHOLD = 128;
        prnBitmap(bitmap, IMG_DYNAMIC_THRESHOLD);
    }

    public void prnStart() throws PrintException {
        synchronized (mRpcClient.mLock) {
            try {
                // A nonzero result is thrown as its code, and an IOException message is mapped
                // through getPrintException; only the print start step is triggered here.
                byte ret = MonPrinter.PrnStart();
                if (ret != 0) {
                    throw new PrintException(ret);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, String.valueOf(e.getMessage()));
                throw PrintException.getPrintException(e.getMessage());
            }
        }
    }

    public byte prnStatus() {
        synchronized (mRpcClient.mLock) {
            // Returns the raw native status byte without checking it or throwing.
            return MonPrinter.PrnStatus();
        }
    }

    public void prnLeftIndent(short offset) {
        synchronized (mRpcClient.mLock) {
            MonPrinter.PrnLeftIndent(offset);
        }
    }

    public int prnGetDotLine() {
        synchronized (mRpcClient.mLock) {
            return MonPrinter.PrnGetDotLine();
        }
    }

    public void prnSetGray(int nLevel) {
        MonPrinter.PrnSetGray(nLevel);
    }

    public void prnSetFontName(String fontName) throws PrintException {
        synchronized (mRpcClient.mLock) {
            // Code 98 for a null name.
            if (null == fontName) {
                throw new PrintException((byte) 98);
            }
            try {
                // A NUL is appended so the native side receives a terminated name; the bytes use
                // the platform default charset.
                MonPrinter.PrnSetFont((fontName + '\0').getBytes());
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
        }
    }

    public void prnSelectFont(ST_FONT singleCodeFont, ST_FONT multiCodeFont) throws PrintException {

        // When a font has a name, that name is passed to PrnSetFont and the int arrays are not
        // used; if both fonts are given, the multi-code font's name replaces the single-code one.
        // Only when neither supplies a name does PrnSelectFont receive the arrays, and either
        // array may still be null.
        int ret = 0;
        String fontMsg = "";
        int[] intFont = null;
        if (null != singleCodeFont) {
            intFont = singleCodeFont.toIntArray();
            fontMsg = singleCodeFont.name;
        }
        int[] intFont2 = null;
        if (null != multiCodeFont) {
            intFont2 = multiCodeFont.toIntArray();
            fontMsg = multiCodeFont.name;
        }

        synchronized (mRpcClient.mLock) {
            //有字体名时按名称设置字体
            if (fontMsg.length() > 0) {
                ret = MonPrinter.PrnSetFont(fontMsg.getBytes());
            } else {
                ret = MonPrinter.PrnSelectFont(intFont, intFont2);
            }
            // The four known negative codes get their own messages; any other nonzero value is
            // cast to byte and used as the code.
            if (ret != 0) {
                if (ret == SINGLE_FONT_NOT_EXSIT) {
                    throw new PrintException(SINGLE_FONT_NOT_EXSIT,
                            "The font specified by SingleCodeFont is not exist, select font fail.");
                } else if (ret == MUTI_FONT_NOT_EXSIT) {
                    throw new PrintException(MUTI_FONT_NOT_EXSIT,
                            "The font specified by MultiCodeFont is not exist, select font fail.");
                } else if (ret == SINGLE_OVER_SIZE) {
                    throw new PrintException(SINGLE_OVER_SIZE,
                            "The font specified by SingleCodeFont is over the 48*48, select font fail.");
                } else if (ret == MUTI_OVER_SIZE) {
                    throw new PrintException(MUTI_OVER_SIZE,
                            "The font specified by MultiCodeFont is over the 48*48, select font fail.");
                } else {
                    throw new PrintException((byte) ret);
                }
            }
        }
    }

    public void prnAttrSet(int ibold) {
        synchronized (mRpcClient.mLock) {
            MonPrinter.PrnAttrSet(ibold);
        }
    }

    public void prnDoubleWidth(int dov, int lr) {
        synchronized (mRpcClient.mLock) {
            MonPrinter.PrnDoubleWidth(dov, lr);
        }
    }

    public void prnDoubleHeight(int dov, int ul) {
        synchronized (mRpcClient.mLock) {
            MonPrinter.PrnDoubleHeight(dov, ul);
        }
    }

    public int prnGetTemperature() {
        synchronized (mRpcClient.mLock) {
            return MonPrinter.PrnGetTemperature();
        }
    }

    public void prnStr(String str, String charset) throws PrintException {
        if (null == str) {
            throw new PrintException((byte) 98, "String cannot be null.");
        }

        // The charset is the caller's, or GB2312 when null. It becomes UTF-8 when isFWSupport is 1
        // and the firmware reports UTF-8 font support, or, without firmware support, on A920C, so
        // the caller's charset has no effect on those devices.
        String codeName = "GB2312";
        if (null == charset) {
            codeName = "GB2312";
        } else {
            codeName = charset;
        }
        byte ret;
        DEVICE_INFO devInfo = DevUtils.getDeviceInfo();
        if(devInfo.isFWSupport == 1) {
            if(devInfo.isPrinterUtf8FontSupport == 1) {
                codeName = "UTF-8";
            }
        }else{
            if (PaxUtil.isA920C()) {
                codeName = "UTF-8";
            }
        }
        synchronized (mRpcClient.mLock) {
            try {
                ret = MonPrinter.PrnStr(str, codeName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Code 97 when the chosen encoding name is not supported.
                throw new PrintException((byte) 97);
            }
            if (ret != 0) {
                throw new PrintException(ret);
            }
        }
    }

    public byte[] prnGetFontDot(int fontSize, String fontStr) throws PrintException, UnsupportedEncodingException {
        if (null == fontStr) {
            throw new PrintException((byte) 98, "String cannot be null.");
        }
        synchronized (mRpcClient.mLock) {
            //dot array buffer
            byte[] data = new byte[72];
            MonPrinter.PrnGetFontDot(fontSize, fontStr, data);
            return data;
        }
    }

    public int prnStartCut(int mode)throws PrintException {
        // Throws code 100 on every call, whatever the mode.
        throw new PrintException((byte) 100);
    }

    public int prnSetCutMode(int mode) throws PrintException {
        // Like the other cut and cash drawer methods, returns the native int result as is instead
        // of throwing on a nonzero value; only a link error becomes code 100, and the initial -1
        // is replaced by the native result.
        int ret = -1;
        synchronized (mRpcClient.mLock) {
            try {
                ret = MonPrinter.PrnSetCutMode(mode);
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
            return ret;
        }
    }

    public int prnGetCutMode() throws PrintException {

        int ret = -1;
        synchronized (mRpcClient.mLock) {
            try {
                ret = MonPrinter.PrnGetCutMode();
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
            return ret;
        }
    }

    public int prnCutPaper(int cut_height) throws PrintException {

        int ret = -1;
        synchronized (mRpcClient.mLock) {
            try {
                ret = MonPrinter.PrnCutPaper(cut_height);
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
            return ret;
        }
    }

    /**
     * @fn prnClose()
     * @brief close device.
     * @return void
     */
    @SuppressWarnings("all")
    public void prnClose() throws PrintException {
        synchronized (mRpcClient.mLock) {
            try {
                // The native result is not read; only an IOException or a link error causes an
                // exception.
                MonPrinter.PrnClose();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG,e.getMessage());
                throw PrintException.getPrintException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
        }
    }

    public int cashDrawerOpen()throws PrintException {
        int ret = -1;
        synchronized (mRpcClient.mLock) {
            try {
                // The native result is returned to the caller unchanged.
                ret = MonPrinter.CashDrawerOpen();
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
            return ret;
        }
    }

    public int cashDrawerStatus() throws PrintException {
        int ret = 0;
        synchronized (mRpcClient.mLock) {
            try {
                ret = MonPrinter.CashDrawerStatus();
            } catch (UnsatisfiedLinkError e) {
                throw new PrintException((byte) 100);
            }
            return ret;
        }
    }

}
