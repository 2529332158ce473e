package com.bridador.tab.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Spoken workout prompts through the system's text-to-speech engine.
 */
public class SystemTTS implements TTS, TextToSpeech.OnInitListener {
    private static SystemTTS instance;
    private final TextToSpeech textToSpeech;
    private boolean ready;

    private SystemTTS(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized SystemTTS getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTTS(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.getDefault());
            ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
        }
    }

    @Override
    public void playText(String text) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    @Override
    public void stopSpeak() {
        textToSpeech.stop();
    }
}
