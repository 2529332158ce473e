/*
 * Records one heart-rate reading per timestamp in the ActiveAndroid table "HeartRateHistory".
 * Callers build an instance through the two-argument constructor or the setters, then save it
 * through Model. getTime and toString show the timestamp as text through TimestampToDateUtil.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.bridador.tab.utils.TimestampToDateUtil;

import java.io.Serializable;

@Table(name = "HeartRateHistory")
public class HeartRateHistoryBean extends Model implements Serializable{
    /**
     * Unique with REPLACE: saving a reading whose timestamp is already stored replaces that row
     * rather than adding a second one.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
    @Column
    private int heartRate;

    private long time_cuo;

    public long getTime_cuo() {
        return timestamp;
    }

    public void setTime_cuo(long time_cuo) {
        this.time_cuo = time_cuo;
    }

    public HeartRateHistoryBean() {
    }

    /**
     * Sets both values through the setters, so any later logic added to them also runs here.
     */
    public HeartRateHistoryBean(long timestamp, int heartRate) {
        this.setTimestamp(timestamp);
        this.setHeartRate(heartRate);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
    /**
     * Formats the timestamp as "yyyy-MM-dd HH:mm:ss" through TimestampToDateUtil.
     */
    public String getTime(){
        return TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestamp);
    }
    @Override
    public String toString() {
        // Gives the timestamp twice under the same label, first as the raw number and then as
        // formatted text.
        return "HeartRateHistoryBean{" +
                "timestamp=" + timestamp +
                "timestamp="+TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestamp) +
                ", heartRate=" + heartRate +
                '}';
    }
}
