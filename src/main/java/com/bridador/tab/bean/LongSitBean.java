/*
 * Keeps the sitting-reminder settings in the ActiveAndroid table "LongSitBean". Field initialisers
 * give a new instance its defaults: power off, time 10, and a window from 9:00 to 18:00. A row
 * loaded from the table carries its stored values instead. The setters store what they are given,
 * so hour and minute ranges and start-before-stop are not checked here.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "LongSitBean")
public class LongSitBean extends Model {

    /**
     * Defaults to false, so a new instance is switched off until setPower(true) is called.
     */
    @Column
    private boolean power;
    /**
     * Defaults to 10; no unit is fixed in this class.
     */
    @Column
    private int time = 10;
    /**
     * The start defaults to 9:00, with the minute left at 0.
     */
    @Column
    private int remind_start_hour = 9;
    @Column
    private int remind_start_minute;
    /**
     * The stop defaults to 18:00; with the minute at 0, this gives a default window of 9:00 to
     * 18:00.
     */
    @Column
    private int remind_stop_hour = 18;
    @Column
    private int remind_stop_minute;
    /**
     * A single byte column that defaults to 0 and is stored as given.
     */
    @Column
    private byte day;

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRemind_start_hour() {
        return remind_start_hour;
    }

    public void setRemind_start_hour(int remind_start_hour) {
        this.remind_start_hour = remind_start_hour;
    }

    public int getRemind_start_minute() {
        return remind_start_minute;
    }

    public void setRemind_start_minute(int remind_start_minute) {
        this.remind_start_minute = remind_start_minute;
    }

    public int getRemind_stop_hour() {
        return remind_stop_hour;
    }

    public void setRemind_stop_hour(int remind_stop_hour) {
        this.remind_stop_hour = remind_stop_hour;
    }

    public int getRemind_stop_minute() {
        return remind_stop_minute;
    }

    public void setRemind_stop_minute(int remind_stop_minute) {
        this.remind_stop_minute = remind_stop_minute;
    }

    public byte getDay() {
        return day;
    }

    public void setDay(byte day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // Gives every field, including the default values of an instance that has never been
        // saved.
        return "LongSitBean{" +
                "power=" + power +
                ", time=" + time +
                ", remind_start_hour=" + remind_start_hour +
                ", remind_start_minute=" + remind_start_minute +
                ", remind_stop_hour=" + remind_stop_hour +
                ", remind_stop_minute=" + remind_stop_minute +
                ", day=" + day +
                '}';
    }
}
