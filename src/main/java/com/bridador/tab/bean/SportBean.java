/*
 * Stores one sport session per timestamp in the ActiveAndroid table "SportBean". The columns hold
 * the start and end timestamps, a separate sporttime, steps, distance and a sport-type string.
 * Calories and heart rate have no @Column, so they live only on the object. Each setter stores its
 * value alone, so nothing here keeps sporttime consistent with start and end.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "SportBean")
public class SportBean extends Model implements Serializable{
    /**
     * Unique with REPLACE: saving a session with an existing timestamp overwrites that row. This
     * key is separate from timestampStart and timestampEnd.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
    @Column
    private long timestampStart;
    @Column
    private long timestampEnd;
    /**
     * Stored as given, not worked out from timestampStart and timestampEnd.
     */
    @Column
    private long sporttime;
    @Column
    private int step;
    @Column
    private int distance;
    /**
     * A free-form String column with no fixed set of values in this class.
     */
    @Column
    private String sportType;
    /** The watch's kcal and heart rate for the upload; not stored. */
    private int calories;
    private int heartRate;

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public long getTimestampEnd() {
        return timestampEnd;
    }

    public void setTimestampEnd(long timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSporttime() {
        return sporttime;
    }

    public void setSporttime(long sporttime) {
        this.sporttime = sporttime;
    }

    public long getTimestampStart() {
        return timestampStart;
    }

    public void setTimestampStart(long timestampStart) {
        this.timestampStart = timestampStart;
    }

    public int getStep() {
        return step;
    }

    @Override
    public String toString() {
        // Lists only the timestamps, sporttime and step; distance, sportType, calories and
        // heartRate are not in the text.
        return "SportBean{" +
                "timestamp=" + timestamp +
                ", timestampStart=" + timestampStart +
                ", timestampEnd=" + timestampEnd +
                ", sporttime=" + sporttime +
                ", step=" + step +
                '}';
    }

    public void setStep(int step) {
        this.step = step;
    }
}
