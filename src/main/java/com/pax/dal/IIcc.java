package com.pax.dal;

import com.pax.dal.entity.ApduRespInfo;
import com.pax.dal.entity.ApduSendInfo;
import com.pax.dal.memorycard.ICardAT24Cxx;
import com.pax.dal.memorycard.ICardAT88SC102;
import com.pax.dal.memorycard.ICardAT88SC153;
import com.pax.dal.memorycard.ICardAT88SC1608;
import com.pax.dal.memorycard.ICardSle4428;
import com.pax.dal.memorycard.ICardSle4442;

/**
 * Slot numbers are signed bytes. For each slot, init must succeed first, then any isoCommand or
 * isoCommandByApdu calls may follow, and close ends use of the slot. autoResp applies only to
 * SLOT_0.
 */
public interface IIcc {
    /**
     * @param slot slot No,{@code IccDefine.SLOT_0} for ics,
     *             {@code IccDefine.SLOT_1} for sams ect.
     * @return {@code true} if icc exist,{@code false} if icc not exist.
     */
    boolean detect(final byte slot);

    /**
     * @param slot SLOT_0 (Permitted value) used for ics;
     *             SLOT_1 (Permitted value) used for sams;
     *             SLOT_2 (Permitted value) used for sams;
     *             Other invalid value for future use
     * @return atr
     */
    byte[] init(final byte slot);

    /**
     * only for SLOT_0,open the auto response for apdu communication.
     *
     * @param slot active slot
     * @param type {@code true} if in auto response mode
     *             {@code false} if not in auto response mode
     */
    void autoResp(final byte slot, final boolean type);

    /**
     * a slot will be deactived both at normal and special situations if the following function invoked at the end.
     * this function is invalid for contactless icc if cardselect failure or isocommand failure
     *
     * @param slot active slot
     */
    void close(final byte slot);

    /**
     * send command to icc using this function.
     * before invoking this function, the icc must be initialized using init function first and successfully.
     *
     * @param slot The serial number of the target iccard slot
     * @param apdu the apdu data for icc processing
     * @return response data
     */
    byte[] isoCommand(final byte slot, final byte[] apdu);

    /**
     * both of the sw1 and sw2 are '0' for failure.
     *
     * @param slot active slot
     * @param sendInfo {@link ApduSendInfo}
     * @return {@link ApduRespInfo}
     */
    ApduRespInfo isoCommandByApdu(final byte slot, final ApduSendInfo sendInfo);


    /**
     * @param onFlag if on the led on device,if off the led off device
     */
    void light(final boolean onFlag);

    /**
     * Each getter returns the interface for one memory-card type. Unlike the methods above, these
     * getters take no slot argument.
     */
    ICardAT24Cxx getCardAT24Cxx();

    ICardAT88SC102 getCardAT88SC102();

    ICardAT88SC1608 getCardAT88SC1608();

    ICardAT88SC153 getCardAT88SC153();

    ICardSle4428 getCardSle4428();

    ICardSle4442 getCardSle4442();
}
