package com.bridador.tab.service;

/**
 * One sleep record of a 0x42 frame: when a sleep stage began (month, day, hour, minute) and its type.
 */
public class SleepInfo {
    public int month;
    public int day;
    public int hour;
    public int min;
    public int type;
}
