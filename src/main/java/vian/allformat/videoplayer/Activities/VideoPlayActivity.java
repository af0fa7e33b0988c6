/*
 * Plays one video passed in through the launching intent, lets the user download it, and once the
 * file exists offers share buttons that hand it to other apps. onCreate reads the intent extras,
 * sizes and starts the looping player, then checks the download folder. Depending on whether the
 * file is there, it shows either the download button or the share menu. Tapping download runs
 * DownloadVideo, which calls downloadFile; that method's progress callbacks replace the button
 * with a progress bar and reveal the share menu on completion. The share buttons and the initial
 * file check all rebuild the same path, so downloadFile's folder and file name must stay in step
 * with them.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Methods;

public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Authority passed to FileProvider.getUriForFile; it has to equal the authority of a provider
     * declared for this app, or the share buttons cannot build a content URI.
     */
    private static final String PROVIDER = "vian.allformat.videoplayer.provider";

    private Activity activity;

    public VideoView videoView;
    private String videoUrl, thumbUrl, categoryName, videoName, videoExtension;

    public LinearLayout llDownload, llDownloadProgress, llVideoPlayer;
    public ProgressBar pbDownload;
    public TextView tvPercentage;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton fabWhatsapp, fabFacebook, fabInstagram, fabMore;

    private RecyclerView rvVideoData;
    private GridLayoutManager gridLayoutManager;
    private VerticalVideoAdapter verticalVideoAdapter;
    /**
     * Replaced in onCreate by the list carried in the "list" extra, then handed to the
     * related-videos adapter.
     */
    private ArrayList<VideoDetails> listRelated = new ArrayList<>();
    /**
     * Subject and body sent as extras with every share intent built below.
     */
    private String subject = "Download Videos for WhatsApp Status";
    private String text = "Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\n"
            + "https://play.google.com/store/apps/details?id=vian.allformat.videoplayer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_play);

        activity = VideoPlayActivity.this;

        // The raw URL, with its spaces intact, is kept for deriving the file name and extension.
        // Only the copies given to the player and downloader get spaces encoded as %20.
        String rawVideoUrl = getIntent().getStringExtra("videoUrl");
        videoUrl = rawVideoUrl.replaceAll(" ","%20");

        thumbUrl = getIntent().getStringExtra("thumbUrl");
        thumbUrl = thumbUrl.replaceAll(" ","%20");

        categoryName = getIntent().getStringExtra("categoryName");

        videoName = Methods.getVideoNameFromUrl(rawVideoUrl);
        videoExtension = Methods.getExtensionFromUrl(rawVideoUrl);
        // The unchecked cast relies on the sender having put an ArrayList<VideoDetails> under
        // "list".
        listRelated = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        mTitle.setText(videoName);
        setSupportActionBar(toolbar);

        // Up navigation goes through onBackPressed, so it pauses playback and plays the same exit
        // animation as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llVideoPlayer = (LinearLayout) findViewById(R.id.llVideoPlayer);
        videoView = (VideoView) findViewById(R.id.videoView);

        llDownload = (LinearLayout) findViewById(R.id.llDownload);
        llDownloadProgress = (LinearLayout) findViewById(R.id.llDownloadProgress);
        pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
        fabWhatsapp = (FloatingActionButton) findViewById(R.id.fabWhatsapp);
        fabFacebook = (FloatingActionButton) findViewById(R.id.fabFacebook);
        fabInstagram = (FloatingActionButton) findViewById(R.id.fabInstagram);
        fabMore = (FloatingActionButton) findViewById(R.id.fabMore);
        rvVideoData = (RecyclerView) findViewById(R.id.rvVideoData);

        // The player container takes the full screen width and five sixths of the height. Division
        // happens first, so a 1920 px screen gives 1920 / 6 = 320, times 5 = 1600 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final ViewGroup.LayoutParams params = llVideoPlayer.getLayoutParams();

        params.height = (height / 6) * 5;
        params.width = width;
        llVideoPlayer.setLayoutParams(params);

        // Stops and clears any earlier media before the new source is set, so the view starts from
        // a clean state.
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        videoView.reset();
        // The thumbnail shows until the video is prepared. REPEAT_MODE_ONE loops the clip, and the
        // prepared listener starts playback without user input.
        videoView.setReleaseOnDetachFromWindow(true);
        videoView.setPreviewImage(Uri.parse(thumbUrl));
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setRepeatMode(Player.REPEAT_MODE_ONE);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });

        // Shared download folder under the public Downloads directory; mkdirs creates any missing
        // parent too.
        final File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        // A file already saved under this name skips the download step: the share menu shows at
        // once and the download button is hidden. This is the same end state onDownloadComplete
        // produces.
        if (new File(rootDir + "/" + videoName + videoExtension).exists()) {
            llDownload.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
        }

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Work is handed to DownloadVideo, which calls downloadFile off the UI thread.
                Toasty.info(activity.getApplicationContext(), "Downloading started.", Toast.LENGTH_SHORT, true).show();
                new DownloadVideo().execute();
            }
        });

        fabWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent goes only when the target package is installed; otherwise a toast is
                // shown. setPackage below sends it straight to that app without a chooser.
                if (isPackageExisted("com.whatsapp")) {
                    File newFile = new File(rootDir + "/" + videoName + videoExtension);
                    // A content URI from the app's FileProvider is sent, and the read grant below
                    // lets the receiving app open it.
                    Uri uri = FileProvider.getUriForFile(activity, PROVIDER, newFile);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(share);
                } else {
                    Toasty.error(activity, "Please install Whatsapp.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        fabFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first share button, aimed at a different installed package.
                if (isPackageExisted("com.facebook.katana")) {
                    File newFile = new File(rootDir + "/" + videoName + videoExtension);
                    Uri uri = FileProvider.getUriForFile(activity, PROVIDER, newFile);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.setPackage("com.facebook.katana");
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(share);
                } else {
                    Toasty.error(activity, "Please install Facebook.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        fabInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps again for a third target package.
                if (isPackageExisted("com.instagram.android")) {
                    File newFile = new File(rootDir + "/" + videoName + videoExtension);
                    Uri uri = FileProvider.getUriForFile(activity, PROVIDER, newFile);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.setPackage("com.instagram.android");
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(share);
                } else {
                    Toasty.error(activity, "Please install Instagram.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        fabMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File newFile = new File(rootDir + "/" + videoName + videoExtension);
                Uri uri = FileProvider.getUriForFile(activity, PROVIDER, newFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });

        // Eight spans split into halves: span 4 puts two items on a row, span 8 fills a row alone.
        // Positions 0–5 fill three paired rows, position 6 takes a row by itself, then 7–12 pair
        // up and 13 is alone again.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every seventh item takes the full row, the rest share it in pairs
                return position % 7 == 6 ? 8 : 4;
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);
        verticalVideoAdapter = new VerticalVideoAdapter(activity, listRelated, categoryName, false, "VideoPlay", true);
        rvVideoData.setAdapter(verticalVideoAdapter);

        // Runs once, after the list first lays out. The listener removes itself, and the short
        // delayed post scrolls back to the top after the adapter's items are measured.
        rvVideoData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvVideoData.scrollToPosition(0);
                    }
                }, 10);
                rvVideoData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Wraps downloadFile in a background task; the parameter array, progress and result types are
     * unused, and the result is always null.
     */
    private class DownloadVideo extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... file_url) {
            downloadFile(videoUrl, videoName + videoExtension);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }
    }

    /**
     * Starts two downloads of the same URL. The DownloadManager request shows a system
     * notification and an entry in the Downloads UI. The PRDownloader request writes fileName into
     * the VideoStatus folder and drives this screen's progress bar and share menu through its
     * callbacks.
     */
    public void downloadFile(String url, String fileName) {
        try {
            // No destination is set on this request, so the system chooses where this copy is
            // stored.
            DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);

            dManager.enqueue(request);

            // The folder and name here must match the path built in onCreate and in the share
            // buttons. Otherwise the completed file would not be found on the next visit or when
            // sharing.
            PRDownloader.download(url, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus").getAbsolutePath(), fileName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // On start or resume, the download button gives way to the progress
                            // bar, which is reset to 0 of 100 with the secondary bar full.
                            llDownload.setVisibility(View.GONE);
                            llDownloadProgress.setVisibility(View.VISIBLE);
                            Drawable draw = activity.getResources().getDrawable(R.drawable.ic_dprogress);
                            pbDownload.setProgress(0);
                            pbDownload.setSecondaryProgress(100);
                            pbDownload.setMax(100);
                            pbDownload.setProgressDrawable(draw);
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // total size is unknown when the server sends no content length
                            if (progress.totalBytes <= 0) {
                                return;
                            }
                            // Multiplying before dividing keeps small fractions from truncating to
                            // zero. For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                            // 10,000,000 = 25, shown as "25%".
                            int percent = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                            pbDownload.setProgress(percent);
                            tvPercentage.setText(percent + "%");
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Hides the progress row and shows the share menu, which now finds the
                            // file at the path built in onCreate.
                            llDownloadProgress.setVisibility(View.GONE);
                            fabMenu.setVisibility(View.VISIBLE);
                            Toasty.success(activity.getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT, true).show();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // Back to the state before the tap, so the download can be tried again.
                            llDownloadProgress.setVisibility(View.GONE);
                            llDownload.setVisibility(View.VISIBLE);
                            Toasty.error(activity.getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT, true).show();
                        }
                    });

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; any other exception thrown while
            // setting up either download propagates to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package, which maps to false. Any other outcome returns true.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here keeps audio from continuing while the screen is hidden; playback is not
        // resumed anywhere in this class.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so the custom slide-out transition
        // can be applied right after finish().
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses only if still playing; the view was set in onCreate to release itself when
        // detached from the window.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Builds a banner ad and adds it to the advertisement container only after it loads.
     * removeAllViews first clears any earlier view, so at most one ad view stays in the container.
     * Resource lookup failures are caught and logged.
     */
    public void admobBannerAd() {
        try {
            final RelativeLayout rlAdvertisement = (RelativeLayout) findViewById(R.id.rlAdvertisement);

            final AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getResources().getString(R.string.admobBannerAd));
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    rlAdvertisement.removeAllViews();
                    rlAdvertisement.addView(adView);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a full-screen interstitial and shows it as soon as onAdLoaded fires, so it appears
     * whenever loading finishes. Any exception during setup is caught and logged.
     */
    public void admobInterstitialAd() {
        try {
            final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
