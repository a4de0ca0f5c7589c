package com.dranofen.tistory.readforme;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.android.externalstorage.LocalDocumentsProvider;
import com.dranofen.tistory.readforme.intro.IntroActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

/** Starts the app as its users do: the intro, its ad answer, OK, then the main screen. */
final class AppRun {

    private AppRun() {}

    static ActivityController<MainActivity> openMain() {
        Robolectric.buildContentProvider(LocalDocumentsProvider.class).create(LocalDocumentsProvider.AUTHORITY);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        intro.findViewById(R.id.bt_ok).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
    }

    /** The engine's part: it answers the app's TextToSpeech with onInit. */
    static ShadowTextToSpeech initEngine(int status) {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(status);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    static ShadowTextToSpeech initEngine() {
        return initEngine(TextToSpeech.SUCCESS);
    }
}
