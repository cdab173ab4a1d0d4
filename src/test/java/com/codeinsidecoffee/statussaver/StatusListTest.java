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
        for (int i = 0; i < adapter.getItemCount(); i++) {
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
        assertEquals(10, list.getAdapter().getItemCount());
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
        video(StatusConfig.whatsAppBusinessStatusPath, "c.mp4");
        image(StatusConfig.whatsAppStatusPath, "d.jpg");
        MainActivity activity = start();
        showTab(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rv_video);
        assertRows(list, StatusConfig.videoStatuses, 0, 3);
        for (MediaItem item : StatusConfig.videoStatuses) {
            if (item != null) {
                assertEquals(activity.getString(R.string.str_video), item.getType());
            }
        }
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
        assertRows(list, StatusConfig.allStatuses, 1, 5);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(View.VISIBLE, playOverlay(list, 0));
        assertEquals(View.GONE, playOverlay(list, 1));
    }

    static int playOverlay(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_btn_play).getVisibility();
    }

    @Test
    public void emptyOrMissingStatusFoldersShowNoItemText() {
        new File(StatusConfig.whatsAppBusinessStatusPath).delete();
        MainActivity activity = start();
        View list = activity.findViewById(R.id.rv_image);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tv_no_item).getVisibility());
    }
}
