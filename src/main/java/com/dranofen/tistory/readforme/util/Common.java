/*
 * Holds static values shared across the app: keys and two locale lists for language choice,
 * request codes, the folder where sound files are saved, and bundle keys for saving screen state.
 * Two text-to-speech helpers are included: speak gives each utterance its own ID from a counter,
 * and the other applies a voice only when one was chosen.
 */
package com.dranofen.tistory.readforme.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;

public class Common {
    // 언어 리스트 옵션
    public static final String LANGUAGE = "LANGUAGE";
    public static final String POSITION = "POSITION";
    public static int _ENGLISH = 1;
    public static int _KOREA = 0;
    /**
     * The two lists hold the same fourteen locales in different orders, so one index names a
     * different locale in each. Index 0, for example, is Locale.CHINA here but Locale.GERMANY in
     * _LOCALE_LIST_KO.
     */
    public static Locale[] _LOCALE_LIST_EN = {
            Locale.CHINA,
            Locale.TAIWAN,
            new Locale("cs", "CZ"),
            Locale.UK,
            Locale.CANADA,
            Locale.US,
            Locale.FRANCE,
            Locale.GERMANY,
            Locale.ITALY,
            Locale.JAPAN,
            Locale.KOREA,
            new Locale("pl", "PL"),
            new Locale("ru", "RU"),
            new Locale("es", "ES"),
    };

    public static Locale[] _LOCALE_LIST_KO = {
            Locale.GERMANY,
            new Locale("ru", "RU"),
            new Locale("es", "ES"),
            Locale.UK,
            Locale.CANADA,
            Locale.US,
            Locale.ITALY,
            Locale.JAPAN,
            Locale.CHINA,
            Locale.TAIWAN,
            new Locale("cs", "CZ"),
            new Locale("pl", "PL"),
            Locale.FRANCE,
            Locale.KOREA
    };
    public static final int MY_DATA_CHECK_CODE = 1;
    public static final int MAGIC_PROGRESS = 999;
    /* TTS SPEAK 부분 변수 시작 */
    private static int _speakId = 0;
    /**
     * Stays null until IntroActivity.onCreate runs.
     */
    public static String SAVE_PATH;


    /* TTS SPEAK 부분 메서드 시작 */
    public static int speak(TextToSpeech tts, CharSequence text, int queueMode) {
        // Post-increment gives the first call the ID "0", the next "1", and so on.
        String key = String.valueOf(_speakId++);
        return tts.speak(text, queueMode, null, key);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setVoiceIfAvailable(TextToSpeech tts, Voice selectedVoice) {
        // A null voice leaves the engine's current voice unchanged.
        if (selectedVoice != null) {
            tts.setVoice(selectedVoice);
        }
    }

    /* TTS SPEAK 부분 메서드 끝 */


    // State preservation.
    public static final String EXTRA_SAVED_INPUT = "in";
    /**
     * These short strings are bundle keys, so each must stay distinct from the others.
     */
    public static final String EXTRA_SAVED_SPEED = "spe";
    public static final String EXTRA_SAVED_PITCH = "pit";
    public static final String EXTRA_SAVED_LOG = "log";
    public static final String EXTRA_SAVED_VOICE = "vox";
    public static final String EXTRA_SAVED_LANG = "lng";

}
