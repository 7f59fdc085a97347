/*
 * Offers six constant aliases of the sale transaction type and a response parser method.
 */
package com.pax.zjycsdk.constants;

import java.util.HashMap;

public class TransResponseParser {
    public static final String SALE_1 = TransactionConstants.TYPE_SALE;
    public static final String SALE_2 = SALE_1;
    public static final String SALE_3 = SALE_1;
    public static final String SALE_4 = SALE_1;
    public static final String SALE_5 = SALE_1;
    public static final String SALE_6 = SALE_1;


    /**
     * Builds a new empty HashMap on each call; data is not read, so the map comes back empty for
     * any input, including null.
     */
    public HashMap<String, String> parseResponse(byte[] data){
        HashMap<String, String> orig_msg = new HashMap<>();

        return orig_msg;
    }

}
