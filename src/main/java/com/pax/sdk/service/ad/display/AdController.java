/*
 * Contract for driving a secondary screen: show a goods list or a quick-pay screen from an order
 * JSON, hide it, or close it.
 */
package com.pax.sdk.service.ad.display;

import com.pax.sdk.exception.ActionException;

import org.json.JSONObject;

public interface AdController {

    void closePresentation();

    void hidePresentation() throws ActionException;

    void showGoodsList(JSONObject jsonObject);

    void showQuickPay(JSONObject jsonObject);
}
