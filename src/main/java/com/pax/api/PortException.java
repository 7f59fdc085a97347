package com.pax.api;

/**
 * Exception for port operations. exceptionCode carries the numeric status, and the message is
 * either looked up from that code or given explicitly.
 */
public class PortException extends BaseException {
    private static final long serialVersionUID = 1L;

    /**
     * Input buffer or output buffer is not null
     */
    public static final int SENDING_BUF_ISNOT_NULL = 1;
    /**
     * Invalid channel number
     */
    public static final int INVALID_CHANNEL_NUMBER = 2;
    /**
     * Invalid channel, has not been opened or connected
     */
    public static final int CHANNEL_ISNOT_OPEN = 3;
    /**
     * Keep the output buffer full status for 500ms
     */
    public static final int SENDING_BUFFER_ERROR = 4;
    /**
     * No effective port
     */
    public static final int NO_AVAILABLE_PORTS = 5;

    /**
     * Timeout of receiving buffer data
     */
    public static final int TIMEOUT_RECEIVING_DATA = -1;
    /**
     * Invalid communication parameters
     */
    public static final int INVALID_COMMUNICATION_PARAMETER = -2;

    /**
     * channel is occupied by the system
     */
    public static final int CHANNEL_IS_OCCUPIED = -16;

    /**
     * usb to serial devices are mounted unsuccessful
     */
    public static final int USB_MOUNTED_UNSUCCESSFUL = -17;

    /**
     * reset usb to serial devices error
     */
    public static final int RESET_USB_ERROR = -18;

    /**
     * Setting baudrate, parity and stop bits of usb to serial devices error
     */
    public static final int SERIAL_DEVICES_ERROR = -19;

    /**
     * Device enumeration and configuration process is not complete(USBDEV dedicated)
     */
    public static final int CONF_PROCESS_ERROR = 11;
    /**
     * Device has been lost power and connection with the host(USBDEV dedicated)
     */
    public static final int DEVICE_LOST_POWER = 12;
    /**
     * Unplug and then plug in the device from the host(USBDEV dedicated)
     */
    public static final int UNPLUG_ERROR = 13;
    /**
     * Device is off(USBDEV dedicated)
     */
    public static final int DEVICE_IS_OFF = 14;

    /**
     * This value stays 99 when the exception is built from a message that is not a no-support
     * message.
     */
    public int exceptionCode = 99;

    /**
     * The given text is not kept as the message. It only selects between the fixed texts for 100
     * and 99, and the code is set to match.
     */
    public PortException(String message) {
        super(searchMessageStr(message));
        if (isNoSupportMessage(message)) {
            exceptionCode = 100;
        }
    }

    /**
     * The message comes from searchMessage. An unlisted code becomes its decimal text, so 7 gives
     * "7".
     */
    public PortException(int code) {
        super(searchMessage(code));
        exceptionCode = code;
    }

    /**
     * exMsg is used verbatim, and no lookup is done.
     */
    public PortException(int code, String exMsg) {
        super(exMsg);
        exceptionCode = code;
    }

    private static String searchMessage(int code) {
        // The default branch keeps this text, so no code ever yields a null message.
        String str = code + "";
        switch (code) {
            case SENDING_BUF_ISNOT_NULL:
                str = "The sending buffer is not null.";
                break;
            case INVALID_CHANNEL_NUMBER:
                str = "Invalid channel number.";
                break;
            case CHANNEL_ISNOT_OPEN:
                str = "Channel is not open and has not connected with any physical port.";
                break;
            case SENDING_BUFFER_ERROR:
                str = "Sending buffer error(Keep full status for 500ms)";
                break;
            case NO_AVAILABLE_PORTS:
                str = "No available physical ports.";
                break;
            // -255, -254 and -240 share their text with -1, -2 and -16, while exceptionCode keeps
            // the value actually passed in.
            case -255:
            case TIMEOUT_RECEIVING_DATA:
                str = "Timeout of receiving buffer data.";
                break;
            case -254:
            case INVALID_COMMUNICATION_PARAMETER:
                str = "Invalid communication parameter. Communication parameter does not match the string rules or data outside the normal range.";
                break;
            case 99:
                str = "RPC I/O error";
                break;
            case 100:
                str = "Not Support for this device";
                break;
            case 98:
                str = "parameter cannot be null";
                break;
            case -240:
            case CHANNEL_IS_OCCUPIED:
                str = "Channel is occupied by the system.";
                break;
            case USB_MOUNTED_UNSUCCESSFUL:
                str = "usb to serial devices are mounted unsuccessful.";
                break;
            case RESET_USB_ERROR:
                str = "reset usb to serial devices error.";
                break;
            case SERIAL_DEVICES_ERROR:
                str = "Setting baudrate, parity and stop bits of usb to serial devices error.";
                break;
            case CONF_PROCESS_ERROR:
                str = "Device enumeration and configuration process is not complete(USBDEV dedicated)";
                break;
            case DEVICE_LOST_POWER:
                str = "Device has been lost power and connection with the host(USBDEV dedicated)";
                break;
            case UNPLUG_ERROR:
                str = "Unplug and then plug in the device from the host(USBDEV dedicated)";
                break;
            case DEVICE_IS_OFF:
                str = "Device is off(USBDEV dedicated)";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Only two results are possible here: the text for 100 or the text for 99.
     */
    private static String searchMessageStr(String code) {
        String msg = null;
        if (isNoSupportMessage(code)) {
            msg = searchMessage(100);
        } else {
            msg = searchMessage(99);
        }

        return msg;
    }
}
