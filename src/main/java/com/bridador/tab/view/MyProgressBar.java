package com.bridador.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A seek bar that shows a progress; setTouch(false) makes it display-only. */
public class MyProgressBar extends AppCompatSeekBar {
    private boolean touch = true;

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch && super.onTouchEvent(event);
    }
}
