/*
 * Stores one sleep record per timestamp in the ActiveAndroid table "sleep". Four sleep states each
 * keep their duration as a separate hour column and minute column. There is also a current column
 * and a timestamp that getTime formats through TimestampToDateUtil. Records come from the
 * nine-argument constructor or the setters, and none of them check ranges or join hours and
 * minutes into totals.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.bridador.tab.utils.TimestampToDateUtil;

import java.io.Serializable;

@Table(name = "sleep")
public class SleepBean extends Model implements Serializable{
    /**
     * Unique with REPLACE: saving another record with the same timestamp replaces the stored row,
     * so one timestamp maps to one record.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
    /**
     * The duration pairs are independent ints. Nothing here limits minutes to 0 to 59 or carries
     * minutes over into hours.
     */
    @Column
    private int rapid_movement_min;
    @Column
    private int rapid_movement_hour;
    @Column
    private int sleeplight_hour;
    @Column
    private int sleeplight_min;
    @Column
    private int soberhour;
    @Column
    private int sobermin;
    @Column
    private int deepsleep_h;
    @Column
    private int deepsleep_m;
    /**
     * Not set by the nine-argument constructor, so it stays 0 unless setCurrent is called.
     */
    @Column
    private int current;

    public SleepBean() {
    }

    /**
     * The argument order is timestamp, then sober, rapid-movement, light and deep hour and minute
     * pairs. This differs from the field order, so callers must match the parameter list and not
     * the field list.
     */
    public SleepBean(long timestamp, int soberhour, int sobermin, int rapid_movement_hour, int rapid_movement_min, int sleeplight_hour, int sleeplight_min, int deepsleep_h, int deepsleep_m) {
        this.setTimestamp(timestamp);
        this.setRapid_movement_hour(rapid_movement_hour);
        this.setRapid_movement_min(rapid_movement_min);
        this.setSleeplight_hour(sleeplight_hour);
        this.setSleeplight_min(sleeplight_min);
        this.setSoberhour(soberhour);
        this.setSobermin(sobermin);
        this.setDeepsleep_h(deepsleep_h);
        this.setDeepsleep_m(deepsleep_m);
    }

    public int getRapid_movement_min() {
        return rapid_movement_min;
    }

    public void setRapid_movement_min(int rapid_movement_min) {
        this.rapid_movement_min = rapid_movement_min;
    }

    public int getRapid_movement_hour() {
        return rapid_movement_hour;
    }

    public void setRapid_movement_hour(int rapid_movement_hour) {
        this.rapid_movement_hour = rapid_movement_hour;
    }

    public int getSleeplight_hour() {
        return sleeplight_hour;
    }

    public void setSleeplight_hour(int sleeplight_hour) {
        this.sleeplight_hour = sleeplight_hour;
    }

    public int getSleeplight_min() {
        return sleeplight_min;
    }

    public void setSleeplight_min(int sleeplight_min) {
        this.sleeplight_min = sleeplight_min;
    }

    public int getSoberhour() {
        return soberhour;
    }

    public void setSoberhour(int soberhour) {
        this.soberhour = soberhour;
    }

    public int getSobermin() {
        return sobermin;
    }

    public void setSobermin(int sobermin) {
        this.sobermin = sobermin;
    }

    /**
     * Gives all ten fields, with the raw timestamp as a number and not as formatted text.
     */
    @Override
    public String toString() {
        return "SleepBean{" +
                "timestamp=" + timestamp +
                ", rapid_movement_min=" + rapid_movement_min +
                ", rapid_movement_hour=" + rapid_movement_hour +
                ", sleeplight_hour=" + sleeplight_hour +
                ", sleeplight_min=" + sleeplight_min +
                ", soberhour=" + soberhour +
                ", sobermin=" + sobermin +
                ", deepsleep_h=" + deepsleep_h +
                ", deepsleep_m=" + deepsleep_m +
                ", current=" + current +
                "}";
    }

    public int getDeepsleep_h() {
        return deepsleep_h;
    }

    public void setDeepsleep_h(int deepsleep_h) {
        this.deepsleep_h = deepsleep_h;
    }

    public int getDeepsleep_m() {
        return deepsleep_m;
    }

    public void setDeepsleep_m(int deepsleep_m) {
        this.deepsleep_m = deepsleep_m;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * Formats the timestamp as "yyyy-MM-dd HH:mm:ss" through TimestampToDateUtil.
     */
    public String getTime() {
        return TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestamp);
    }
}
