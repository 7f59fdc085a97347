package com.pax.dal.memorycard;

import com.pax.dal.entity.QInfo;

/**
 * AT88SC153 memory card interface
 * 
 *
 */
public interface ICardAT88SC153 extends IMemoryCard {

	/**
	 * power on & reset the memory card
	 * 
	 * @return initial information
	 */
	public byte[] open();

	/**
	 * power off the memory card
	 * 
	 * @return nothing
	 */
	public void close();

	/**
	 * verify security code
	 * 
	 * @param cmdType
	 *            command type to be verified: 0-EPROM writing data 1-fusing 2-configuring counter or configuring data 3-reading data 4-verifying data
	 * @param command
	 *            last three bytes of the command sent to the card
	 * @param securityCode
	 *            security code to be verified
	 * @return nothing
	 */
	public void verifySC(int cmdType, int command, byte[] securityCode);

	/**
	 * program EEPROM memory
	 * 
	 * @param autoFuse
	 *            auto fuse or not: 0-manual fuse 1-auto fuse
	 * @param addr
	 *            start address to be programmed
	 * @param data
	 *            data to be programmed
	 * @return nothing
	 */
	public void progEEPROM(byte autoFuse, int addr, byte[] data);

	/**
	 * read EEPROM memory
	 * 
	 * @param authBit
	 *            authentication enabled or not enabled: 0-not enabled 1-enabled
	 * @param addr
	 *            start address to be read
	 * @param len
	 *            read length
	 * @return data to be read
	 */
	public byte[] readEEPROM(byte authBit, int addr, int len);

	/**
	 * program fuse bit
	 * 
	 * @param fuseBit
	 *            fuse bit 7-0
	 * @return nothing
	 */
	public void progFuse(byte fuseBit);

	/**
	 * read fuse bit
	 * 
	 * @return fuse bit
	 */
	public byte readFuse();

	/**
	 * init cipher key
	 * 
	 * @param cipherKey
	 *            cipher key 16 byte length
	 * @return nothing
	 */
	public void initAuth(byte[] cipherKey);

	/**
	 * verify cipher key
	 * 
	 * @param randomNum
	 *            random number data
	 * @return nothing
	 */
	public void verifyAuth(byte[] randomNum);

	/**
	 * run key F2
	 * 
	 * @param randomNum
	 *            random number data
	 * @param validity
	 *            validity data
	 * @param cardNum
	 *            card number data
	 * @return MAC data and cipher data
	 */
	public QInfo cryptoF2_153(byte[] randomNum, byte[] validity, byte[] cardNum);
}
