/*
 * Holds status bar settings for a screen: an immersion flag and a color, with defaults and
 * accessors.
 */
package com.de.rocket.bean;

import com.de.rocket.R;

public class StatusBarBean extends RoBean {

    private boolean immersion;

    private int color;

    /**
     * Defaults to immersion on. The color field then holds the resource id
     * R.color.rocket_cl_primary, not a resolved ARGB value.
     */
    public StatusBarBean() {
        this.immersion = true;
        this.color = R.color.rocket_cl_primary;
    }

    public StatusBarBean(boolean immersion, int color) {
        this.immersion = immersion;
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    public boolean isImmersion() {
        return this.immersion;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setImmersion(boolean immersion) {
        this.immersion = immersion;
    }

    @Override
    public String toString() {
        return "StatusBarBean{" +
                "immersion=" + this.immersion +
                ", color=" + this.color +
                '}';
    }
}
