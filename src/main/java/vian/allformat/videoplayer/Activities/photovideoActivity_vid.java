/*
 * Plays a video whose address comes from a serialized Data extra and lets the user save that video
 * as an .mp4 in a "Me Like" folder on external storage. onCreate reads the Data, starts playback
 * through setVideoSource when a network is present or else shows a no-internet dialog whose button
 * retries, loads interstitial and banner ads, and wires tap-to-toggle playback. The download
 * button passes through checkPermisson, which also copies a watermark asset to internal storage,
 * then runs the inner Download task. That task shows a progress dialog, streams the file, reports
 * percentages through setProgressto and restarts playback when it finishes. Playback is paused,
 * restarted and released along with the activity lifecycle.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Data;
import vian.allformat.videoplayer.utilities.PermissionUtils;
import vian.allformat.videoplayer.utilities.Util;

/**
 * Implements OnClickListener so that the download button's clicks arrive in onClick below.
 */
public class photovideoActivity_vid extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_play;
    /**
     * The exomedia player view is shared by onCreate, setVideoSource, the ad listener, the
     * lifecycle callbacks and Download.
     */
    VideoView ExoPlayer;
    /**
     * Set only when the intent carries extras, yet onClick and Download dereference it, so the
     * screen relies on being started with the "MyClass" extra.
     */
    private Data dataParser;
    private String Url, TAG="VideoShow";

    ProgressBar prb_download_progress;
    /**
     * The download progress dialog made by showDownloadDialog; setProgressto and onPostExecute
     * test it for null before touching it.
     */
    private Dialog dialog;

    private Activity activity;
    private Button btn_create;

    /**
     * The no-internet dialog; its retry button dismisses it through this field.
     */
    private Dialog mDialog;
