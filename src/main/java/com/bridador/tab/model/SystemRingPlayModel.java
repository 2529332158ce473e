package com.bridador.tab.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the default ringtone in a loop and keeps one MediaPlayer for reuse.
 */
public class SystemRingPlayModel {


    private Context mContext;
    private MediaPlayer mMediaPlayer;

    public SystemRingPlayModel(Context context) {

        this.mContext = context;
    }


    public void startRing() {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                // The data source is set only once, when the player is first created; later
                // ringtone changes are not picked up.
                mMediaPlayer.setDataSource(mContext, getSystemDefaultRingtoneUri(mContext));
            }
            mMediaPlayer.setLooping(true);
            // prepare() runs on every call, and any exception is only printed before start() still
            // runs.
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }


    public void stopRing() {
        // Calling stop before start is a no-op; the player is stopped but never released.
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }


    private Uri getSystemDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }


}
