// Stand-in for Veken chart_view (com.veken.chartview), not served by a registry: one slice of a pie.
package com.veken.chartview.bean;

public class PieChartBean {
    private float value;
    private int color;

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "PieChartBean{value=" + value + ", color=" + color + "}";
    }
}
