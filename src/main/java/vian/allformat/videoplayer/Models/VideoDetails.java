/*
 * A serializable record of one video as the screens pass it: id, video URL, thumbnail URL and size
 * text. It also carries local files, where VideoListDisplayAdapter puts a file path in both URL
 * fields.
 */
package vian.allformat.videoplayer.Models;

import java.io.Serializable;

/**
 * One online video as the status-video API lists it; passed between screens as an extra.
 */
public class VideoDetails implements Serializable {

    private String videoId;
    private String videoUrl;
    private String thumbUrl;
    /**
     * Kept as text, not a number.
     */
    private String videoSize;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }
}
