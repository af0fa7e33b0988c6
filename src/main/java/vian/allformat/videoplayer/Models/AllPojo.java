package vian.allformat.videoplayer.Models;

import java.io.Serializable;

/**
 * A saved status: the path of its image or video file.
 */
public class AllPojo implements Serializable {

    /**
     * An absolute file path. Save, share and delete open it as a File.
     */
    private String status_name;

    public AllPojo(String status_name) {
        this.status_name = status_name;
    }

    public String getStatus_name() {
        return status_name;
    }
}
