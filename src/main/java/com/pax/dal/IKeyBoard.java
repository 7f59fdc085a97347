package com.pax.dal;

import com.pax.dal.entity.EKeyCode;

/**
 * keyboard
 *
 */
public interface IKeyBoard {

    /**
     * if key hit returned true,else false.
     */
    boolean isHit();

    /**
     * return the pressed key value.
     */
    EKeyCode getKey();

    /**
     * clear the pressed keys.
     */
    void clear();

    /**
     * if set true,no key beep for press.else there will be beep for press.
     */
    void setMute(boolean flag);
}
