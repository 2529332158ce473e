/*
 * Counts down on a TextView, showing the remaining whole seconds and GO during the last second,
 * then shows the given end text. The short constructor runs for TIME_COUNT (31 s) with one-second
 * ticks. The view stays disabled while the timer ticks and is enabled again in onFinish.
 */
package com.bridador.tab.fragment.typemotion;

import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class MyCountTimer extends CountDownTimer {
    public final static int TIME_COUNT = 1000*31;
    private TextView btn;
    private String endStrRid;

    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, String endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;

    }

    public MyCountTimer(TextView btn, String endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        btn.setText(endStrRid);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished){//计时过程显示
        btn.setEnabled(false);

        // Integer division rounds down: 4,980 ms left shows 4, and anything under 1,000 ms shows
        // GO.
        long millis = millisUntilFinished / 1000;
        if (millis==0){
            btn.setText("GO");
        }else {
            btn.setText(millis + "");
        }

        // Each tick starts fresh one-second effects, matching the tick interval, so the number
        // pulses once per second.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        btn.startAnimation(alphaAnimation);


        // 设置缩放动画的对象
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 2f, 0.5f,
                2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);

        btn.startAnimation(scaleAnimation);


    }
}
