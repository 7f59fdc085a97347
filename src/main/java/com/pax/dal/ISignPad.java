package com.pax.dal;

import com.pax.dal.entity.SignPadResp;

/**
 * The steps run in their numbered order: showIdleScreen, then signStart, then cancel. signStart
 * takes its idle time as a String rather than a number.
 */
public interface ISignPad {

    int showIdleScreen(); //step 1 refresh customize idle screen, return refresh status

    /**
     * This method is used to wait generating signature image from user.
     *
     */
    SignPadResp signStart(String idleTimeMsec); //step 2 wait for the user's signature

    /**
     * cancel signpad task
     */
    int cancel(); //step 3 cancel waiting for the signature

    int displayWord(int startX, int startY, byte fontSize, byte clearScreen, byte halfFont, int x);
}
