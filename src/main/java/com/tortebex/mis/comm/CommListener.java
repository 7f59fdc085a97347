/*
 * Receives incoming bytes along with the count of valid bytes.
 */
package com.tortebex.mis.comm;

public interface CommListener {
    void onDataReceived(byte[] bytes, int len);
}
