/*
 * Stand-in for the banner library's image loader (obfuscated name a_2, see Banner): loads one
 * image path into the view.
 */
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {
    public abstract void a(Context context, Object path, ImageView imageView);
}
