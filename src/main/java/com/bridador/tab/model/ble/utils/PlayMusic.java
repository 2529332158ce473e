/*
 * Plays one sound resource at a time, picked by index from AppContext.musicId when the locale
 * language is zh and from musicusId otherwise, and also drives vibration and speaker routing.
 * play, Playfiveseconds, release and the timer task all lock the same instance, so the player
 * field is replaced or released under one lock. Playfiveseconds schedules a release ten seconds
 * later, and that release applies only to the player it started.
 */
package com.bridador.tab.model.ble.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.bridador.tab.AppContext;

import java.util.Timer;
import java.util.TimerTask;

public class PlayMusic {
    AudioManager audioManager;
    private Context context;
    private MediaPlayer player;
    private Vibrator vib;
    public PlayMusic(Context context) {
        super();
        Log.e("PlayMusic", "PlayMusic");
        this.context = context;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 播放
     *
     * @param Musicid 音乐索引
     */
    public synchronized void play(int Musicid) {
        // Releasing first keeps at most one MediaPlayer alive; each call starts the sound from the
        // beginning.
        if (null != player) {
            player.release();
            player = null;
        }
        int id;
        // Musicid must be a valid index into whichever array is chosen.
        if(context.getResources().getConfiguration().locale.getLanguage().equals("zh"))
            id = AppContext.musicId[Musicid];
        else
            id = AppContext.musicusId[Musicid];
        player = MediaPlayer.create(context, id);
        player.start();
    }

    /**
     * true routes audio to the speaker in normal mode; false leaves communication mode with
     * Bluetooth SCO on.
     */
    public void setSpeakerp(boolean bool) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bool) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setBluetoothScoOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setBluetoothScoOn(true);
        }
    }

    /**
     * 播放提示音,10秒后释放
     *
     * @param Musicid 音乐索引
     */
    public synchronized void Playfiveseconds(int Musicid) {
        play(Musicid);
        // Each call starts its own Timer thread.
        final MediaPlayer started = player;
        // The timer releases only the player started here, if it is still current, and clears the field.
        new Timer().schedule(new TimerTask() {
            public void run() {
                synchronized (PlayMusic.this) {
                    if (player != null && player == started) {
                        player.release();
                        player = null;
                    }
                }
            }
        }, 10 * 1000);
    }

    /**
     * 停止播放
     */
    public synchronized void release() {
        if (null != player) {
            player.release();
            player = null;
        }

    }

    /**
     * 设置震动
     *
     * @param millisecond
     *            震动毫秒数
     */
    public void Vibrate(Context context, long millisecond) {
        // Uses the passed context, not the one given to the constructor.
        vib = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(millisecond);
    }

    public void Vibrate(long millisecond) {
        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(millisecond);
    }


    public void cancelVibrate(){
        // vib is set only by a Vibrate call, so cancelling before any vibration does nothing.
        if(vib != null) {
            vib.cancel();
        }
    }
}
