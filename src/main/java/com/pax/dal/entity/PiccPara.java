/*
 * Carries contactless reader settings as a mutable bean: two driver strings and a run of byte and
 * int fields, most of them paired as a _w field and a _val field with a shared prefix. Every value
 * starts at zero, an empty string or an empty array. Each setter stores its argument as given,
 * with no checks and no link between the two fields of a pair. Getters return the stored values
 * directly, arrays included, so the bean only carries values between whoever fills it and whoever
 * reads it.
 */
package com.pax.dal.entity;

public class PiccPara {

    /**
     * Both driver strings default to empty rather than null, so a bean that nobody filled reads
     * back as two empty strings.
     */
    private String drvVer= "";
    private String drvDate = "";


    /**
     * From here the settings come in pairs: each _w field is a byte placed just before its _val
     * partner, and the two are set independently.
     */
    private byte a_conduct_w = 0;
    private byte a_conduct_val = 0;

    private byte m_conduct_w = 0;
    private byte m_conduct_val = 0;

    private byte b_modulate_w = 0;
    private byte b_modulate_val = 0;

    /**
     * Unlike the byte pairs above, card_buffer_val is an int, so it can hold values past 127, such
     * as 256, which no byte field here can store.
     */
    private byte card_buffer_w =0;
    private int card_buffer_val = 0;

    /**
     * wait_retry_limit_val is also an int, while its _w partner stays a byte.
     */
    private byte wait_retry_limit_w = 0;
    private int wait_retry_limit_val = 0;

    private byte card_type_check_w = 0;
    private byte card_type_check_val = 0;

    /**
     * card_RxThreshold has no letter prefix, while the later a_ and f_ fields repeat the same name
     * with one; all three are separate fields.
     */
    private byte card_RxThreshold_w = 0;
    private byte card_RxThreshold_val = 0;


    private byte f_modulate_w = 0;
    private byte f_modulate_val = 0;
    /**
     * reserved is the only array in the class and has no _w partner, and it starts as a
     * zero-length array, not null.
     */
    private byte[] reserved = new byte[0];

    private byte a_modulate_w = 0;
    private byte a_modulate_val = 0;

    private byte a_card_RxThreshold_w = 0;
    private byte a_card_RxThreshold_val = 0;

    private byte a_card_antenna_gain_w = 0;
    private byte a_card_antenna_gain_val = 0;

    private byte b_card_antenna_gain_w = 0;
    private byte b_card_antenna_gain_val =0;

    private byte f_card_antenna_gain_w = 0;
    private byte f_card_antenna_gain_val = 0;

    private byte f_card_RxThreshold_w = 0;
    private byte f_card_RxThreshold_val = 0;

    private byte f_conduct_w = 0;
    private byte f_conduct_val = 0;

    private byte picc_cmd_exchange_set_w = 0;
    private byte picc_cmd_exchange_set_val = 0;

    /**
     * protocol_layer_fwt_set_val is the third int-valued member, alongside card_buffer_val and
     * wait_retry_limit_val.
     */
    private byte protocol_layer_fwt_set_w = 0;
    private int protocol_layer_fwt_set_val = 0;

    /**
     * This pair breaks the naming pattern: the partner of user_control_w is user_control_key_val,
     * and its accessors keep that name.
     */
    private byte user_control_w = 0;
    private byte user_control_key_val = 0;

    public String getDrvVer() {
        return drvVer;
    }

    public void setDrvVer(String drvVer) {
        this.drvVer = drvVer;
    }

    public String getDrvDate() {
        return drvDate;
    }

    public void setDrvDate(String drvDate) {
        this.drvDate = drvDate;
    }

    public byte getA_conduct_w() {
        return a_conduct_w;
    }

    public void setA_conduct_w(byte a_conduct_w) {
        this.a_conduct_w = a_conduct_w;
    }

    public byte getA_conduct_val() {
        return a_conduct_val;
    }

    /**
     * The byte setters take a Java byte, which is signed, so passing (byte)200 stores -56 and the
     * getter returns -56; masking the result with & 0xFF gives back 200.
     */
    public void setA_conduct_val(byte a_conduct_val) {
        this.a_conduct_val = a_conduct_val;
    }

    public byte getM_conduct_w() {
        return m_conduct_w;
    }

    public void setM_conduct_w(byte m_conduct_w) {
        this.m_conduct_w = m_conduct_w;
    }

