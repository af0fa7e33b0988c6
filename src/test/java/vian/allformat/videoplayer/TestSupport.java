/*
 * Shared helpers for the Robolectric tests. waitUntil drives the paused main looper while real
 * time passes, so results that background threads post to it get run. setOnline switches the
 * shadow connectivity manager between a connected Wi-Fi network and none. resetFeeds clears
 * ActivitySplash's static feed lists and AppController's load flags, then aims the API and feed
 * URLs at a MockWebServer. video, videos and groups build the JSON that such a server answers
 * with; resetFeeds only affects requests made after it runs.
 */
package vian.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.ApiInterface;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.utilities.AppController;

/**
 * Helpers of the tests: waiting on the paused main looper, the network switch, a fresh app state.
 */
public final class TestSupport {

    /** Kept so that MockWebServer's line per request stays quiet. */
    private static final java.util.logging.Logger SERVER_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    static {
        // WARNING hides MockWebServer's INFO-level line per request. The static field keeps a
        // strong reference, because java.util.logging holds loggers weakly and a collected logger
        // would lose this level.
        SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    private TestSupport() {
    }

    /** Runs the main looper with its clock moving until the condition holds, for 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the looper's fake clock that idleFor advances.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            // idleFor moves Robolectric's clock 20 ms and runs what falls due, so delayed posts
            // such as scroll animations fire; the short real sleep gives HTTP or download threads
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted after the last check, such as the rest of the callback that made
        // the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps each video row on screen: the video it plays must lead its playlist. */
    public static void assertRowsPlayWhatTheyShow(Activity activity, RecyclerView list) {
        // Only attached children are checked, so this covers the rows currently laid out, not the
        // whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Ad rows and other holder types are skipped because they start no player.
            if (holder instanceof VerticalVideoAdapter.MyViewHolder) {
                ((VerticalVideoAdapter.MyViewHolder) holder).imgVideoThumb.performClick();
                // getNextStartedActivity removes the intent it returns, so each tap is checked
                // against its own intent and not an earlier one.
                Intent play = shadowOf(activity).getNextStartedActivity();
                // The playlist travels as the serializable "list" extra; its first element must
                // have the same URL as the "videoUrl" extra.
                VideoDetails first = (VideoDetails) ((ArrayList<?>) play.getSerializableExtra("list")).get(0);
                assertEquals(first.getVideoUrl(), play.getStringExtra("videoUrl"));
            }
        }
    }

    /**
     * true installs a connected, available Wi-Fi NetworkInfo as the active network; false sets
     * none, so code reading getActiveNetworkInfo sees no connection.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Empties the feeds that ActivitySplash holds and points the API at the given server, as
     * ActivitySplash does for the real one.
     */
    public static void resetFeeds(MockWebServer server) throws IllegalAccessException {
        // getFields returns only public fields. get(null) works only on static fields, so each
        // public ArrayList field of ActivitySplash must be static and non-null. Fields declared as
        // List or another type are left alone because the type must equal ArrayList exactly.
        for (Field field : ActivitySplash.class.getFields()) {
            if (field.getType() == ArrayList.class) {
                ((ArrayList<?>) field.get(null)).clear();
            }
        }
        // Clearing the flags makes code that reads them treat every feed as not yet loaded.
        AppController.isTrendingApiLoaded = false;
        AppController.isCategoryApiLoaded = false;
        AppController.isLanguageApiLoaded = false;
        // The callback executor posts to the main looper, so Retrofit callbacks run only when the
        // test idles it, for example through waitUntil.
        ActivitySplash.apiInterface = new retrofit2.Retrofit.Builder().baseUrl(server.url("/"))
                .callbackExecutor(new android.os.Handler(Looper.getMainLooper())::post).build().create(ApiInterface.class);
        // Each feed gets a full URL on the same server, so a test can answer each path
        // differently.
        ActivitySplash.languageVideoAPI = server.url("/language").toString();
        ActivitySplash.categoryVideoAPI = server.url("/category").toString();
        ActivitySplash.fullScreenVideoAPI = server.url("/fullscreen").toString();
    }

    /** A video as the API lists it, numbered n. */
    public static String video(MockWebServer server, int n) {
        // For n = 3 this gives
        // {"id":"3","videourl":"<server>/media/clip3.mp4","thumburl":"<server>/media/clip3.png","videosize":"2000"};
        // id and size are JSON strings.
        return "{\"id\":\"" + n + "\",\"videourl\":\"" + server.url("/media/clip" + n + ".mp4")
                + "\",\"thumburl\":\"" + server.url("/media/clip" + n + ".png") + "\",\"videosize\":\"2000\"}";
    }

    /** A JSON array of the videos numbered from first, count of them. */
    public static String videos(MockWebServer server, int first, int count) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            // A comma goes before every entry after the first, so videos(server, 5, 2) gives
            // [video 5, video 6] and a count of 0 gives [].
            out.append(i > 0 ? "," : "").append(video(server, first + i));
        }
        return out.append(']').toString();
    }

    /** A JSON object with each key holding two videos. */
    public static String groups(MockWebServer server, String... keys) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            // Key i holds videos 100+2i and 101+2i. For keys "a", "b" that is a: 100, 101 and b:
            // 102, 103, so no number repeats across keys. Keys are written as given, without
            // escaping.
            out.append(i > 0 ? "," : "").append('"').append(keys[i]).append("\":").append(videos(server, 100 + 2 * i, 2));
        }
        return out.append('}').toString();
    }

    public static final String[] LANGUAGES = {"Bengali", "English", "Gujarati", "Hindi", "Kanada", "Kashmiri", "Malayalam",
            "Marathi", "Panjabi", "Sindhi", "Tamil", "Telugu", "Urdu"};
    public static final String[] CATEGORIES = {"Birthday Video", "Cute Video Status", "Emotional Video Status",
            "Funny Video Status", "Gujarati Video Status", "Heart Broken Status", "Hindi Video Status",
            "Love Status Full Screen", "Romantic Video Status", "Sad Full Screen", "Trending Video Status",
            "Wedding Video Status"};
}
