package com.pax.dal.memorycard;

/**
 * SLE4428 memory card interface
 * 
 *
 */
public interface ICardSle4428 extends IMemoryCard {

	/**
	 * Select memory card. And power off the IC card
	 * 
	 * @return nothing
	 */
	public void open();

	/**
	 * Power off the IC card
	 * 
	 * @return nothing
	 */
	public void close();

	/**
	 * Power on or IC card only once, and read raw data, not being analyzed
	 * 
	 * @return raw data
	 */
	public byte[] iccInit();

	/**
	 * Reset memory card
	 * 
	 * @return Atr infomation
	 */
	public byte[] reset();

	/**
	 * Read main memory card, without protection bits
	 * 
	 * @param wAddr
	 *            read start address
	 * @param wLen
	 *            read data length
	 * @return reading data
	 */
	public byte[] readWithoutPB(short wAddr, short wLen);

	/**
	 * Read main memory card, with protection bits
	 * 
	 * @param wAddr
	 *            read start address
	 * @param wLen
	 *            read data length
	 * @return reading data
	 */
	public byte[] readWithPB(short wAddr, short wLen);

	/**
	 * Write main memory of memory card, without protection bits
	 * 
	 * @param wAddr
	 *            write start address
	 * @param wLen
	 *            write data length
	 * @param strData
	 *            write data
	 * @return nothing
	 */
	public void writeWithoutPB(short wAddr, short wLen, byte[] strData);

	/**
	 * Write main memory of memory card, with protection bits
	 * 
	 * @param wAddr
	 *            write start address
	 * @param wLen
	 *            write data length
	 * @param strData
	 *            write data
	 * @return nothing
	 */
	public void writeWithPB(short wAddr, short wLen, byte[] strData);

	/**
	 * Verify PIN code of SLE4428 memory card
	 * 
	 * @param pin
	 *            PIN code
	 * @return nothing
	 */
	public void verifyPin(byte[] pin);

	/**
	 * Set protection bit in main memory
	 * 
	 * @param wAddr
	 *            start address of protection area
	 * @param wLen
	 *            length of protection area
	 * @param sBit
	 *            the value of protection bit, value is 0 or 1
	 * @return nothing
	 */
	public void setPB(short wAddr, short wLen, byte[] sBit);

	/**
	 * Read remaining times of SLE4428 memory card
	 * 
	 * @return remaining times
	 */
	public byte readPinCounter();

	/**
	 * Set the times of PIN trial of SLE4428 memory card
	 * 
	 * @return nothing
	 */
	public void editPinCounter(byte bPinCounter);

	/**
	 * Change PIN and reset TryTimes at one step of SLE4428 memory card
	 * 
	 * @param pin
	 *            PIN
	 * @return nothing
	 */
	public void editPin(byte[] pin);
}
