package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Sleep detail of one night, keyed by timestamp.
 */
@Table(name = "sleepdetails")
public class SleepdetailsBan extends Model {
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
