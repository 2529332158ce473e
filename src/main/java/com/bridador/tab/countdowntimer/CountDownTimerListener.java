/*
 * A single no-argument callback; no data is passed to onChange.
 */
package com.bridador.tab.countdowntimer;

//倒计时接口
public interface CountDownTimerListener {
    void onChange( );
}
