/*
 * Declares erasing, writing an encrypted key with check data, generating an RSA key, and reading
 * or writing the RSA public key, certificate and protect key.
 */
package com.pax.dal;

import com.pax.dal.entity.RSAKeyInfo;

public interface IPedTrSys {

    void erase();

    void writeKeyEncryptedRsa(byte[] encKey, int keyIdx, int usage, int keyLen, byte[] iv,
                              byte[] checkData, byte[] checkValue);

    void genRsaKey(byte keyIdx, byte keyLenByte, byte usage, short exponent, byte keyFlag);

    RSAKeyInfo readRsaPubKey();

    void writeRsaCert(byte[] cert);

    byte[] readRsaCert();

    void writeRsaProtectKey(RSAKeyInfo key);

}
