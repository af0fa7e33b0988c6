/*
 * A serializable record of one video file: its id, size, duration, name, full path and the folder
 * it sits in. Rows in VideoListDisplayAdapter read the name, size and duration, and a rename
 * rewrites the path and name in place.
 */
package vian.allformat.videoplayer.Models;

import java.io.Serializable;

/**
 * One video file of the device, as DashboardActivity reads it from MediaStore.
 */
public class MediaFile implements Serializable {

    private int id;
    /**
     * A long, while duration is an int; the list row formats both through Util.
     */
    private long size;
    private int duration;
    private String fileName;
    private String path;
    private String folderPath;
    private String folderName;

    public void setId(int id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    /**
     * Besides the reader, a rename also calls this, with the new absolute path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
