package com.bridador.tab.ui.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature line of the coming days: a point per item, joined, with its temperature above it.
 */
public class WeatnerChartView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WeatherItem> items = new ArrayList<>();

    public WeatnerChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        line.setColor(Color.WHITE);
        line.setStrokeWidth(2 * d);
        text.setColor(Color.WHITE);
        text.setTextSize(12 * d);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void SetTuView(ArrayList<WeatherItem> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (WeatherItem item : items) {
            min = Math.min(min, item.temperature);
            max = Math.max(max, item.temperature);
        }
        float pad = text.getTextSize() * 2;
        float w = getWidth(), h = getHeight() - 2 * pad;
        float step = w / items.size();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < items.size(); i++) {
            WeatherItem item = items.get(i);
            float x = step * i + step / 2;
            float y = pad + (max == min ? h / 2 : h * (max - item.temperature) / (float) (max - min));
            if (i > 0) canvas.drawLine(prevX, prevY, x, y, line);
            canvas.drawCircle(x, y, line.getStrokeWidth() * 2, line);
            canvas.drawText(item.temperature + "°", x, y - text.getTextSize() / 2, text);
            canvas.drawText(item.name, x, getHeight() - text.getTextSize() / 3, text);
            prevX = x;
            prevY = y;
        }
    }
}
