package com.bridador.tab.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button of the workout screens (declared there as a field, not shown). */
public class HJProgressButton extends AppCompatButton {
    public HJProgressButton(Context context) {
        super(context);
    }

    public HJProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
