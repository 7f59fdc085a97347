package com.pax.dal.memorycard;

/**
 * AT24C series memorycard interface
 * 
 *
 */
public interface ICardAT24Cxx extends IMemoryCard {

	/**
	 * select on and select off the memory card, reset and power on memory card
	 * 
	 * @param addrType
	 *            the address type of the memory:
	 *            <ul>
	 *            <li>0-AT24C01</li>
	 *            <li>1-AT24C02</li>
	 *            <li>2-AT24C04</li>
	 *            <li>3-AT24C08</li>
	 *            <li>0xff-AT24C16,AT24C32,AT24C64,AT24C12,AT24C256</li>
	 *            </ul>
	 * @param resetStatus
	 *            the status of reset card 0-power on and reset 1-power off
	 * @return nothing
	 */
	public void open(int addrType, byte resetStatus);

	/**
	 * power off the memory card
	 * 
	 * @return nothing
	 */
	public void close();

	/**
	 * read data infomation from the memory card
	 * 
	 * @param addr
	 *            read address
	 * @param len
	 *            data length
	 * @return data infomation
	 */
	public byte[] read(int addr, int len);

	/**
	 * write data infomation into the memory card
	 * 
	 * @param addr
	 *            write address
	 * @param data
	 *            data infomation[]
	 * @return nothing
	 */
	public void write(int addr, byte[] data);
}
