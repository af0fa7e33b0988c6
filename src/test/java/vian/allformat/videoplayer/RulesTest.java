/*
 * Checks pure helpers on their own: names and extensions cut from URLs and paths, byte counts and
 * milliseconds turned into text, and the endless-scroll listener's paging. The scroll test drives
 * the listener through a stub layout manager. The test sets that stub's item count and first
 * visible row by hand between calls, so the listener sees chosen numbers without any laid-out
 * views.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vian.allformat.videoplayer.utilities.EndlessRecyclerOnScrollListener;
import vian.allformat.videoplayer.utilities.Methods;
import vian.allformat.videoplayer.utilities.Util;

/**
 * The rules the screens rest on: names from URLs, sizes and durations, the endless list.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void nameAndExtensionMakeTheFileName() {
        assertEquals("Love Song", Methods.getVideoNameFromUrl("http://host/media/Love Song.mp4"));
        assertEquals(".mp4", Methods.getExtensionFromUrl("http://host/media/Love Song.mp4"));
        // The split is at the last dot of the last path segment: "v1.final.webm" gives "v1.final"
        // and ".webm", and the dot in the folder "a.b" plays no part.
        assertEquals("v1.final", Methods.getVideoNameFromUrl("http://host/a.b/v1.final.webm"));
        assertEquals(".webm", Methods.getExtensionFromUrl("http://host/a.b/v1.final.webm"));
        // A dot in the host is no extension either; with no dot in the segment the extension is
        // the empty string.
        assertEquals("clip", Methods.getVideoNameFromUrl("http://host.example/clip"));
        assertEquals("", Methods.getExtensionFromUrl("http://host.example/clip"));
        // A leading dot stays in the name.
        assertEquals(".hidden", Methods.getVideoNameFromUrl("/sdcard/.hidden"));
    }

    @Test
    public void sizesAndDurationsChangeUnitAtTheirBoundaries() {
        assertEquals("1023 B", Util.getFileSize(1023));
        assertEquals("1.00 KB", Util.getFileSize(1024));
        // 1048575 / 1024 = 1023.999..., which two decimals round to 1024.00, yet the unit stays KB
        // until the full 1048576.
        assertEquals("1024.00 KB", Util.getFileSize(1024 * 1024 - 1));
        assertEquals("1.00 MB", Util.getFileSize(1024 * 1024));
        // 3 * 512 MiB = 1610612736 bytes, exactly 1.5 * 1024^3.
        assertEquals("1.50 GB", Util.getFileSize(3L * 512 * 1024 * 1024));
        // Seconds are truncated: 59999 ms is 59 whole seconds.
        assertEquals("00:59", Util.getFileDurationFormated(59_999));
        assertEquals("01:00", Util.getFileDurationFormated(60_000));
        assertEquals("59:59", Util.getFileDurationFormated(3_599_999));
        // Hours appear only from one hour on, unpadded; 90065000 ms = 90065 s = 25 h 1 min 5 s, so
        // hours also pass 24.
        assertEquals("1:00:00", Util.getFileDurationFormated(3_600_000));
        assertEquals("25:01:05", Util.getFileDurationFormated(90_065_000));
    }

    /** A list of the given size whose first visible row can be set. */
    private static class FakeLayout extends LinearLayoutManager {
        /**
         * The overrides read these fields on every call, so changing them between onScrolled calls
         * moves the list without scrolling.
         */
        int items;
        int first;

        FakeLayout(int items) {
            super(RuntimeEnvironment.getApplication());
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items;
        }

        @Override
        public int findFirstVisibleItemPosition() {
            return first;
        }
    }

    @Test
    public void endlessListAsksOnceNearTheEndAndAgainOnlyAfterGrowing() {
        FakeLayout layout = new FakeLayout(20);
        List<Integer> pages = new ArrayList<>();
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int current_page) {
                pages.add(current_page);
            }
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());

        listener.onScrolled(list, 0, 10);
        assertEquals(0, pages.size());
        layout.first = 15;
        // A scroll with dy 0 asks for nothing, even at row 15 of 20.
        listener.onScrolled(list, 0, 0);
        assertEquals(0, pages.size());
        listener.onScrolled(list, 0, 10);
        // Two downward scrolls near the end ask for page 2 just once; no second request comes
        // until the item count grows.
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(2), pages);

        layout.items = 40;
        // Growing to 40 alone is not enough: row 15 of 40 no longer counts as near the end.
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(2), pages);
        layout.first = 35;
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(2, 3), pages);
    }
}
