package com.bridador.tab.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The workout clock: counts up from a start value, can be paused and resumed, and calls the listener once a
 * second while it runs (on the main thread). Status values are those of CountDownTimerUtil.
 */
public class CountDownTimerService {
    public static CountDownTimerService countDownTimerService;
    private static final long TICK_MS = 1000;

    private final CountDownTimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long initial;
    private long counted;
    private long startedAt;
    private int timerStatus = CountDownTimerUtil.PREPARE;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onChange();
            handler.postDelayed(this, TICK_MS);
        }
    };

    private CountDownTimerService(CountDownTimerListener listener, long totalMillis) {
        this.listener = listener;
        this.initial = totalMillis;
        this.counted = totalMillis;
    }

    /** A new clock at totalMillis for this listener; a clock made before stops ticking. */
    public static CountDownTimerService getInstance(CountDownTimerListener listener, long totalMillis) {
        if (countDownTimerService != null) countDownTimerService.handler.removeCallbacksAndMessages(null);
        countDownTimerService = new CountDownTimerService(listener, totalMillis);
        return countDownTimerService;
    }

    public long getCountingTime() {
        return timerStatus == CountDownTimerUtil.START ? counted + SystemClock.elapsedRealtime() - startedAt : counted;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void startCountDown() {
        if (timerStatus == CountDownTimerUtil.START) return;
        startedAt = SystemClock.elapsedRealtime();
        timerStatus = CountDownTimerUtil.START;
        handler.postDelayed(tick, TICK_MS);
    }

    public void pauseCountDown() {
        if (timerStatus != CountDownTimerUtil.START) return;
        counted = getCountingTime();
        timerStatus = CountDownTimerUtil.PASUSE;
        handler.removeCallbacks(tick);
        listener.onChange();
    }

    /** Stops and goes back to the start value. */
    public void stopCountDown() {
        handler.removeCallbacks(tick);
        counted = initial;
        timerStatus = CountDownTimerUtil.PREPARE;
        listener.onChange();
    }
}
