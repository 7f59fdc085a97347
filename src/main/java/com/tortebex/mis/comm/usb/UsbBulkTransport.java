/*
 * Runs a framed request/response protocol over a pair of bulk USB endpoints on a vendor-specific
 * interface. connect claims the interface, picks the endpoints and runs a first status query.
 * After that, write and read split caller buffers into payloads of at most 508 bytes and pass each
 * one to cmdBulkOut or cmdBulkIn. Each packet has a 4-byte header: a 4-bit sequence number and a
 * packet type in the low nibbles of bytes 0 and 1, a little-endian payload length in bytes 2-3,
 * and an XOR checksum split over the high nibbles of bytes 0 and 1. All exchanges share seq,
 * lastStatus and lastResult, and write, read and disconnect are synchronized on the instance.
 */
package com.tortebex.mis.comm.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.tortebex.mis.android.TortebexMisProxyNative;

public class UsbBulkTransport {
    /**
     * Set only after connect has finished its first status query; isOpen reports it and disconnect
     * clears it.
     */
    private boolean opened = false;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpointOut;
    private UsbEndpoint endpointIn;
    private UsbInterface usbInterface;
    private UsbManager usbManager;
    /**
     * 4-bit counter, raised modulo 16 before each queryStatus, cmdBulkIn or cmdBulkOut exchange
     * and kept for that exchange's retries; each reply must echo it in byte 0.
     */
    private byte seq;
    /**
     * 32-bit value from bytes 16-19 of the latest status reply; cmdBulkOut treats it as the upper
     * bound on a data packet's payload, and when it is zero cmdBulkOut sends nothing.
     */
    private int lastStatus;
    /**
     * Raw outcome of the latest transfer or checksum step, overwritten by every step.
     */
    private int lastResult;

    public UsbBulkTransport(UsbManager usbManager) {
    	this.usbManager = usbManager;
    }
    
