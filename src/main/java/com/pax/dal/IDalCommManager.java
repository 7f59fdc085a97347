package com.pax.dal;

import com.pax.dal.entity.EChannelType;
import com.pax.dal.entity.ERoute;
import com.pax.dal.entity.EUartPort;
import com.pax.dal.entity.EWifiSleepPolicy;
import com.pax.dal.entity.LanParam;
import com.pax.dal.entity.MobileParam;
import com.pax.dal.entity.ModemParam;
import com.pax.dal.entity.UartParam;

import java.util.List;

/**
 * Communication Channel Management Object
 *
 */
public interface IDalCommManager {
    /**
     * To get the channel of the specified type
     * @return channel of the specified type
     */
    IChannel getChannel(EChannelType channelType);

    /**
     * {@linkplain EUartPort}
     *
     * @return available uart ports on device
     */
    List<EUartPort> getUartPortList();

    /**
     * MultiPath
     * @see IComm
     */
    boolean enableMultiPath();

    /**
     * Counterpart of enableMultiPath. Both report the outcome as a boolean, while
     * enableChannelExclusive returns an int and getModemStatus returns a raw byte whose values are
     * not defined in this interface.
     */
    boolean disableMultiPath();

    /**
     * @see IComm
     */
    boolean setRoute(String destination, ERoute route);

    /**
     * @param modemParam {@linkplain ModemParam}
     * @return specified Modem communication object
     */
    IComm getModemComm(ModemParam modemParam);

    /**
     * @return modem status
     */
    byte getModemStatus();

    /**
     * @param uartParam {@linkplain UartParam}
     * @return specified UART communication object
     */
    IComm getUartComm(UartParam uartParam);

    /**
     * @param param {@linkplain MobileParam}
     */
    void setMobileParam(MobileParam param);

    /**
     * @param lanParam {@linkplain LanParam}
     */
    void setLanParam(LanParam lanParam);

    /**
     * {@linkplain EWifiSleepPolicy}
     *
     * @param policy
     */

    void setWifiSleepPolicy(EWifiSleepPolicy policy);

    /**
     * To force using a certain channel
     *
     * @param channelType enumeration type of specified channel {@linkplain EChannelType}
     * @param mOverTimeInms
     * @return whether Specified channel is exclusived successfully
     */
    int enableChannelExclusive(EChannelType channelType, int mOverTimeInms);
}
