package com.dranofen.tistory.readforme.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dranofen.tistory.readforme.MainActivity;
import com.dranofen.tistory.readforme.R;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void introWaitsForTheAdThenOkOpensMainWithItsBanner() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View ok = intro.findViewById(R.id.bt_ok);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IntroProgressDialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, ok.getVisibility());

        // The ad SDK answers its load with onError here, well before the 7 s fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, ok.getVisibility());

        ok.performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
