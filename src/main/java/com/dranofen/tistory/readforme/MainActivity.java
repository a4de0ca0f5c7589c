/*
 * Turns typed text into speech with the platform TextToSpeech engine, either speaking it aloud or
 * writing it to a WAV file that is then copied into a document folder the user picks. The engine
 * is created in onCreate and becomes usable in onInit, which enables the buttons and fills the
 * voice spinner. The language spinner, the voice spinner and the pitch and speed seek bars feed
 * each speak or save call. Saving synthesizes on a background thread, polls until the file is
 * reported, then posts back to the main thread through mTTSListener, which copies the file using
 * the folder URI stored by onActivityResult. The language position lives in its own preference
 * file, the folder URI in the default preferences, and screen state survives recreation through
 * the saved instance bundle.
 */
package com.dranofen.tistory.readforme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dranofen.tistory.readforme.intro.IntroActivity;
import com.dranofen.tistory.readforme.util.Common;
import com.dranofen.tistory.readforme.util.TTSInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own engine init listener, so onInit runs on this activity once the engine built in
 * createTTS has bound.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Null until createTTS runs. Being non-null does not make it ready: the voice list and the
     * enabled buttons only come once onInit reports success.
     */
    private TextToSpeech mTTS;

    private EditText mTextInput;
    private Context mContext;

    private View mSpeakButton;
    private View mStopButton;
    private View mSaveButton;
    private View mClearButton;

    private Spinner mLanguageSpinner;
    private Spinner mVoiceSelect;
    private ArrayAdapter<VoiceWrapperClass> mVoiceAdapter;
    /**
     * Voice spinner position carried over from a saved bundle, with -1 meaning nothing is pending.
     * onInit applies it once after filling the adapter and then resets it, because the adapter is
     * empty before that.
     */
    private int mVoiceSavedSelection = -1;

    private View mSubheaderDivider;
    private View mSubheader;

    private TextView mPitchValue;
    private TextView mSpeedValue;
    private SeekBar mPitchSelect;
    private SeekBar mSpeedSelect;

    private View mSpeedSelectLayout;
    private View mPitchSelectLayout;
    private View mVoiceSelectLayout;
    private View mSubheaderDivider2;

    private SharedPreferences mSharedPreferences;
    /**
     * Bound to the main looper so the save thread's completion callbacks can touch views and show
     * toasts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog mProgressDialog;
    /**
     * True for 2.5 seconds after the first back press. A second press while it is set closes the
     * screen.
     */
    private boolean mFinishFlag = false;
    private Thread mFinishThread;

    private AdView adView;
    private String TAG = "ReadForMeDev";

    /**
     * Request code for the folder picker started by startFolderPermission. It is kept apart from
     * the code 1 used for the permission request.
     */
    private final int REQUEST_CODE = 816;

    /**
     * Empty, so both permitted overloads skip their loops and return true, and no permission
     * dialog is requested.
     */
    public static final String[] PERMISSIONS = {
    };

    /**
     * Receives save completions from the background thread in saveTTS. Each callback reposts
     * itself onto mHandler so that dialog and toast work happens on the main thread.
     */
    private TTSInterface mTTSListener = new TTSInterface() {
        @Override
        public void successInterface(String fileName) {
            // The 1 ms delay only defers the work onto the main looper.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // The folder tree URI saved in onActivityResult. The save only began after
                    // folderCheck found this tree to exist.
                    Uri uri = Uri.parse(pref.getString("uri",""));

                    // Keeps the part after the last slash, so a path like x/y/t.wav gives t.wav.
                    // With no slash, lastIndexOf is -1 and the whole string is kept.
                    String name = fileName.substring( fileName.lastIndexOf("/")+1, fileName.length() );
                    Log.d("hgd", "fileName : "+fileName);
                    Log.d("hgd", "name : "+name);

                    // copyFile rebuilds the source path as Common.SAVE_PATH plus this name and
                    // returns null on success. The toast therefore shows either the saved message
                    // or the exception text.
                    String error = copyFile(Common.SAVE_PATH,name,uri);
                    Toast.makeText(mContext, error == null ? getString(R.string.str_save) : error, Toast.LENGTH_SHORT).show();
                }
            }, 1);
        }

        @Override
        public void successSharedInterface(String fileName) {
            // Handles save mode 2, which the save button here does not request. It waits one
            // second, dismisses the dialog and shows the file path in the toast.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("홍길동", "11111");
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        Toast.makeText(mContext, fileName + "\n" + getString(R.string.str_save), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A builder with no detections produces a VM policy that checks nothing, and it replaces
        // whatever policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        mContext = this;
        // The default preferences hold the picked folder URI under "uri". The language position
        // goes to the separate preference file opened next.
        prefSetting = PreferenceManager.getDefaultSharedPreferences(this);

        mSharedPreferences = getSharedPreferences(Common.LANGUAGE, MODE_PRIVATE);
        mTextInput = findViewById(R.id.text_input);
        mSpeakButton = findViewById(R.id.button_speak);
        mSaveButton = findViewById(R.id.button_save);
        mClearButton = findViewById(R.id.button_clear);
        mLanguageSpinner = findViewById(R.id.lang_select);
        // Restores the last chosen language from preferences. A saved bundle handled in
        // restoreInstanceState can override it afterwards.
        mLanguageSpinner.setSelection(getLanguage());

        mStopButton = findViewById(R.id.button_stop);
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the current utterance along with everything queued behind it.
                mTTS.stop();
                System.gc();
            }
        });

        mSubheader = findViewById(R.id.subheader);
        mSubheaderDivider = findViewById(R.id.subheader_divider);

        mVoiceSelectLayout = findViewById(R.id.layout_voice_select);
        mVoiceSelect = findViewById(R.id.voice_select);

        mPitchSelectLayout = findViewById(R.id.layout_pitch_select);
        mPitchSelect = findViewById(R.id.pitch_select);
        mPitchValue = findViewById(R.id.pitch_value);

        mSpeedSelectLayout = findViewById(R.id.layout_speed_select);
        mSpeedSelect = findViewById(R.id.speed_select);
        mSpeedValue = findViewById(R.id.speed_value);

        mSubheaderDivider2 = findViewById(R.id.subheader_divider2);

        mSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTTS();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no usable folder is stored, folderCheck opens the folder picker and returns
                // false. The user then presses save again after picking.
                if(folderCheck()){
                    saveTTS(1);
                }
            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextInput.setText(null);
            }
        });

        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // updateVoices reads the spinner's current position, not the stored one, so
                // it does not depend on setLanguage running first.
                updateVoices();
                // Stores the position so that saveTTS, which reads getLanguage rather than the
                // spinner, uses the same language.
                setLanguage(position);

                // The two branches pair spinner positions with sample greetings in different
                // orders, following the region-specific locale lists used by getLocale. Selecting
                // a language replaces whatever text was typed.
                if (getSystemLocale() == Common._KOREA) {

                    if (position == 0) {
                        mTextInput.setText("Hallo.. Schön dich kennenzulernen..");

                    } else if (position == 1) {
                        mTextInput.setText("Привет.. Приятно познакомиться..");

                    } else if (position == 2) {
                        mTextInput.setText("Hola.. Gusto en conocerte..");

                    } else if (position == 3) {
                        mTextInput.setText("Hello, Nice to meet you..");

                    } else if (position == 4) {
                        mTextInput.setText("Hello, Nice to meet you..");

                    } else if (position == 5) {
                        mTextInput.setText("Hello, Nice to meet you..");

                    } else if (position == 6) {
                        mTextInput.setText("Ciao.. Piacere di conoscerti..");

                    } else if (position == 7) {
                        mTextInput.setText("こんにちは.. はじめまして..");

                    } else if (position == 8) {
                        mTextInput.setText("你好..很高兴见到你..");

                    } else if (position == 9) {
                        mTextInput.setText("你好..很高興見到你..");

                    } else if (position == 10) {
                        mTextInput.setText("Dobrý den.. Rád tě poznávám..");

                    } else if (position == 11) {
                        mTextInput.setText("Cześć.. Miło cię poznać..");

                    } else if (position == 12) {
                        mTextInput.setText("Bonjour.. Ravi de vous rencontrer..");

                    } else if (position == 13) {
                        mTextInput.setText("안녕하세요.. 반갑습니다..");

                    }

                } else {
                    if (position == 0) {
                        mTextInput.setText("你好..很高兴见到你..");

                    } else if (position == 1) {
                        mTextInput.setText("你好..很高興見到你..");

                    } else if (position == 2) {
                        mTextInput.setText("Dobrý den.. Rád tě poznávám..");

                    } else if (position == 3) {
                        mTextInput.setText("Hello, Nice to meet you..");

                    } else if (position == 4) {
                        mTextInput.setText("Hello, Nice to meet you..");

                    } else if (position == 5) {
                        mTextInput.setText("Hello, Nice to meet you..");

                    } else if (position == 6) {
                        mTextInput.setText("Bonjour.. Ravi de vous rencontrer..");

                    } else if (position == 7) {
                        mTextInput.setText("Hallo.. Schön dich kennenzulernen..");

                    } else if (position == 8) {
                        mTextInput.setText("Ciao.. Piacere di conoscerti..");

                    } else if (position == 9) {
                        mTextInput.setText("こんにちは.. はじめまして..");

                    } else if (position == 10) {
                        mTextInput.setText("안녕하세요.. 반갑습니다..");

                    } else if (position == 11) {
                        mTextInput.setText("Cześć.. Miło cię poznać..");

                    } else if (position == 12) {
                        mTextInput.setText("Привет.. Приятно познакомиться..");

                    } else if (position == 13) {
                        mTextInput.setText("Hola.. Gusto en conocerte..");

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows the voice, pitch and speed rows and wires the seek bars. The init value calls also
        // set each label from the current progress before any change arrives.
        showSettings();
        initPitchSelect();
        initPitchValue();
        initSpeedSelect();
        initSpeedValue();

        // Runs after the seek bar listeners are attached, so restored progress updates the labels
        // too.
        restoreInstanceState(savedInstanceState);

        // With the empty permission list this returns true at once and the banner loads. Otherwise
        // a request goes out, and onRequestPermissionsResult adds the banner.
        if (permitted()) {
            addBanner();
            Log.d(TAG, "callAD_method");
        }

        try {

            // Engine binding is asynchronous, and its result arrives in onInit.
            createTTS();

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while creating the engine sends the user to the store listing for the
            // system speech engine.
            goTTSMarket();
        }

        try {
            if (IntroActivity.mIntroActivity != null) {
                IntroActivity.mIntroActivity.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSettings() {
        mSubheaderDivider.setVisibility(View.VISIBLE);
        mVoiceSelectLayout.setVisibility(View.VISIBLE);
        mPitchSelectLayout.setVisibility(View.VISIBLE);
        mSpeedSelectLayout.setVisibility(View.VISIBLE);
        mSubheaderDivider2.setVisibility(View.VISIBLE);
    }

    private void initPitchSelect() {
        mPitchSelect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows progress as an offset from Common.MAGIC_PROGRESS. Progress equal to that
                // constant reads 0, which magicConvert maps to a multiplier of 1.0.
                mPitchValue.setText(String.valueOf(i - Common.MAGIC_PROGRESS));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initPitchValue() {
        mPitchValue.setText(String.valueOf(mPitchSelect.getProgress() - Common.MAGIC_PROGRESS));
        findViewById(R.id.reset_pitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns the bar to the progress that magicConvert turns into 1.0. The same
                // applies to the speed reset below.
                mPitchSelect.setProgress(Common.MAGIC_PROGRESS);
            }
        });
    }

    private void initSpeedSelect() {
        mSpeedSelect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSpeedValue.setText(String.valueOf(i - Common.MAGIC_PROGRESS));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initSpeedValue() {
        mSpeedValue.setText(String.valueOf(mSpeedSelect.getProgress() - Common.MAGIC_PROGRESS));
        findViewById(R.id.reset_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedSelect.setProgress(Common.MAGIC_PROGRESS);
            }
        });
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState. The voice position is only
            // stashed, because the voice list is empty until onInit.
            mTextInput.setText(savedInstanceState.getCharSequence(Common.EXTRA_SAVED_INPUT));
            mLanguageSpinner.setSelection(savedInstanceState.getInt(Common.EXTRA_SAVED_LANG));
            mVoiceSavedSelection = savedInstanceState.getInt(Common.EXTRA_SAVED_VOICE);
            mPitchSelect.setProgress(savedInstanceState.getInt(Common.EXTRA_SAVED_PITCH));
            mSpeedSelect.setProgress(savedInstanceState.getInt(Common.EXTRA_SAVED_SPEED));
        }
    }

    // Common._KOREA for a Korean system region, Common._ENGLISH for any other
    private int getSystemLocale() {
        // Checks the region, not the language, so a Korean-language device set to another country
        // takes the English-list path.
        Locale systemLocale = getApplicationContext().getResources().getConfiguration().locale;
        String country = systemLocale.getCountry();

        if (country.equalsIgnoreCase("kr")) {
            return Common._KOREA;
        }

        return Common._ENGLISH;
    }

    /**
     * Maps a spinner position to the locale list for the current region. A position beyond the
     * list throws ArrayIndexOutOfBoundsException.
     */
    private Locale getLocale(int position) {
        if (getSystemLocale() == Common._KOREA) {
            return Common._LOCALE_LIST_KO[position];
        }

        return Common._LOCALE_LIST_EN[position];
    }

    /**
     * Called whenever there is no engine. It shows a notice and opens the store page for the
     * system speech engine package.
     */
    private void goTTSMarket() {
        Toast.makeText(this, R.string.str_tts, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts"));
        startActivity(intent);
    }

    /**
     * Speaks the input after the same checks saveTTS makes. No engine sends the user to the store,
     * empty text does nothing, and more than 1000 characters shows a toast with the length, for
     * example 1200.
     */
    private void startTTS() {
        if (mTTS == null) {
            goTTSMarket();
            return;
        }

        Editable text = mTextInput.getText();
        if (text.toString().isEmpty()) {
            return;
        }

        if (text.toString().length() > 1000) {
            Toast.makeText(this, getString(R.string.not_support) + " " + text.toString().length(), Toast.LENGTH_SHORT).show();
            return;
        }

        Locale locale;

        if (getSystemLocale() == Common._KOREA) {
            // Uses the spinner's live position, unlike saveTTS, which reads the stored one.
            locale = Common._LOCALE_LIST_KO[mLanguageSpinner.getSelectedItemPosition()];

        } else {
            locale = Common._LOCALE_LIST_EN[mLanguageSpinner.getSelectedItemPosition()];
        }

        if (mTTS != null) {
            mTTS.setLanguage(locale);

            try {

                // Entry 0 of the adapter wraps a null voice, which is handed as null to
                // Common.setVoiceIfAvailable. Before onInit creates the adapter, this line throws,
                // and the catch keeps the engine's current voice instead.
                Common.setVoiceIfAvailable(mTTS, mVoiceAdapter.getItem(mVoiceSelect.getSelectedItemPosition()).get());

                mTTS.setPitch(magicConvert(mPitchSelect.getProgress()));
                mTTS.setSpeechRate(magicConvert(mSpeedSelect.getProgress()));
                // QUEUE_ADD appends, so pressing speak again queues the text after whatever is
                // already playing.
                Common.speak(mTTS, text, TextToSpeech.QUEUE_ADD);
            } catch (Exception e) {
                e.printStackTrace();
                Common.setVoiceIfAvailable(mTTS, mTTS.getVoice());
                mTTS.setPitch(magicConvert(mPitchSelect.getProgress()));
                mTTS.setSpeechRate(magicConvert(mSpeedSelect.getProgress()));

                Common.speak(mTTS, text, TextToSpeech.QUEUE_ADD);
            }
        }
    }

    /**
     * Writes the input to a WAV file on a worker thread, then reports through mTTSListener. Mode 1
     * copies the file to the picked folder, and mode 2 only reports the path. The progress dialog
     * opened here is dismissed by those callbacks.
     */
    private void saveTTS(final int mode) {
        if (mTTS == null) {
            goTTSMarket();
            return;
        }

        final CharSequence text = mTextInput.getText();
        if (text.toString().isEmpty()) {
            return;
        }

        if (text.toString().length() > 1000) {
            Toast.makeText(this, getString(R.string.not_support) + " " + text.toString().length(), Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.str_data_save), true);

        Thread saveTTSThread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (mTTS == null) {
                    goTTSMarket();
                    return;
                }

                // Uses the stored language position, which the spinner's selection listener keeps
                // in step with the spinner.
                mTTS.setLanguage(getLocale(getLanguage()));

                File dir = new File(Common.SAVE_PATH);
                if (!dir.exists()) {
                    // Creates the whole directory chain for Common.SAVE_PATH so the synthesized
                    // file has somewhere to go.
                    dir.mkdirs();
                }

                // The timestamp names the file to the second, so two saves within one second share
                // a name.
                String time = getTime();
                String uriPath = Common.SAVE_PATH + time + ".wav";

                Log.d("hgd", "fileName : " + uriPath);

                boolean speaking;

                // Keeps stopping until the engine reports it was idle, so file synthesis does not
                // queue behind speech already playing.
                do {
                    speaking = mTTS.isSpeaking();
                    mTTS.stop();

                } while (speaking);

                System.gc();

                // The synthesis is queued, so isSpeaking can still read idle before it starts. The
                // engine reports the file's utterance done or failed through this listener.
                final AtomicBoolean fileDone = new AtomicBoolean();
                // Replaces any listener set earlier on the engine. Only the utterance whose id
                // equals the file path sets the flag.
                mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (uriPath.equals(utteranceId)) {
                            fileDone.set(true);
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // A failed synthesis ends the wait just as completion does.
                        onDone(utteranceId);
                    }
                });
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uriPath);
                // The utterance id is the file path, which onDone matches. If queuing fails, no
                // callback will come, so the flag is set here to end the wait.
                if (mTTS.synthesizeToFile(text.toString(), params, uriPath) != TextToSpeech.SUCCESS) {
                    fileDone.set(true);
                }

                // Polls once a second until the engine is idle and has reported the file, or the
                // screen is destroyed, which shuts the engine down.
                do {
                    // Because && binds tighter than ||, the loop runs while the engine speaks, or
                    // while the file is unreported and the screen is alive. With one-second
                    // sleeps, the exit can trail the callback by up to a second.
                    speaking = mTTS.isSpeaking();

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (speaking || !fileDone.get() && !isDestroyed());

                // Runs whichever way the wait ended, including when the screen was destroyed.
                if (mode == 1) {
                    mTTSListener.successInterface(uriPath);
                } else if (mode == 2) {
                    mTTSListener.successSharedInterface(uriPath);
                }
            }
        });
        saveTTSThread.start();
    }

    /**
     * Checks grants without asking. It returns false at the first permission not granted and true
     * for an empty array.
     */
    private boolean permitted(String[] permissions) {
        for (String permission : permissions) {
            int chk = ContextCompat.checkSelfPermission(this, permission);

            if (chk != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the same check, but the first missing permission triggers a single request for the
     * whole list with code 1, which onRequestPermissionsResult answers.
     */
    private boolean permitted() {
        for (String permission : PERMISSIONS) {
            int chk = ContextCompat.checkSelfPermission(this, permission);

            if (chk != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the banner, registers a test device only in debuggable builds, attaches the banner to
     * banner_container and starts loading. The listener only logs errors, loads, clicks and
     * impressions.
     */
    private void addBanner() {
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d("readformedev", "ad 11");
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        }

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("readformedev", "11 ad failed to load: " + adError.getErrorMessage());
                Log.d("readformedev", "!1 ad failed to load: " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("readformedev", "11 onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("readformedev", "11 onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("readformedev", "11 onLoggingImpression");
            }
        };

        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        adView.loadAd(loadAdConfig);

        // When the intro screen's static instance is set, it is shown here as well as at the end
        // of onCreate.
        try {
            if (IntroActivity.mIntroActivity != null) {
                IntroActivity.mIntroActivity.show();
                Log.d("readformedev", "IntroActivity.mIntroActivity.show()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the permission request made in permitted(). Any denial shows a
        // toast and closes the activity.
        if (requestCode == 1) {
            // Rechecks the returned permissions against current grants instead of reading
            // grantResults.
            if (permitted(permissions)) {
                Log.d(TAG, "333");
                addBanner();

                //퍼미션을 허가한 경우
            } else {
                Toast.makeText(this, R.string.str_not_permitted, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        permitted(PERMISSIONS);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back press handler. The first press warns and arms mFinishFlag for 2.5 seconds through a
     * sleeping thread. A second press within that window interrupts the thread and finishes.
     */
    public void finishApp() {

        if (!mFinishFlag) {
            Toast.makeText(this, getResources().getString(R.string.str_string_finish), Toast.LENGTH_SHORT).show();
            mFinishFlag = true;

            mFinishThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2500);
                    } catch (InterruptedException e) {

                    }

                    // Runs after the sleep or after an interrupt, so the flag is cleared either
                    // way.
                    mFinishFlag = false;
                }
            };

            mFinishThread.start(); // 쓰레드 시작.
        } else {
            mFinishThread.interrupt(); //쓰레드를 죽임.
            finish();
        }
    }

    private String getTime() {
        Calendar calendar = Calendar.getInstance();
        java.util.Date date = calendar.getTime();

        // Formats with the default locale, so the digits follow the device settings, and saveTTS
        // appends .wav to the result.
        return new SimpleDateFormat("yyyy-MM-dd(HHmmss)").format(date);
    }

    private void setLanguage(int language) {
        // commit writes synchronously, so the position is stored before saveTTS reads it on its
        // thread.
        mSharedPreferences.edit().putInt(Common.POSITION, language).commit();
    }

    private int getLanguage() {
        // Defaults to position 0 when nothing is stored.
        return mSharedPreferences.getInt(Common.POSITION, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect dialogRect = new Rect();
        mSubheader.getGlobalVisibleRect(dialogRect);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Default preferences, assigned in onCreate, that hold the picked folder URI.
     */
    private SharedPreferences prefSetting;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Common.MY_DATA_CHECK_CODE carries the voice data check result. A pass creates the
        // engine; any other result opens the installer for the engine's voice data.
        if (requestCode == Common.MY_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                createTTS();
            } else {
                installTTSData();
            }

            logDataCheck();
        }

        // Result of the folder picker opened by startFolderPermission. A cancel leaves the stored
        // URI unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) return;

            Uri uri = data.getData();
            if (uri == null) return;

            // Persisting the read and write grants keeps the tree URI usable after restarts, which
            // folderCheck and copyFile rely on.
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            SharedPreferences.Editor editor = prefSetting.edit();
            editor.putString("uri", uri.toString());
            // apply writes in the background, and the next save press reads the in-memory value.
            editor.apply();
        }
    }

    private void createTTS() {
        mTTS = new TextToSpeech(this, this);
    }

    private void installTTSData() {
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        startActivity(installIntent);
    }

    private void logDataCheck() {
        Log.d(TAG, "result3");
    }

    @Override
    public void onInit(int status) {
        // On ERROR, the buttons and voice list stay as they were and only a toast appears.
        if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, R.string.str_tts_error, Toast.LENGTH_SHORT).show();
            return;
        }

        mSpeakButton.setEnabled(true);
        mSaveButton.setEnabled(true);
        mClearButton.setEnabled(true);
        mStopButton.setEnabled(true);

        // The adapter exists only from this point on, so earlier updateVoices calls return early.
        mVoiceAdapter = new ArrayAdapter<>(mVoiceSelect.getContext(), android.R.layout.simple_spinner_dropdown_item);
        mVoiceSelect.setAdapter(mVoiceAdapter);
        updateVoices();

        if (mVoiceSavedSelection > -1) {
            mVoiceSelect.setSelection(mVoiceSavedSelection);
            mVoiceSavedSelection = -1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(Common.EXTRA_SAVED_INPUT, mTextInput.getText());
        outState.putInt(Common.EXTRA_SAVED_LANG, mLanguageSpinner.getSelectedItemPosition());
        outState.putInt(Common.EXTRA_SAVED_VOICE, mVoiceSelect.getSelectedItemPosition());
        outState.putInt(Common.EXTRA_SAVED_PITCH, mPitchSelect.getProgress());
        outState.putInt(Common.EXTRA_SAVED_SPEED, mSpeedSelect.getProgress());
    }

    /**
     * Rebuilds the voice spinner for the language spinner's current position. It adds a default
     * entry, then each engine voice whose locale equals that language's locale exactly, so a voice
     * with a different country or variant is left out.
     */
    private void updateVoices() {
        if (mTTS == null || mVoiceAdapter == null) {
            return;
        }

        try {
            Set<Voice> voices = mTTS.getVoices();

            mVoiceAdapter.clear();
            // Resets the spinner to the default entry, since the old position may not exist in the
            // new list.
            mVoiceSelect.setSelection(0);
            // Entry 0 is always the wrapper with a null voice, shown as the default voice.
            // Choosing it passes null to Common.setVoiceIfAvailable.
            mVoiceAdapter.add(new VoiceWrapperClass(MainActivity.this, null));

            for (Voice voice : voices) {
                if (getSystemLocale() == Common._KOREA) {
                    if (voice.getLocale().equals(Common._LOCALE_LIST_KO[mLanguageSpinner.getSelectedItemPosition()])) {
                        mVoiceAdapter.add(new VoiceWrapperClass(MainActivity.this, voice));
                    }
                } else {
                    if (voice.getLocale().equals(Common._LOCALE_LIST_EN[mLanguageSpinner.getSelectedItemPosition()])) {
                        mVoiceAdapter.add(new VoiceWrapperClass(MainActivity.this, voice));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading voices leaves only the default entry.
            e.printStackTrace();
            mVoiceAdapter.clear();
            mVoiceSelect.setSelection(0);
            mVoiceAdapter.add(new VoiceWrapperClass(MainActivity.this, null));
        }
    }

    @Override
    public void onBackPressed() {
        finishApp();
    }

    /**
     * Spinner item pairing a voice with a context used for the default label. ArrayAdapter
     * displays each item's toString.
     */
    private static class VoiceWrapperClass {

        private final Context mContext;
        private final Voice mVoice;

        public VoiceWrapperClass(Context context, Voice voice) {
            this.mContext = context;
            this.mVoice = voice;
        }

        public Voice get() {
            return mVoice;
        }

        @Override
        public String toString() {
            // A null voice marks the default entry, which updateVoices always adds first.
            if (mVoice == null) {
                return mContext.getString(R.string.str_default_voice);
            }

            return mVoice.getName();
        }

    }

    @Override
    protected void onDestroy() {

        // Releases the engine. A save thread that is still polling reads isDestroyed to stop
        // waiting for its file.
        if (mTTS != null) {
            mTTS.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Returns true only when a folder URI is stored and its tree still exists. Otherwise it shows
     * the reason and opens the picker, whose result onActivityResult stores.
     */
    private boolean folderCheck(){
        String uriStr = prefSetting.getString("uri","");
        if(uriStr == ""){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.string_folder_path_select), Toast.LENGTH_SHORT).show();
            startFolderPermission();
            return false;
        }
        DocumentFile pickedDir = DocumentFile.fromTreeUri(this, Uri.parse(uriStr));
        Log.d("hgd", "pickedDir.exists() : "+pickedDir.exists());
        if(pickedDir != null && pickedDir.exists()){
            return true;
        }else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.string_folder_not_exits), Toast.LENGTH_SHORT).show();
            startFolderPermission();
            return false;
        }
    }

    private void startFolderPermission(){
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns null when the copy completes, or the exception message when any step fails. The
     * caller shows it in place of the saved message.
     */
    private String copyFile(String srcFolderPath, String fileName, Uri uri){
        String fileType = "audio";

        DocumentFile pickedDir = DocumentFile.fromTreeUri(this, uri);
        // Takes the text after the last dot as the MIME subtype, so t.wav gives audio/wav. A name
        // without a dot gives lastIndexOf -1, and the whole name becomes the subtype.
        int dotIndex = fileName.lastIndexOf(".");
        String extension = fileName.substring(dotIndex+1,fileName.length());
        DocumentFile newFile;
        InputStream is = null;
        OutputStream os = null;

        try {
            // Creates the new document inside the picked tree and opens its content URI for
            // writing through the content resolver.
            newFile = pickedDir.createFile(fileType+"/"+extension,fileName);
            os = getContentResolver().openOutputStream(newFile.getUri());
            is = new FileInputStream(srcFolderPath+fileName);

            int readBuffer = 0;
            byte[] buffer = new byte[1024];
            // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
            while(true){
                readBuffer = is.read(buffer);
                if(readBuffer == -1){
                    break;
                }else {
                    os.write(buffer,0,readBuffer);
                }
            }

            is.close();
            os.flush();
            os.close();


        } catch (Exception e) {
            // The finally block still closes whichever streams were opened before the failure.
            return e.getMessage();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps seek bar progress to a pitch or rate multiplier around 1.0 from the offset d = i -
     * Common.MAGIC_PROGRESS. Below zero the curve is shallow: d = -150 gives (-100 + 1000) / 1000
     * = 0.9. At or above zero, each 100 steps adds 1.0: d = 0 gives 1.0 and d = 50 gives 1.5.
     */
    private float magicConvert(int i) {
        if (i - Common.MAGIC_PROGRESS < 0) {
            return ((i - Common.MAGIC_PROGRESS) / 1.5f + 1000.0f) / 1000.0f;
        }
        return (i - Common.MAGIC_PROGRESS) / 100.0f + 1.0f;
    }
}
