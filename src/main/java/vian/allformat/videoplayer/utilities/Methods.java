package vian.allformat.videoplayer.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import vian.allformat.videoplayer.R;

/**
 * Helpers shared by the online video screens.
 */
public class Methods {

    /**
     * One static Loader for every screen, so a close called from any screen dismisses whichever
     * dialog is up.
     */
    private static final Util.Loader progressDialog = new Util.Loader();

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as not connected; this method never throws
        // for either.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * One progress dialog for the whole app: a second show while it is up does nothing.
     */
    public static void progressDialogShow(Activity activity) {
        progressDialog.ShowDialog(activity);
    }

    public static void progressDialogClose() {
        // Loader.DismissDialog does not read its activity argument, so null is passed.
        progressDialog.DismissDialog(null);
    }

    /**
     * Sets up the layout's toolbar as the action bar, with the title in its tvTitle and a back
     * arrow that goes back.
     */
    public static void toolbar(final Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title);
        // The activity must be an AppCompatActivity, and its layout must hold a toolbar with a
        // tvTitle, or this throws.
        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        compatActivity.setSupportActionBar(toolbar);
        // The built-in title is hidden so that the text shows only once, in tvTitle.
        compatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static void bounceClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.popup_in));
    }

    /**
     * The last path segment without its extension: ".../Love Song.mp4" gives "Love Song".
     */
    public static String getVideoNameFromUrl(String url) {
        // With no slash, lastIndexOf gives -1 and the whole string is taken.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot whole (".mp4" stays ".mp4"). "a.b.mp4"
        // gives "a.b". A query string is not stripped: "x.mp4?t=1" gives "x".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension of the last path segment with its dot (".mp4"), or "" when it has none, so
     * that name plus extension is the file name.
     */
    public static String getExtensionFromUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The same segment and dot rule as getVideoNameFromUrl, so the two parts always join back
        // into the segment: "x.mp4?t=1" gives ".mp4?t=1".
        return dot > 0 ? name.substring(dot) : "";
    }
}
