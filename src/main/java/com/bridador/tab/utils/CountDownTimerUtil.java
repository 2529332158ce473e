/*
 * Integer constants naming the three states of a countdown timer.
 */
package com.bridador.tab.utils;

public class CountDownTimerUtil {
    public static final int PREPARE = 0;    //没有准备好的状态
    public static final int START = 1;      //开始的状态
    public static final int PASUSE = 2;     //暂停的状态
}
