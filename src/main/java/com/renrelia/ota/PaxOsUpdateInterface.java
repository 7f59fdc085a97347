package com.renrelia.ota;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PaxOsUpdateInterface {
    private static final String TAG = "PaxOsUpdateInterface";
    // the broadcast action define
    public static final String PAX_ACTION_PAX_OS_UPDATE = "renrelia.intent.PAX_OS_UPDATE";
    // the update mode define
    public static final String EXTRA_MODE = "update_mode";
    public static final String EXTRA_FILE_PATH = "update_file_path";
    // update result define
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_PACKAGE_ERROR = -1;
    public static final int STATUS_VERIFY_ERROR = -2;
    public static final int STATUS_OTHER_ERROR = -3;
    public static final int STATUS_RPC_OPEN_ERROR = -4;
    public static final int STATUS_EXCEPTION_ERROR = -5;

    // update result define  update result is a sync of return
    public static final String UPDATE_RESULT = System.getProperty("pax.os.update.result", "/data/resource/public/updateResult");
    private Context mContext;

    public PaxOsUpdateInterface(Context context) {
        this.mContext = context;
    }

    /**
     * Deletes any earlier result file, sends the update broadcast, then blocks the calling thread
     * until the result file holds its four bytes, polling every 200 ms with no timeout. Returns the
     * decoded result, or STATUS_EXCEPTION_ERROR if the wait is interrupted or the file cannot be
     * opened or read.
     */
    public int update(int mode, String path) {
        int ret = STATUS_EXCEPTION_ERROR;
        Intent intent = new Intent(PAX_ACTION_PAX_OS_UPDATE);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_FILE_PATH, path);
        new File(UPDATE_RESULT).delete();
        mContext.sendBroadcast(intent);
        File file = new File(UPDATE_RESULT);
        while (file.length() < 4) {
            try {
                // An interrupt is logged, the flag is restored and the wait ends.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return ret;
            }
        }
        Log.d(TAG, "update result found at = " + UPDATE_RESULT);
        try (FileInputStream in = new FileInputStream(file)) {
            byte result[] = new byte[4];
            // The file holds at least the 4 bytes by now, so one read fills result.
            in.read(result);// 读取文件中的内容到result[]数组
            in.close();// 关闭输入流
            for (int i = 0; i < result.length; i++) {
                Log.d(TAG, "result[" + i + "]=" + result[i]);
            }
            ret = bytesToInt(result);
            Log.d(TAG, "update result = " + ret);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    // convert a byte array to an integer (four bytes)
    // The first byte is the lowest byte, and the fourth byte is the highest
    // byte
    private static int bytesToInt(byte[] bytes) {
        // Little-endian: bytes FE FF FF FF give 0xFFFFFFFE = -2. Each mask drops the sign bits
        // that widening a byte to int adds.
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }
}
