/*
 * Drives the buttons on list rows and checks what they cause. View and play start DetailActivity
 * with the file's path. Share starts a chooser whose stream URI resolves to the file. Download
 * copies files into the save folder, which the Saved tab then lists. On the Saved tab the same
 * button deletes the file, and removes its row only when the delete succeeded.
 */
package com.codeinsidecoffee.statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StatusConfig;

import com.codeinsidecoffee.statussaver.activity.DetailActivity;
import com.codeinsidecoffee.statussaver.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** Jobs 5 to 8: the View, Share, Download and Delete taps on the tabs' rows. */
public class StatusActionTest extends AppTestBase {

    /**
     * Starting lands on tab 0, and showTab then moves to the requested tab and settles.
     */
    static MainActivity startOnTab(int tab) {
        MainActivity activity = start();
        showTab(activity, tab);
        return activity;
    }

    static void tap(MainActivity activity, int listId, int position, int buttonId) {
        RecyclerView list = activity.findViewById(listId);
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        settle();
    }

    static DetailActivity openedDetail(MainActivity activity, String path) {
        // getNextStartedActivity removes the intent it returns, so each started intent can be
        // checked only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("path"));
        // Builds a real DetailActivity from that intent so its views can be inspected.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void viewOnImageShowsItInDetail() throws Exception {
        File file = image(StatusConfig.whatsAppStatusPath, "a.jpg");
        MainActivity activity = startOnTab(0);
        tap(activity, R.id.rv_image, 0, R.id.iv_view);
        ImageView shown = openedDetail(activity, file.getAbsolutePath()).findViewById(R.id.iv_detail);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Width 8 proves the bitmap came from the 8 by 8 file written by image().
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void playOnVideoPlaysItInDetail() throws Exception {
        File file = video(StatusConfig.whatsAppStatusPath, "a.mp4");
        MainActivity activity = startOnTab(1);
        tap(activity, R.id.rv_video, 0, R.id.iv_btn_play);
        VideoView player = openedDetail(activity, file.getAbsolutePath()).findViewById(R.id.vv_detail);
        assertEquals(file.getAbsolutePath(), shadowOf(player).getVideoPath());
        // Playing shows that the video branch both set the path and started playback.
        assertTrue(player.isPlaying());
    }

    @Test
    public void shareStartsChooserHoldingTheFile() throws Exception {
        File file = image(StatusConfig.whatsAppStatusPath, "a.jpg");
        MainActivity activity = startOnTab(0);
        tap(activity, R.id.rv_image, 0, R.id.iv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Querying the content URI returns the file's name and size, which shows it resolves to
        // the shared file.
        try (Cursor shared = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("a.jpg", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void downloadCopiesImagesAndVideosToTheSavedTab() throws Exception {
        File picture = image(StatusConfig.whatsAppStatusPath, "a.jpg");
        video(StatusConfig.whatsAppStatusPath, "b.mp4");
        MainActivity activity = startOnTab(0);
        tap(activity, R.id.rv_image, 0, R.id.iv_download);
        showTab(activity, 1);
        // Downloading works the same way on the video tab.
        tap(activity, R.id.rv_video, 0, R.id.iv_download);
        // A byte-for-byte match shows the image was copied, not re-encoded.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(StatusConfig.saveFolder, "a.jpg").toPath()));
        assertTrue(new File(StatusConfig.saveFolder, "b.mp4").exists());

        showTab(activity, 2);
        RecyclerView saved = activity.findViewById(R.id.rv_saved);
        // Two rows for two files means no ad row appears at this size.
        assertEquals(2, saved.getAdapter().getItemCount());
    }

    @Test
    public void deleteOnSavedTabRemovesFileAndRowOnlyWhenItDid() throws Exception {
        File first = image(StatusConfig.saveFolder, "a.jpg");
        for (int i = 0; i < 5; i++) {
            image(StatusConfig.saveFolder, "b" + i + ".jpg");
        }
        MainActivity activity = startOnTab(2);
        // On the Saved tab, iv_download is the delete button. Row 0 is a.jpg because the list is
        // sorted by name.
        tap(activity, R.id.rv_saved, 0, R.id.iv_download);
        assertFalse(first.exists());
        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // Five files remain, with the ad rows of view type 1 still lined up.
        StatusListTest.assertRows(list, StatusConfig.allStatuses, 1, 5);

        File gone = new File(StatusConfig.allStatuses.get(0).getPath());
        // Deleting the file behind row 0 outside the app makes the next delete return false.
        assertTrue(gone.delete());
        tap(activity, R.id.rv_saved, 0, R.id.iv_download);
        // Row 0 still holds that path because a failed delete keeps the row.
        assertEquals(gone.getPath(), StatusConfig.allStatuses.get(0).getPath());
        StatusListTest.assertRows(list, StatusConfig.allStatuses, 1, 5);
    }
}
