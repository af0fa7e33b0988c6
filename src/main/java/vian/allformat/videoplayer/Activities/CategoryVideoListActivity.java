/*
 * Shows a category's videos, taken from a list passed in the intent, in a grid of two columns with
 * periodic full-width items, and swaps to a retry panel while offline. onCreate reads the category
 * name and list, binds the views and calls setRecyclerView. That method wires the layout, scroll,
 * top-button and retry listeners, builds the adapter over the list field and runs the first load.
 * Every load goes through videoData, which fills the shared list from the intent's videos,
 * shuffles it, and either attaches or refreshes the adapter. Two ad loaders show an AdMob
 * interstitial or a Facebook native banner as soon as their ad arrives.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.EndlessRecyclerOnScrollListener;
import vian.allformat.videoplayer.utilities.Methods;

public class CategoryVideoListActivity extends AppCompatActivity {

    private Activity activity;
    private String categoryName;
    /**
     * This is the list object given to the adapter at construction. videoData only clears it,
     * appends to it and shuffles it; nothing reassigns it.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private ArrayList<VideoDetails> videos;

    private FrameLayout flRecyclerView;
    private LinearLayout llNoInternet;
    private RecyclerView rvVideoData;
    private ImageView imgTop;
    private Button btnRetry;

    private GridLayoutManager gridLayoutManager;
    private VerticalVideoAdapter verticalVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video_list);

        activity = CategoryVideoListActivity.this;

        categoryName = getIntent().getStringExtra("categoryName");
        // The intent's list is the source; the adapter shows the list field, which videoData
        // fills from it.
        videos = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        Methods.toolbar(activity, categoryName);

        flRecyclerView = (FrameLayout) findViewById(R.id.flRecyclerView);
        llNoInternet = (LinearLayout) findViewById(R.id.llNoInternet);
        rvVideoData = (RecyclerView) findViewById(R.id.rvVideoData);
        imgTop = (ImageView) findViewById(R.id.imgTop);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        setRecyclerView(videos);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Sets the toolbar title again each time the activity returns to the foreground, not only
        // when it is created.
        Methods.toolbar(activity, categoryName);
    }

    /**
     * The argument feeds only the first load; the load-more and retry listeners set up here read
     * the videos field instead.
     */
    public void setRecyclerView(Collection<? extends VideoDetails> composeID) {

        // Eight spans per row, with each item taking 4 or 8: positions 0 to 5 fill three rows of
        // two, position 6 takes a row alone, positions 7 to 12 pair up again, and position 13
        // stands alone.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every seventh item spans the full row, the rest take half
                return position % 7 == 6 ? 8 : 4;
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);
        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int checkVisibility = View.VISIBLE;
                // The scroll-to-top button shows only while item 0 is not fully visible.
                if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    checkVisibility = View.GONE;
                }
                imgTop.setVisibility(checkVisibility);
            }
        });
        // current_page is not used; each call just hands the whole intent list to videoData as a
        // load-more.
        rvVideoData.setOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Every load-more appends the intent's list once more, for example 10, then 20,
                // then 30.
                videoData(videos, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the smooth scroll brings item 0 fully into view, the onScrolled listener
                // above hides this button again.
                Methods.bounceClick(imgTop);
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a tap does nothing, so the no-internet panel stays up.
                if (Methods.isNetworkConnected(activity)) {
                    flRecyclerView.setVisibility(View.VISIBLE);
                    llNoInternet.setVisibility(View.GONE);
                    // Retry loads the intent's list afresh, so it fills the grid after an offline
                    // start without repeating what is shown.
                    videoData(videos, false);
                }
            }
        });

        // The adapter must exist before videoData runs, because the first load attaches it and
        // every load-more calls notifyDataSetChanged on it.
        verticalVideoAdapter = new VerticalVideoAdapter(activity, list, categoryName, false, "VideoList", true);
        videoData(composeID, false);
    }

    /**
     * With isScrolled false, the list is cleared and the adapter is set on the view. With true,
     * the shown items are kept, new ones are appended and the adapter already attached is
     * notified. Offline, the list is left as it is and the grid is hidden behind the no-internet
     * panel, even when videos were already loaded.
     */
    public void videoData(Collection<? extends VideoDetails> composeID, boolean isScrolled) {
        if (Methods.isNetworkConnected(activity)) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);
            if (!isScrolled) {
                // A fresh load starts from an empty list, so each video shows once.
                list.clear();
            }
            // With a 10-item source, two load-mores after the first load give 30 entries, each
            // video appearing three times in random order.
            list.addAll(composeID);
            // The shuffle reorders items that are already displayed, so the whole list is
            // notified as changed.
            Collections.shuffle(list);

            if (isScrolled) {
                verticalVideoAdapter.notifyDataSetChanged();
            } else {
                rvVideoData.setAdapter(verticalVideoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new interstitial on every call and shows it from onAdLoaded as soon as the request
     * succeeds. Every other callback is empty, so a failed load just leaves nothing shown. Any
     * exception thrown during setup is printed and swallowed.
     */
    public void admobInterstitialAd() {
        try {
            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }

                @Override
                public void onAdClicked() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void facebookNativeBannerAd() {
        try {
            final RelativeLayout rlAdvertisement = (RelativeLayout) findViewById(R.id.rlAdvertisement);
            // The placement id comes from a string resource; a missing resource raises
            // Resources.NotFoundException, the only exception this method catches.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.facebookNativeBannerAd));
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // On load, the ad is drawn with the HEIGHT_100 banner template: white
                    // background, black title and description, white button text, and one shared
                    // color for the button fill and border. It is then added to rlAdvertisement.
                    // Load errors are ignored, so the container stays empty.
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(Color.parseColor("#4286F4"))
                            .setButtonBorderColor(Color.parseColor("#4286F4"))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            };
            nativeBannerAd.setAdListener(adListener);
            nativeBannerAd.loadAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
