/*
 * Plays the system default ringtone in a loop on demand and stops it, keeping one lazily built
 * MediaPlayer between calls. startRing creates the player on first use, then prepares and starts
 * it on every call; stopRing stops it but keeps it for reuse.
 */
package com.bridador.tab.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

public class SystemRingPlayModel {


    private Context mContext;
    private MediaPlayer mMediaPlayer;

    public SystemRingPlayModel(Context context) {

        this.mContext = context;
    }


    public void startRing() {
        // Returns early while already playing, so repeated calls do not restart the sound.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) return;
        try {
            if (mMediaPlayer == null) {
                Uri ringtoneUri = getSystemDefaultRingtoneUri(mContext);
                // With no default ringtone set, nothing plays and the player stays null.
                if (ringtoneUri == null) return;
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(mContext, ringtoneUri);
            }
            mMediaPlayer.setLooping(true);
            // prepare() runs on every call; on any exception the player is released and start()
            // is skipped.
            mMediaPlayer.prepare();
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            // Releasing and nulling makes the next startRing build a fresh player from the
            // ringtone URI.
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }
        mMediaPlayer.start();
    }


    public void stopRing() {
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            // The player is left in the Stopped state, and the next startRing calls prepare again,
            // which that state allows.
            mMediaPlayer.stop();
        }
    }


    private Uri getSystemDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }


}
