package com.pax.sdk.service.ad.display;

import org.json.JSONObject;

/**
 * Operations that switch, refresh or remove what the presentation display shows.
 */
public interface AdController {

    void closePresentation();

    void hidePresentation();

    void showGoodsList(JSONObject jsonObject);

    void showQuickPay(JSONObject jsonObject);
}
