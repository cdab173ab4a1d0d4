/*
 * An AsyncTask that lists one folder on a worker thread, filters and sorts the files by extension,
 * and returns MediaItems to the listener on the main thread. The requested type sets which kinds
 * are kept; each item is tagged with its own kind. One task object runs once, so every load needs
 * a new task.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import app.model.MediaItem;

import com.codeinsidecoffee.statussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists a folder off the main thread and hands the media found to the listener on the main
 * thread, with the type it was asked for. The str_image type keeps images, str_video keeps videos
 * and str_saved keeps both; each item is typed by what it is.
 */
public class StatusLoadTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {

    private final String folder, type, imageType, videoType;
    private final boolean wantImages, wantVideos;
    private final LoadListener listener;

    public StatusLoadTask(Context context, String folder, String type, LoadListener listener) {
        this.folder = folder;
        this.type = type;
        this.listener = listener;
        // The type strings are resolved here, on the thread that builds the task, so
        // doInBackground never touches the context.
        imageType = context.getString(R.string.str_image);
        videoType = context.getString(R.string.str_video);
        // For example, str_saved sets both flags and str_image sets only wantImages. Any other
        // text sets neither, so every file is skipped and the list comes back empty.
        boolean saved = type.equals(context.getString(R.string.str_saved));
        wantImages = saved || type.equals(imageType);
        wantVideos = saved || type.equals(videoType);
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... voids) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // A missing folder lists as null and gives an empty list.
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return items;
        }
        // File compares by path, so rows come out in name order, for example a.mp4 before b.png.
        // Without this, listFiles gives no fixed order.
        Arrays.sort(files);
        for (File file : files) {
            // Lowercasing lets A.JPG match the patterns below.
            String name = file.getName().toLowerCase();
            // matches must cover the whole name, so photo.jpg.txt is rejected and the extension
            // has to be last.
            if (wantImages && name.matches(".*\\.(jpe?g|png|gif|webp)")) {
                items.add(new MediaItem(file.getAbsolutePath(), imageType));
            } else if (wantVideos && name.matches(".*\\.(mp4|3gp|mkv|webm)")) {
                items.add(new MediaItem(file.getAbsolutePath(), videoType));
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> items) {
        // Passes back the requested type, not the item types. A str_saved load therefore reports
        // str_saved while its items carry str_image or str_video.
        listener.onStatusesLoaded(items, type);
    }

    public interface LoadListener {

        void onStatusesLoaded(ArrayList<MediaItem> statusItems, String type);
    }
}
