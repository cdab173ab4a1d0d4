/*
 * Checks that each tab lists only its kind of media file from its folders, with ad rows placed
 * where the backing StatusConfig list holds null. It covers two status folders, no duplicate rows
 * after the tab is reloaded, the ads-off case, the Saved tab's two-column grid and play overlay,
 * and the empty-list text.
 */
package com.codeinsidecoffee.statussaver;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaItem;
import app.model.StatusConfig;

import com.codeinsidecoffee.statussaver.activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.util.List;

/** Jobs 2 to 4: each tab lists the media files in its folders, with ad rows between them. */
public class StatusListTest extends AppTestBase {

    /** An ad row stands exactly where the list holds no file, so no row is blank or hidden. */
    static void assertRows(RecyclerView list, List<MediaItem> items, int adType, int files) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int found = 0;
        // The adapter and the list must line up row for row. An adapter longer than the list fails
        // with IndexOutOfBoundsException.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Row i is an ad exactly when the list holds null at i.
            assertEquals("row " + i, items.get(i) == null, adapter.getItemViewType(i) == adType);
            found += items.get(i) == null ? 0 : 1;
        }
        assertEquals(files, found);
    }

    @Test
    public void imageTabListsImagesWithAdsEveryThirdRow() throws Exception {
        for (int i = 0; i < 7; i++) {
            image(StatusConfig.whatsAppStatusPath, "status" + i + ".jpg");
        }
        video(StatusConfig.whatsAppStatusPath, "clip.mp4");
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_image);
        // Ten rows are the seven images plus three ad rows; clip.mp4 is not listed.
        assertEquals(10, list.getAdapter().getItemCount());
        // The image and video tabs use view type 0 for ads.
        assertRows(list, StatusConfig.imageStatuses, 0, 7);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The tab's view is made again when the pager drops the page and comes back to it.
        showTab(activity, 2);
        showTab(activity, 0);
        list = activity.findViewById(R.id.rv_image);
        assertRows(list, StatusConfig.imageStatuses, 0, 7);
    }

    @Test
    public void videoTabListsVideosOfBothStatusFolders() throws Exception {
        video(StatusConfig.whatsAppStatusPath, "a.mp4");
        video(StatusConfig.whatsAppStatusPath, "b.3gp");
        video(StatusConfig.whatsAppStatusPath, "b2.mkv");
        video(StatusConfig.whatsAppBusinessStatusPath, "c.mp4");
        image(StatusConfig.whatsAppStatusPath, "d.jpg");
        MainActivity activity = start();
        showTab(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // Three videos from the WhatsApp folder plus one from the business folder make four; d.jpg
        // is left out.
        assertRows(list, StatusConfig.videoStatuses, 0, 4);
        for (MediaItem item : StatusConfig.videoStatuses) {
            if (item != null) {
                assertEquals(activity.getString(R.string.str_video), item.getType());
            }
        }
    }

    /** Leaves the tab for the one before it and comes back, which resumes it and reloads it. */
    static void showTabAgain(MainActivity activity, int tab) {
        // Only valid for tabs 1 and 2, because tab 0 has no tab before it.
        showTab(activity, tab - 1);
        showTab(activity, tab);
    }

    @Test
    public void videoTabShowsEachVideoOnceAfterReloads() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            video(StatusConfig.whatsAppStatusPath, name);
        }
        MainActivity activity = start();
        showTab(activity, 1);
        // Four videos now load, as many as the three rows and the ad row on screen.
        video(StatusConfig.whatsAppStatusPath, "d.mp4");
        showTabAgain(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // Four, not seven, shows that the reload replaced the earlier rows rather than adding to
        // them.
        assertRows(list, StatusConfig.videoStatuses, 0, 4);

        // Without ads only the business folder loads, on each return to the tab.
        StatusConfig.adsEnabled = false;
        video(StatusConfig.whatsAppBusinessStatusPath, "e.mp4");
        showTabAgain(activity, 1);
        // Two returns mean that duplicated rows would count 2 instead of 1.
        showTabAgain(activity, 1);
        assertRows(list, StatusConfig.videoStatuses, 0, 1);
    }

    @Test
    public void savedTabShowsFilesSavedSinceItWasLastShown() throws Exception {
        for (int i = 0; i < 5; i++) {
            image(StatusConfig.saveFolder, "b" + i + ".png");
        }
        MainActivity activity = start();
        showTab(activity, 2);
        // Six files now load, as many as the five rows and the ad row on screen.
        image(StatusConfig.saveFolder, "b5.png");
        showTabAgain(activity, 2);
        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // The Saved tab uses view type 1 for ads.
        assertRows(list, StatusConfig.allStatuses, 1, 6);

        for (File file : new File(StatusConfig.saveFolder).listFiles()) {
            file.delete();
        }
        // This return finds the folder empty, and the next one finds only c.png.
        showTabAgain(activity, 2);
        image(StatusConfig.saveFolder, "c.png");
        showTabAgain(activity, 2);
        // The list must show again after it had been empty.
        assertEquals(View.VISIBLE, list.getVisibility());
        // list is the view fetched earlier, read again after the later returns.
        assertRows(list, StatusConfig.allStatuses, 1, 1);
    }

    @Test
    public void savedTabListsImagesAndVideosInTwoColumns() throws Exception {
        video(StatusConfig.saveFolder, "a.mp4");
        for (int i = 0; i < 4; i++) {
            image(StatusConfig.saveFolder, "b" + i + ".png");
        }
        MainActivity activity = start();
        showTab(activity, 2);
        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // a.mp4 sorts before the b images, so row 0 is the video.
        assertRows(list, StatusConfig.allStatuses, 1, 5);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Position 4 takes both columns.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(View.VISIBLE, playOverlay(list, 0));
        // Only video rows show the play overlay.
        assertEquals(View.GONE, playOverlay(list, 1));
    }

    static int playOverlay(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_btn_play).getVisibility();
    }

    @Test
    public void emptyOrMissingStatusFoldersShowNoItemText() {
        // Deleting works because this folder is empty, so the business path is missing while the
        // WhatsApp folder is empty.
        new File(StatusConfig.whatsAppBusinessStatusPath).delete();
        MainActivity activity = start();
        View list = activity.findViewById(R.id.rv_image);
        assertEquals(View.GONE, list.getVisibility());
        // The empty-list text is a sibling of the list in the same parent.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tv_no_item).getVisibility());
    }
}
