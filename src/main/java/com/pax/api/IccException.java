/*
 * Reports smart-card reader failures as an exception with a one-byte code and matching text. Codes
 * 1–7 and -1 describe card and channel errors, while 98–101 cover parameters, RPC I/O, unsupported
 * device and permission. A code with no case reads as its decimal value. getIccException builds an
 * instance from a text by first turning that text into a code.
 */
package com.pax.api;

@SuppressWarnings({"WeakerAccess", "unused"})
public class IccException extends BaseException {
    public static final byte TIMEOUT = 0x01;
    public static final byte PULLOUT_CARD = 0x02;
    public static final byte PARITY_ERR = 0x03;
    public static final byte CHANNEL_ERR = 0x04;
    public static final byte DATA_LEN_OUT = 0x05;
    public static final byte PROTOCOL_ERR = 0x06;
    public static final byte NO_RESET_CARD = 0x07;
    public static final byte NOT_CALL = -1;

    private static final long serialVersionUID = 1L;
    // Defaults to 0x63 (99), the RPC I/O error code, until a constructor or getIccException sets
    // it.
    public byte exceptionCode = 0x63;

    public IccException(byte exceptionCode) {
        super(searchMessage(exceptionCode));
        this.exceptionCode = exceptionCode;
    }

    public IccException(byte exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    // Private, so text-only instances come only from getIccException, which sets the code itself.
    private IccException(String message) {
        super(message);
    }

    public static IccException getIccException(String message) {
        // An inherited searchMessage(String) turns the text into a number, and its low byte
        // becomes the code. The caller's text is then replaced by this class's message for that
        // code, e.g. 100 gives "Not Support for this device".
        byte code = (byte) searchMessage(message);
        message = searchMessage(code);
        IccException ex = new IccException(message);
        ex.exceptionCode = code;
        return ex;
    }

    private static String searchMessage(byte code) {
        String message = code + "";
        switch (code) {
            case TIMEOUT:
                message = "Communication timeout";
                break;
            case PULLOUT_CARD:
                message = "Card removed during transaction";
                break;
            case PARITY_ERR:
                message = "Parity error";
                break;
            case CHANNEL_ERR:
                message = "Slot selection error";
                break;
            case DATA_LEN_OUT:
                message = "Data sent too long";
                break;
            case PROTOCOL_ERR:
                message = "Card protocol error";
                break;
            case NO_RESET_CARD:
                message = "Card reset failure";
                break;
            case NOT_CALL:
                message = "Cannot establish communication or no power";
                break;
            case 98:
                message = "parameter invalid";
                break;
            case 99:
                message = "RPC I/O error";
                break;
            case 100:
                message = "Not Support for this device";
                break;
            case 101:
                message = "No Permisson for this device";
                break;
        }

        return message;
    }
}
