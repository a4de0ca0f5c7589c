package com.dranofen.tistory.readforme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.widget.EditText;

import com.android.externalstorage.LocalDocumentsProvider;
import com.dranofen.tistory.readforme.util.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveSoundFileTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    private MainActivity main;

    private ShadowActivity.IntentForResult pressSaveAndExpectThePicker(int hint) {
        main.findViewById(R.id.button_save).performClick();
        assertEquals(main.getString(hint), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        return picker;
    }

    private static void idleWhileShowing(Dialog dialog, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void saveAsksForAFolderThenCopiesTheSynthesizedWavIntoIt() throws Exception {
        main = AppRun.openMain().get();
        ShadowTextToSpeech engine = AppRun.initEngine();
        ((EditText) main.findViewById(R.id.text_input)).setText("Save me as sound");

        ShadowActivity.IntentForResult picker = pressSaveAndExpectThePicker(R.string.string_folder_path_select);
        File folder = temporaryFolder.newFolder("picked");
        Uri tree = DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, folder.getAbsolutePath());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), PreferenceManager.getDefaultSharedPreferences(main).getString("uri", null));
        assertEquals(tree, main.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        main.findViewById(R.id.button_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The engine is still writing the file: nothing is copied or reported until it is done.
        idleWhileShowing(progress, 1_500);
        assertTrue(progress.isShowing());
        assertEquals(0, folder.listFiles().length);
        File wav = engine.getLastSynthesizeToFile();
        Files.write(wav.toPath(), "and the rest".getBytes("UTF-8"), StandardOpenOption.APPEND);
        engine.getUtteranceProgressListener().onDone(wav.getPath());
        idleWhileShowing(progress, 10_000);
        assertFalse(progress.isShowing());
        assertEquals(main.getString(R.string.str_save), ShadowToast.getTextOfLatestToast());

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d{2}-\\d{2}\\(\\d{6}\\)\\.wav"));
        byte[] synthesized = Files.readAllBytes(new File(Common.SAVE_PATH, saved[0].getName()).toPath());
        assertEquals("Save me as sound\nand the rest", new String(synthesized, "UTF-8").trim());
        assertArrayEquals(synthesized, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aStoredFolderThatIsGoneShowsTheHintAndThePickerAgain() throws Exception {
        File gone = temporaryFolder.newFolder("gone");
        Uri tree = DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, gone.getAbsolutePath());
        assertTrue(gone.delete());
        main = AppRun.openMain().get();
        AppRun.initEngine();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("uri", tree.toString()).commit();
        ((EditText) main.findViewById(R.id.text_input)).setText("Not saved");

        pressSaveAndExpectThePicker(R.string.string_folder_not_exits);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
