package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A watch alarm: its id, repeat days, on/off, time and snooze delay.
 */
@Table(name = "alarm")
public class AlarmBean extends Model {
    @Column
    private int alarmId;
    @Column
    private int day;
    @Column
    private boolean power;
    @Column
    private int hour;
    @Column
    private int minute;
    @Column
    private int delay;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "AlarmBean{alarmId=" + alarmId + ", day=" + day + ", power=" + power + ", hour=" + hour
                + ", minute=" + minute + ", delay=" + delay + '}';
    }
}
