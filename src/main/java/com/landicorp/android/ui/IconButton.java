/*
 * Compound view that inflates a layout with one image and one label into itself, then lets callers
 * set the picture, the text and a selected look. The setters use the two views the constructor
 * looks up, so they can only run after construction.
 */
package com.landicorp.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pax.invoicing.R;

public class IconButton extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.landi_icon_button, this);

        imageView = (ImageView)findViewById(R.id.icon_paybutton_image);
        textView = (TextView)findViewById(R.id.icon_paybutton_text);
    }

    public void setImageView(int image) {
        imageView.setImageResource(image);
    }

    public void setImageText(CharSequence text) {
        textView.setText(text);
    }

    public void setSelection(boolean selected) {
        imageView.setSelected(selected);
        // Selection sets the image's selected state, so a state-aware drawable can react, and
        // switches the label between the white and gray colours.
        textView.setTextColor(selected ?
                getResources().getColor(R.color.landi_white) :
                getResources().getColor(R.color.landi_gray));
    }
}