private AdView adView;
    private AlertDialog.Builder alert, mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ly);
        activity = this;

        Bundle extras = getIntent().getExtras();

        iv_play=findViewById(R.id.iv_play);

        btn_create = (Button) findViewById(R.id.btn_create);
        btn_create.setText("Download Now");
        btn_create.setOnClickListener(this);
        ExoPlayer = (VideoView) findViewById(R.id.exoPlayer);
        if (extras != null) {
            // The key must match the one the sender used; the same getImage address is later used
            // both for playback and for the download.
            dataParser = (Data) extras.getSerializable("MyClass");
            Url = dataParser.getImage();
            // Without a network the source is not set now; the no-internet dialog's retry button
            // calls setVideoSource once a connection exists.
            if (Util.isNetworkConnected(activity)) {
                setVideoSource();
            } else showNoInternetDialog();
        }
        // Every ad call sits in this try so that an ad failure is swallowed and the player
        // listeners below are still installed.
        try{
            final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FBInterstitial));
            final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(TAG, "Interstitial ad displayed.");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG, "Interstitial ad dismissed.");
                    // Restarts the video the ad paused, but only if it is not already playing.
                    if(!ExoPlayer.isPlaying())
                        ExoPlayer.start();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    interstitialAd.show();
                    // The ad is shown as soon as it loads, so the video behind it is paused here
                    // and restarted in onInterstitialDismissed.
                    if(ExoPlayer.isPlaying())
                        ExoPlayer.pause();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");

                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
            // The initialization callback is empty and the banner request below does not wait for
            // it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adView = findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
        // Loops the video: on completion it plays again from the start.
        ExoPlayer.setOnCompletionListener(() -> {
            ExoPlayer.restart();
        });


        // Each touch installs a click listener; returning false leaves the touch unconsumed, so
        // normal click handling then runs that listener, which toggles playback and shows the
        // iv_play overlay only while paused.
        ExoPlayer.setOnTouchListener((view, motionEvent) -> {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ExoPlayer.isPlaying()){
                        ExoPlayer.pause();
                        iv_play.setVisibility(View.VISIBLE);}
                    else {
                        ExoPlayer.start();
                        iv_play.setVisibility(View.GONE);

                    }

                }
            });
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_create) {
            // When permissions are missing, checkPermisson requests them and returns false, so the
            // user has to tap again once they are granted.
            if (checkPermisson()) {
                if (Util.isNetworkConnected(activity)) {

                    // Existence is checked in "Me Like", the folder Download writes into.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Me Like/" + dataParser.getName() + ".mp4");

                    if (file.exists()) {
                        Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
                    } else {
                        // The address downloaded is getImage, the same one being played; the file
                        // name comes from getName, matching the existence check above.
                        new Download().execute(dataParser.getImage());
                        Log.d("PROCCESS", "Start download");
                        Log.d("PROCCESS", "url:" + dataParser.getVideo());
                    }
                } else
                    showNoInternetDialog();
            }
        }
    }
    private void setVideoSource() {

        // Addresses ending in ".mp4" go to setVideoPath; any other is parsed as a Uri.
        if (Url.endsWith(".mp4"))
            ExoPlayer.setVideoPath(Url);
        else
            ExoPlayer.setVideoURI(Uri.parse(Url));


        ExoPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts only once the player reports it is prepared.
                ExoPlayer.start();
                ExoPlayer.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(Exception e) {
                        // Returning false leaves errors unhandled by this listener.
                        return false;
                    }
                });
            }
        });


    }


    private void showDownloadDialog() {

        alert = new AlertDialog.Builder(activity);

        View dialog_view = LayoutInflater.from(activity).inflate(R.layout.download_dialog, null, false);

        prb_download_progress = dialog_view.findViewById(R.id.prb_download_progress);

        alert.setView(dialog_view);
        alert.setCancelable(false);

        dialog = alert.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Called from onProgressUpdate on the main thread with a 0–100 percentage; the null check
     * works because prb_download_progress is assigned in the same method that creates dialog.
     */
    public void setProgressto(int progress) {
        if (dialog != null) {
            prb_download_progress.setProgress(progress);
        }
    }


    private void showNoInternetDialog() {


        mBuilder = new AlertDialog.Builder(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.nointernet_dialog, null, false);
        ImageView img_connection;
        Button btn_skip;
        img_connection = v.findViewById(R.id.img_connection);
        btn_skip = v.findViewById(R.id.btn_skip);

        mBuilder.setView(v);
        mBuilder.setCancelable(false);
        mDialog = mBuilder.create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Glide.with(activity)
                .asBitmap()
                .load(R.drawable.nointernet)
                .into(img_connection);
        // The retry button does nothing while offline, and the dialog cannot be cancelled, so it
        // stays until a connection exists.
        btn_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Util.isNetworkConnected(activity)) {
                    mDialog.dismiss();
                    setVideoSource();
                }
            }
        });
        mDialog.show();
    }


    public Boolean checkPermisson() {
        // Both entries of permmisson are needed; request code 3 is the one
        // onRequestPermissionsResult checks.
        if (PermissionUtils.hasPermission(this, PermissionUtils.permmisson[0]) && PermissionUtils.hasPermission(this, PermissionUtils.permmisson[1])) {


            // The watermark copy runs on each successful check, but writeFileToStorage returns
            // early once the file exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                writeFileToStorage();
            }

            return true;
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.permmisson, 3);
            return false;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // Walks the results in order: the first denial ends the method, and each grant before
            // it calls writeFileToStorage. For two grants, the first call copies the asset and the
            // second finds the file already there.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The explanation dialog appears only when the system reports a rationale
                        // should be shown; "Allow" opens the app's settings screen instead of
                        // asking again.
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            new AlertDialog.Builder(this).setTitle("Permmission Alert")
                                    .setMessage("Please Give Permmission To Access Files")
                                    .setPositiveButton("Allow", (dialog, which) -> {
                                        PermissionUtils.goToAppSettings(photovideoActivity_vid.this);

                                    }).setNeutralButton("Cancel", (dialog, which) -> {
                                dialog.dismiss();

                            }).create().show();
                        }
                    }
                    return;

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        writeFileToStorage();
                    }
                }
            }
        }
    }

    public void writeFileToStorage() {

        AssetManager am = getApplicationContext().getAssets();
        File fileContainer = new File(getFilePath());
        // An existing file is left untouched, so the asset is copied at most once per install.
        if (fileContainer.exists()) {

        } else {
            // Prepares the files directory before the output stream is opened there.
            Util.createFilesDir(getApplicationContext());
            InputStream in = null;
            try {
                in = am.open("watermark.png");
                try (OutputStream out = new FileOutputStream(getFilePath())) {
                    // The buffer is sized from available(); the loop still copies until read
                    // returns -1.
                    byte[] buff = new byte[in.available()];
                    int read = 0;
                    while ((read = in.read(buff)) != -1) {
                        out.write(buff, 0, read);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * One path serves both the existence check and the copy target in writeFileToStorage.
     */
    public String getFilePath() {
        return getFilesDir().getAbsolutePath() + "/watermark.png";
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts the player unconditionally, including right after onCreate, so this
        // pause is its counterpart.
        if (ExoPlayer.isPlaying())
            ExoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player; onPostExecute checks isDestroyed so it never starts a released
        // player.
        ExoPlayer.release();
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the main thread and doInBackground
     * on a worker; the result is null on success or the error message on failure.
     */
    public class Download extends AsyncTask<String, String, String> {

        /**
         * The target folder is fixed when the task object is created, one task per click.
         */
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Me Like").getAbsoluteFile();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d("PROCCESS", "onPreExecute");

            // showDownloadDialog already shows the dialog, so the show below repeats it on the
            // same instance.
            showDownloadDialog();
            ExoPlayer.pause();
            if (dialog != null) {
                dialog.show();

            }
        }

        @Override
        protected String doInBackground(String... f_url) {

            Log.d("PROCCESS", "doInBackground");

            try {
                boolean check;
                // mkdir creates only the last level; its result is only logged, and a missing
                // folder surfaces later when the FileOutputStream fails.
                if (!folder.exists())
                    check = folder.mkdir();
                else check = true;

                if (check) Log.d("PROCCESS", "folder created");
                else Log.d("PROCCESS", "folder not faund");

                // The address is the single argument passed to execute in onClick.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only to read the length; the bytes come from a separate
                // url.openStream() below.
                connection.connect();

                // getting file length, -1 when the server sends none
                int lengthOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer; the try closes both, on failure too
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     // seted path
                     OutputStream output = new FileOutputStream(getOutputFile())) {

                    // Copies in 1024-byte chunks, publishing progress after each chunk.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent done is total * 100 / lengthOfFile, with total a long so the
                        // multiply cannot overflow int. For example, 512 bytes read of 2048 gives
                        // 25. The value travels as a String and is parsed back in
                        // onProgressUpdate. Without a length there is no percentage.
                        if (lengthOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }

            } catch (Exception e) {
                // Deletes a partial file so that the exists check in onClick does not later report
                // "Already Downloaded" for a broken download.
                try {
                    File file = getOutputFile();
                    if (file.exists())
                        file.delete();
                } catch (IOException ignored) {
                }
                Log.d("PROCCESS", "doInBackground..." + e.getMessage());
                // A failure is handed to onPostExecute, which tells the user.
                return "" + e.getMessage();
            }

            // Null tells onPostExecute that the download succeeded.
            return null;
        }

        /**
         * Resolves the name against the folder and throws if the canonical result leaves it; a
         * name such as "../x" resolves outside ".../Me Like/", and the exception becomes a failed
         * download in doInBackground.
         */
        private File getOutputFile() throws IOException {
            File file = new File(folder, dataParser.getName() + ".mp4");
            String base = folder.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new IOException("Invalid file name");
            }
            return file;
        }

        protected void onProgressUpdate(String... progress) {
            // Turns the percentage string from doInBackground back into an int for the progress
            // bar.
            setProgressto(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            Log.d("PROCCESS", "onPostExecute");

            if (error != null) {
                // A non-null result is the error message; only a generic toast is shown, the
                // message itself is logged in doInBackground.
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_LONG).show();
            }
            // Playback restarts after a download only if the progress dialog was created, which
            // onPreExecute always does first, and the screen is still there: a destroyed one has
            // lost the dialog's window and released its player.
            if (dialog != null && !isDestroyed()) {
                dialog.dismiss();
                ExoPlayer.start();
            }
        }

    }

}
