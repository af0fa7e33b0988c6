/*
 * Lists the files with .mp4 in their path found under a VideoStatus folder in the public Downloads
 * directory, using the same grid layout as the category screen, or shows an empty-state panel when
 * none are found. onCreate sets the toolbar and builds the grid and adapter. VideoData then walks
 * the folder with findVideos, turns each path into a VideoDetails and attaches the adapter. Two
 * further methods load an AdMob or a Facebook interstitial and show it as soon as it arrives.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Methods;

public class DownloadedVideoActivity extends AppCompatActivity {

    private Activity activity;
    /**
     * Holds the absolute paths gathered by findVideos; VideoData runs once from onCreate, so this
     * is filled once per activity instance.
     */
    private ArrayList<String> videoList = new ArrayList<>();

    private ArrayList<VideoDetails> list = new ArrayList<>();
    private LinearLayout llEmpty;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvVideoData;
    private VerticalVideoAdapter verticalVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);

        activity = DownloadedVideoActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.myDownload));

        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        rvVideoData = (RecyclerView) findViewById(R.id.rvVideoData);

        // An exception during grid setup is printed and swallowed, leaving the screen as inflated.
        try {
            gridLayoutManager = new GridLayoutManager(activity, 8);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // every seventh item spans the full row, the rest take half
                    return position % 7 == 6 ? 8 : 4;
                }
            });
            rvVideoData.setLayoutManager(gridLayoutManager);
            verticalVideoAdapter = new VerticalVideoAdapter(activity, list, "Downloaded", false, "Downloaded", true);
            VideoData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Methods.toolbar(activity, getResources().getString(R.string.myDownload));
    }

    public void VideoData() {
        try {
            // Targets Downloads/VideoStatus on shared storage. If that folder is missing or
            // unreadable, listFiles returns null, the loop in findVideos throws and catches its
            // own error, and the list stays empty, so the empty panel shows.
            File directory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "VideoStatus");

            findVideos(new File(String.valueOf(directory)), videoList);

            for (int i = 0; i < videoList.size(); i++) {
                String video = videoList.get(i);
                // Each file path serves as both the video URL and the thumbnail URL; id and size
                // stay null, because only a local path is known.
                VideoDetails videoDetails = new VideoDetails();
                videoDetails.setVideoId(null);
                videoDetails.setVideoUrl(video);
                videoDetails.setThumbUrl(video);
                videoDetails.setVideoSize(null);
                list.add(videoDetails);
            }
            // The adapter is attached even when empty. With no items the grid is hidden and the
            // empty panel is shown; otherwise both keep their layout visibility.
            rvVideoData.setAdapter(verticalVideoAdapter);
            if (list.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rvVideoData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * Walks the tree depth-first and adds the absolute path of every file whose full path contains
     * ".mp4" anywhere. So "/d/a.mp4" and "/d/a.mp4.tmp" both match, as does any file inside a
     * folder named "x.mp4". An exception in a subfolder is caught within that call, so the
     * parent's loop goes on with its next entry.
     */
    void findVideos(File file, ArrayList<String> arrayList) {
        try {
            File[] listFile = file.listFiles();
            for (File currentFile : listFile) {
                if (currentFile.isDirectory()) {
                    findVideos(currentFile, arrayList);
                } else {
                    if (currentFile.getAbsolutePath().contains(".mp4")) {
                        arrayList.add(currentFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is set after super.onBackPressed so that it applies to this
        // activity's exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Creates a fresh interstitial per call and shows it from onAdLoaded. Load failures are
     * ignored, and setup exceptions are printed and swallowed.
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

    /**
     * Loads a Facebook interstitial and shows it once loaded, ignoring errors. Unlike the AdMob
     * method it has no try block, so a missing placement string resource throws
     * Resources.NotFoundException to the caller.
     */
    public void facebookInterstitialAd() {
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, getResources().getString(R.string.facebookInterstitialAd));
        final InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }
}
