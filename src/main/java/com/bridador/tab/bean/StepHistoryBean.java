/*
 * Stores step counts for time spans in the ActiveAndroid table "StepHistory", keyed by the span's
 * start timestamp. getTime and toString turn the timestamps into text through TimestampToDateUtil.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.bridador.tab.utils.TimestampToDateUtil;

import java.io.Serializable;

@Table(name = "StepHistory")
public class StepHistoryBean extends Model implements Serializable{
    /**
     * Unique with REPLACE on the start: a second save with the same start replaces the earlier
     * count, even if the end differs.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestampStart;
    @Column
    private long timestampEnd;
    @Column
    private int step;

    public long getTimestampStart() {
        return timestampStart;
    }

    public void setTimestampStart(long timestampStart) {
        this.timestampStart = timestampStart;
    }

    public long getTimestampEnd() {
        return timestampEnd;
    }

    public void setTimestampEnd(long timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Formats only the start timestamp as "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        return TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestampStart);
    }

    @Override
    public String toString() {
        // Gives each timestamp twice under the same label, first as the raw number and then as
        // formatted text.
        return "StepHistoryBean{" +
                "timestampStart=" + timestampStart +",timestampStart="+TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestampStart)+
                ", timestampEnd=" + timestampEnd +", timestampEnd="+TimestampToDateUtil.getDate("yyyy-MM-dd HH:mm:ss", timestampEnd)+
                ", step=" + step +
                '}';
    }
}
