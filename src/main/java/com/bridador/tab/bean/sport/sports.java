package com.bridador.tab.bean.sport;

/**
 * One sport record sent to the server.
 */
public class sports {
    private String sportType;
    private String recordStartTime;
    private String recordEndTime;
    private int distanceValue;
    private String distanceUnit;
    private int heartValue;
    private String heartUnit;
    private int pedometerValue;
    private String pedometerUnit;
    private int heatValue;
    private String heatUnit;

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public String getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(String recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(int distanceValue) {
        this.distanceValue = distanceValue;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public String getHeartUnit() {
        return heartUnit;
    }

    public void setHeartUnit(String heartUnit) {
        this.heartUnit = heartUnit;
    }

    public int getPedometerValue() {
        return pedometerValue;
    }

    public void setPedometerValue(int pedometerValue) {
        this.pedometerValue = pedometerValue;
    }

    public String getPedometerUnit() {
        return pedometerUnit;
    }

    public void setPedometerUnit(String pedometerUnit) {
        this.pedometerUnit = pedometerUnit;
    }

    public int getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public String getHeatUnit() {
        return heatUnit;
    }

    public void setHeatUnit(String heatUnit) {
        this.heatUnit = heatUnit;
    }
}
