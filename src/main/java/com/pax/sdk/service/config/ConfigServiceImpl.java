/*
 * Reloads the configuration bundle held on MainActivity, then copies each of its keys, with its
 * string value, into a new JSONObject for the caller.
 */
package com.pax.sdk.service.config;

import com.pax.invoicing.MainActivity;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigServiceImpl implements ConfigService {

    private static final String TAG = "ConfigService";
    @Override
    public JSONObject getConfig() throws JSONException {
        // The reload runs before the static field is read, so the copy reflects the latest load.
        MainActivity.loadConfigBundle();
        ResourceBundle resource = MainActivity.configBundle;
        Enumeration<String>  items = resource.getKeys();
        JSONObject  result = new JSONObject();
        while(items.hasMoreElements()){
            String key = items.nextElement();
            String value = resource.getString(key);
            result.put(key ,value);
        }
        return result;
    }


}
