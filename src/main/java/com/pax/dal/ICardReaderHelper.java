/*
 * Declares card polling by reader type with a timeout, plus stop and pause control.
 */
package com.pax.dal;

import com.pax.dal.entity.EReaderType;
import com.pax.dal.entity.PollingResult;

public interface ICardReaderHelper {

    PollingResult polling(EReaderType readerType, int timeout);

    void stopPolling();

    void setIsPause(boolean isPause);
}