    public byte getM_conduct_val() {
        return m_conduct_val;
    }

    public void setM_conduct_val(byte m_conduct_val) {
        this.m_conduct_val = m_conduct_val;
    }

    public byte getB_modulate_w() {
        return b_modulate_w;
    }

    public void setB_modulate_w(byte b_modulate_w) {
        this.b_modulate_w = b_modulate_w;
    }

    public byte getB_modulate_val() {
        return b_modulate_val;
    }

    public void setB_modulate_val(byte b_modulate_val) {
        this.b_modulate_val = b_modulate_val;
    }

    public byte getCard_buffer_w() {
        return card_buffer_w;
    }

    public void setCard_buffer_w(byte card_buffer_w) {
        this.card_buffer_w = card_buffer_w;
    }

    /**
     * Returns the full int range, so callers need no masking here, unlike with the byte getters.
     */
    public int getCard_buffer_val() {
        return card_buffer_val;
    }

    /**
     * Takes an int, so a value such as 300 is kept whole, where a byte setter would have needed a
     * cast that wraps it to 44.
     */
    public void setCard_buffer_val(int card_buffer_val) {
        this.card_buffer_val = card_buffer_val;
    }

    public byte getWait_retry_limit_w() {
        return wait_retry_limit_w;
    }

    public void setWait_retry_limit_w(byte wait_retry_limit_w) {
        this.wait_retry_limit_w = wait_retry_limit_w;
    }

    public int getWait_retry_limit_val() {
        return wait_retry_limit_val;
    }

    /**
     * Stored as given; a zero or negative limit is not rejected here.
     */
    public void setWait_retry_limit_val(int wait_retry_limit_val) {
        this.wait_retry_limit_val = wait_retry_limit_val;
    }

    public byte getCard_type_check_w() {
        return card_type_check_w;
    }

    public void setCard_type_check_w(byte card_type_check_w) {
        this.card_type_check_w = card_type_check_w;
    }

    public byte getCard_type_check_val() {
        return card_type_check_val;
    }

    public void setCard_type_check_val(byte card_type_check_val) {
        this.card_type_check_val = card_type_check_val;
    }

    public byte getCard_RxThreshold_w() {
        return card_RxThreshold_w;
    }

    public void setCard_RxThreshold_w(byte card_RxThreshold_w) {
        this.card_RxThreshold_w = card_RxThreshold_w;
    }

    public byte getCard_RxThreshold_val() {
        return card_RxThreshold_val;
    }

    public void setCard_RxThreshold_val(byte card_RxThreshold_val) {
        this.card_RxThreshold_val = card_RxThreshold_val;
    }

    public byte getF_modulate_w() {
        return f_modulate_w;
    }

    public void setF_modulate_w(byte f_modulate_w) {
        this.f_modulate_w = f_modulate_w;
    }

    public byte getF_modulate_val() {
        return f_modulate_val;
    }

    public void setF_modulate_val(byte f_modulate_val) {
        this.f_modulate_val = f_modulate_val;
    }

    public byte getA_modulate_w() {
        return a_modulate_w;
    }

    public void setA_modulate_w(byte a_modulate_w) {
        this.a_modulate_w = a_modulate_w;
    }

    public byte getA_modulate_val() {
        return a_modulate_val;
    }

    public void setA_modulate_val(byte a_modulate_val) {
        this.a_modulate_val = a_modulate_val;
    }

    /**
     * Setting the a_ threshold leaves card_RxThreshold and the f_ threshold unchanged, because
     * each has its own field.
     */
    public byte getA_card_RxThreshold_w() {
        return a_card_RxThreshold_w;
    }

    public void setA_card_RxThreshold_w(byte a_card_RxThreshold_w) {
        this.a_card_RxThreshold_w = a_card_RxThreshold_w;
    }

    public byte getA_card_RxThreshold_val() {
        return a_card_RxThreshold_val;
    }

    public void setA_card_RxThreshold_val(byte a_card_RxThreshold_val) {
        this.a_card_RxThreshold_val = a_card_RxThreshold_val;
    }

    public byte getA_card_antenna_gain_w() {
        return a_card_antenna_gain_w;
    }

    public void setA_card_antenna_gain_w(byte a_card_antenna_gain_w) {
        this.a_card_antenna_gain_w = a_card_antenna_gain_w;
    }

    public byte getA_card_antenna_gain_val() {
        return a_card_antenna_gain_val;
    }

