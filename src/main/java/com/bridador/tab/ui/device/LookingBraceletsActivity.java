/*
 * Shows a find-bracelet screen whose button starts and stops a ripple animation. A handler message
 * loop that repeats every 5000 ms starts and stops together with the animation, and the button
 * label is switched to the opposite action each time.
 */
package com.bridador.tab.ui.device;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.bridador.tab.R;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.view.RoundImageView;
import com.bridador.tab.view.WhewView;

public class LookingBraceletsActivity extends BaseActivity {
    private WhewView whewView;
    private SoundPool sp;
    private int music;
    private RoundImageView my_photo;
    private static final int MSG_REPEAT_SEARCH =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_bracelets);
        setTitle("找手环");
        initView();
    }
    private void initView() {
        // Sound pool with up to 10 simultaneous streams on the system audio stream.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        whewView = findViewById(R.id.whew_view);
        Button stop_btn=findViewById(R.id.stop_btn);
        stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation's running state decides the toggle, so the animation, the label
                // and the message loop change together.
                if (whewView.isStarting()){
                    whewView.stop();
                    stop_btn.setText("寻找手环");
                    handler.removeMessages(MSG_REPEAT_SEARCH);
                }else {
                    whewView.start();
                    // Sending at once starts the loop without waiting out the first 5000 ms.
                    handler.sendEmptyMessage(MSG_REPEAT_SEARCH);
                    stop_btn.setText("停止");
                }
            }
        });
        my_photo=findViewById(R.id.my_photo);
        my_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    /**
     * Every MSG_REPEAT_SEARCH schedules the next one 5000 ms later. The loop runs until stop
     * removes the pending message, and is also cancelled when the activity is destroyed.
     */
    private Handler handler = new Handler() {
        // A Handler made with no arguments binds to the looper of the thread that creates it,
        // which here is the main thread during activity construction.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPEAT_SEARCH:
                    handler.sendEmptyMessageDelayed(MSG_REPEAT_SEARCH, 5000);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before super.onDestroy, so none run against the destroyed
        // activity.
        handler.removeMessages(MSG_REPEAT_SEARCH);
        super.onDestroy();
    }
}
