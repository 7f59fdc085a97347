/*
 * Converts contactless module settings to and from a packed 73-byte little-endian record.
 * serialToBuffer and serialFromBuffer walk the fields in one shared order, with no padding between
 * them. Adding, removing or resizing a field means changing both methods and the 73 in allocate
 * together, or every later field shifts.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * Contactless module settings (PiccManager.piccSetup). Each value has a _w flag: 1 asks the
 * module to write that value, 0 leaves it; a read fills them all. drv_ver and drv_date are the
 * module driver's version and date, filled on read. Layout, 73 bytes, in field order; the _val
 * fields of card_buffer, wait_retry_limit and protocol_layer_fwt_set are ints, the others bytes.
 */
public class PICC_PARA {
	/**
	 * Occupies bytes 0 to 7 of the record. On write it is cut to 7 bytes so its NUL survives.
	 */
	public String drv_ver = "";
	/**
	 * Occupies bytes 8 to 23, so written text is cut to 15 bytes.
	 */
	public String drv_date = "";
	public byte a_conduct_w;
	public byte a_conduct_val;
	public byte m_conduct_w;
	public byte m_conduct_val;
	public byte b_modulate_w;
	public byte b_modulate_val;
	public byte card_buffer_w;
	/**
	 * Not aligned: the int sits at bytes 31 to 34. Its count: 24 for the two text fields, plus six
	 * flag and value bytes, plus card_buffer_w at byte 30.
	 */
	public int card_buffer_val;
	public byte wait_retry_limit_w;
	/**
	 * Bytes 36 to 39, right after wait_retry_limit_w at byte 35.
	 */
	public int wait_retry_limit_val;
	public byte card_type_check_w;
	public byte card_type_check_val;
	public byte card_RxThreshold_w;
	public byte card_RxThreshold_val;
	public byte f_modulate_w;
	public byte f_modulate_val;
	/**
	 * Bytes 46 to 49 are copied through unchanged in both directions. An array shorter than 4
	 * makes serialToBuffer throw IndexOutOfBoundsException.
	 */
	public byte[] reserved = new byte[4];
	public byte a_modulate_w;
	public byte a_modulate_val;
	public byte a_card_RxThreshold_w;
	public byte a_card_RxThreshold_val;
	public byte a_card_antenna_gain_w;
	public byte a_card_antenna_gain_val;
	public byte b_card_antenna_gain_w;
	public byte b_card_antenna_gain_val;
	public byte f_card_antenna_gain_w;
	public byte f_card_antenna_gain_val;
	public byte f_card_RxThreshold_w;
	public byte f_card_RxThreshold_val;
	public byte f_conduct_w;
	public byte f_conduct_val;
	public byte picc_cmd_exchange_set_w;
	public byte picc_cmd_exchange_set_val;
	public byte protocol_layer_fwt_set_w;
	/**
	 * Bytes 67 to 70. This int follows the byte pair at 64 and 65 and its flag at 66.
	 */
	public int protocol_layer_fwt_set_val;
	public byte user_control_w;
	/**
	 * The last byte, at offset 72, which brings the total to 73.
	 */
	public byte user_control_key_val;

	/**
	 * Fields that are never set go out as zero. A zero _w flag marks that value as not to be
	 * written.
	 */
	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(73);
		Struct.putString(buffer, drv_ver, 8);
		Struct.putString(buffer, drv_date, 16);
		buffer.put(a_conduct_w);
		buffer.put(a_conduct_val);
		buffer.put(m_conduct_w);
		buffer.put(m_conduct_val);
		buffer.put(b_modulate_w);
		buffer.put(b_modulate_val);
		buffer.put(card_buffer_w);
		buffer.putInt(card_buffer_val);
		buffer.put(wait_retry_limit_w);
		buffer.putInt(wait_retry_limit_val);
		buffer.put(card_type_check_w);
		buffer.put(card_type_check_val);
		buffer.put(card_RxThreshold_w);
		buffer.put(card_RxThreshold_val);
		buffer.put(f_modulate_w);
		buffer.put(f_modulate_val);
		buffer.put(reserved, 0, 4);
		buffer.put(a_modulate_w);
		buffer.put(a_modulate_val);
		buffer.put(a_card_RxThreshold_w);
		buffer.put(a_card_RxThreshold_val);
		buffer.put(a_card_antenna_gain_w);
		buffer.put(a_card_antenna_gain_val);
		buffer.put(b_card_antenna_gain_w);
		buffer.put(b_card_antenna_gain_val);
		buffer.put(f_card_antenna_gain_w);
		buffer.put(f_card_antenna_gain_val);
		buffer.put(f_card_RxThreshold_w);
		buffer.put(f_card_RxThreshold_val);
		buffer.put(f_conduct_w);
		buffer.put(f_conduct_val);
		buffer.put(picc_cmd_exchange_set_w);
		buffer.put(picc_cmd_exchange_set_val);
		buffer.put(protocol_layer_fwt_set_w);
		buffer.putInt(protocol_layer_fwt_set_val);
		buffer.put(user_control_w);
		buffer.put(user_control_key_val);
		return buffer.array();
	}

	/**
	 * Data shorter than 73 bytes throws BufferUnderflowException. Every field, reserved included,
	 * is overwritten from the record.
	 */
	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		drv_ver = Struct.getString(buffer, 8);
		drv_date = Struct.getString(buffer, 16);
		a_conduct_w = buffer.get();
		a_conduct_val = buffer.get();
		m_conduct_w = buffer.get();
		m_conduct_val = buffer.get();
		b_modulate_w = buffer.get();
		b_modulate_val = buffer.get();
		card_buffer_w = buffer.get();
		card_buffer_val = buffer.getInt();
		wait_retry_limit_w = buffer.get();
		wait_retry_limit_val = buffer.getInt();
		card_type_check_w = buffer.get();
		card_type_check_val = buffer.get();
		card_RxThreshold_w = buffer.get();
		card_RxThreshold_val = buffer.get();
		f_modulate_w = buffer.get();
		f_modulate_val = buffer.get();
		buffer.get(reserved, 0, 4);
		a_modulate_w = buffer.get();
		a_modulate_val = buffer.get();
		a_card_RxThreshold_w = buffer.get();
		a_card_RxThreshold_val = buffer.get();
		a_card_antenna_gain_w = buffer.get();
		a_card_antenna_gain_val = buffer.get();
		b_card_antenna_gain_w = buffer.get();
		b_card_antenna_gain_val = buffer.get();
		f_card_antenna_gain_w = buffer.get();
		f_card_antenna_gain_val = buffer.get();
		f_card_RxThreshold_w = buffer.get();
		f_card_RxThreshold_val = buffer.get();
		f_conduct_w = buffer.get();
		f_conduct_val = buffer.get();
		picc_cmd_exchange_set_w = buffer.get();
		picc_cmd_exchange_set_val = buffer.get();
		protocol_layer_fwt_set_w = buffer.get();
		protocol_layer_fwt_set_val = buffer.getInt();
		user_control_w = buffer.get();
		user_control_key_val = buffer.get();
	}
}
