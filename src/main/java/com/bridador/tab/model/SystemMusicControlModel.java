/*
 * Controls whatever app currently handles media playback by injecting synthetic media-key presses
 * through AudioManager. Each of the four public methods builds a key-down and a key-up event for
 * one key code and dispatches them in that order, so receivers see a complete press. The
 * AudioManager is looked up once in the constructor and reused by every method.
 */
package com.bridador.tab.model;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

public class SystemMusicControlModel {
    private Context mContext;
    private AudioManager vAudioManager = null;

    public SystemMusicControlModel(Context context) {
        this.mContext = context;
        // Fetched once; every method calls through it, so the Context passed in must provide the
        // audio service.
        this.vAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

    }



    public void pauseMusic(){

        long downTime = SystemClock.uptimeMillis();
        // Both events share the same downTime and eventTime with repeat count 0, describing a
        // single instantaneous press.
        KeyEvent downEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
        vAudioManager.dispatchMediaKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
        // Without the up event, a receiver waiting for release would see the key as still held.
        vAudioManager.dispatchMediaKeyEvent(upEvent);
    }


    /**
     * Sends KEYCODE_MEDIA_PLAY rather than a play-pause toggle, so repeating it does not pause
     * playback.
     */
    public void continuMusic(){
        long downTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
        vAudioManager.dispatchMediaKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
        vAudioManager.dispatchMediaKeyEvent(upEvent);
    }



    public void previous() {
        long downTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
        vAudioManager.dispatchMediaKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
        vAudioManager.dispatchMediaKeyEvent(upEvent);
    }

    public void next() {
        long downTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        vAudioManager.dispatchMediaKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(downTime, downTime,
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        vAudioManager.dispatchMediaKeyEvent(upEvent);
    }






}
