/*
 * Serializable carrier for one sport reading with five int fields, each read and written through a
 * plain getter and setter that performs no checks; a fresh instance holds zero in every field.
 */
package com.bridador.tab.info;

import java.io.Serializable;

public class SportData implements Serializable {
    private int sportType;//运动的类型
    private int step;//步数
    private int Hearate;//心率
    private int calories;//卡路里
    private int distance;//距离

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getStep() {
        return step;
    }

    /**
     * Prints all five fields in declaration order on one line, for example SportData{sportType=1,
     * step=0, Hearate=0, calories=0, distance=0}.
     */
    @Override
    public String toString() {
        return "SportData{" +
                "sportType=" + sportType +
                ", step=" + step +
                ", Hearate=" + Hearate +
                ", calories=" + calories +
                ", distance=" + distance +
                '}';
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getHearate() {
        return Hearate;
    }

    /**
     * The parameter is lowercase while the field is not, so the assignment needs no this. prefix.
     */
    public void setHearate(int hearate) {
        Hearate = hearate;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
