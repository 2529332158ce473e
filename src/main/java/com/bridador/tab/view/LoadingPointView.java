package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots in a row, lit one after the other while the view is shown: "working on it".
 */
public class LoadingPointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;

    public LoadingPointView(Context context) {
        super(context);
    }

    public LoadingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getHeight() / 2f, getWidth() / 10f);
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? Color.rgb(30, 136, 229) : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * r * 3, getHeight() / 2f, r, paint);
        }
        if (getVisibility() == VISIBLE) {
            lit = (lit + 1) % 3;
            postInvalidateDelayed(300);
        }
    }
}
