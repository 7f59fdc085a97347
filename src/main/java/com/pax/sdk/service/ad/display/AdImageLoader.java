/*
 * Loads banner images by treating each path as a URI string and setting it directly on the
 * ImageView.
 */
package com.pax.sdk.service.ad.display;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.youth.banner.b.a_2;

/**
 * 广告图片加载器
 */

public class AdImageLoader extends a_2 {

    private static final String TAG = "AdImageLoader";

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        Log.d(TAG, "path:" + path);
        // The path must be a String, because any other type throws ClassCastException here.
        imageView.setImageURI(Uri.parse((String) path));
    }

}
