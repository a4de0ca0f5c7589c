package com.dranofen.tistory.readforme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranofen.tistory.readforme.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final Map<String, String> GREETINGS = Map.ofEntries(
            Map.entry("zh-CN", "你好..很高兴"), Map.entry("zh-TW", "你好..很高興"), Map.entry("cs", "Dobrý den"),
            Map.entry("en", "Hello"), Map.entry("fr", "Bonjour"), Map.entry("de", "Hallo"),
            Map.entry("it", "Ciao"), Map.entry("ja", "こんにちは"), Map.entry("ko", "안녕하세요"),
            Map.entry("pl", "Cześć"), Map.entry("ru", "Привет"), Map.entry("es", "Hola"));

    private MainActivity main;

    private static Voice voice(Locale locale) {
        return new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
    }

    private void tap(int id) {
        assertTrue(main.findViewById(id).isEnabled());
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText text() {
        return main.findViewById(R.id.text_input);
    }

    private SeekBar seekBar(int id) {
        return main.findViewById(id);
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Bundle engineParams() {
        return ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
    }

    @Test
    public void speakSendsTextLanguageAndVoiceOnlyForTextUpTo1000Characters() {
        Voice uk = voice(Locale.UK);
        ShadowTextToSpeech.addVoice(uk);
        main = AppRun.openMain().get();
        ShadowTextToSpeech engine = AppRun.initEngine();
        select(R.id.lang_select, Arrays.asList(Common._LOCALE_LIST_EN).indexOf(Locale.UK));
        select(R.id.voice_select, 1);
        text().setText("Read this aloud");
        tap(R.id.button_speak);
        assertEquals("Read this aloud", engine.getLastSpokenText());
        assertEquals(Locale.UK, engine.getCurrentLanguage());
        assertEquals(uk, engine.getCurrentVoice());

        engine.clearLastSpokenText();
        text().setText("");
        tap(R.id.button_speak);
        assertNull(engine.getLastSpokenText());

        char[] tooLong = new char[1001];
        Arrays.fill(tooLong, 'a');
        text().setText(new String(tooLong));
        tap(R.id.button_speak);
        assertNull(engine.getLastSpokenText());
        assertEquals(main.getString(R.string.not_support) + " 1001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopStopsTheEngineAndClearEmptiesTheText() {
        main = AppRun.openMain().get();
        ShadowTextToSpeech engine = AppRun.initEngine();
        text().setText("Hello");
        tap(R.id.button_speak);
        tap(R.id.button_stop);
        assertTrue(engine.isStopped());
        tap(R.id.button_clear);
        assertEquals("", text().getText().toString());
    }

    @Test
    public void everyLanguageIsStoredGreetsSpeaksAndListsItsOwnVoices() {
        checkEveryLanguage(Common._LOCALE_LIST_EN, Locale.ENGLISH);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void whereTheRegionIsKrTheLanguagesFollowTheKoreanOrder() {
        checkEveryLanguage(Common._LOCALE_LIST_KO, Locale.KOREAN);
    }

    private void checkEveryLanguage(Locale[] order, Locale shownIn) {
        for (Locale locale : order) {
            ShadowTextToSpeech.addVoice(voice(locale));
        }
        main = AppRun.openMain().get();
        ShadowTextToSpeech engine = AppRun.initEngine();
        Spinner languages = main.findViewById(R.id.lang_select);
        Spinner voices = main.findViewById(R.id.voice_select);
        assertEquals(order.length, languages.getCount());
        for (int position = order.length - 1; position >= 0; position--) {
            Locale locale = order[position];
            select(R.id.lang_select, position);

            String name = languages.getSelectedItem().toString();
            String language = locale.getDisplayLanguage(shownIn);
            assertTrue(name, name.equals(language) || name.equals(language + " (" + locale.getDisplayCountry(shownIn) + ")"));
            String greeting = GREETINGS.getOrDefault(locale.toLanguageTag(), GREETINGS.get(locale.getLanguage()));
            assertTrue(text().getText().toString().startsWith(greeting));
            assertEquals(2, voices.getCount());
            assertEquals(main.getString(R.string.str_default_voice), voices.getItemAtPosition(0).toString());
            assertEquals(locale.toLanguageTag(), voices.getItemAtPosition(1).toString());
            tap(R.id.button_speak);
            assertEquals(locale, engine.getCurrentLanguage());
        }

        select(R.id.lang_select, 4);
        main = AppRun.openMain().get();
        assertEquals(4, ((Spinner) main.findViewById(R.id.lang_select)).getSelectedItemPosition());
    }

    @Test
    public void pitchAndSpeedShowTheirOffsetResetTo999AndReachTheEngineConverted() {
        main = AppRun.openMain().get();
        AppRun.initEngine();
        assertEquals(Common.MAGIC_PROGRESS, seekBar(R.id.pitch_select).getProgress());
        assertEquals(Common.MAGIC_PROGRESS, seekBar(R.id.speed_select).getProgress());
        assertEquals("0", label(R.id.pitch_value));

        seekBar(R.id.pitch_select).setProgress(0);
        seekBar(R.id.speed_select).setProgress(1099);
        assertEquals("-999", label(R.id.pitch_value));
        assertEquals("100", label(R.id.speed_value));
        text().setText("Hello");
        tap(R.id.button_speak);
        assertEquals(33, engineParams().getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(200, engineParams().getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        tap(R.id.reset_pitch);
        tap(R.id.reset_speed);
        assertEquals(Common.MAGIC_PROGRESS, seekBar(R.id.pitch_select).getProgress());
        assertEquals("0", label(R.id.speed_value));
        tap(R.id.button_speak);
        assertEquals(100, engineParams().getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(100, engineParams().getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void languageVoicePitchAndSpeedComeBackAfterRecreate() {
        ShadowTextToSpeech.addVoice(voice(Locale.US));
        ShadowTextToSpeech.addVoice(new Voice("en-US-2", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null));
        ActivityController<MainActivity> controller = AppRun.openMain();
        main = controller.get();
        AppRun.initEngine();
        select(R.id.lang_select, 5);
        select(R.id.voice_select, 2);
        seekBar(R.id.pitch_select).setProgress(500);
        seekBar(R.id.speed_select).setProgress(1500);

        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((Spinner) main.findViewById(R.id.lang_select)).getSelectedItemPosition());
        assertEquals(500, seekBar(R.id.pitch_select).getProgress());
        assertEquals(1500, seekBar(R.id.speed_select).getProgress());
        assertEquals("501", label(R.id.speed_value));
        AppRun.initEngine();
        assertEquals(2, ((Spinner) main.findViewById(R.id.voice_select)).getSelectedItemPosition());
    }

    @Test
    public void backOnceShowsTheHintAndBackAgainFinishes() {
        main = AppRun.openMain().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_string_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void engineInitErrorShowsTheErrorAndLeavesTheButtonsDisabled() {
        main = AppRun.openMain().get();
        AppRun.initEngine(TextToSpeech.ERROR);
        assertEquals(main.getString(R.string.str_tts_error), ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.button_speak, R.id.button_stop, R.id.button_save, R.id.button_clear}) {
            assertFalse(main.findViewById(id).isEnabled());
        }
    }
}
