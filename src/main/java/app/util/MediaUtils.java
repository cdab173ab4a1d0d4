/*
 * Static helpers that act on one media file by path. Sharing builds a FileProvider URI and starts
 * a chooser. Saving copies the file into StatusConfig.saveFolder and then has the media scanner
 * index the copy. Deleting removes the file and reports whether that worked.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.model.StatusConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Shares, saves and deletes status files.
 */
public class MediaUtils {

    public static void shareImage(Context context, String path) {
        share(context, path, "image/*");
    }

    public static void shareVideo(Context context, String path) {
        share(context, path, "video/*");
    }

    /**
     * The URI authority is the package name plus .provider, which must match the manifest's
     * provider. The grant flag lets the chosen app read the file without storage permission. A
     * null chooser title leaves the system default.
     */
    private static void share(Context context, String path, String mimeType) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Copies the status into StatusConfig.saveFolder, made when missing, and lets the media scanner
     * know of the copy. Images and videos alike; type is the item's str_image or str_video text.
     */
    public static void addImageToGallery(Context context, String path, String type) {
        File source = new File(path);
        File folder = new File(StatusConfig.saveFolder);
        // The result is ignored because mkdirs also returns false when the folder already exists;
        // a folder that truly can't be made shows up as the IOException below.
        folder.mkdirs();
        // The copy keeps the source's name, and FileOutputStream truncates, so saving the same
        // status twice overwrites the first copy.
        File copy = new File(folder, source.getName());
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(copy).getChannel()) {
            // Copies from offset 0 for the source's size. Both channels close when the block
            // exits, whether it succeeds or fails.
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            Log.e("MediaUtils", "could not save " + type + " " + path, e);
            // Returning skips the scan, so a failed copy is never handed to the media scanner.
            return;
        }
        // With null MIME types and a null callback, the scanner works out the type itself and
        // reports nothing back.
        MediaScannerConnection.scanFile(context, new String[]{copy.getAbsolutePath()}, null, null);
    }

    /**
     * Deletes the saved file and says whether it did.
     */
    public static boolean deleteFile(Context context, String path) {
        // The context is not used. The result is false when the file is missing or can't be
        // removed, and the Saved tab test expects the row to stay in that case.
        return new File(path).delete();
    }
}
