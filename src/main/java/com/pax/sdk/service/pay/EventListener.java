/*
 * Callback that receives a pay-type bind result as an event.
 */
package com.pax.sdk.service.pay;

import com.pax.sdk.service.StatusCode;

public interface EventListener {
    void onEvent(StatusCode.BindCode.PayTypeBindResult bindResult);
}
