/*
 * Declares text-to-speech operations: speaking given text and stopping speech.
 */
package com.bridador.tab.utils;

/**
 * TTS 接口
 *
 */
public interface TTS {

    public void playText(String content);

    public void stopSpeak();

}
