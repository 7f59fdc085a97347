/*
 * Stand-in for the banner view library (com.youth.banner, not on Maven Central), with the
 * obfuscated names AdPresentation calls: a(loader) sets the image loader, a(style) the style,
 * d(delay) the time each image stays in ms (0: no turning), b(images) the images, a() starts
 * showing them in turn, c() stops.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.b.a_2;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private a_2 imageLoader;
    private int style;
    private int delayTime;
    private List<?> images = new ArrayList<>();
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % images.size();
            show();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner a(a_2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner a(int style) {
        this.style = style;
        return this;
    }

    public Banner d(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner b(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner a() {
        current = 0;
        show();
        return this;
    }

    public void c() {
        removeCallbacks(turn);
    }

    private void show() {
        if (images.isEmpty() || imageLoader == null) {
            return;
        }
        imageLoader.a(getContext(), images.get(current), imageView);
        if (delayTime > 0 && images.size() > 1) {
            postDelayed(turn, delayTime);
        }
    }
}
