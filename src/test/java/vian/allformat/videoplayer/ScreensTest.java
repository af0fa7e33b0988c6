/*
 * Drives three whole screens under Robolectric and checks what they show or start. The download
 * list is checked against files made in the public Downloads folder. The share flow is checked
 * before and after permissions are granted, and About is checked by its page text. Each screen is
 * built fresh with setup(), so it reads the folder and permission state of that moment.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import vian.allformat.videoplayer.Activities.ActivityAbout;
import vian.allformat.videoplayer.Activities.ActivityShare;
import vian.allformat.videoplayer.Activities.DownloadedVideoActivity;
import vian.allformat.videoplayer.utilities.PermissionUtils;

/**
 * Jobs 9, 16 and 17: My Download, sharing the app, About.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void myDownloadListsTheSavedVideos() throws Exception {
        // The folder does not exist yet, so the first screen meets a missing folder and must show
        // the empty view.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
        DownloadedVideoActivity empty = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmpty).getVisibility());

        // Making the subfolder also creates VideoStatus itself.
        new File(folder, "old").mkdirs();
        assertTrue(new File(folder, "a.mp4").createNewFile());
        assertTrue(new File(folder, "old/b.mp4").createNewFile());
        assertTrue(new File(folder, "notes.txt").createNewFile());
        DownloadedVideoActivity activity = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideoData);
        // Three files exist, one inside a subfolder; the list is expected to hold two entries.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llEmpty).getVisibility());
        assertEquals("My Download", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void shareAppAsksForPermissionsThenSendsTheText() {
        ActivityShare activity = Robolectric.buildActivity(ActivityShare.class).setup().get();
        activity.findViewById(R.id.share_selector).performClick();
        // Without the permissions the tap asks for them with request code 3; Robolectric records
        // the request as a started activity with the platform's request-permissions action.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permmisson);
        // With them granted, the same tap starts a chooser wrapping a send intent whose text ends
        // with the app's package id.
        activity.findViewById(R.id.share_selector).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=vian.allformat.videoplayer"));
    }

    @Test
    public void aboutShowsItsPage() {
        ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // About is expected as a plain TextView, the first child of the content frame.
        TextView page = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getText().toString().startsWith("Video Player"));
    }
}
