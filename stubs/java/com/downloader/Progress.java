package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader): bytes written and bytes in all. */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
