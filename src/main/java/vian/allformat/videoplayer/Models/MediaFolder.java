package vian.allformat.videoplayer.Models;

/**
 * A folder that holds videos, with the totals of its files. A folder is made with its first file,
 * so the count starts at one.
 */
public class MediaFolder {

    private String path;
    private String displayName;
    private int numberOfMediaFiles = 1;
    /**
     * A long, since sums over many files outgrow int. Three 1 GB files are 3,221,225,472 bytes,
     * past int's 2,147,483,647.
     */
    private long mediaSize;
    /**
     * A long for the same reason: it holds the sum of the files' durations.
     */
    private long mediaDuration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getNumberOfMediaFiles() {
        return numberOfMediaFiles;
    }

    public void setNumberOfMediaFiles(int numberOfMediaFiles) {
        this.numberOfMediaFiles = numberOfMediaFiles;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }
}
