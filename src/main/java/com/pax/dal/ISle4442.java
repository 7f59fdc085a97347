/*
 * Declares a deprecated set of calls that each take an int slot: open, reset, verify and update
 * Sc, read and write ProMMem, read and write MMem by length and address, and close. Every member
 * is marked @Deprecated.
 */
package com.pax.dal;

@Deprecated
public interface ISle4442 {

    @Deprecated
    void sle4442Open(int slot);

    @Deprecated
    byte[] sle4442Reset(int slot);

    @Deprecated
    void sle4442VerifySc(int slot, byte[] psc);

    @Deprecated
    byte[] sle4442ReadProMMem(int slot);

    @Deprecated
    void sle4442WriteProMMem(int slot, int len, int addr, byte[] psdata);

    @Deprecated
    byte[] sle4442ReadMMem(int slot, int len, int addr);

    @Deprecated
    void sle4442WriteMMem(int slot, int len, int addr, byte[] pdata);

    @Deprecated
    void sle4442Close(int slot);

    @Deprecated
    void sle4442UpdateSc(int slot, byte[] data);
}
