/*
 * Exercises VideoPlayActivity against a local mock HTTP server. play builds an intent with a video
 * URL under the server's /media/ path, a thumbnail, a category and three related videos, then
 * starts the activity. The tests check what is shown and played, and that a download writes the
 * file into VideoStatus under public Downloads and swaps the download button for the share menu.
 * They also check that a cut-off download leaves no file, and how the share buttons pick their
 * target. Downloads run while the test polls with waitUntil.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vian.allformat.videoplayer.TestSupport.waitUntil;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import vian.allformat.videoplayer.Activities.VideoPlayActivity;
import vian.allformat.videoplayer.Models.VideoDetails;

/**
 * Jobs 6 to 8: the player, its download and its share buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The folder where downloads are expected; a file of the same name there makes the player
     * offer sharing at once.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private VideoPlayActivity play(String name) {
        ArrayList<VideoDetails> related = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VideoDetails video = new VideoDetails();
            // Each related video gets its own server URL, so the list has three distinct entries.
            video.setVideoUrl(server.url("/media/other" + i + ".mp4").toString());
            video.setThumbUrl(server.url("/media/other" + i + ".png").toString());
            related.add(video);
        }
        // The name is appended raw, so a space stays a space in the extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoUrl", server.url("/media/").toString() + name)
                .putExtra("thumbUrl", server.url("/media/thumb.png").toString())
                .putExtra("categoryName", "Love")
                .putExtra("list", related);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheUrlAndListsTheRelatedVideos() {
        VideoPlayActivity activity = play("Sunny Day.mp4");
        // The space comes back encoded as %20 in the played URI, while the title drops both the
        // path and the .mp4.
        assertEquals(Uri.parse(server.url("/media/Sunny%20Day.mp4").toString()), activity.videoView.getVideoUri());
        assertEquals("Sunny Day", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvVideoData)).getAdapter().getItemCount());
        // No file is saved yet, so the download button is visible and the share menu is hidden.
        assertEquals(View.VISIBLE, activity.llDownload.getVisibility());
        assertEquals(View.GONE, activity.fabMenu.getVisibility());
    }

    @Test
    public void downloadSavesTheFileWithItsPercentageThenOffersSharing() {
        // The dispatcher answers every request, thumbnails included, with the same 30 000 zero
        // bytes.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(new byte[30000]));
            }
        });
        VideoPlayActivity activity = play("song.mp4");
        activity.llDownload.performClick();
        assertEquals("Downloading started.", ShadowToast.getTextOfLatestToast());

        // The share menu appearing marks the end of the download.
        waitUntil(() -> activity.fabMenu.getVisibility() == View.VISIBLE);
        File saved = new File(folder, "song.mp4");
        // The file is saved under its URL name with all 30 000 bytes, and the progress shows 100%
        // before it is hidden.
        assertEquals(30000, saved.length());
        assertEquals("100%", activity.tvPercentage.getText().toString());
        assertEquals(View.GONE, activity.llDownloadProgress.getVisibility());
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());

        // the next visit finds the file and offers sharing straight away
        assertEquals(View.VISIBLE, play("song.mp4").fabMenu.getVisibility());
    }

    @Test
    public void failedDownloadSaysSoAndOffersTheButtonAgain() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Sends 100 000 bytes in 4096-byte chunks and drops the connection partway, so the
                // download fails after it has started.
                return new MockResponse().setChunkedBody(new Buffer().write(new byte[100_000]), 4096)
                        .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            }
        });
        VideoPlayActivity activity = play("broken.mp4");
        activity.llDownload.performClick();
        waitUntil(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.llDownload.getVisibility());
        assertEquals(View.GONE, activity.llDownloadProgress.getVisibility());
        assertEquals(View.GONE, activity.fabMenu.getVisibility());
        // No partly written file is left behind under the final name.
        assertFalse(new File(folder, "broken.mp4").exists());
    }

    @Test
    public void shareGoesToAnInstalledAppOrSaysToInstallIt() throws Exception {
        // Here the storage root is not the parent of Downloads, as it is on a device; and
        // FileProvider keeps the root it first saw in a static cache, while each test has a folder
        // of its own: the root is set, the cache emptied and the provider set up again.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        // Reached by reflection because the cache field is private.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The provider is created from the manifest's provider info, so it reads the app's own
        // path configuration.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .getProviderInfo(new ComponentName(RuntimeEnvironment.getApplication(), FileProvider.class), 0));
        folder.mkdirs();
        Files.write(new File(folder, "clip.mp4").toPath(), new byte[1234]);
        VideoPlayActivity activity = play("clip.mp4");
        activity.fabWhatsapp.performClick();
        // The target app's package is not installed yet, so the tap only shows this toast and
        // starts nothing.
        assertEquals("Please install Whatsapp.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once the package manager lists that package, the same tap targets it directly.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.fabWhatsapp.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // the receiving app reads the file through a content URI that it is granted
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (Cursor file = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The provider reports the file's name and its 1234 bytes, which shows the URI
            // resolves to the file written above.
            assertEquals("clip.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(1234, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The more button goes through the system chooser instead of a single app.
        activity.fabMore.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
