package com.pax.dal;

import com.pax.dal.entity.TrackData;

/**
 * To call the APIs related to Mag reader
 */
public interface IMag {

    /**
     * open the slot
     */
    void open();

    /**
     * reset the card reader
     */
    void reset();

    /**
     * close the slot
     */
    void close();

    /**
     * if a card is swipe
     *
     * @return return true if a card is swipe
     */
    boolean isSwiped();

    /**
     * @return the track data of the swiped card
     */
    TrackData read();

}
