package vian.allformat.videoplayer.utilities;

/**
 * Which of the three video feeds ApiService has loaded into ActivitySplash's lists.
 */
public class AppController {
    /**
     * Static, so the flags start over only with a new process.
     */
    public static boolean isTrendingApiLoaded;
    public static boolean isCategoryApiLoaded;
    public static boolean isLanguageApiLoaded;
}
