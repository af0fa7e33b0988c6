/*
 * Tests the status-video list, the category lists and the video page against a MockWebServer. The
 * server stands in for the realtime database under /firebase and serves media under /media.
 * trend_vid answers with an object of six keyed entries and love_vid with an array of two.
 * rules_vid gives a name that leaves its folder and an entry whose download breaks half way; other
 * media get 5000 zero bytes. A latch can hold back trend_vid so a test can close screens first. A
 * counter of media requests that did not come from the player shows whether a download fetched
 * anything.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vian.allformat.videoplayer.TestSupport.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import vian.allformat.videoplayer.Activities.FBads_CategoryListAvtivity_vid;
import vian.allformat.videoplayer.Activities.GGLads_CategoryListAvtivity_vid;
import vian.allformat.videoplayer.Activities.photonewListAvtivity_vid;
import vian.allformat.videoplayer.Activities.photovideoActivity_vid;
import vian.allformat.videoplayer.utilities.PermissionUtils;

/**
 * Jobs 14 and 15: status videos from the realtime database, and the status video page.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusVideosTest {

    private final MockWebServer server = new MockWebServer();
    /** Requests for media that did not come from the player. */
    private final AtomicInteger downloads = new AtomicInteger();
    /**
     * Folder the video page downloads into, checked by the download tests.
     */
    private final File meLike = new File(Environment.getExternalStorageDirectory(), "Me Like");
    /** Holds back the answer for trend_vid while a test keeps it shut. */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    /**
     * Builds one database entry whose image and video both point at the same media file, with
     * /media/t.png as thumbnail; the name goes into the JSON unescaped.
     */
    private String entry(String name, String file) {
        String url = server.url("/media/" + file).toString();
        return "{\"name\":\"" + name + "\",\"image\":\"" + url + "\",\"video\":\"" + url + "\",\"thum\":\"" + server.url("/media/t.png") + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Requests whose User-Agent lacks "ExoPlayer" count as downloads, leaving out the
                // player's own streaming; String.valueOf turns a missing header into "null"
                // instead of failing.
                if (path.startsWith("/media/") && !String.valueOf(request.getHeader("User-Agent")).contains("ExoPlayer")) {
                    downloads.incrementAndGet();
                }
                if (path.equals("/firebase/trend_vid.json")) {
                    try {
                        // With a count of 0 this passes at once; a test that sets count 1 holds
                        // the answer on the server thread until countDown, or for 10 seconds at
                        // most, since await's result is not checked.
                        gate.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    StringBuilder node = new StringBuilder("{");
                    for (int i = 1; i <= 6; i++) {
                        // Keys k1 to k6 map to "Name 1".."Name 6" with files v1.mp4..v6.mp4, an
                        // object node rather than an array.
                        node.append(i > 1 ? "," : "").append("\"k").append(i).append("\":").append(entry("Name " + i, "v" + i + ".mp4"));
                    }
                    return new MockResponse().setBody(node.append('}').toString());
                }
                if (path.equals("/firebase/love_vid.json")) {
                    return new MockResponse().setBody("[" + entry("Love 1", "l1.mp4") + "," + entry("Love 2", "l2.mp4") + "]");
                }
                if (path.equals("/firebase/rules_vid.json")) {
                    return new MockResponse().setBody("[" + entry("../escape", "v1.mp4") + "," + entry("broken", "fail.mp4") + "]");
                }
                if (path.equals("/media/fail.mp4")) {
                    // a chunked body cut off half way: the reader sees the failure
                    return new MockResponse().setChunkedBody(new Buffer().write(new byte[100_000]), 4096)
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                if (path.startsWith("/media/")) {
                    // Every other media file is 5000 bytes, the length the download test expects
                    // on disk.
                    return new MockResponse().setBody(new Buffer().write(new byte[5000]));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set to the mock's /firebase base before any screen is built, and cleared in tearDown.
        System.setProperty("firebase.url", server.url("/firebase").toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permmisson);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the network state for tests that switched it off.
        TestSupport.setOnline(true);
        System.clearProperty("firebase.url");
        server.shutdown();
    }

    private static RecyclerView listOf(android.app.Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits for the expected count, then lays out in an 8000 px tall frame so every row of
        // these short lists gets a view holder.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void listShowsTheNodeWithAdSlotsAndButtonsOpenTheirNode() {
        photonewListAvtivity_vid activity = Robolectric.buildActivity(photonewListAvtivity_vid.class).setup().get();
        RecyclerView list = listOf(activity, R.id.VidItem_List, 6);
        assertEquals("Name 1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        // Position 4 has view type 1, the ad slot; position 5 is a normal entry of type 0.
        assertEquals(1, list.getAdapter().getItemViewType(4));
        assertEquals(0, list.getAdapter().getItemViewType(5));

        activity.findViewById(R.id.trend).performClick();
        assertEquals(GGLads_CategoryListAvtivity_vid.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.love).performClick();
        Intent love = shadowOf(activity).getNextStartedActivity();
        assertEquals("love_vid", love.getStringExtra("Category"));
        // The love button's intent names the love_vid node, and a category screen built from it
        // loads that node's two entries.
        FBads_CategoryListAvtivity_vid category = Robolectric.buildActivity(FBads_CategoryListAvtivity_vid.class, love).setup().get();
        RecyclerView loves = listOf(category, R.id.rvList, 2);
        assertEquals("Love 2", ((TextView) loves.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Love", ((TextView) category.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aClosedListTakesNoMoreEntries() {
        // Holds the trend_vid answer until both screens asking for it are destroyed.
        gate = new CountDownLatch(1);
        ActivityController<photonewListAvtivity_vid> screen = Robolectric.buildActivity(photonewListAvtivity_vid.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.VidItem_List);
        Intent trending = new Intent(RuntimeEnvironment.getApplication(), GGLads_CategoryListAvtivity_vid.class).putExtra("Category", "trend_vid");
        ActivityController<GGLads_CategoryListAvtivity_vid> category = Robolectric.buildActivity(GGLads_CategoryListAvtivity_vid.class, trending).setup();
        RecyclerView categoryList = category.get().findViewById(R.id.rvList);
        screen.pause().stop().destroy();
        category.pause().stop().destroy();
        gate.countDown();
        // the answer comes within this time, and is handled on the main looper
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        // Neither destroyed screen's list may take in the late answer.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, categoryList.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheDialogWhoseButtonLoadsOnceOnline() {
        TestSupport.setOnline(false);
        photonewListAvtivity_vid activity = Robolectric.buildActivity(photonewListAvtivity_vid.class).setup().get();
        Dialog noInternet = ShadowDialog.getLatestDialog();
        noInternet.findViewById(R.id.btn_skip).performClick();
        // While offline the dialog's button keeps it open.
        assertTrue(noInternet.isShowing());

        TestSupport.setOnline(true);
        noInternet.findViewById(R.id.btn_skip).performClick();
        // Once online, the same button closes the dialog and loading fills the six entries.
        assertFalse(noInternet.isShowing());
        listOf(activity, R.id.VidItem_List, 6);
    }

    /** Opens the page of the entry at row, from the category list of the node. */
    private photovideoActivity_vid openEntry(String node, int row) {
        // Category and Title both get the node name; waiting for two rows fits love_vid and
        // rules_vid, each two entries long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBads_CategoryListAvtivity_vid.class).putExtra("Category", node).putExtra("Title", node);
        FBads_CategoryListAvtivity_vid category = Robolectric.buildActivity(FBads_CategoryListAvtivity_vid.class, intent).setup().get();
        listOf(category, R.id.rvList, 2).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_thumb).performClick();
        // The page is built from the intent the thumbnail tap started.
        return Robolectric.buildActivity(photovideoActivity_vid.class, shadowOf(category).getNextStartedActivity()).setup().get();
    }

    /** Taps Download and waits for its progress dialog to close. */
    private static void download(photovideoActivity_vid page) {
        page.findViewById(R.id.btn_create).performClick();
        // Taken right after the tap, so it is the download's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void pagePlaysTheEntryAndDownloadsItOnce() {
        photovideoActivity_vid page = openEntry("love_vid", 1);
        com.devbrackets.android.exomedia.ui.widget.VideoView player = page.findViewById(R.id.exoPlayer);
        // The player gets the video URL of the second love entry.
        assertEquals(Uri.parse(server.url("/media/l2.mp4").toString()), player.getVideoUri());

        download(page);
        // The file is named after the entry and holds all 5000 bytes served; a watermark image is
        // also written to the app's files folder.
        assertEquals(5000, new File(meLike, "Love 2.mp4").length());
        assertTrue(new File(page.getFilesDir(), "watermark.png").exists());
        // The count after the first download is the baseline for the repeat tap.
        int fetched = downloads.get();

        page.findViewById(R.id.btn_create).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        // The repeat tap only toasts and fetches nothing more.
        assertEquals(fetched, downloads.get());
    }

    @Test
    public void downloadRefusesANameOutsideItsFolderAndLeavesNoPartialFile() {
        download(openEntry("rules_vid", 0));
        // escape.mp4 would sit in the parent of Me Like if the name's "../" were followed.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.mp4").exists());

        download(openEntry("rules_vid", 1));
        // The body breaks part way, so the page reports failure.
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(meLike, "broken.mp4").exists());
        // Me Like holds nothing: neither the refused entry nor the broken download left a file.
        assertEquals(0, meLike.list().length);
    }
}
