/*
 * Builds a titleless dialog that shows the intro_dialog layout on a transparent window, leaves the
 * screen behind undimmed, and cannot be cancelled.
 */
package com.dranofen.tistory.readforme.intro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.dranofen.tistory.readforme.R;

public class IntroProgressDialog extends Dialog {

    public IntroProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intro_dialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCancelable(false);
    }
}
