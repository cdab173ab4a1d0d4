/*
 * An unchanging pair of an absolute file path and its type text: the constructor sets both and
 * only getters follow.
 */
package app.model;

/**
 * A status or saved file: its path and its type, the str_image or str_video text.
 */
public class MediaItem {

    private String path;
    private String type;

    public MediaItem(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
