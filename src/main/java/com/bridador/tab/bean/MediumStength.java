/*
 * Stores one int value per timestamp in the ActiveAndroid table "MediumStength", with plain
 * accessors.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "MediumStength")
public class MediumStength extends Model implements Serializable {
    /**
     * Unique with REPLACE: saving again with the same timestamp overwrites the earlier value
     * instead of adding a row.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
    @Column
    private int medium_num;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMedium_num() {
        return medium_num;
    }

    public void setMedium_num(int medium_num) {
        this.medium_num = medium_num;
    }

}
