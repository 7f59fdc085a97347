/*
 * Gives process-wide access to AT24Cxx memory cards by wrapping native OsPaxApi calls behind a
 * lazily created singleton. getInstance builds the one instance, whose constructor fetches the
 * shared RpcClient. Open, close, read and write then each check their arguments, call the native
 * function while holding the RpcClient's mLock, and turn any nonzero return into an
 * AT24CxxException carrying that code. Holding mLock serialises these calls with any other code
 * that locks the same object.
 */
package com.pax.api;

import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

public class AT24CxxManager {
    /**
     * Stays null if construction throws, so the next getInstance call tries again.
     */
    private static AT24CxxManager uniqueInstance = null;
    private static final String TAG = "AT24CxxManager";

    private RpcClient mRpcClient;

    /**
     * A PosSideException from RpcClient becomes CONN_ERROR. The instance is passed to
     * synManagersStatus only after the client has been obtained.
     */
    private AT24CxxManager() throws AT24CxxException {
        try {
            this.mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            throw new AT24CxxException(AT24CxxException.CONN_ERROR);
        }

        RpcClient.synManagersStatus(this, true);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AT24CxxManager getInstance() throws AT24CxxException {
        if (uniqueInstance == null) {
            uniqueInstance = new AT24CxxManager();
        }

        return uniqueInstance;
    }

    /**
     * Only cardType 0 is accepted; any other value is rejected with ERR_INVALID_ARGUMENT before
     * the lock is taken. devAddr and devBusFreq go to the native call unchecked.
     */
    public void openAT24Cxx(int cardType, int devAddr, byte devBusFreq)
            throws AT24CxxException {
        if (cardType != 0)
            throw new AT24CxxException(AT24CxxException.ERR_INVALID_ARGUMENT);

        int ret;
        synchronized (mRpcClient.mLock) {
            try {
                // keeps the IOException handler legal for the compiler
                if (false) {
                    throw (IOException) null;
                }
                ret = OsPaxApi.OpenAT24Cxx(cardType, devAddr, devBusFreq);
                // The native return value becomes the exception code, so 1 yields "No card
                // inserted" and an unlisted code yields its number as the message.
                if (ret != 0) {
                    throw new AT24CxxException(ret);
                }
            } catch (IOException e) {
                Log.e("AT24CxxManager", e.getMessage());
                throw new AT24CxxException(AT24CxxException.CONN_ERROR);
            } catch (UnsatisfiedLinkError e) {
                throw new AT24CxxException(AT24CxxException.NOT_SUPPORT_ERROR);
            }
        }
    }

    public void closeAT24Cxx(int cardType) throws AT24CxxException {
        if (cardType != 0)
            throw new AT24CxxException(AT24CxxException.ERR_INVALID_ARGUMENT);

        int ret;
        synchronized (mRpcClient.mLock) {
            try {
                // keeps the IOException handler legal for the compiler
                if (false) {
                    throw (IOException) null;
                }
                ret = OsPaxApi.CloseAT24Cxx(cardType);
                if (ret != 0) {
                    throw new AT24CxxException(ret);
                }
            } catch (IOException e) {
                Log.e("AT24CxxManager", e.getMessage());
                throw new AT24CxxException(AT24CxxException.CONN_ERROR);
            } catch (UnsatisfiedLinkError e) {
                throw new AT24CxxException(AT24CxxException.NOT_SUPPORT_ERROR);
            }
        }
    }

    public byte[] readAT24Cxx(int cardType, int addr, int len)
            throws AT24CxxException {
        // len must be positive because it sizes the buffer: len 16 allocates 16 bytes for the
        // native call to fill. addr is not checked here.
        if (cardType != 0 || len <= 0)
            throw new AT24CxxException(AT24CxxException.ERR_INVALID_ARGUMENT);

        byte[] buf = new byte[len];

        int ret;
        synchronized (mRpcClient.mLock) {
            try {
                // keeps the IOException handler legal for the compiler
                if (false) {
                    throw (IOException) null;
                }
                ret = OsPaxApi.ReadAT24Cxx(cardType, addr, buf, len);
                if (ret != 0) {
                    throw new AT24CxxException(ret);
                }
            } catch (IOException e) {
                Log.e("AT24CxxManager", e.getMessage());
                throw new AT24CxxException(AT24CxxException.CONN_ERROR);
            } catch (UnsatisfiedLinkError e) {
                throw new AT24CxxException(AT24CxxException.NOT_SUPPORT_ERROR);
            }

            // The buffer is returned only when the native call returned 0.
            return buf;
        }
    }

    public void writeAT24Cxx(int cardType, int addr, byte[] buf)
            throws AT24CxxException {
        if (cardType != 0)
            throw new AT24CxxException(AT24CxxException.ERR_INVALID_ARGUMENT);
        // A null or empty buffer is refused here. Otherwise buf.length is the byte count, so a
        // 4-byte array writes 4 bytes starting at addr.
        if (buf == null || buf.length == 0)
            throw new AT24CxxException(AT24CxxException.ERR_INVALID_ARGUMENT);

        int ret;
        synchronized (mRpcClient.mLock) {
            try {
                // keeps the IOException handler legal for the compiler
                if (false) {
                    throw (IOException) null;
                }
                ret = OsPaxApi.WriteAT24Cxx(cardType, addr, buf, buf.length);
                if (ret != 0) {
                    throw new AT24CxxException(ret);
                }
            } catch (IOException e) {
                Log.e("AT24CxxManager", e.getMessage());
                throw new AT24CxxException(AT24CxxException.CONN_ERROR);
            } catch (UnsatisfiedLinkError e) {
                throw new AT24CxxException(AT24CxxException.NOT_SUPPORT_ERROR);
            }
        }
    }
}
