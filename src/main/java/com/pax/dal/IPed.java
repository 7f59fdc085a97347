package com.pax.dal;

import com.pax.dal.entity.DUKPTResult;
import com.pax.dal.entity.EAesCheckMode;
import com.pax.dal.entity.ECheckMode;
import com.pax.dal.entity.ECryptOperate;
import com.pax.dal.entity.ECryptOpt;
import com.pax.dal.entity.EDUKPTDesMode;
import com.pax.dal.entity.EDUKPTMacMode;
import com.pax.dal.entity.EDUKPTPinMode;
import com.pax.dal.entity.EFuncKeyMode;
import com.pax.dal.entity.EIdKeycCalcMode;
import com.pax.dal.entity.EKeyCode;
import com.pax.dal.entity.EPedDesMode;
import com.pax.dal.entity.EPedKeyType;
import com.pax.dal.entity.EPedMacMode;
import com.pax.dal.entity.EPinBlockMode;
import com.pax.dal.entity.RSAKeyInfo;
import com.pax.dal.entity.RSAPinKey;
import com.pax.dal.entity.RSARecoverInfo;
import com.pax.dal.entity.SM2KeyPair;

/**
 * Key ids, indexes, lines and columns here are Java bytes, which are signed. Ids above 127 fit
 * only through a cast and arrive negative; for example, (byte) 200 is -56.
 */
public interface IPed {

    /**
     * Receives key events during PIN input and is set through setInputPinListener.
     */
    interface IPedInputPinListener {
        void onKeyEvent(EKeyCode keyCode);
    }

    /**
     * To write TIK.
     *
     * @see  ECheckMode
     */
    void writeTIK(byte keyId, byte algorithm, byte[] data, byte[] macBlockKSN,
                  ECheckMode eCheckMode, byte[] inputCheckValue);

    /**
     * @see ECheckMode
     */
    byte[] getKCV(EPedKeyType keyType, byte algorithm, byte iByKeyID, byte[] opByOutput);

    /**
     * to write base key.
     */
    void writeKey(EPedKeyType keyType, byte keyId, EPedKeyType oldKeyType, byte oldKeyId,
                  byte[] keyValue, ECheckMode eCheckMode, byte[] inputCheckValue);

    /**
     * cancel the current input
     */
    void cancelInput();

    /**
     * to call RSA Recover algrithom
     *
     * @param modulusKeyID The index of the key
     * @param inputData    original RSA ciphertext
     * @return {@link RSARecoverInfo}
     */
    RSARecoverInfo RSARecover(byte modulusKeyID, byte[] inputData);

    /**
     * to cal Cipher pin
     *
     *
     * @param modulusKeyIndex index of key
     * @param pin             original data
     * @param pinKey          see {@link RSAPinKey}
     * @param timeout
     * @param cardNumber
     * @return encrypted result
     */
    byte[] verifyCipherPin(byte modulusKeyIndex, String pin, RSAPinKey pinKey,
                           byte timeout, int cardNumber);

    /**
     * The keyboard and touch intervals are separate values, and both are set in a single call.
     */
    void setIntervalTime(final int keyboardInterval, final int touchInterval);

    /**
     * set keyboard random or fixed
     */
    void setKeyboardRandom(boolean randomFlag);

    /**
     * switch the display mode
     */
    void setExMode(int mode);

    /**
     * for horizontal or vertical layout .
     */
    void setKeyboardLayoutLandscape(boolean screenType);

    /**
     * for the function of the function key
     */
    void setFunctionKey(EFuncKeyMode funKeyType);

    /**
     * The amount is passed as text, so no numeric rounding happens on this side; the expected
     * format is not fixed by this interface.
     */
    void setAmount(String amount);

    /**
     * if the calling time is too short, the cancel event won't be generated.Do not call this function
     * immediately after start pin-entering. It is recommended to call it in the callback listener.{@link IPedInputPinListener}
     *
     */
    void setInputPinListener(IPedInputPinListener listener);


