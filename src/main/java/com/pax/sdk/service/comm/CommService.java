/*
 * Sends an HTTP GET or POST to a server given by ip, port and path, and forwards the reply to the
 * web page through the callback context. request builds the URL and sets the shared HttpService
 * timeout. It then passes a callback that wraps the outcome: [null, {"data": body}] on success, or
 * a one-element array holding the GET or POST error on failure.
 */
package com.pax.sdk.service.comm;

import android.content.Context;

import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.Service2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommService implements Service2 {
    private static final String TAG = "CommService";

    private Context context;
    // 服务上下文环境
    private JsCallbackContext serviceContext = null;

    public CommService(Context context, JsCallbackContext serviceContext) {
        this.context = context;
        this.serviceContext = serviceContext;
    }


    public void request(final String ip, final String port, final String path,
                        String method, Long timeout, JSONObject params) throws ServiceException {
        final String url;

        url = buildUrl(ip, port, path);

        HttpService httpService = HttpService.getInstance(context);
        httpService.setTimeout(timeout);

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onError(String method) {
                JSONObject errorJson = null;
                JSONArray jsonArray = new JSONArray();
                // HttpService reports the method in uppercase, and any value other than "POST"
                // yields the GET error.
                if (method.equals("POST")) {
                    errorJson = serviceContext.errorToJson(ResultCode.COMM_HTTP_POST);
                } else {
                    errorJson = serviceContext.errorToJson(ResultCode.COMM_HTTP_GET);
                }
                jsonArray.put(errorJson);
                serviceContext.sendCallback(jsonArray);
            }

            @Override
            public void onSuccess(String data) {
                JSONObject dataJson = null;
                JSONArray jsonArray = new JSONArray();
                dataJson = new JSONObject();

                // If the body cannot be stored, the array is rebuilt to hold only the JSON error.
                try {
                    jsonArray.put(null);
                    dataJson.put("data", data);
                    jsonArray.put(dataJson);

                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonArray = new JSONArray();
                    jsonArray.put(serviceContext.errorToJson(ResultCode.JSON));
                }

                serviceContext.sendCallback(jsonArray);
            }
        };

        // Only lowercase "get" and "post" are accepted; anything else, including "GET", throws
        // before a request is sent, after the timeout was already applied.
        if (method.equals("get")) {
            httpService.get(url, params, callback, null);
        } else if (method.equals("post")) {
            httpService.post(url, params, callback, null);
        } else {
            throw new ServiceException(ResultCode.COMM_HTTP_UNKNOW_METHOD);
        }
    }

    private String buildUrl(String ip, String port, String servlet) {
        return "http://" + ip + ":" + port + "/" + servlet;
    }
}
