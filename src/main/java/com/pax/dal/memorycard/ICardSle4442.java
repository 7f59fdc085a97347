package com.pax.dal.memorycard;

/**
 * SLE4442 memory card interface
 * 
 *
 */
public interface ICardSle4442 extends IMemoryCard {

	/**
	 * Power on memory card. And power off the IC card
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
	 * Reset memory card
	 * 
	 * @return Atr infomation
	 */
	public byte[] reset();

	/**
	 * Read main memory card
	 * 
	 * @param wAddr
	 *            read start address
	 * @param wLen
	 *            read data length
	 * @return reading data
	 */
	public byte[] readMMem(int wAddr, int wLen);

	/**
	 * Write main memory of memory card
	 * 
	 * @param wAddr
	 *            write start address
	 * @param wLen
	 *            write data length
	 * @param strData
	 *            write data
	 * @return nothing
	 */
	public void writeMMem(int wAddr, int wLen, byte[] strData);

	/**
	 * Read protection memory of memory card
	 * 
	 * @return reading data
	 */
	public byte[] readProMMem();

	/**
	 * Write protection memory of memory card
	 * 
	 * @param wAddr
	 *            offset of protection memory : [0~3](byte)
	 * @param wLen
	 *            data the length of the protection area write operation
	 * @param strData
	 *            data write data
	 * @return nothing
	 */
	public void writeProMMem(int wAddr, int wLen, byte[] strData);

	/**
	 * Verify security data of SLE4442
	 * 
	 * @param sc
	 *            security data to be verified
	 * @return nothing
	 */
	public void verifySc(byte[] sc);

	/**
	 * Update security data of SLE4442;
	 * the security data must be verified before updateSc
	 * 
	 * @param sc
	 *            security data to be updated
	 * @return nothing
	 */
	public void updateSc(byte[] sc);
}