    /**
     * Returns 0 on success. It returns -4 when the interface cannot be opened or claimed, which
     * also covers findInterface finding none, because openInterface then receives null. It returns
     * -2 when a bulk IN or OUT endpoint is missing and -3 when the first status query fails. Each
     * failure after the open releases the interface through openInterface(null, null).
     */
    public int connect(UsbDevice device) {
        int ret = 0;

        UsbInterface intf = findInterface(device);
        if (intf == null) {
            TortebexMisProxyNative.logWarn("pax usb connect interface==null");
        }
        if (!openInterface(device, intf)) {
            return -4;
        }

        UsbEndpoint epIn = null;
        UsbEndpoint epOut = null;
        // Reads usbInterface, which openInterface has just set to intf. Endpoints 0 and 1 are
        // always examined; from index 2 on, scanning goes on only while one direction is still
        // missing, and a later bulk endpoint replaces an earlier one of the same direction.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if ((epIn == null || epOut == null) || (i < 2)) {
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        epOut = endpoint;
                    } else {
                        epIn = endpoint;
                    }
                }
            } else if (i >= 2) {
                break;
            }
        }
        if ((epIn == null) || (epOut == null)) {
            openInterface(null, null);
            return -2;
        }

        endpointOut = epOut;
        endpointIn = epIn;
        
        TortebexMisProxyNative.logInfo("pax usb epout:" + endpointOut.getAddress() + " epin:" + endpointIn.getAddress());

        // Resetting seq makes the first query use sequence 1, and clearing lastStatus keeps a
        // limit from an earlier connection from reaching cmdBulkOut.
        seq = 0;
        lastStatus = 0;
        // queryStatus also fills lastStatus, which cmdBulkOut needs before its first send.
        lastResult = queryStatus();
        if (lastResult < 0) {
            openInterface(null, null);
            return -3;
        }

        opened = true;
        return ret;
    }

    /**
     * Calling this again, or before any successful connect, just returns 0.
     */
    public synchronized int disconnect() {
        if (opened) {
            openInterface(null, null);
            opened = false;
        }
        return 0;
    }

    public boolean isOpen() {
        return opened;
    }

    /**
     * Each pass copies up to 508 bytes (512 minus the 4-byte header). cmdBulkOut may accept fewer
     * because of lastStatus, so the offset advances by what it returns. For example, len 1000
     * becomes 508 then 492 when the device allows both. The result is the total accepted; if the
     * first chunk fails, it is that chunk's 0 or negative code; if a later chunk fails, it is the
     * partial count.
     */
    public synchronized int write(byte[] data, int len) {
        byte[] chunk = new byte[512];
        int chunkSize, writeSize;

        writeSize = 0;
        while (writeSize < len) {
            chunkSize = len - writeSize > 512 - 4 ? 512 - 4 : len - writeSize;
            System.arraycopy(data, writeSize, chunk, 0, chunkSize);
            int ret = cmdBulkOut(chunk, chunkSize);

            if (ret > 0) {
                writeSize += ret;
            } else {
                TortebexMisProxyNative.logWarn("pax usb cmdBulkOut ret:" + ret);
                if (writeSize == 0) {
                    writeSize = ret;
                }
                break;
            }
        }
        return writeSize;
    }

    /**
     * Each request asks for up to 508 bytes, and a reply shorter than asked ends the read. A
     * 4096-byte buffer therefore needs at most nine requests (8 × 508 + 32). A 0 or negative
     * result from cmdBulkIn is returned only when nothing has been read yet; otherwise the count
     * so far is returned.
     */
    public synchronized int read(byte[] data, int len) {
        byte[] chunk = new byte[512];
        int chunkSize, readSize;

        readSize = 0;
        while (readSize < len) {
            chunkSize = len - readSize > 512 - 4 ? 512 - 4 : len - readSize;
            int ret = cmdBulkIn(chunk, chunkSize);

            if (ret <= 0) {
                if (readSize == 0) {
                    readSize = ret;
                }
                break;
            } else {
                System.arraycopy(chunk, 0, data, readSize, ret);
                readSize += ret;
                if (ret != chunkSize) {
                    break;
                }
            }
        }
        return readSize;
    }

    /**
     * Returns the first interface whose class is vendor-specific with subclass and protocol both
     * 0, or null when none matches.
     */
    private UsbInterface findInterface(UsbDevice device) {
        UsbInterface intf;

        int num = device.getInterfaceCount();
        TortebexMisProxyNative.logDebug("pax usb findInterface " + device.getDeviceName() + " count=" + num);

        for (int i = 0; i < num; i++) {
            intf = device.getInterface(i);
            TortebexMisProxyNative.logDebug("pax usb intf getInterfaceClass=" + intf.getInterfaceClass()
                    + " getInterfaceSubclass=" + intf.getInterfaceSubclass() + " getInterfaceProtocol=" + intf.getInterfaceProtocol());
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC && 
            		intf.getInterfaceSubclass() == 0 && intf.getInterfaceProtocol() == 0) {
                return intf;
            }
        }

        return null;
    }

    /**
     * Always releases any claimed interface and closes the current connection first. Called with
     * nulls, it does only that and returns false, which is how connect and disconnect tear down.
     * Otherwise it opens the device and force-claims intf, and it stores connection and
     * usbInterface only when the claim succeeds.
     */
    private boolean openInterface(UsbDevice device, UsbInterface intf) {
        boolean rc = false;

        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
                usbInterface = null;
                TortebexMisProxyNative.logDebug("pax usb release intf");
            }
            connection.close();
            connection = null;
            TortebexMisProxyNative.logDebug("pax usb DeviceCon close");
        }

        if ((device == null) || (intf == null)) {
            return rc;
        }

        UsbDeviceConnection con = usbManager.openDevice(device);
        if (con != null) {
            TortebexMisProxyNative.logInfo("pax usb open succeeded");
            if (con.claimInterface(intf, true)) {
                TortebexMisProxyNative.logInfo("pax usb claim interface succeeded");
                rc = true;
                connection = con;
                usbInterface = intf;
            } else {
                TortebexMisProxyNative.logWarn("pax usb claim interface failed");
                con.close();
            }
        } else {
            TortebexMisProxyNative.logError("pax usb open failed");
        }
        return rc;
    }

    // Stores the XOR checksum of the packet in the high nibbles of header bytes 0 and 1.
    private void setChecksum(byte[] buf) {
        // The length is the little-endian value in bytes 2-3 plus the 4 header bytes, and the XOR
        // runs from byte 2 to the end of the payload. For a status query with seq 1 (bytes 01 02
        // 00 00), byteSum is 0 and xorSum is 0^1^2 = 3, so byte 0 stays 0x01 and byte 1 becomes
        // 0x32.
        int len = (((buf[3] << 8) & 0xff00) | (buf[2] & 0x00ff)) + 4;

        byte byteSum = 0;
        for (int i = 2; i < len; i++) {
            byteSum ^= buf[i];
        }

        // Folding in the low nibbles of bytes 0 and 1 brings seq and packet type under the
        // checksum. Byte 1's high nibble is ORed, so callers pass it clear, as every caller here
        // does with types 0, 1 and 2.
        byte xorSum = (byte) ((byteSum ^ ((buf[0] & 0x0f)) ^ (buf[1] & 0x0f)));
        buf[0] &= 0x0f;
        buf[0] |= (byte) (xorSum & 0xf0);
        buf[1] |= (byte) ((xorSum << 4) & 0xf0);
    }

    // Checks the header checksum and clears it from bytes 0 and 1; returns -1 on mismatch.
    private int verifyChecksum(byte[] buf) {
        int len = (((buf[3] << 8) & 0xff00) | (buf[2] & 0x00ff)) + 4;
        // Rejecting a length field larger than the array keeps the XOR loop inside buf.
        if (len > buf.length) {
            return -1;
        }

        byte byteSum = 0;
        for (int i = 2; i < len; i++) {
            byteSum ^= buf[i];
        }

        byte xorSum = (byte) (byteSum ^ (buf[0] & 0x0f) ^ (buf[1] & 0x0f));
        // Rebuilds the stored checksum. For 0x01 0x32 the expected value is 0x03, which matches
        // xorSum 3. The bytes are then cleared to 0x01 0x02, so callers can compare seq and type
        // directly.
        byte expect = (byte) ((buf[1] >> 4) & 0x0f);
        expect |= (byte) (buf[0] & 0xf0);
        if (xorSum != expect) {
            return -1;
        }

        buf[0] &= 0x0f;
        buf[1] &= 0x0f;
        return 0;
    }

    /**
     * Makes up to three attempts with one seq, each sending a 4-byte type-2 header with zero
     * length and expecting exactly 20 bytes back, with 300 ms timeouts. Returns 0 on success;
     * otherwise the code of the first failure seen: -1 send, -2 receive, -3 checksum, -4 seq, -5
     * type. Only transfer failures clear endpoint halts before the retry.
     */
    private int queryStatus() {
        int i;
        byte[] buf = new byte[65];
        seq = (byte) ((seq + 1) & 0x0f);
        int ret = 0;

        for (i = 0; i < 3; i++) {
            buf[0] = seq;
            buf[1] = 2;
            buf[2] = buf[3] = 0;
            setChecksum(buf);

            lastResult = connection.bulkTransfer(endpointOut, buf, 4, 300);
            if (lastResult != 4) {
                TortebexMisProxyNative.logDebug("pax usb get status0 err:" + lastResult + " seq:" + seq);
                if (ret == 0) {
                    ret = -1;
                }
                clearHalt();
                continue;
            }

            lastResult = connection.bulkTransfer(endpointIn, buf, 20, 300);
            if (lastResult != 20) {
                TortebexMisProxyNative.logDebug("pax usb get status1 err:" + lastResult + " seq:" + seq);
                if (ret == 0) {
                    ret = -2;
                }
                clearHalt();
                continue;
            }

            lastResult = verifyChecksum(buf);
            if (lastResult != 0) {
                TortebexMisProxyNative.logDebug("pax usb status verfiy err seq:" + seq);
                if (ret == 0) {
                    ret = -3;
                }
                continue;
            }

            if (buf[0] != seq) {
                TortebexMisProxyNative.logDebug("pax usb status seq err:" + seq + " " + buf[0]);
                if (ret == 0) {
                    ret = -4;
                }
                continue;
            }

            if (buf[1] != 2) {
                TortebexMisProxyNative.logDebug("pax usb status id err:" + buf[1]);
                if (ret == 0) {
                    ret = -5;
                }
                continue;
            }

            // Assembles a little-endian 32-bit value; the masks stop negative bytes from
            // sign-extending. For example, bytes FC 01 00 00 give 0x1FC = 508.
            lastStatus = 0;
            lastStatus = (buf[16] & 0x000000ff) | lastStatus;
            lastStatus = ((buf[17] << 8) & 0x0000ff00) | lastStatus;
            lastStatus = ((buf[18] << 16) & 0x00ff0000) | lastStatus;
            lastStatus = ((buf[19] << 24) & 0xff000000) | lastStatus;
            return 0;
        }

        return ret;
    }

    /**
     * Sends a type-1 packet whose 2-byte payload (bytes 4-5) is the wanted length, so its length
     * field is 2. The reply is read into buf with up to len+4 bytes. Returns the payload byte
     * count, or 0 when the device answers with a status packet. If all three attempts fail, it
     * returns the first error code, -1 through -6.
     */
    private int cmdBulkIn(byte[] data, int len) {
        int ret = 0;
        byte[] buf = new byte[512];

        if (len > 512 - 4) {
            len = 512 - 4;
        }

        seq = (byte) ((seq + 1) & 0x0f);

        for (int i = 0; i < 3; i++) {
            int readLen;
            buf[0] = seq;
            buf[1] = 1;
            buf[2] = 2;
            buf[3] = 0;
            buf[4] = (byte) (len & 0xff);
            buf[5] = (byte) ((len >> 8) & 0xff);
            setChecksum(buf);

            lastResult = connection.bulkTransfer(endpointOut, buf, 6, 300);
            if (lastResult != 6) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkIn0 err:" + lastResult + " seq:" + seq);
                if (ret == 0) {
                    ret = -1;
                }
                clearHalt();
                continue;
            }

            lastResult = connection.bulkTransfer(endpointIn, buf, len + 4, 300);
            if (lastResult < 0) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkIn1 err:" + lastResult + " seq:" + seq);
                if (ret == 0) {
                    ret = -2;
                }
                clearHalt();
                continue;
            }

            lastResult = verifyChecksum(buf);
            if (lastResult < 0) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkIn verify err! seq:" + seq);
                if (ret == 0) {
                    ret = -3;
                }
                continue;
            } else if (buf[0] != seq) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkIn id err:" + buf[0] + " seq:" + seq);
                if (ret == 0) {
                    ret = -4;
                }
                clearHalt();
                continue;
            }

            // A type-2 reply carries status instead of data; lastStatus is refreshed and 0
            // returned, which read treats as the end of input.
            if (buf[1] == 2) {
                lastStatus = 0;
                lastStatus |= buf[16] & 0x000000ff;
                lastStatus |= (buf[17] << 8) & 0x0000ff00;
                lastStatus |= (buf[18] << 16) & 0x00ff0000;
                lastStatus |= (buf[19] << 24) & 0xff000000;
                return 0;
            }

            if (buf[1] != 1) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkIn seq err:" + buf[1]);
                if (ret == 0) {
                    ret = -5;
                }
                clearHalt();
                continue;
            }

            readLen = 0;
            readLen |= buf[2] & 0x000000FF;
            readLen |= (buf[3] << 8) & 0x0000FF00;
            // The reported length must fit both the request and the caller's array; the payload
            // starts after the 4-byte header.
            if (readLen > len || readLen > data.length) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkIn len err:" + readLen + " seq:" + seq);
                if (ret == 0) {
                    ret = -6;
                }
                clearHalt();
                continue;
            }
            System.arraycopy(buf, 4, data, 0, readLen);
            ret = readLen;
            break;
        }

        return ret;
    }

    /**
     * Limits the payload to 508 bytes, then to lastStatus. When the request exceeds the known
     * limit, a fresh status query runs first and any error it returns is passed straight back.
     * Example: lastStatus 100 and len 508 trigger a query; if the device now reports 300, 300
     * bytes go out. A zero limit returns 0 without sending. Returns the bytes sent, or -1 after
     * three failed attempts.
     */
    private int cmdBulkOut(byte[] data, int len) {
        int ret = -1;
        int err = 0;
        byte[] buf = new byte[512];

        if (len > 512 - 4) {
            len = 512 - 4;
        }

        if (len > lastStatus) {
            lastResult = queryStatus();
            if (lastResult != 0) {
                return lastResult;
            }
            if (len > lastStatus) {
                len = lastStatus;
            }
        }

        if (len == 0) {
            return 0;
        }

        seq = (byte) ((seq + 1) & 0x0f);

        for (int i = 0; i < 3; i++) {
            buf[0] = seq;
            buf[1] = 0;
            buf[2] = (byte) (len & 0xff);
            buf[3] = (byte) ((len >> 8) & 0xff);
            // Header and payload are rebuilt on every attempt because the reply is read into the
            // same buf and overwrites them.
            System.arraycopy(data, 0, buf, 4, len);
            setChecksum(buf);

            lastResult = connection.bulkTransfer(endpointOut, buf, 4 + len, 300);
            if (lastResult != 4 + len) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkOut0 err:" + lastResult + " seq:" + seq);
                if (err == 0) {
                    err = -1;
                }
                clearHalt();
                continue;
            }

            lastResult = connection.bulkTransfer(endpointIn, buf, 20, 300);
            if (lastResult < 0) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkOut1 err:" + lastResult + " seq:" + seq);
                if (err == 0) {
                    err = -2;
                }
                clearHalt();
                continue;
            }

            lastResult = verifyChecksum(buf);
            if (lastResult < 0) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkOut verify err! seq:" + seq);
                if (err == 0) {
                    err = -3;
                }
                continue;
            }

            if (buf[1] != 2) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkOut id err:" + buf[1] + " seq:" + seq);
                if (err == 0) {
                    err = -4;
                }
                continue;
            }

            if (buf[0] != seq) {
                TortebexMisProxyNative.logDebug("pax usb cmdBulkOut id err:" + buf[1]);
                if (err == 0) {
                    err = -5;
                }
                clearHalt();
                continue;
            }

            // The status reply to each data packet refreshes the limit, so the next chunk usually
            // needs no separate query.
            lastStatus = 0;
            lastStatus |= buf[16] & 0x000000ff;
            lastStatus |= (buf[17] << 8) & 0x0000ff00;
            lastStatus |= (buf[18] << 16) & 0x00ff0000;
            lastStatus |= (buf[19] << 24) & 0xff000000;
            ret = len;
            break;
        }

        return ret;
    }


    // Sends CLEAR_FEATURE(ENDPOINT_HALT) to both bulk endpoints.
    private int clearHalt() {
        // Transfer results are ignored and the method returns 0 in all cases, so callers retry
        // whether or not the halt was cleared.
        connection.controlTransfer(2, 1, 0, endpointOut.getAddress(), null, 0, 300);
        connection.controlTransfer(2, 1, 0, endpointIn.getAddress(), null, 0, 300);
        return 0;
    }

}
