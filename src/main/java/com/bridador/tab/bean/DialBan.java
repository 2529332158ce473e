/*
 * Holds a dial's name and two int image values, described by the existing field comments, with
 * plain getters and setters.
 */
package com.bridador.tab.bean;

import java.io.Serializable;

/**
 * Serializable and not a Model, so it can be passed around whole but has no table of its own.
 */
public class DialBan implements Serializable {
    private String dial_name;   //表盘名称
    private int    dial_iv;    //表盘封面
    private int   dial_details_iv;   //详情图片

    public int getDial_details_iv() {
        return dial_details_iv;
    }

    public void setDial_details_iv(int dial_details_iv) {
        this.dial_details_iv = dial_details_iv;
    }

    public void setDial_name(String dial_name) {
        this.dial_name = dial_name;
    }

    public void setDial_iv(int dial_iv) {
        this.dial_iv = dial_iv;
    }

    public String getDial_name() {
        return dial_name;
    }

    public int getDial_iv() {
        return dial_iv;
    }

}
