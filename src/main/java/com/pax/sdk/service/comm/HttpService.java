/*
 * Wraps the OkHttpUtils client for form GET, form POST and JSON POST calls, and delivers each
 * outcome to an HttpCallback as the body string or the method name. One instance is kept.
 * setTimeout rebuilds the global OkHttp client with connect and read timeouts and a persistent
 * cookie jar, so it runs before requests that need those settings. Form calls flatten a JSONObject
 * into string pairs through toParams, and all three calls can add a cookie header.
 */
package com.pax.sdk.service.comm;

import android.content.Context;
import android.util.Log;

import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.exception.ServiceException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService {
    private static final String TAG = "HttpService";

    /**
     * Default for both the connect and read timeouts, in milliseconds, used when no timeout is
     * given.
     */
    private static final long TIMEOUT_MS = 60000;
    private static HttpService instance = null;
    private Context context;
    private Integer timeout;

    /**
     * The context from the first call is kept for the cookie store, and contexts passed later are
     * ignored.
     */
    public static HttpService getInstance(Context context) {
        if (instance == null) {
            instance = new HttpService();
            instance.context = context;
        }
        return instance;
    }

    /**
     * Each call replaces the global OkHttpUtils client, so the timeout applies to every later
     * OkHttpUtils request; for example, null gives 60000 ms for connect and read.
     */
    public void setTimeout(Long timeout) throws ServiceException {
        if (timeout == null) {
            timeout = TIMEOUT_MS;
        }

        PersistentCookieStore cookieStore = new PersistentCookieStore(context);//cookie持久化
        CookieJarImpl cookieJar = new CookieJarImpl(cookieStore);

        OkHttpUtils
                .initClient(
                        new OkHttpClient.Builder()
                                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                                .readTimeout(timeout,TimeUnit.MILLISECONDS)
                                .cookieJar(cookieJar)
                                .build());
    }

    public void get(String url, JSONObject params, final HttpCallback callback, String cookie)
            throws ServiceException {
        Map<String, String> paramMap = toParams(params);

        GetBuilder builder = OkHttpUtils.get();

        // A non-null cookie is added verbatim as a "cookie" header.
        if (cookie != null) {
            builder.addHeader("cookie", cookie);
        }

        builder.url(url).params(paramMap).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //call cancel != canceled
                e.printStackTrace();
                // The call is cancelled if it is not already, then the failure is reported as
                // "GET", which CommService maps to its GET error.
                if (!call.isCanceled()) {
                    call.cancel();
                }
                callback.onError("GET");
            }

            // A plain helper, not an override, that passes the body through unchanged and drops
            // the id.
            public void handleResponse(String data, int id) {
                callback.onSuccess(data);
            }
        });
    }

    public void post(String url, JSONObject params, final HttpCallback callback, String cookie)
            throws ServiceException {
        Map<String, String> paramMap = toParams(params);

        PostFormBuilder builder = OkHttpUtils.post();

        if (cookie != null) {
            builder.addHeader("cookie", cookie);
        }

        // Parameters go into the request as form fields.
        builder.url(url).params(paramMap).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //call cancel != canceled
                e.printStackTrace();
                if (!call.isCanceled()) {
                    call.cancel();
                }

                // Reported as "POST" so the caller can tell it from a GET failure.
                callback.onError("POST");
            }

            public void handleResponse(String data, int id) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Sends params serialized as a JSON body rather than form fields; params must be non-null
     * because its toString is used for logging and content.
     */
    public void postJson(String url, JSONObject params, final HttpCallback callback, String cookie) {
        Log.d(TAG, "url:" + url);
        Log.d(TAG, "params:" + params.toString());
        // Logs only whether a cookie is present, not its value.
        Log.d(TAG, "cookie:" + (cookie != null ? "<set>" : "null"));

        PostStringBuilder builder = OkHttpUtils.postString();

        if (cookie != null) {
            builder.addHeader("cookie", cookie);
        }

        builder.url(url).content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //call cancel != canceled
                e.printStackTrace();
                if (!call.isCanceled()) {
                    call.cancel();
                }

                // This path also reports "POST", so callers cannot tell a JSON post from a form
                // post by this value.
                callback.onError("POST");
            }

            public void handleResponse(String data, int id) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Copies each top-level key with getString, which turns numbers and booleans into text, so
     * {"id":5,"ok":true} becomes id="5" and ok="true". Null or empty params give an empty map, and
     * a read failure becomes a ServiceException with the JSON code.
     */
    private Map<String, String> toParams(JSONObject params) throws ServiceException {
        Map<String, String> result = new HashMap<>();

        if (params != null && params.length() > 0) {
            for (int i = 0; i < params.names().length(); i++) {
                try {
                    String key = params.names().getString(i);
                    String value = params.getString(key);
                    result.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ServiceException(ResultCode.JSON);
                }
            }
        }

        return result;
    }
}
