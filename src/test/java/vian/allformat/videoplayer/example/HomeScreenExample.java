/*
 * Runs the app under Robolectric with native graphics on a 360 by 640 dp xhdpi screen. It starts
 * ActivitySplash and feeds the intent that splash fires into MainActivity. Once the trending feed
 * and its first rows are in, it prints the activity's name, the pager's tab titles and the
 * attached video names, then draws the window into target/home-screen.png.
 */
package vian.allformat.videoplayer.example;

import static org.robolectric.Shadows.shadowOf;
import static vian.allformat.videoplayer.TestSupport.waitUntil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import vian.allformat.videoplayer.Activities.MainActivity;
import vian.allformat.videoplayer.ActivitySplash;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.AppController;

/**
 * Not a test: the host that start.sh runs. It launches the app from ActivitySplash against the
 * local server, prints what the home screen shows and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenExample {

    @Test
    public void showHomeScreen() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches and lays out the window; without it the decor view at 316 has zero
        // size and createBitmap throws.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Takes the first rvVideoData found under the pager, which is the list of a page the pager
        // has already created.
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.rvVideoData);
        waitUntil(() -> AppController.isTrendingApiLoaded && list.getChildCount() > 0);
        // Runs the looper for 1.5 more real seconds so that thumbnails and layout settle before
        // the capture.
        long settle = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > settle);

        ViewPager pager = main.findViewById(R.id.viewPager);
        System.out.println("Shown: " + main.getClass().getSimpleName());
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i > 0 ? " | " : "").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Tabs: " + tabs);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvVideoName);
            if (name != null) {
                System.out.println("Video: " + name.getText());
            }
        }

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home-screen.png");
    }
}
