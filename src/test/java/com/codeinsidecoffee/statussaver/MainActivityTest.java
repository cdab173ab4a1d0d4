/*
 * Checks the launcher's toolbar title and its three tab labels. It also checks that a status load
 * which finishes only after the activity has been destroyed does not crash.
 */
package com.codeinsidecoffee.statussaver;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.codeinsidecoffee.statussaver.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Job 1: the app opens on the toolbar and its three tabs. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnToolbarAndThreeTabs() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.str_status_saver), activity.title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        int[] titles = {R.string.str_image, R.string.str_video, R.string.str_saved};
        for (int i = 0; i < 3; i++) {
            // Each tab uses a TextView custom view that holds the label, in image, video, saved
            // order.
            assertEquals(activity.getString(titles[i]), ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
    }

    @Test
    public void leavingBeforeTheStatusesLoadDoesNotCrash() {
        List<Runnable> loads = new ArrayList<>();
        // Queues each AsyncTask's work instead of running it, so the load can be held until after
        // destroy.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Creating the activity starts exactly one load.
        assertEquals(1, loads.size());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Runs the held load now that the activity is gone. settle then delivers its result, and
        // the test passes if nothing throws.
        loads.get(0).run();
        settle();
    }
}
