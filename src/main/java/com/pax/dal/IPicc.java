package com.pax.dal;

import com.pax.dal.entity.ApduRespInfo;
import com.pax.dal.entity.ApduSendInfo;
import com.pax.dal.entity.EDetectMode;
import com.pax.dal.entity.EM1KeyType;
import com.pax.dal.entity.EM1OperateType;
import com.pax.dal.entity.EPiccRemoveMode;
import com.pax.dal.entity.PiccCardInfo;
import com.pax.dal.entity.PiccPara;

/**
 * To call APIs related to Picc reader
 *
 */

public interface IPicc {

    /**
     * open the slot
     */
    void open();

    /**
     * close the slot
     */
    void close();

    /**
     * set LED
     *
     * @param ledCtrlCode LED_ALL_ON, the RED/YELLOW/GREEN LED are lighted on.
     *                    LED_ALL_FLASH,the RED/YELLOW/GREEN LED are lighted blinking.
     *                    LED_GREEN_ON,the GREEN LED is lighted on
     *                    LED_RED_ON,the RED LED is lighted on
     *                    LED_YELLOW_ON,the YELLOW LED is lighted on.
     *                    LED_ALL_OFF,the RED/YELLOW/GREEN LED are lighted off.
     *                    LED_GREEN_FLASH,the GREEN LED is lighted on, and then lighted off.
     *                    LED_RED_FLASH,the RED LED is lighted on, and then lighted off.
     *                    LED_YELLOW_FLASH,the YELLOW LED is lighted on, and then lighted off.
     */
    void setLed(byte ledCtrlCode);


    /**
     * @param operationMode {@linkplain EDetectMode}
     * @return {@linkplain PiccCardInfo}
     */
    PiccCardInfo detect(final EDetectMode operationMode);

    /**
     * Overload taking the card type as a raw byte instead of EDetectMode. Both return
     * PiccCardInfo, but the byte form is not checked at compile time.
     */
    PiccCardInfo detect(byte cardType);

    /**
     * remove the card
     *
     * @param operationMode {@linkplain EPiccRemoveMode}
     */
    void remove(EPiccRemoveMode operationMode, byte param);

    /**
     * get command from terminal to card,the command include all information such as INS,P1,P2 and so on.
     *
     * @param cid     {@linkplain PiccCardInfo}
     * @param command
     * @return the card's response
     */
    byte[] isoCommand(byte cid, byte[] command);

    /**
     * to exchange data between terminal and card
     *
     * @param command be send to card
     * @return the card's response
     */
    byte[] cmdExchange(byte[] command, int timeOutInms);

    /**
     * @param cid {@linkplain PiccCardInfo}
     * @return {@linkplain ApduRespInfo}
     */
    ApduRespInfo isoCommandByApdu(byte cid, ApduSendInfo sendInfo);

    /**
     * key and id are both byte arrays, in that order; passing them swapped still compiles.
     */
    void m1Auth(EM1KeyType cardSlot, byte blockAddr, byte[] key, byte[] id);

    /**
     * blockAddr is a signed byte. Addresses above 127 need a cast and arrive negative; for
     * example, (byte) 255 is -1.
     */
    byte[] m1Read(byte blockAddr);

    void m1Write(byte blockAddr, byte[] blockValue);

    /**
     * cardSlot and blockAddr are both bytes, so swapping them still compiles. Note that blockAddr
     * comes last here but first in m1Read and m1Write.
     */
    void m1Operate(EM1OperateType opMode, byte cardSlot, byte[] operateValue, byte blockAddr);


    /**
     * return the paramater setting.
     *
     * @return {@linkplain PiccPara}
     */
    PiccPara readParam();

    /**
     * set the paramater.{@linkplain PiccPara}
     * Ex:timeout.....OperationCode=PARAM_TYPEA_TIMEOUT will set the detect time in typeA operation.<br>
     */
    void setParam(PiccPara piccParam);

    /**
     * for felikacard
     */
    void initFelica(byte opType, byte opSlot);

    /**
     * for felikacard
     */
    void setFelicaTimeOut(long timeout);
}
