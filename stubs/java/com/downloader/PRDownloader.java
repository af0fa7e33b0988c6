package com.downloader;

/**
 * Stand-in for the PRDownloader library (not served by the registries): downloads a URL over
 * HTTP into dirPath/fileName on a background thread, and reports start, progress and completion
 * or failure on the main thread.
 */
public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
