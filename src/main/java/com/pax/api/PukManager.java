package com.pax.api;

import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * @brief public key and signature(PUK) manager
 * @details This class provides apis for operating PUK.
 */
public class PukManager {
    /**
     * Singleton access to reading and writing PUKs. Each native call is serialized on
     * mRpcClient.mLock. A nonzero native return is thrown as a PukException carrying that code.
     */
    private final static String TAG = "PukManager";

    /**
     * 构造函数
     **/
    private PukManager() throws PukException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            // Without an RPC client no instance is stored, and the caller receives code 99.
            throw new PukException(PukException.CONN_ERROR);
        }
        RpcClient.synManagersStatus(this, true);
    }

    /**
     * @fn getInstance()
     * @brief obtain a instance of PukManager
     *
     * @return PukManager
     */
    public static synchronized PukManager getInstance() throws PukException {
        // Created on first use and reused until finalize clears uniqueInstance.
        if (uniqueInstance == null) {
            uniqueInstance = new PukManager();
        }
        return uniqueInstance;
    }

    /**
     * @fn readPuk(byte index)
     * @brief PUK读取
     *
     * @param[in] index 密钥索引号取值1,2,3,分表对应1,2,3个证书密钥索引
     *
     * @return PukInfo, containing the public key and the signature
     */
    public PukInfo readPuk(byte index) throws PukException {
        // The buffers must exist before OsPaxApi.ReadPuk fills them, and they are returned as
        // filled.
        PukInfo info = new PukInfo();
        synchronized (mRpcClient.mLock) {
            try {
                int ret = OsPaxApi.ReadPuk(index, info.pubKey, info.sigInfo);
                if (ret != 0) {
                    throw new PukException(ret);
                }
                return info;
            } catch (IOException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                // The IOException message decides between code 100 and code 99.
                throw new PukException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PukException(PukException.NO_SUPPORT_ERROR);
            }
        }
    }


   /**
    * @fn writePuk(byte index, byte[] data)
    * @brief PUK写入
    *
    * @param[in] index 密钥索引号 取值1,2,3
    * @param[in] data 所写证书 本程序不进行证书校验
    */
    public void writePuk(byte index, byte[] data) throws PukException {
        // Null or empty data is rejected with -1 before the lock is taken or the device is
        // touched.
        if(data == null || data.length <= 0){
            throw new PukException(PukException.PUK_RET_PARAM_ERR);
        }

        synchronized (mRpcClient.mLock) {
            try {
                // data.length is passed alongside the array, so the whole array is written.
                int ret = OsPaxApi.WritePuk(index, data, data.length);
                if (ret != 0) {
                    throw new PukException(ret);
                }
            } catch (IOException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                throw new PukException(e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                throw new PukException(PukException.NO_SUPPORT_ERROR);
            }
        }
    }

    @SuppressWarnings("all")
    public void finalize() throws PukException {
        try {
            if (null != mRpcClient) {
                System.out.println("PukManager finalize()");
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                // Clearing the singleton lets getInstance build a new manager later.
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new PukException(PukException.CONN_ERROR);
        }
    }

    /**
     * the object of PUK information
     */
    public class PukInfo {
        public byte[] pubKey = null;
        public byte[] sigInfo = null;
        public PukInfo()
        {
            // 264-byte public key buffer and 27-byte signature buffer. readPuk hands them back as
            // the native call left them.
            pubKey = new byte[256+8];
            sigInfo = new byte[27];
        }
    }

    /**
     * uniqueInstance
     */
    private static PukManager uniqueInstance = null;

    /**
     * rpcClient, the interface to invoke remote method
     */
    private RpcClient mRpcClient;
}
