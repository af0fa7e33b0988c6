package vian.allformat.videoplayer.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Locale;
import java.util.Random;

/**
 * Helpers of the folder, status saver and status video screens.
 */
public class Util {

    private static final String PREFERENCES = "status_saver";
    private static final String FIRST_LAUNCH = "first_launch";

    public static boolean isNetworkConnected(Context context) {
        // Delegates, so both helpers always give the same answer.
        return Methods.isNetworkConnected(context);
    }

    /**
     * Bytes in the largest unit that keeps the number at one or more: 1023 gives "1023 B", 1024
     * gives "1.00 KB".
     */
    public static String getFileSize(long size) {
        // Negative sizes also land here: -5 gives "-5 B".
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at TB: 1024^5 bytes gives "1024.00 TB", not a larger unit.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as decimal mark on every device. 3048 bytes gives 3048 / 1024 =
        // 2.977, shown as "2.98 KB".
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String getFileDurationFormated(long duration) {
        // Integer division drops the rest: 1999 ms gives "00:01".
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // 3,661,000 ms gives "1:01:01". Minutes wrap at 60 only in this form.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour minutes are not wrapped: 90,000 ms gives "01:30".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A made-up counter shown beside a status video.
     */
    public static int RandomGen() {
        // nextInt(900) is 0 to 899, so the result is 100 to 999.
        return 100 + new Random().nextInt(900);
    }

    public static boolean isFirstLaunch(Context context) {
        // True until setFirstLaunchDone has run, including on a fresh install.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(FIRST_LAUNCH, true);
    }

    public static void setFirstLaunchDone(Context context) {
        // apply writes to disk later, but isFirstLaunch sees the new value at once.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(FIRST_LAUNCH, false).apply();
    }

    /**
     * Makes sure the app's files folder exists, since its callers write watermark.png there next.
     */
    public static void createFilesDir(Context context) {
        // The result is ignored; mkdirs also gives false when the folder already exists.
        context.getFilesDir().mkdirs();
    }

    /**
     * A progress dialog that may be shown and dismissed more than once.
     */
    public static class Loader {
        private ProgressDialog dialog;

        public void ShowDialog(Activity activity) {
            // A show while one is up does nothing, so dialogs never stack.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // Bound to the given activity. setCancelable(false) means only DismissDialog closes
            // it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        public void DismissDialog(Activity activity) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the activity that showed it has gone
                }
            }
            // Cleared even when it was not showing, so the next show builds a dialog for the
            // current activity.
            dialog = null;
        }
    }
}
