package com.downloader;

/** Part of the PRDownloader stand-in (see PRDownloader). */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
