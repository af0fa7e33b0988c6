/*
 * Drives CategoryVideoListActivity under Robolectric, passing it a made-up video list in its
 * intent, so no server is involved. The tests check the layout of video and ad rows, that a tap
 * starts VideoPlayActivity with the category, and that reaching the end appends the list again.
 * They also check that the scroll-to-top button shows and hides, and that an offline start shows
 * the retry panel until the network returns. tearDown restores the network state that setOnline
 * changes.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

import vian.allformat.videoplayer.Activities.CategoryVideoListActivity;
import vian.allformat.videoplayer.Activities.VideoPlayActivity;
import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.VideoDetails;

/**
 * Job 5: the list screen of one category or language.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @After
    public void tearDown() {
        // Puts the network back online whatever the test left, so an offline test does not affect
        // the next one.
        TestSupport.setOnline(true);
    }

    /**
     * Builds count videos numbered 0 to count-1, with only their video and thumbnail URLs set, and
     * passes them as "list" with "Love" as "categoryName".
     */
    private Intent listIntent(int count) {
        ArrayList<VideoDetails> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoDetails video = new VideoDetails();
            video.setVideoUrl("http://localhost/media/clip" + i + ".mp4");
            video.setThumbUrl("http://localhost/media/clip" + i + ".png");
            videos.add(video);
        }
        return new Intent(RuntimeEnvironment.getApplication(), CategoryVideoListActivity.class)
                .putExtra("categoryName", "Love").putExtra("list", videos);
    }

    /**
     * Returns the tvVideoName text of each attached video row; because it is a set, a video shown
     * twice adds only one entry, which is what the check at 205 relies on.
     */
    private static HashSet<String> shownUrls(RecyclerView list) {
        HashSet<String> urls = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof VerticalVideoAdapter.MyViewHolder) {
                urls.add(((VerticalVideoAdapter.MyViewHolder) holder).tvVideoName.getText().toString());
            }
        }
        return urls;
    }

    @Test
    public void showsEachVideoOnceWithAdRowsAndPlaysATap() {
        CategoryVideoListActivity activity = Robolectric.buildActivity(CategoryVideoListActivity.class, listIntent(8)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideoData);

        assertEquals(8, list.getAdapter().getItemCount());
        // Position 6 takes a span of 8 and position 7 a span of 4, so row 6 is laid out wider than
        // a video row; 203 confirms its view type creates an AdHolder.
        assertEquals(8, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(6));
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(7));
        assertTrue(list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(6)) instanceof VerticalVideoAdapter.AdHolder);
        int rows = list.getChildCount();
        // Every attached row is a distinct video, apart from one ad row once more than 6 rows are
        // attached: for example, 9 attached rows must give 8 distinct names.
        assertEquals(rows, shownUrls(list).size() + (rows > 6 ? 1 : 0));

        // Tapping the thumbnail of the first row must start VideoPlayActivity and carry the
        // category name through.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgVideoThumb).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Love", play.getStringExtra("categoryName"));
    }

    @Test
    public void loadMoreAddsTheListOnceMoreAndKeepsRowsInStep() {
        CategoryVideoListActivity activity = Robolectric.buildActivity(CategoryVideoListActivity.class, listIntent(40)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideoData);
        // Each huge scroll reaches the end of the list once; each time the 40 videos are appended
        // again, giving 40 + 40 + 40 = 120.
        list.scrollBy(0, 100_000);
        list.scrollBy(0, 100_000);
        assertEquals(120, list.getAdapter().getItemCount());
        // Scrolls back a little so the attached rows include ones bound after an append, then
        // checks that each tap plays the row it shows.
        list.scrollBy(0, -300);
        TestSupport.assertRowsPlayWhatTheyShow(activity, list);
    }

    @Test
    public void scrollToTopShowsOnlyAfterScrollingDown() {
        CategoryVideoListActivity activity = Robolectric.buildActivity(CategoryVideoListActivity.class, listIntent(40)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideoData);
        View top = activity.findViewById(R.id.imgTop);
        // The button starts hidden at the top of the list.
        assertEquals(View.GONE, top.getVisibility());

        list.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The return to the top runs over looper time, so the test waits for the button to hide
        // instead of checking at once.
        TestSupport.waitUntil(() -> top.getVisibility() == View.GONE);
    }

    @Test
    public void offlineStartShowsNoInternetAndRetryFillsTheList() {
        // Goes offline before setup so that the activity already sees no network when it is
        // created.
        TestSupport.setOnline(false);
        CategoryVideoListActivity activity = Robolectric.buildActivity(CategoryVideoListActivity.class, listIntent(5)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.flRecyclerView).getVisibility());

        activity.findViewById(R.id.btnRetry).performClick();
        // Retrying while still offline must leave the no-internet panel up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoInternet).getVisibility());

        TestSupport.setOnline(true);
        activity.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.llNoInternet).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rvVideoData);
        // After retrying online, the adapter holds the 5 videos from the intent.
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
