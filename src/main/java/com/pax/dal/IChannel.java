package com.pax.dal;

/**
 * Communication channel common class
 *
 * @see IComm
 */

public interface IChannel {

    /**
     * If the active interface is enabled
     */

    boolean isEnabled();

    /**
     * To enable the active interface
     */

    void enable();

    /**
     * To disable the active interface
     */

    void disable();
}
