/*
 * Holds two int values, Color_Type and Color_length, with plain getters and setters and no checks.
 */
package com.bridador.tab.bean;

public class Test {
    private int Color_Type;
    private int Color_length;

    public int getColor_Type() {
        return Color_Type;
    }

    public void setColor_Type(int color_Type) {
        Color_Type = color_Type;
    }

    public int getColor_length() {
        return Color_length;
    }

    public void setColor_length(int color_length) {
        Color_length = color_length;
    }
}
