package com.pax.dal.memorycard;

import com.pax.dal.entity.QInfo;

/**
 * AT88SC1608 memory card interface
 * 
 *
 */
public interface ICardAT88SC1608 extends IMemoryCard {

	/**
	 * power on & reset memory card
	 * 
	 * @return reset information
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
	 * read configuration zone data
	 * 
	 * @param addr
	 *            start address to be read
	 * @param len
	 *            read length
	 * @return data to be read
	 */
	public byte[] readConfigZone(int addr, int len);

	/**
	 * program configuration zone data
	 *
	 * @param addr
	 *            start address to be programmed
	 * @param data
	 *            user data to be programmed
	 * @return nothing
	 */
	public void progConfigZone(int addr, byte[] data);

	/**
	 * set user zone address
	 * 
	 * @param userZone
	 *            user zone address, 0~3
	 * @return nothing
	 */
	public void setUserZone(int userZone);

	/**
	 * read user zone data
	 * 
	 * @param addr
	 *            read address, 0~0xbf
	 * @param len
	 *            read length
	 * @return data to be read
	 */
	public byte[] readUserZone(int addr, int len);

	/**
	 * program user zone data
	 * 
	 * @param addr
	 *            write address, 0~0xbf
	 * @param data
	 *            user data to be programmed
	 * @return nothing
	 */
	public void progUserZone(int addr, byte[] data);

	/**
	 * program fuse bit
	 * 
	 * @return nothing
	 */
	public void progFuse();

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
	public QInfo cryptoF2(byte[] randomNum, byte[] validity, byte[] cardNum);
}
