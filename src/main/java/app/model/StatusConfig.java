/*
 * Process-wide mutable statics that loaders, adapters and tests share: three media lists, three
 * folder paths built from the external storage root, and two flags. Any class may reassign them,
 * and the tests do before every run.
 */
package app.model;

import android.os.Environment;

import java.util.ArrayList;

/**
 * The lists the tabs show, the folders they load from and the flags that steer the loads.
 */
public class StatusConfig {

    /**
     * Read once when the class loads, so the three paths below keep this root even if the storage
     * directory differs later.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static ArrayList<MediaItem> imageStatuses = new ArrayList<>();
    public static ArrayList<MediaItem> videoStatuses = new ArrayList<>();
    public static ArrayList<MediaItem> allStatuses = new ArrayList<>();

    public static String whatsAppStatusPath = ROOT + "/WhatsApp/Media/.Statuses";
    public static String whatsAppBusinessStatusPath = ROOT + "/WhatsApp Business/Media/.Statuses";
    public static String saveFolder = ROOT + "/StatusSaver";

    public static boolean adsEnabled = true;
    public static boolean savedStatusesEnabled = true;

    // No push service is set up, so the registration form leaves device_token out.
    public static String deviceToken = null;
}
