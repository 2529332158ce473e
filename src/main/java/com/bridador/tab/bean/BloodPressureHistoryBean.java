package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.bridador.tab.utils.TimestampToDateUtil;

/**
 * Blood-oxygen / blood-pressure samples keyed by timestamp: the current value and the high and low pressures.
 */
@Table(name = "BloodPressureHistory")
public class BloodPressureHistoryBean extends Model {
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
    @Column
    private int current;
    @Column
    private int h;
    @Column
    private int l;

    public BloodPressureHistoryBean() {
    }

    public BloodPressureHistoryBean(long timestamp, int current, int l) {
        this.timestamp = timestamp;
        this.current = current;
        this.l = l;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public String getTime() {
        return TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestamp);
    }
}
