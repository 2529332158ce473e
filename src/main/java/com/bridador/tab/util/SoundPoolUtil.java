package com.bridador.tab.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.bridador.tab.R;

/**
 * The "find my phone" alert sound: loaded once when the service starts, played when the watch asks.
 */
public class SoundPoolUtil {
    private static SoundPool soundPool;
    private static int soundId;

    public static synchronized void initSound(Context context) {
        if (soundPool != null) return;
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        soundId = soundPool.load(context.getApplicationContext(), R.raw.foundation_find_phone, 1);
    }

    public static synchronized void playSound() {
        if (soundPool != null) {
            soundPool.play(soundId, 1f, 1f, 1, 2, 1f);
        }
    }
}
