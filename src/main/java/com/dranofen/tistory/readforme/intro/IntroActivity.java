/*
 * Runs the intro screen: a non-cancelable progress dialog stays up while an interstitial ad loads,
 * then the dialog closes and the OK button appears, which opens MainActivity and finishes this
 * activity. onCreate records the cache path, builds the dialog, wires the button and calls callAD.
 * callAD posts message 1 to show the dialog, schedules a seven-second timeout and starts the ad
 * load. The ad's error and loaded callbacks, onPause and the timeout each end the wait, mostly
 * through message 2 to mDialogHandler. mExit is shared by the timeout, onPause, onDestroy and
 * onAdLoaded.
 */
package com.dranofen.tistory.readforme.intro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dranofen.tistory.readforme.MainActivity;
import com.dranofen.tistory.readforme.R;
import com.dranofen.tistory.readforme.util.Common;

public class IntroActivity extends Activity {

    private String TAG = "ReadForMeIntro";
    private Button mButton;
    /**
     * Created in callAD and destroyed in onDestroy.
     */
    private InterstitialAd interstitialAd;

    /**
     * Public static handle to the most recently created instance; it is set in onCreate and never
     * cleared here.
     */
    public static IntroActivity mIntroActivity;

    private IntroProgressDialog mIntroProgressDialog;
    /**
     * Set true once the wait is over, whether by timeout, pause or destroy. onAdLoaded branches on
     * it only for its log text.
     */
    private boolean mExit;
    /**
     * Becomes true only when the interstitial is actually displayed; nothing here resets it.
     */
    public boolean isAdDisplayedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        mIntroActivity = this;
        // Ends with "/" so a file name can be appended directly. It is assigned only here.
        Common.SAVE_PATH = getExternalCacheDir().getPath() + "/";
        mButton = findViewById(R.id.bt_ok);
        mIntroProgressDialog = new IntroProgressDialog(this);
        mIntroProgressDialog.setCancelable(false);
        init();
        // Must come after the dialog and button are set up, because callAD's message and timeout
        // show and dismiss the dialog and change the button.
        callAD();

    }

    private void init() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void callAD() {

        mExit = false;

        // Posted rather than shown directly, so the dialog appears when the main looper handles
        // the message after onCreate returns. It is queued first, so it is handled before any
        // message 2.
        Message msg = Message.obtain();
        msg.what = 1;
        mDialogHandler.sendMessage(msg);

        // 디버그 모드일때에는 Facebook 에서 광고가 나오지만 테스트 광고를 볼 수 있도록 설정합니다.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the dialog is still up after 7000 ms, because the ad neither loaded nor
                // failed, this closes it and reveals the button. If a message 2 already closed it,
                // only mExit changes.
                mExit = true;
                if ((mIntroProgressDialog != null) && (mIntroProgressDialog.isShowing())) {
                    mIntroProgressDialog.dismiss();
                    mButton.setVisibility(View.VISIBLE);
                    Log.d(TAG, "7초가 지나버렸네..");
                }
            }
        }, 7000);
        this.interstitialAd = new InterstitialAd(this, "PLACEMENT_ID_PLACEHOLDER");

        // AD 를 로딩 시작
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                isAdDisplayedOnce = true;
                                Log.d(TAG, "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                Log.d(TAG, "Interstitial ad dismissed.");
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback

                                // Ad 를 불러오는데 에러가 발생했을때 다이얼로그를 조용하게 닫게 함.
                                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                                Log.d(TAG, "Interstitial ad failed to load: " + adError.getErrorCode());
                                // An ad error ends the wait at once instead of waiting for the
                                // timeout.
                                Message msg = Message.obtain();
                                msg.what = 2;
                                mDialogHandler.sendMessage(msg);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (!mExit) {
                                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    mDialogHandler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    mDialogHandler.sendMessage(msg);
                                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed! onAdLoaded");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                Log.d(TAG, "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.d(TAG, "Interstitial ad impression logged!");
                            }
                        })
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }

    public void show() {
        // interstitialAd is set only in callAD, so calling this before onCreate throws a
        // NullPointerException.
        interstitialAd.show();
    }

    // Facebook Audience 네트워크를 사용하는 경우 onDestroy 에서 InterstitialAd.destroy() 를 호출할 수 있습니다.
    @Override
    public void onDestroy() {
        mExit = true;
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        mExit = true;
        // Leaving the screen ends the wait: message 2 closes the dialog and reveals the button, so
        // the OK button is there on return.
        Message msg = Message.obtain();
        msg.what = 2;
        mDialogHandler.sendMessage(msg);
        super.onPause();
    }


    // 다이얼로그를 표시하기 위한 핸들러
    public Handler mDialogHandler = new Handler() {
        // Code 1 shows the dialog. Code 2 closes it and reveals the button only if it is showing,
        // so a repeated code 2, or one arriving after the timeout, does nothing. Any other code is
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mIntroProgressDialog.show();
            } else if (msg.what == 2) {
                if ((mIntroProgressDialog != null) && (mIntroProgressDialog.isShowing())) {
                    mIntroProgressDialog.dismiss();
                    mButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
