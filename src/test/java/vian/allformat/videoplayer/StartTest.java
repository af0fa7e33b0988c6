/*
 * Runs the launch and the home screen's three tabs against a MockWebServer that plays the app's
 * API: a fullscreen feed, category groups and language groups, with 404 for anything else. Each
 * tab test builds MainActivity and switches the ViewPager to a tab. It then waits for that tab's
 * fragment and list to fill, and checks rows, span sizes and the intents that taps start.
 * Assertions read the lists kept in ActivitySplash's static fields directly. One test seeds
 * listTrending and the AppController flag before the screen is built.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vian.allformat.videoplayer.TestSupport.waitUntil;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import vian.allformat.videoplayer.Activities.CategoryVideoListActivity;
import vian.allformat.videoplayer.Activities.LanguageVideoListActivity;
import vian.allformat.videoplayer.Activities.MainActivity;
import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.utilities.AppController;

/**
 * Jobs 1 to 4: the start, and the three tabs of the home screen filled from the API.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read because the fullscreen case matches on form content, not on the
                // path alone.
                String body = request.getBody().readUtf8();
                switch (request.getPath()) {
                    case "/fullscreen":
                        // Only a request naming the Full_Screen_Video_Status category gets the
                        // nine-video feed; any other fullscreen request gets an empty object.
                        return new MockResponse().setBody(body.contains("category_name=Full_Screen_Video_Status")
                                ? "{\"data\":" + TestSupport.videos(server, 1, 9) + "}" : "{}");
                    case "/category":
                        return new MockResponse().setBody(TestSupport.groups(server, TestSupport.CATEGORIES));
                    case "/language":
                        return new MockResponse().setBody(TestSupport.groups(server, TestSupport.LANGUAGES));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Called after start(), since it is handed the running server.
        TestSupport.resetFeeds(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashOpensHomeWithThreeTabs() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Robolectric queues started intents; this takes the one the splash launched.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ActivitySplash.fullScreenVideoAPI.endsWith("/fullscreen"));

        TestSupport.resetFeeds(server);
        // The home screen is built from the very intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Trending", pager.getAdapter().getPageTitle(0));
        assertEquals("Category", pager.getAdapter().getPageTitle(1));
        assertEquals("Language", pager.getAdapter().getPageTitle(2));
    }

    /**
     * Selecting the tab without smooth scrolling lets the pager create its fragment. The first
     * wait covers the fragment gaining a view, and the second covers the list gaining an adapter
     * and laid-out children. Callers can then look up view holders at once.
     */
    private RecyclerView tabList(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab, false);
        waitUntil(() -> tabFragment(main, tab) != null && tabFragment(main, tab).getView() != null);
        RecyclerView list = tabFragment(main, tab).getView().findViewById(R.id.rvVideoData);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Pager fragments are matched by a tag ending in ":" plus the position; null means the
     * fragment is not there yet, which the wait in tabList treats as not ready.
     */
    private Fragment tabFragment(MainActivity main, int tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + tab)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void trendingTabShowsTheFeedWithFullRowsAndAdRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tabList(main, 0);

        // The nine mock videos reach both the static list and the adapter.
        assertEquals(9, ActivitySplash.listTrending.size());
        assertEquals(9, list.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // In this grid span size 8 is a full-width row and 4 is half of one: position 7 is a
        // full-width ad row, position 6 a video sharing its row.
        assertEquals(8, spans.getSpanSize(7));
        assertEquals(4, spans.getSpanSize(6));
        // row 7 is an ad row, which had no holder before
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(7));
        assertTrue(holder instanceof VerticalVideoAdapter.AdHolder);

        // a tap on a video opens the player with a playlist from it
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.imgVideoThumb).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        // The URL must be one of the mock's nine clips, and the playlist extra is expected to hold
        // 20 entries.
        assertTrue(play.getStringExtra("videoUrl").matches(".*/media/clip[1-9].mp4"));
        assertEquals(20, ((java.util.ArrayList<?>) play.getSerializableExtra("list")).size());
    }

    @Test
    public void trendingLoadMoreAddsTheFeedOnceMoreAndKeepsRowsInStep() {
        // The trending list is seeded with thirty videos and marked loaded before the screen is
        // built.
        for (int i = 0; i < 30; i++) {
            VideoDetails video = new VideoDetails();
            video.setVideoUrl(server.url("/media/clip" + i + ".mp4").toString());
            ActivitySplash.listTrending.add(video);
        }
        AppController.isTrendingApiLoaded = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tabList(main, 0);
        // Each jump to the bottom brings one load-more that appends the feed again: 30, then 60,
        // then 90 rows after two jumps.
        list.scrollBy(0, 100_000);
        list.scrollBy(0, 100_000);
        assertEquals(90, list.getAdapter().getItemCount());
        // Scrolling back a little brings rows into view before TestSupport checks the visible rows
        // against what they play.
        list.scrollBy(0, -300);
        TestSupport.assertRowsPlayWhatTheyShow(main, list);
    }

    @Test
    public void categoryTabButtonOpensThatCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tabList(main, 1);
        // Position 0 of the category tab is a header of buttons, not a video.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.llCategory).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.llLanguage).getVisibility());
        // The header takes span size 2 in this tab's grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        header.findViewById(R.id.llWedding).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryVideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Wedding", intent.getStringExtra("categoryName"));
        // The intent carries the list ActivitySplash holds for Wedding, which the mock groups fill
        // with two videos.
        assertEquals(ActivitySplash.catWedding, intent.getSerializableExtra("list"));
        assertEquals(2, ActivitySplash.catWedding.size());
    }

    @Test
    public void languageTabButtonOpensThatLanguage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tabList(main, 2);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.llLanguage).getVisibility());

        header.findViewById(R.id.llUrdu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageVideoListActivity.class.getName(), intent.getComponent().getClassName());
        java.util.ArrayList<VideoDetails> urdu = (java.util.ArrayList<VideoDetails>) intent.getSerializableExtra("list");
        // Entries are compared by video URL, at index 1.
        assertEquals(ActivitySplash.langUrdu.get(1).getVideoUrl(), urdu.get(1).getVideoUrl());
    }

    @Test
    public void homeMenuOpensTheOtherScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and screens pair by index, so each menu item must stay at the position of its
        // expected activity.
        int[] items = {R.id.videoFolders, R.id.statusVideos, R.id.myDownload, R.id.share, R.id.about};
        String[] screens = {"DashboardActivity", "photonewListAvtivity_vid", "DownloadedVideoActivity", "ActivityShare", "ActivityAbout"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals("vian.allformat.videoplayer.Activities." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
