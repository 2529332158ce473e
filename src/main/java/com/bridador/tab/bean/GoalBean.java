package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The user's daily goal, one row.
 */
@Table(name = "goal")
public class GoalBean extends Model {
    @Column
    private int step = 10000;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "GoalBean{step=" + step + '}';
    }
}
