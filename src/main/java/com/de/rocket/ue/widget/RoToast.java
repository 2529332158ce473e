/*
 * Toast-style view that inflates a layout containing a text view and an image view into itself,
 * makes the text scrollable, and exposes both views plus a chainable text setter.
 */
package com.de.rocket.ue.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.de.rocket.R;

public class RoToast extends RelativeLayout {
    private ImageView imageView;
    private TextView textView;


    public RoToast(Context context) {
        super(context, null);
        // With attachToRoot true the layout is added to this view and the returned view is this,
        // so the lookups below search its new children.
        View v = LayoutInflater.from(context).inflate(R.layout.rocket_widget_toast, this, true);
        textView = v.findViewById(R.id.text);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        imageView = v.findViewById(R.id.iv);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Returns this so calls can be chained.
     */
    public RoToast setText(String text) {
        textView.setText(text);
        return this;
    }
}
