/*
 * Three distinct int codes: PREPARE 0, START 1 and PASUSE 2.
 */
package com.bridador.tab.countdowntimer;

//倒计时工具类
public class CountDownTimerUtil {
    public static final int PREPARE = 0;
    public static final int START = 1;
    public static final int PASUSE = 2;
    
}
