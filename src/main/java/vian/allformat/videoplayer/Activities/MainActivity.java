/*
 * The home screen: a ViewPager with three tabs and an options menu that opens the other screens.
 * The anonymous FragmentPagerAdapter makes one fragment per position, and TITLES supplies both the
 * page count and the tab labels. onOptionsItemSelected maps each menu id to an activity class and
 * starts it.
 */
package vian.allformat.videoplayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import vian.allformat.videoplayer.Fragments.CategoryVideoFragment;
import vian.allformat.videoplayer.Fragments.LanguageVideoFragment;
import vian.allformat.videoplayer.Fragments.TrendingVideoFragment;
import vian.allformat.videoplayer.R;

/**
 * The home screen: the Trending, Category and Language tabs, and a menu to the other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order must match the positions in getItem, and its length sets the number of pages.
     */
    private static final String[] TITLES = {"Trending", "Category", "Language"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(R.string.app_name);
        setSupportActionBar(toolbar);
        // The toolbar's own TextView shows the app name, so the built-in title is turned off to
        // avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With this behaviour only the visible tab's fragment is resumed; the others stop at
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the manager does not yet hold a fragment for that position: 0
                // is Trending, 1 is Category, and any other position is Language.
                if (position == 0) {
                    return new TrendingVideoFragment();
                }
                return position == 1 ? new CategoryVideoFragment() : new LanguageVideoFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen;
        if (id == R.id.videoFolders) {
            screen = DashboardActivity.class;
        } else if (id == R.id.statusVideos) {
            screen = photonewListAvtivity_vid.class;
        } else if (id == R.id.myDownload) {
            screen = DownloadedVideoActivity.class;
        } else if (id == R.id.share) {
            screen = ActivityShare.class;
        } else if (id == R.id.about) {
            screen = ActivityAbout.class;
        } else {
            // Ids not listed here go to the default handling, which reports them as not handled.
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        // True marks the item as handled once its screen is started.
        return true;
    }
}