    String getSN();

    String getVersion();

    /**
     * Reports success as a boolean, unlike IPedTrSys.erase, which returns nothing.
     */
    boolean erase();

    byte[] getPinBlock(byte desIndex, String cardNo, byte[] data, EPinBlockMode mode, int timeout);

    byte[] getPinBlockSM4(byte mKeyIndex, String accountString, byte[] mPayIndex, EPinBlockMode mode,
                          int timeoutMs);

    DUKPTResult calcDUKPTDes(byte desIndex, byte arithmeticIndex, byte[] dataIn, byte[] macBlockKSN,
                             EDUKPTDesMode mode);

    DUKPTResult getDUPKTMac(byte mKeyIndex, byte[] dataIn, EDUKPTMacMode mode);

    DUKPTResult getDUKPTPin(byte mKeyIndex, String accountString, byte[] keyIndex, EDUKPTPinMode mode, int timeoutMs);

    void incDUKPTKsn(byte mKeyIndex);

    /**
     * use to return ksn
     */
    byte[] getDUKPTKsn(byte mKeyIndex);

    void writeKeyVar(final EPedKeyType mKeyType, final byte iKeyIndex,
                     final byte iAlgorithm, byte[] opMKSKValue, ECheckMode eCheckMode, byte[] inputCheckValue);


    byte[] getMac(byte mKeyIndex, byte[] dataIn, EPedMacMode mode);

    /**
     * Here mode is a raw byte, where getMac takes an EPedMacMode, so invalid values are not caught
     * at compile time.
     */
    byte[] getMacSM(byte keyIndex, byte[] initVector, byte[] dataIn, byte mode);

    void showStr(byte lin, byte col, String str);

    /**
     * maxLen is a signed byte, so at most 127 characters can be requested.
     */
    String inputStr(byte lin, byte col, byte maxLen, int timeoutMs);

    void clearScreen();

    byte[] calcDes(byte desIndex, byte[] dataIn, EPedDesMode mode);

    void writeAesKey(EPedKeyType keyType, byte srcKeyId, byte desKeyId, byte[] keyValue,
                     EAesCheckMode checkMode, byte[] checkValue);

    /**
     * calcAes takes dataIn before the IV, while SM4 and getMacSM take the IV first. Both are
     * byte[], so a swapped call still compiles.
     */
    byte[] calcAes(byte mKeyIndex, byte[] dataIn, byte[] iVData, ECryptOperate operate, ECryptOpt mode);

    byte[] SM4(byte keyIndex, byte[] initVector, byte[] dataIn, ECryptOperate operate, ECryptOpt mode);

    byte[] idKeyCalc(byte mKeyIndex, byte[] inputData, byte[] iv, EIdKeycCalcMode mode);

    void showInputBox(boolean isShow, String title);

    void writeSM2Key(byte modulusKeyID, EPedKeyType operate, byte[] inputData);

    void writeSM2CipherKey(EPedKeyType keyType, byte keyId, EPedKeyType oldKeyType,
                           byte oldKeyId, byte[] macBlockSN);

    /**
     * @return SM2KeyPair
     */
    SM2KeyPair genSM2KeyPair(int keyBits);

    /**
     * alg and algorithm are adjacent bytes, and so are pubKey and priKey; swapping either pair
     * still compiles.
     */
    byte[] SM2Sign(byte alg, byte algorithm, byte[] pubKey,
                   byte[] priKey);

    /**
     * Returns nothing, so a failed verification cannot be signalled through a return value.
     */
    void SM2Verify(byte keyIndex, byte[] uid, byte[] input, byte[] sign);

    byte[] SM2Recover(byte alg, byte[] sign, ECryptOperate cryptOperate);

    void writeRSAKey(byte index, RSAKeyInfo info);

    byte[] SM3(byte[] opInputData, byte keyLenFlag);

    /**
     * @param timeout timeout
     */
    byte[] verifyPlainPin(byte err, String sPin, byte type,
                          int timeout);
}