    public void setA_card_antenna_gain_val(byte a_card_antenna_gain_val) {
        this.a_card_antenna_gain_val = a_card_antenna_gain_val;
    }

    public byte getB_card_antenna_gain_w() {
        return b_card_antenna_gain_w;
    }

    public void setB_card_antenna_gain_w(byte b_card_antenna_gain_w) {
        this.b_card_antenna_gain_w = b_card_antenna_gain_w;
    }

    public byte getB_card_antenna_gain_val() {
        return b_card_antenna_gain_val;
    }

    public void setB_card_antenna_gain_val(byte b_card_antenna_gain_val) {
        this.b_card_antenna_gain_val = b_card_antenna_gain_val;
    }

    public byte getF_card_antenna_gain_w() {
        return f_card_antenna_gain_w;
    }

    public void setF_card_antenna_gain_w(byte f_card_antenna_gain_w) {
        this.f_card_antenna_gain_w = f_card_antenna_gain_w;
    }

    public byte getF_card_antenna_gain_val() {
        return f_card_antenna_gain_val;
    }

    public void setF_card_antenna_gain_val(byte f_card_antenna_gain_val) {
        this.f_card_antenna_gain_val = f_card_antenna_gain_val;
    }

    /**
     * The f_ threshold pair is likewise independent of the other two RxThreshold pairs.
     */
    public byte getF_card_RxThreshold_w() {
        return f_card_RxThreshold_w;
    }

    public void setF_card_RxThreshold_w(byte f_card_RxThreshold_w) {
        this.f_card_RxThreshold_w = f_card_RxThreshold_w;
    }

    public byte getF_card_RxThreshold_val() {
        return f_card_RxThreshold_val;
    }

    public void setF_card_RxThreshold_val(byte f_card_RxThreshold_val) {
        this.f_card_RxThreshold_val = f_card_RxThreshold_val;
    }

    public byte getF_conduct_w() {
        return f_conduct_w;
    }

    public void setF_conduct_w(byte f_conduct_w) {
        this.f_conduct_w = f_conduct_w;
    }

    public byte getF_conduct_val() {
        return f_conduct_val;
    }

    public void setF_conduct_val(byte f_conduct_val) {
        this.f_conduct_val = f_conduct_val;
    }

    /**
     * Returns the stored array itself, so writes into the result change this bean's contents.
     */
    public byte[] getReserved() {
        return reserved;
    }

    /**
     * Keeps the caller's array by reference, and a null argument is stored as is, replacing the
     * empty default.
     */
    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    public byte getPicc_cmd_exchange_set_w() {
        return picc_cmd_exchange_set_w;
    }

    public void setPicc_cmd_exchange_set_w(byte picc_cmd_exchange_set_w) {
        this.picc_cmd_exchange_set_w = picc_cmd_exchange_set_w;
    }

    public byte getPicc_cmd_exchange_set_val() {
        return picc_cmd_exchange_set_val;
    }

    public void setPicc_cmd_exchange_set_val(byte picc_cmd_exchange_set_val) {
        this.picc_cmd_exchange_set_val = picc_cmd_exchange_set_val;
    }

    public byte getProtocol_layer_fwt_set_w() {
        return protocol_layer_fwt_set_w;
    }

    public void setProtocol_layer_fwt_set_w(byte protocol_layer_fwt_set_w) {
        this.protocol_layer_fwt_set_w = protocol_layer_fwt_set_w;
    }

    public int getProtocol_layer_fwt_set_val() {
        return protocol_layer_fwt_set_val;
    }

    /**
     * This is an int setter, so values above 127, such as 1000, are kept whole.
     */
    public void setProtocol_layer_fwt_set_val(int protocol_layer_fwt_set_val) {
        this.protocol_layer_fwt_set_val = protocol_layer_fwt_set_val;
    }

    public byte getUser_control_w() {
        return user_control_w;
    }

    /**
     * Sets only user_control_w; user_control_key_val has its own setter below.
     */
    public void setUser_control_w(byte user_control_w) {
        this.user_control_w = user_control_w;
    }

    public byte getUser_control_key_val() {
        return user_control_key_val;
    }

    /**
     * The accessors do not follow field order: the reserved pair sits after the f_conduct
     * accessors rather than beside f_modulate, where the field is declared.
     */
    public void setUser_control_key_val(byte user_control_key_val) {
        this.user_control_key_val = user_control_key_val;
    }
}
