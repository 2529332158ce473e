package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The local profile (row Id 1) that the distance and calorie sums read: step width in cm, weight in kg.
 */
@Table(name = "userInfo")
public class UserInfoBean extends Model {
    @Column
    private int stepWidth = 70;
    @Column
    private int weight = 60;

    public int getStepWidth() {
        return stepWidth;
    }

    public void setStepWidth(int stepWidth) {
        this.stepWidth = stepWidth;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "UserInfoBean{stepWidth=" + stepWidth + ", weight=" + weight + '}';
    }
}
