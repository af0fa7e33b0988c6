/*
 * Drives ApiService against a local mock HTTP server, from a real activity built by Robolectric,
 * and counts how often the load listener fires. Each test queues one response and starts a load.
 * It then waits until the server has seen the request and the latest dialog is closed, and checks
 * the static lists on ActivitySplash and the loaded flags on AppController.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vian.allformat.videoplayer.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import vian.allformat.videoplayer.Activities.ActivityAbout;
import vian.allformat.videoplayer.Models.ApiService;
import vian.allformat.videoplayer.utilities.AppController;

/**
 * The rules of ApiService: every key is read, a missing key stops the rest, a failure closes the
 * dialog and calls no listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Number of times ApiService called its listener; it stays 0 when a load fails or stops early.
     */
    private final AtomicInteger loaded = new AtomicInteger();
    private ApiService service;

    @Before
    public void setUp() throws Exception {
        server.start();
        TestSupport.resetFeeds(server);
        Activity activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        service = new ApiService(activity, loaded::incrementAndGet);
    }

    @After
    public void tearDown() throws Exception {
        // Shut down after each test, so the next test's start gets a fresh server.
        server.shutdown();
    }

    private void waitForRequestAndDialog() {
        // The dialog shown at the start of a load closes only once the response has been handled,
        // so waiting on it too keeps the asserts from running early.
        waitUntil(() -> server.getRequestCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void categoryLoadReadsEveryKey() {
        server.enqueue(new MockResponse().setBody(TestSupport.groups(server, TestSupport.CATEGORIES)));
        service.loadCategoryWiseVideos();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is up as soon as the load starts, before any answer has come back.
        assertTrue(dialog.isShowing());
        waitForRequestAndDialog();

        assertEquals(1, loaded.get());
        assertTrue(AppController.isCategoryApiLoaded);
        assertEquals(2, ActivitySplash.catBirthday.size());
        assertEquals(2, ActivitySplash.catLove.size());
        assertEquals(2, ActivitySplash.catWedding.size());
        assertTrue(ActivitySplash.catWedding.get(1).getVideoUrl().endsWith("/media/clip123.mp4"));
    }

    @Test
    public void languageLoadStopsAtAMissingKey() {
        // "Hindi" is left out: the languages before it are kept, nothing after it is read
        server.enqueue(new MockResponse().setBody(TestSupport.groups(server, "Bengali", "English", "Gujarati", "Kanada", "Urdu")));
        service.loadLanguageWiseVideos();
        waitForRequestAndDialog();

        assertEquals(2, ActivitySplash.langGujarati.size());
        assertEquals(0, ActivitySplash.langKanada.size());
        assertEquals(0, ActivitySplash.langUrdu.size());
        // The listener never fires and the loaded flag stays false, because the load did not reach
        // its end.
        assertEquals(0, loaded.get());
        assertFalse(AppController.isLanguageApiLoaded);
    }

    @Test
    public void failedTrendingLoadClosesTheDialogAndCallsNoListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        service.loadTrendingVideos();
        waitForRequestAndDialog();

        // The trending load posts this form body even though the server then fails with 500;
        // takeRequest returns the one request the server recorded.
        assertEquals("category_name=Full_Screen_Video_Status&string=string", server.takeRequest().getBody().readUtf8());
        assertEquals(0, loaded.get());
        assertFalse(AppController.isTrendingApiLoaded);
        assertTrue(ActivitySplash.listTrending.isEmpty());
    }
}
