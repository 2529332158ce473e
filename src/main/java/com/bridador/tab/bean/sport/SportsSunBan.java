package com.bridador.tab.bean.sport;

/**
 * One sport record of the server's list.
 */
public class SportsSunBan {
    private String sportType;
    private String recordStartTime;
    private String recordEndTime;
    private int pedometerValue;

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

    public int getPedometerValue() {
        return pedometerValue;
    }

    public void setPedometerValue(int pedometerValue) {
        this.pedometerValue = pedometerValue;
    }
}
