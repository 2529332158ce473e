package com.bridador.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn as an outline with a cap and a fill for the charge; it lies down when it is wider than
 * high. The fill turns red at 20 % and below.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 100;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Charge in percent, 0..100. */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), stroke = Math.max(2f, Math.min(w, h) / 12f);
        boolean lying = w >= h;
        float cap = (lying ? w : h) / 10f;
        RectF body = lying ? new RectF(stroke, stroke, w - cap - stroke, h - stroke)
                : new RectF(stroke, cap + stroke, w - stroke, h - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(body, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        if (lying) canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, paint);
        else canvas.drawRect(w / 3, 0, w * 2 / 3, cap, paint);
        paint.setColor(power <= 20 ? Color.rgb(229, 57, 53) : Color.rgb(67, 160, 71));
        float inset = stroke * 1.5f;
        RectF fill = new RectF(body.left + inset, body.top + inset, body.right - inset, body.bottom - inset);
        if (lying) fill.right = fill.left + fill.width() * power / 100f;
        else fill.top = fill.bottom - fill.height() * power / 100f;
        canvas.drawRect(fill, paint);
    }
}
