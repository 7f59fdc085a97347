/*
 * Shows a banner on a secondary display. onCreate inflates the layout, finds the banner view, and
 * configures it through the library calls together with an AdImageLoader and an image list; onStop
 * makes one more call on the same banner.
 */
package com.pax.sdk.service.ad.display;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.pax.invoicing.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class AdPresentation extends Presentation {

    private static final String TAG = "AdPresentation";
    private Context context;
    private Banner banner;

    public AdPresentation(Context outerContext, Display display) {
        super(outerContext, display);
        this.context = outerContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.as_ad);

        // findViewById works only after setContentView; without that order, banner would be null.
        banner = findViewById(R.id.banner);
        banner.a(new AdImageLoader());
        banner.a(com.youth.banner.e.g);
        banner.d(0);
        List<String> images = new ArrayList<>();
        banner.b(images);
        banner.a();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // banner is assigned only in onCreate, so this call depends on onCreate having run first.
        banner.c();
    }

}
