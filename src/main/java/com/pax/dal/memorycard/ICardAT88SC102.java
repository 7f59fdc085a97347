package com.pax.dal.memorycard;

/**
 * AT88SC102 memory card interface
 * 
 *
 */
public interface ICardAT88SC102 extends IMemoryCard {

	/**
	 * Power on the memory card
	 * 
	 * @return nothing
	 */
	public void powerOn();

	/**
	 * Reset the memory card
	 * 
	 * @return nothing
	 */
	public void reset();

	/**
	 * Power off the IC card
	 * 
	 * @return nothing
	 */
	public void powerOff();

	/**
	 * Verify Security Code
	 * 
	 * @param secCode
	 *            char*, the input security code, the length is fixed to 3 bytes
	 */
	public void verifySC(byte[] secCode);

	/**
	 * Update Security Code
	 * 
	 * @param secCode
	 *            char*, the new security code, the length is fixed to 3 bytes
	 */
	public void updateSC(byte[] secCode);

	/**
	 * Write MTZ
	 * 
	 * @param dataBuf
	 *            unsigned char, In this zone of every batch in the factory is
	 *            inited to 0x05 0x00 0x00
	 */
	public void writeMTZ(byte[] dataBuf);

	/**
	 * Write CPZ
	 * 
	 * @param pwd
	 *            product password
	 */
	public void writeCPZ(byte[] pwd);

	/**
	 * 5. Write IZ
	 * 
	 * @param IZ
	 *            Unsigned char, Issuer fingerprint, this value is usually used
	 *            to protect the options
	 */
	public void writeIZ(byte[] IZ);

	/**
	 * 6. Write AZSL1
	 * 
	 * @param offset
	 *            unsigned short, Answer Zone Start Position
	 * @param dataLen
	 *            unsigned short,
	 * @param dataBuf
	 *            unsigned char*
	 */
	public void writeAZSL1(int offset, int dataLen, byte[] dataBuf);

	/**
	 * 7. Write AZSL2
	 * 
	 * @param offset
	 *            unsigned short, Answer Zone Start Position
	 * @param dataLen
	 *            unsigned short, the length of the answer to write
	 * @param dataBuf
	 *            dataBuf unsigned char*, the answer
	 */
	public void writeAZSL2(int offset, int dataLen, byte[] dataBuf);

	/**
	 * 8. WriteEC2
	 * 
	 * @param BEZ
	 *            Issuer identification areaWrite this area 5 bytes need privilege for 3
	 */
	public void writeEC2(byte[] BEZ);

	/**
	 * 9. WriteEZ1 VEZ1 If mechanism is one and two while pro mechanism is 0,
	 * verification needed privilege for 0,1
	 * 
	 * @param EZ1
	 *            EZ1
	 */
	public void writeEZ1(byte[] EZ1);

	/**
	 * 10. WriteEZ2
	 * 
	 * @param RSZ
	 *            This area is protected by privilege 0,1 to write
	 */
	public void writeEZ2(byte[] RSZ);

	/**
	 * 11. EraseAZSL2
	 * 
	 * @param bLen
	 *            unsigned char, The length of addressing that needed to be
	 *            erased
	 * @param bData
	 *            unsigned char*, 8 bit rewrite the bytes
	 */
	public void eraseAZSL2(int bLen, byte[] bData);

	/**
	 * 12. Fuse PGM
	 * 
	 * @param bFuse
	 *            unsigned char, bFuse 2 bit bits definition:
	 *            <ul>
	 *            <li>Bit0:All Fuse Blown</li>
	 *            <li>Bit1:Products Password</li>
	 *            <li>EcZone: 03 are protected by a T PM Byte</li>
	 *            <li>9 from low to high data</li>
	 *            <li>High for a month regardless of how to operation is reset to 0</li>
	 *            <li>Into the EC2 zone</li>
	 *            <li>Zone is Reset to 0</li>
	 *            <li>Manufacturer not initialize based on the value of the EC1</li>
	 *            <li>Reset to 0, the whole area is not available</li>
	 *            <li>Bit2 EC1 Zone: The unoccupied storage data</li>
	 *            <li>Bit3 EC2 Zone: Can right to 000 can right to number of security water confused</li>
	 *            <li>Bit4 RST, when the value is 1</li>
	 *            <li>Every time you click your power or reset the value will</li>
	 *            <li>EC1 EC2 will be used in the data writing zone are not available</li>
	 *            <li>Bit5,6,7 Little endian byte order representation for the Revocation identification</li>
	 *            <li>Id Was Revoked</li>
	 *            <li>000: the chip is not revoked</li>
	 *            <li>001: Issuer is revoked and the unoccupied area</li>
	 *            <li>010: User is revoked</li>
	 *            <li>100: The chip is revoked</li>
	 *            <li>000: the chip is not revoked</li>
	 *            <li>Revocation identification cannot be written to 0</li>
	 *            <li>Bit4 install after active, that is set to 1 if installed or not active in reset

	 *            </ul>
	 */
	public void fusePGM(int bFuse);

	/**
	 * 13. ReadString
	 * 
	 * @param wAddr
	 *            Address of which start to read
	 * @param wLen
	 *            The length of data
	 * @return unsigned char*, data that zoned read
	 */
	public byte[] readString(int wAddr, int wLen);

	/**
	 * 14. BlockErWrite
	 * 
	 * @param wAddrs
	 *            Address of start erased
	 */
	// Block Byte area erased and grant the corresponding privileges to write
	public void blockErWrite(int wAddrs);
}
