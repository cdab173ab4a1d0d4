/*
 * Robolectric base for all app tests. Before every test it resets StatusConfig's lists and ads
 * flag, points its folders at the test's external storage, creates those folders, and stores
 * settings with apiCall false. The helpers start MainActivity, switch tabs and pump the main
 * looper, and write small image or empty video files for the loaders to find.
 */
package com.codeinsidecoffee.statussaver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import app.model.AppSettings;
import app.model.StatusConfig;
import app.util.SessionManager;

import com.codeinsidecoffee.statussaver.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts each test on new, empty status folders, with the device already registered. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void emptyFoldersAndLists() {
        // New lists rather than clear(), so no list left over from an earlier test is shared.
        StatusConfig.imageStatuses = new ArrayList<>();
        StatusConfig.videoStatuses = new ArrayList<>();
        StatusConfig.allStatuses = new ArrayList<>();
        StatusConfig.adsEnabled = true;
        // The folders follow this test's external storage, which the app's statics can't.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        StatusConfig.whatsAppStatusPath = root + "/WhatsApp/Media/.Statuses";
        StatusConfig.whatsAppBusinessStatusPath = root + "/WhatsApp Business/Media/.Statuses";
        StatusConfig.saveFolder = root + "/StatusSaver";
        for (String path : new String[]{StatusConfig.whatsAppStatusPath, StatusConfig.whatsAppBusinessStatusPath, StatusConfig.saveFolder}) {
            File folder = new File(path);
            // The folders must exist before a test writes files into them; the empty-folder test
            // deletes one again.
            folder.mkdirs();
        }
        AppSettings registered = new AppSettings();
        // apiCall false is the state a finished registration leaves behind, as
        // DeviceRegistrationTest shows.
        registered.setApiCall(false);
        new SessionManager(RuntimeEnvironment.getApplication()).save(registered);
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, and the loads it starts are
        // then drained by settle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static void showTab(MainActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        settle();
    }

    /** Runs the main looper, frames included, until the background loads have reported. */
    static void settle() {
        // The condition is never true, so this always runs the full 300 ms, about ten rounds of
        // idle and sleep.
        waitUntil(() -> false, 300);
    }

    static void waitUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // A timeout is not a failure; callers check their own condition afterwards.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the paused main looper forward 20 ms, which runs posted tasks and frames. The
            // real sleep gives the AsyncTask worker threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static File image(String folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG, so the viewer test can check a decoded width of 8.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File video(String folder, String name) throws IOException {
        File file = new File(folder, name);
        // The loaders only look at the extension, so an empty .mp4 counts as a video. The
        // assertion fails if the file already exists.
        assertTrue(file.createNewFile());
        return file;
    }
}
