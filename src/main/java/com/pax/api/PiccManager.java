package com.pax.api;

import android.util.Log;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;
import com.pax.api.model.PICC_PARA;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Picc manager class can complete the operation of PiccOpen, PiccSetup, PiccDetect, PiccIsoCommand,
 * PiccRemove, PiccClose, PiccCmdExchange, PiccInitFelica, PiccLight and the M1 card operations.
 */
public class PiccManager {
	private static final String TAG = "PiccManager";

    private RpcClient mRpcClient = null;
    private static PiccManager uniqueInstance = null;

    /**
     * Any PosSideException raised while obtaining the RpcClient is rethrown as a PiccException
     * that keeps only its message.
     */
    private PiccManager() throws PiccException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException ex) {
            ex.printStackTrace();
            throw PiccException.getPiccException(ex.getMessage());
        }

        // Registers this manager with RpcClient as active. finalize() reverses this with false.
        RpcClient.synManagersStatus(this, true);
    }

    /**
     * get PiccManager object.
     *
     * @return Returns the PiccManager object.
     * @throws PiccException
     */
    public static synchronized PiccManager getInstance() throws PiccException {
        // The instance is created lazily. Later calls return the same object until finalize()
        // clears uniqueInstance.
        if (uniqueInstance == null) {
            uniqueInstance = new PiccManager();
        }

        return uniqueInstance;
    }

    /**
     * Open the non-contact brush card module.
     *
     * @throws PiccException
     */
    public void piccOpen() throws PiccException {
        // Native calls run while holding the RpcClient's lock, so calls made under that lock never
        // overlap. Each method follows the same error mapping. A nonzero status becomes a
        // PiccException with that code. An IOException becomes one built from its message. An
        // UnsatisfiedLinkError, meaning the native method is not linked, becomes code 100.
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccOpen();
                if (ret != 0)
                    throw new PiccException(ret);
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * The configured non-contact card .
     *
     * @param mode Setup mode; for 'w' and 'W' the parameters must not be null.
     * @param para Setup parameters; a default one is used when null for the other modes.
     * @return PICC_PARA The parameters as read back from the module.
     * @throws PiccException
     */
    public PICC_PARA piccSetup(byte mode, PICC_PARA para) throws PiccException {
        // 0x77 and 0x57 are 'w' and 'W'. These modes send the caller's parameters, so null is
        // rejected with code 0x62 before any native call.
        if (mode == 0x77 || mode == 0x57) {
            if (para == null) {
                throw new PiccException((byte) 0x62, "PICC_PARA cannot be null.");
            }
        }

        // Every other mode gets a default PICC_PARA, so there is always a buffer to serialize and
        // read back.
        if (para == null) {
            para = new PICC_PARA();
        }

        // The same buffer is both sent and filled by the native call. It is parsed back into para
        // only after a zero status.
        byte[] temp = para.serialToBuffer();
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccSetup(mode, temp);
                if (ret != 0)
                    throw new PiccException(ret);
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }

            para.serialFromBuffer(temp);
        }
        // When para was non-null, the caller's own object is returned, updated from the module's
        // reply.
        return para;
    }

    /**
     * Set the electronic identification card module.
     *
     * @param mode Initialization mode
     * @param time Idle polling interval time (unit: ms)
     */
    public void piccSetupIdCard(byte mode, int time) {
    }

    /**
     * Detect the operation of various non-contact cards.
     *
     * @param mode Detection mode
     * @return PiccCardInfo, or null when no card is activated
     * @throws PiccException
     */
    public PiccCardInfo piccDetect(byte mode) throws PiccException {
        // These are output buffers for the native call. cardSnr holds a length byte followed by
        // the serial number, and info holds up to 300 bytes.
        byte[] type = new byte[1], cardSnr = new byte[32],
                cid = new byte[1], info = new byte[300];

        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccDetect(mode, type, cardSnr, cid, info);
                // Status 0 returns card info, status 3 (no activated card) returns null, and any
                // other status throws.
                if (ret == 0) {
                    // first byte holds the serial number length
                    int SnrLen = cardSnr[0];
                    // The length byte is capped at 32 before copying.
                    if (SnrLen > 32){
                    	SnrLen = 32;
                    }
                    
                    byte[] cardSnr_temp = new byte[SnrLen];
                    // The serial number starts after the length byte. For example, {4, a, b, c, d,
                    // ...} yields the 4-byte array {a, b, c, d}.
                    System.arraycopy(cardSnr, 1, cardSnr_temp, 0, SnrLen);

                    // info is passed through at its full 300 bytes, not trimmed.
                    return new PiccCardInfo(type, cardSnr_temp, cid, info);
                } else if (ret == 3) {
                    // card not activated
                    return null;
                } else
                    throw new PiccException(ret);
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * The operation of invoking the command to interact with the CPU card.
     *
     * @param mode Command mode
     * @param para The APDU to send
     * @return APDU_RESP 
     * @throws PiccException
     */
    public APDU_RESP piccIsoCommand(byte mode, APDU_SEND para) throws PiccException {
        APDU_RESP ApduResp = new APDU_RESP();

        // A null APDU is rejected with code 0x62, the same code piccSetup uses.
        if (para == null) {
            throw new PiccException((byte) 0x62, "APDU_SEND cannot be null.");
        }

        byte[] send = para.serialToBuffer();
        // The receive buffer is sized from a fresh APDU_RESP.
        byte[] rcv = ApduResp.serialToBuffer();

        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccIsoCommand(mode, send, rcv);
                // The reply is parsed before the status check, but on a nonzero status it is not
                // returned.
                ApduResp.serialFromBuffer(rcv);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
        return ApduResp;
    }

    /**
     * Notify the terminal that the current card has been removed from the card reader area
     *
     * @param mode Remove mode
     * @param time Card identifier
     * @throws PiccException
     */
    public void piccRemove(byte mode, byte time) throws PiccException {
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccRemove(mode, time);
                // Only codes 1 to 6 and 0x15 raise an exception. Zero and any other value return
                // normally.
                if (ret == 1) {
                    throw new PiccException(ret, "Parameter error.");
                } else if (ret == 2) {
                    throw new PiccException(ret, "Module is not opened.");
                } else if (ret == 3) {
                    throw new PiccException(ret, "Card is not activated.");
                } else if (ret == 4) {
                    throw new PiccException(ret, "Transmission error.");
                } else if (ret == 5) {
                    throw new PiccException(ret, "Protocol error.");
                } else if (ret == 6) {
                    throw new PiccException(ret, "Card is still in inductive area");
                } else if (ret == 0x15) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * Picc module to execute close operation.
     *
     * @throws PiccException
     */
    public void piccClose() throws PiccException {
        synchronized (mRpcClient.mLock) {
            try {
                // The native return value is not checked, so only transport and link failures
                // raise. piccLight follows the same rule.
                OsPaxApi.PiccClose();
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    //------------------------M1 Cards Operation----------------------------

    /**
     * Verify conditionals.
     *
     * @param mode Key reference
     * @param block Block number
     * @param key The key.
     * @param sak Card SAK code
     * @throws PiccException
     */
    public void m1Authority(byte mode, byte block, byte[] key, byte[] sak) throws PiccException {
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.M1Authority(mode, block, key, sak);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * Reading block.
     *
     * @param block Block number.
     * @return The 16 bytes of block data.
     * @throws PiccException
     */
    public byte[] m1ReadBlock(byte block) throws PiccException {
        // Block reads always use a fixed 16-byte buffer.
        byte[] PPaiDa = new byte[16];

        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.M1ReadBlock(block, PPaiDa);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
        return PPaiDa;
    }

    /**
     * Write block.
     *
     * @param block The block number.
     * @param data The block data.
     * @throws PiccException
     */
    public void m1WriteBlock(byte block, byte[] data) throws PiccException {
        synchronized (mRpcClient.mLock) {
            try {
                // data is passed on unchanged, and its length is not checked here.
                byte ret = OsPaxApi.M1WriteBlock(block, data);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * Block operation.
     *
     * @param block Block number
     * @param opr Operator
     * @param value The value used by the operation
     * @param tblock Target block number
     * @throws PiccException
     */
    public void m1Operate(byte block, byte opr, byte[] value, byte tblock) throws PiccException
    {
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.M1Operate(block, opr, value, tblock);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * Card reader light control.
     *
     * @param mode Light mode
     * @param value Light value
     * @throws PiccException
     */
    public void piccLight(byte mode, byte value) throws PiccException {
        synchronized (mRpcClient.mLock) {
            try {
                OsPaxApi.PiccLight(mode, value);
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * Initialize the Felica card operation.
     *
     * @param SystemCode System code
     * @param RequestCode request code
     * @throws PiccException
     */
    public void piccInitFelica(byte SystemCode, byte RequestCode) throws PiccException {
        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccInitFelica(SystemCode, RequestCode);
                if (ret != 0) {
                    throw new PiccException(ret);
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * Picc module to execute command operation.
     *
     * @param apdu Command data to send
     * @param len Maximum length of the data to receive
     * @return The received data
     * @throws PiccException
     */
    public byte[] piccCmdExchange(byte[] apdu, int len) throws PiccException {
        // recvLen is in/out. It goes in as the capacity len and comes back as the number of bytes
        // received.
        int[] recvLen = new int[1];
        byte temp[] = new byte[len];
        recvLen[0] = len;

        // A null or empty command is rejected with code 1 before taking the lock.
        if ((apdu == null) || (apdu.length == 0)) {
            throw new PiccException((byte) 1, "Parameter error.");
        }

        synchronized (mRpcClient.mLock) {
            try {
                byte ret = OsPaxApi.PiccCmdExchange(apdu.length, apdu, recvLen, temp);
                if (ret != 0) {
                    if (ret == 1) {
                        throw new PiccException(ret, "Parameter error.");
                    } else if (ret == 2) {
                        throw new PiccException(ret, "Module not opened.");
                    } else if (ret == 3) {
                        throw new PiccException(ret, "Card is not activated.");
                    } else if (ret == 4) {
                        throw new PiccException(ret, "Transmission error.");
                    } else if (ret == 5) {
                        throw new PiccException(ret, "Protocol error.");
                    } else if (ret == 0x15) {
                        throw new PiccException(ret, "Command timeout.");
                    } else
                        throw new PiccException(ret, "Unknown error.");
                } else {
                    // The result is trimmed to the reported length. For example, with len 256 and
                    // a 10-byte answer, a 10-byte array is returned.
                    byte[] rec = new byte[recvLen[0]];
                    System.arraycopy(temp, 0, rec, 0, recvLen[0]);
                    return rec;
                }
            } catch (IOException ex) {
                Log.e(TAG, String.valueOf(ex.getMessage()));
                throw PiccException.getPiccException(ex.getMessage());
            } catch (UnsatisfiedLinkError ex) {
                throw new PiccException((byte) 100);
            }
        }
    }

    /**
     * finalize
     *
     * @throws PiccException
     */
    @Override
    public void finalize() throws PiccException {
        try {
            // The null check makes a second call do nothing. Clearing uniqueInstance makes the
            // next getInstance() build a new manager and register it again.
            if (mRpcClient != null) {
                System.out.println("PiccManager finalize()");
                RpcClient.synManagersStatus(this, false);
                mRpcClient.finalize();
                mRpcClient = null;
                uniqueInstance = null;

                super.finalize();
            }
        } catch (Throwable e) {
            // Any Throwable during teardown, including from super.finalize(), is reported as code
            // 99.
            e.printStackTrace();
            throw new PiccException((byte) 99);
        }

    }

    /**
     * A class for PICC card info.
     */
    public class PiccCardInfo {
        public byte CardType;
        public byte[] SerialInfo = null;
        public byte CID;
        public byte[] Other = null;

        public PiccCardInfo() {

        }

        /**
         * Only the first byte of type and cid is kept. snr and info are stored by reference, not
         * copied.
         */
        public PiccCardInfo(byte[] type, byte[] snr, byte[] cid, byte[] info) {
            CardType = type[0];
            SerialInfo = snr;
            CID = cid[0];
            Other = info;
        }

        /**
         * Set the PICC card info.
         *
         * @param type Card type.
         * @param snr  Serial number
         * @param cid  Card identifier
         * @param info Other card info
         */
        public void setOutput(byte[] type, byte[] snr, byte[] cid, byte[] info) {
            CardType = type[0];
            SerialInfo = snr;
            CID = cid[0];
            Other = info;
        }
    }
}
