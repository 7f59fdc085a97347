/*
 * Stand-in for okhttputils (see OkHttpUtils): a POST of the params as a form.
 */
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends RequestBuilder<PostFormBuilder> {
    @Override
    protected void complete(Request.Builder request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        request.url(url).post(form.build());
    }
}
