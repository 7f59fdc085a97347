package com.pax.dal;

/**
 * Communication Common class
 */
public interface IComm {

    /**
     * Each timeout has its own getter and setter; recv also takes a timeout argument directly.
     */
    int getRecvTimeout();

    void setRecvTimeout(int timeout);

    int getSendTimeout();

    void setSendTimeout(int timeout);

    int getConnectTimeout();

    void setConnectTimeout(int timeout);

    void connect();

    EConnectStatus getConnectStatus();

    void disconnect();

    void send(byte[] data);

    byte[] recv(int timeout);// can be interrupted by timeout or cancelRecv.

    void cancelRecv();//to interrupt the recv operation

    byte[] recvNonBlocking();// non block type just receive buffer data

    void reset(); // clear the buffer

    /**
     * These are the states returned by getConnectStatus.
     */
    enum EConnectStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }
}
