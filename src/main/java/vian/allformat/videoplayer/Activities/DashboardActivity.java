/*
 * Shows the device's video folders, built from the MediaStore video table. setVideo and
 * setVideoasc group each video row by the path left once its file name is removed, and fill the
 * static lists mediaFolders and mediaFiles, which get null placeholder rows before a FolderAdapter
 * displays them. A row's sheet menu offers properties, rename and delete; rename and delete change
 * the disk first, then patch those same lists and refresh the adapter. The options menu picks
 * which builder runs, onStart rebuilds when VideoListDisplayAdapter.bdeleterename is set, and a
 * native banner ad loads on its own.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.whalemare.sheetmenu.SheetMenu;

import vian.allformat.videoplayer.Adapters.FolderAdapter;
import vian.allformat.videoplayer.Adapters.VideoListDisplayAdapter;
import vian.allformat.videoplayer.Models.MediaFile;
import vian.allformat.videoplayer.Models.MediaFolder;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Util;

/**
 * The screen's work happens in setVideo and setVideoasc. They rebuild the static state that the
 * folder menu handlers read and change.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Holds this same activity, so the anonymous listeners below have a Context for dialogs,
     * toasts, menus and broadcasts.
     */
    private Activity activity;
    /**
     * Static, so the folder list, file lists, adapter and cursor are shared with other classes;
     * the view and adapter are let go in onDestroy. mediaFolders.get(k) always pairs with
     * mediaFiles.get(k).
     */
    public static ArrayList<MediaFolder> mediaFolders;
    public static ArrayList<ArrayList<MediaFile>> mediaFiles = new ArrayList<>();
    public static RecyclerView listview_folder;
    /**
     * Comes from managedQuery, so the activity looks after the cursor's lifecycle, and each
     * rebuild replaces the reference.
     */
    public static Cursor mediaCursor;
    /**
     * The title view inside the toolbar layout, set once in onCreate; setTitle then puts a
     * separate custom view into the action bar.
     */
    TextView titletextview;
    /**
     * Row count of the latest MediaStore query, read by the builders to decide whether to scan
     * rows.
     */
    int count;
    public static FolderAdapter folderAdapter;
    /**
     * Empty-state view, made visible and the list hidden when a build finds no folder.
     */
    LinearLayout ll_novideo;

    private int AdCountOnBack = 0;

    /**
     * Kept as a field so onAdLoaded can check that the callback belongs to the ad currently held.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Container in the activity layout that receives the inflated ad view.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * The inflated ad layout; its child views get the ad's texts, icon and the options view.
     */
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_dashboard);

        activity = DashboardActivity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Looked up inside the toolbar, not the whole layout, because the title id belongs to the
        // toolbar's own layout.
        titletextview = (TextView) toolbar.findViewById(R.id.title);


        titletextview.setText("Video Folders");

        // A String argument picks this class's setTitle(String) over
        // Activity.setTitle(CharSequence), so the custom centred title view is installed.
        setTitle("Video Folders");

        listview_folder = (RecyclerView) findViewById(R.id.listview_folder);
        ll_novideo = findViewById(R.id.ll_novideo);
        // Runs only after listview_folder and ll_novideo are found, because setVideo switches
        // their visibility and attaches the adapter.
        setVideo();


        //Native Banner Ad.
        facebookNativeBanner();

    }

    /**
     * Creates the banner ad from the placement id held in string resources, attaches a listener
     * and starts an asynchronous load. Only onAdLoaded does anything; the other callbacks are
     * empty, so an error leaves the ad container empty and the screen works as before.
     */
    private void facebookNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebookNativeBannerAd));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad object other than the one held in the field, so a
                // stale load cannot inflate a second view.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Returns at once; the result comes later through the listener.
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the banner view for a loaded ad: inflates the layout into the container, puts the
     * options view in its slot, copies the ad's texts onto the views, and registers the view so
     * the ad library can track impressions and clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration on this ad object before it is registered with the
        // newly inflated view.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
        // Inflated with the container as parent, so layout params resolve, but not attached; the
        // next line adds it exactly once.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(DashboardActivity.this, nativeBannerAd, nativeAdLayout);
        // The choices slot is emptied first so that only one options view sits in it, placed at
        // index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space and the layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable; the other texts
        // are not in this list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registering the nativeBannerAd object with the ad view, to enable impression and click events
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Replaces the action bar's title with a centred, bold, 16sp white TextView built in code.
     */
    public void setTitle(String title) {
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextSize(16f);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white));
        // setDisplayOptions with a single flag replaces every display option, so the standard
        // title and home items are switched off and only the custom view shows.
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
    }


    @Override
    public void onBackPressed() {
        // Nothing is added to the default back handling; AdCountOnBack is not read here.
        super.onBackPressed();
    }


    /**
     * Rebuilds the folder list from the MediaStore video table, newest path order first (sorted by
     * DATA descending), and installs a fresh FolderAdapter. Any exception inside is caught, printed
     * and told in a toast, and the list and empty-state views keep whatever state they had before
     * the call.
     */
    public void setVideo() {
        // Everything below, including the adapter setup, runs inside this try, so any failure ends
        // in the toast at the bottom.
        try {
            // Fresh list objects are created, so rows from an earlier build never mix with this
            // one.
            mediaFiles = new ArrayList<>();
            mediaFolders = new ArrayList<>();


            // The sort is on the full path string, in reverse: "/v/B/x.mp4" comes before
            // "/v/A/y.mp4", so folder B is found and listed before A. Folder order is the order of
            // first encounter during this scan.
            mediaCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DURATION},
                    null,
                    null,
                    MediaStore.Video.Media.DATA + " DESC");

            // A cursor with zero rows skips the scan; the lists stay empty and the empty-state
            // branch runs.
            count = mediaCursor.getCount();
            if (mediaCursor != null && count > 0) {
                // Counts the folders created so far; it always equals the current size of both
                // mediaFolders and mediaFiles inside the loop.
                int folderCount = 0;

                // Each cursor row becomes one MediaFile. A new MediaFolder is built for every row
                // but kept only when no folder with the same path exists.
                while (mediaCursor.moveToNext()) {
                    MediaFolder mediaFolder = new MediaFolder();
                    MediaFile mediaFile = new MediaFile();
                    boolean found = false;
                    // Column lookups by name succeed because every column read here is in the
                    // query's projection.
                    String path = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String fileName = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                    mediaFile.setId(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID)));
                    mediaFile.setSize(mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                    mediaFile.setDuration(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    mediaFile.setFileName(fileName);
                    mediaFile.setPath(path);

                    // The folder path is the file path with "/" plus the file name removed:
                    // "/m/Clips/a.mp4" named "a.mp4" gives "/m/Clips".
                    mediaFolder.setPath(path.replace("/" + fileName, ""));
                    mediaFile.setFolderPath(mediaFolder.getPath());
                    // The display name is the last path segment: "/m/Clips" gives "Clips".
                    mediaFolder.setDisplayName(mediaFolder.getPath().substring(mediaFolder.getPath().lastIndexOf("/") + 1));
                    mediaFile.setFolderName(mediaFolder.getDisplayName());

                    // i follows the loop's position so a match can reach the paired list in
                    // mediaFiles; each row scans every folder found so far.
                    int i = 0;
                    for (MediaFolder mediaFolderObj :
                            mediaFolders) {
                        if (mediaFolderObj.getPath().equals(mediaFolder.getPath())) {
                            found = true;
                            // A matching folder absorbs the row: its file count, total size and
                            // total duration grow by this file, and the file joins that folder's
                            // list.
                            mediaFolderObj.setNumberOfMediaFiles(mediaFolderObj.getNumberOfMediaFiles() + 1);
                            mediaFolderObj.setMediaSize(mediaFolderObj.getMediaSize() + mediaFile.getSize());
                            mediaFolderObj.setMediaDuration(mediaFolderObj.getMediaDuration() + mediaFile.getDuration());
                            mediaFiles.get(i).add(mediaFile);
                            break;
                        }
                        i++;
                    }
                    // A path not seen before becomes a new folder, and a new file list is added at
                    // the same index.
                    if (!found) {
                        mediaFiles.add(new ArrayList<MediaFile>());
                        // Because folderCount equals the number of folders already present, this
                        // is the index of the list just appended. With two folders known, the new
                        // list sits at index 2, and the folder added below also lands at index 2.
                        mediaFiles.get(folderCount).add(mediaFile);
                        folderCount++;
                        // Size and duration start from the new MediaFolder's initial values plus
                        // this first file.
                        mediaFolder.setMediaSize(mediaFolder.getMediaSize() + mediaFile.getSize());
                        mediaFolder.setMediaDuration(mediaFolder.getMediaDuration() + mediaFile.getDuration());
                        mediaFolders.add(mediaFolder);
                    }
                }
            }
            // mediaFolders was assigned at the top of the try, so in practice this branch turns on
            // whether any folder was found.
            if (mediaFolders != null && mediaFolders.size() > 0) {
                listview_folder.setVisibility(View.VISIBLE);
                ll_novideo.setVisibility(View.GONE);
                ArrayList<MediaFolder> mediaFoldersDesc = new ArrayList<>();
                ArrayList<ArrayList<MediaFile>> mediaFilesDesc = new ArrayList<>();
                // The result has one null at index 0 and folder k at index k+1; three folders give
                // lists of size 4.
                for (int i = 0; i < mediaFolders.size(); i++) {
                    // a null placeholder entry goes before the first folder
                    if (i == 0) {
                        mediaFoldersDesc.add(null);
                        mediaFilesDesc.add(null);
                    }

                    mediaFoldersDesc.add(mediaFolders.get(i));
                    mediaFilesDesc.add(mediaFiles.get(i));
                }

                // The lists from the scan are emptied, and the static fields then point at the
                // lists with the placeholder.
                mediaFolders.clear();
                mediaFolders = mediaFoldersDesc;
                mediaFiles.clear();
                mediaFiles = mediaFilesDesc;
                // Writes the total size, placeholder included, once for every entry.
                for (int i = 0; i < mediaFolders.size(); i++) {
                    Log.i("mediafoldersss", String.valueOf(mediaFolders.size()));
                }


                // A new adapter is made on every rebuild and given the current mediaFolders list;
                // the listener below reads the static fields at tap time.
                folderAdapter = new FolderAdapter(activity, mediaFolders, new FolderAdapter.CustomItemClickListener() {

                    @Override
                    public void onItemClickMenu(View v, final int position) {

                        // position indexes both static lists as they stand when tapped; with the
                        // single leading null, the first folder is at position 1. The folder and
                        // its files are captured here for the dialogs opened from this menu.
                        final MediaFolder filepathobj = mediaFolders.get(position);
                        final ArrayList<MediaFile> filesofmedia = mediaFiles.get(position);
                        // The menu's title is the tapped folder's display name; the three actions
                        // are told apart by item id below.
                        SheetMenu sheetMenu = SheetMenu.with(activity)
                                .setTitle(mediaFolders.get(position).getDisplayName())
                                .setMenu(R.menu.folder_file_menu)
                                .setClick(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItempos) {
                                        // Shows the totals gathered during the scan; nothing is
                                        // read from disk here.
                                        if (menuItempos.getItemId() == R.id.properties) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                            LayoutInflater inflater = activity.getLayoutInflater();
                                            View dialogView = inflater.inflate(R.layout.properties_folder_dialog, null);
                                            alertDialogBuilder.setTitle("Properties");
                                            // Back presses and taps outside do not close the
                                            // dialog; the OK button does.
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setView(dialogView)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });

                                            TextView folder = (TextView) dialogView.findViewById(R.id.folder);
                                            TextView location = (TextView) dialogView.findViewById(R.id.location);
                                            TextView size = (TextView) dialogView.findViewById(R.id.size);
                                            TextView duration = (TextView) dialogView.findViewById(R.id.duration);
                                            TextView totalfiles = (TextView) dialogView.findViewById(R.id.totalfiles);

                                            folder.setText(filepathobj.getDisplayName());
                                            location.setText(filepathobj.getPath());
                                            // The size is the sum of the files' MediaStore SIZE
                                            // values, and the duration is the sum of their
                                            // DURATION values, which MediaStore gives in
                                            // milliseconds.
                                            size.setText(Util.getFileSize(filepathobj.getMediaSize()));
                                            duration.setText(Util.getFileDurationFormated(filepathobj.getMediaDuration()));
                                            // Shows the folder's stored file count followed by "
                                            // Videos".
                                            totalfiles.setText(String.valueOf(filepathobj.getNumberOfMediaFiles()) + " Videos");

                                            AlertDialog alert = alertDialogBuilder.create();
                                            alert.show();
                                            // The buttons are looked up after show(), since the
                                            // dialog creates its views when it is first shown.
                                            Button positive1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                            Button negetive1 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                            positive1.setTextColor(Color.parseColor("#000000"));
                                            negetive1.setTextColor(Color.parseColor("#000000"));

                                        } else if (menuItempos.getItemId() == R.id.rename) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                            LayoutInflater inflater = activity.getLayoutInflater();
                                            View dialogView = inflater.inflate(R.layout.rename_dialog, null);

                                            alertDialogBuilder.setTitle("Rename To");
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setView(dialogView);

                                            final EditText edittext = (EditText) dialogView.findViewById(R.id.edittext1);
                                            // Puts the cursor after any text the dialog layout
                                            // already holds.
                                            edittext.setSelection(edittext.getText().length());
                                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The check trims, but the name used below does not:
                                                    // "  " is rejected, while " Trips" passes and is
                                                    // used with its leading space.
                                                    if (edittext.getText().toString().trim().length() != 0) {
                                                        // filelocation is the folder's parent: "/m/Clips"
                                                        // gives "/m". from is "/m" plus the display name,
                                                        // which is the folder itself, and to is its sibling
                                                        // "/m/Trips".
                                                        String filelocation = filepathobj.getPath().substring(0, filepathobj.getPath().lastIndexOf("/"));
                                                        File from = new File(filelocation, filepathobj.getDisplayName());
                                                        File to = new File(filelocation, edittext.getText().toString());
                                                        // The in-memory paths below are rewritten only when
                                                        // the move on disk happened.
                                                        if (!from.renameTo(to)) {
                                                            Toasty.error(activity, "Rename failed.", Toast.LENGTH_SHORT, true).show();
                                                            return;
                                                        }

                                                        // Scans the new folder path; the callback only logs
                                                        // the path and the Uri it returns.
                                                        if (to.exists()) {
                                                            MediaScannerConnection.scanFile(activity, new String[]{to.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                                public void onScanCompleted(String path, Uri uri) {
                                                                    Log.i("filedirectory", "file " + path + " was scanned seccessfully: " + uri);
                                                                }
                                                            });
                                                        }
                                                        // Requests a scan of each file's old path, which no
                                                        // longer exists after the move.
                                                        for (int p = 0; p < filesofmedia.size(); p++) {
                                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                            intent.setData(Uri.fromFile(new File(filesofmedia.get(p).getPath())));
                                                            activity.sendBroadcast(intent);
                                                        }

                                                        // Both the old and the new folder paths are sent to
                                                        // the scanner as well.
                                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                                                        // The folder model follows the disk: "/m/Clips"
                                                        // renamed "Trips" becomes "/m/Trips" with display
                                                        // name "Trips".
                                                        filepathobj.setPath(filelocation + "/" + edittext.getText().toString());
                                                        filepathobj.setDisplayName(edittext.getText().toString());
                                                        // For each file, the old path is broadcast before it
                                                        // is overwritten, then the path is rebuilt as new
                                                        // folder + "/" + file name, for example
                                                        // "/m/Trips/a.mp4", and that new path is broadcast.
                                                        for (MediaFile mediaFile :
                                                                mediaFiles.get(position)) {
                                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
                                                            mediaFile.setPath(filepathobj.getPath() + "/" + mediaFile.getFileName());
                                                            mediaFile.setFolderPath(filepathobj.getPath());
                                                            mediaFile.setFolderName(edittext.getText().toString());
                                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
                                                        }
                                                        // Redraws the rows so the new name shows without a
                                                        // rebuild from MediaStore.
                                                        folderAdapter.notifyDataSetChanged();
                                                        Toasty.success(activity, "Rename successfully.", Toast.LENGTH_SHORT, true).show();
                                                        dialog.dismiss();
                                                    } else {
                                                        Toasty.error(activity, "Please enter new folder name.", Toast.LENGTH_SHORT, true).show();
                                                    }
                                                }
                                            });
                                            // "No" adds no action of its own; the dialog's default
                                            // button handling closes it.
                                            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog alert = alertDialogBuilder.create();
                                            alert.show();

                                            Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                            Button negetive = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                            positive.setTextColor(Color.parseColor("#000000"));
                                            negetive.setTextColor(Color.parseColor("#000000"));
                                        } else if (menuItempos.getItemId() == R.id.delete) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                            LayoutInflater inflater = activity.getLayoutInflater();
                                            View dialogView = inflater.inflate(R.layout.delete_dialog, null);
                                            alertDialogBuilder.setTitle("Delete");
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setView(dialogView);

                                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The delete runs on disk first. Once the folder is
                                                    // gone, the entry is dropped from both parallel lists
                                                    // at the same position so that later positions still
                                                    // match their files.
                                                    deleteDirectory(new File(filepathobj.getPath()));
                                                    // A folder still on disk stays in the list.
                                                    if (new File(filepathobj.getPath()).exists()) {
                                                        Toasty.error(activity, "Delete failed.", Toast.LENGTH_SHORT, true).show();
                                                        return;
                                                    }
                                                    // The adapter is then refreshed as a whole, so every
                                                    // row after the removed one moves up by one
                                                    // position.
                                                    mediaFolders.remove(position);
                                                    mediaFiles.remove(position);
                                                    folderAdapter.notifyDataSetChanged();
                                                    Toasty.success(activity, "Delete successfully.", Toast.LENGTH_SHORT, true).show();
                                                }
                                            });
                                            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog alert = alertDialogBuilder.create();
                                            alert.show();

                                            Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                            Button negetive = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                            positive.setTextColor(Color.parseColor("#000000"));
                                            negetive.setTextColor(Color.parseColor("#000000"));
                                        }
                                        // false is returned for every item, whether or not it
                                        // matched one of the three ids.
                                        return false;
                                    }
                                });
                        // The menu is built anew for each tap, so it always reflects the folder at
                        // that position.
                        sheetMenu.show();
                    }
                });

                // A plain vertical list in normal order; row order comes from the order of the
                // lists.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                listview_folder.setLayoutManager(mLayoutManager);
                listview_folder.setAdapter(folderAdapter);
                // Called right after setAdapter, so the list draws from the freshly built data.
                folderAdapter.notifyDataSetChanged();
            } else {
                // Reached when the scan found no folder, including when the cursor returned zero
                // rows.
                listview_folder.setVisibility(View.GONE);
                ll_novideo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The exception text goes to standard output, followed by a short error toast; the
            // list and empty-state views are not changed here.
            System.out.println("" + e.toString());
            Toasty.error(activity, "Unable to load videos.", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Deletes dir depth first. Plain files are deleted, subfolders are handled by recursion, and a
     * scan request is broadcast for every entry; the result is that of deleting dir itself. For a
     * dir holding a.mp4 and sub/b.mp4, it deletes a.mp4, then b.mp4 and sub inside the nested
     * call, then dir. A dir that does not exist goes straight to dir.delete(), which returns
     * false.
     */
    public boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles gives null for a path that is not a readable directory; the method then
            // returns true without deleting anything, which is why the callers check existence
            // afterwards.
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The nested call's return value is not used; the parent's final delete() only
                    // succeeds if the subfolder really emptied and went away.
                    deleteDirectory(files[i]);
                    // From KitKat on, the deleted path is sent as a single-file scan request;
                    // older versions get a media-mounted broadcast for the path instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(files[i]));
                        activity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(files[i]));
                        activity.sendBroadcast(intent);
                    }
                } else {
                    // The boolean result is ignored; a file that fails to delete keeps dir
                    // non-empty, and the final delete() then returns false.
                    files[i].delete();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(files[i]));
                        activity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(files[i]));
                        activity.sendBroadcast(intent);
                    }
                }
            }
        }
        // File.delete() removes only an empty directory, so this is false if anything inside
        // survived.
        return (dir.delete());
    }

    /**
     * Builds the same folder model as setVideo, but from an ascending path sort and with more
     * placeholder rows. It has no try/catch, so an exception here propagates to
     * onOptionsItemSelected.
     */
    public void setVideoasc() {
        mediaFiles = new ArrayList<>();
        mediaFolders = new ArrayList<>();


        // Ascending path order: "/v/A/y.mp4" comes before "/v/B/x.mp4", so folder A is listed
        // first.
        mediaCursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION},
                null,
                null,
                MediaStore.Video.Media.DATA + " ASC");
        // Zero rows leave both lists empty, which leads to the empty-state branch below.
        count = mediaCursor.getCount();
        if (mediaCursor != null && count > 0) {
            int folderCount = 0;

            while (mediaCursor.moveToNext()) {
                MediaFolder mediaFolder = new MediaFolder();
                MediaFile mediaFile = new MediaFile();
                boolean found = false;
                String path = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String fileName = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                mediaFile.setId(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID)));
                mediaFile.setSize(mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                mediaFile.setDuration(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                mediaFile.setFileName(fileName);
                mediaFile.setPath(path);

                // Folder path and display name come from the same derivation as in setVideo, for
                // example "/m/Clips/a.mp4" gives "/m/Clips" and "Clips".
                mediaFolder.setPath(path.replace("/" + fileName, ""));
                mediaFile.setFolderPath(mediaFolder.getPath());
                mediaFolder.setDisplayName(mediaFolder.getPath().substring(mediaFolder.getPath().lastIndexOf("/") + 1));
                mediaFile.setFolderName(mediaFolder.getDisplayName());

                int i = 0;
                for (MediaFolder mediaFolderObj :
                        mediaFolders) {
                    if (mediaFolderObj.getPath().equals(mediaFolder.getPath())) {
                        found = true;
                        mediaFolderObj.setNumberOfMediaFiles(mediaFolderObj.getNumberOfMediaFiles() + 1);
                        mediaFolderObj.setMediaSize(mediaFolderObj.getMediaSize() + mediaFile.getSize());
                        mediaFolderObj.setMediaDuration(mediaFolderObj.getMediaDuration() + mediaFile.getDuration());
                        mediaFiles.get(i).add(mediaFile);
                        break;
                    }
                    i++;
                }
                if (!found) {
                    mediaFiles.add(new ArrayList<MediaFile>());
                    mediaFiles.get(folderCount).add(mediaFile);
                    folderCount++;
                    mediaFolder.setMediaSize(mediaFolder.getMediaSize() + mediaFile.getSize());
                    mediaFolder.setMediaDuration(mediaFolder.getMediaDuration() + mediaFile.getDuration());
                    mediaFolders.add(mediaFolder);
                }
            }
        }
        // As in setVideo, this branch turns on whether the scan found any folder.
        if (mediaFolders != null && mediaFolders.size() > 0) {
            listview_folder.setVisibility(View.VISIBLE);
            ll_novideo.setVisibility(View.GONE);
            ArrayList<MediaFolder> mediaFoldersDesc = new ArrayList<>();
            ArrayList<ArrayList<MediaFile>> mediaFilesDesc = new ArrayList<>();
            // At i == 0 both placeholder conditions fire, so two nulls lead the list. With 25
            // folders: nulls at 0 and 1, f0 at 2, f1 to f9 at 3 to 11, a null at 12, f10 at 13, a
            // null at 23, f20 at 24, and 29 entries in all.
            for (int i = 0; i < mediaFolders.size(); i++) {
                // null placeholder entries: one before the first folder and one every ten folders
                if (i == 0) {
                    mediaFoldersDesc.add(null);
                    mediaFilesDesc.add(null);
                }

                // A null goes before each folder whose index is a multiple of ten, 0 included.
                if (i % 10 == 0) {
                    mediaFoldersDesc.add(null);
                    mediaFilesDesc.add(null);
                }


                mediaFoldersDesc.add(mediaFolders.get(i));
                mediaFilesDesc.add(mediaFiles.get(i));
            }

            // As in setVideo, the scan's lists are emptied and the fields switch to the lists with
            // placeholders.
            mediaFolders.clear();
            mediaFolders = mediaFoldersDesc;
            mediaFiles.clear();
            mediaFiles = mediaFilesDesc;
            for (int i = 0; i < mediaFolders.size(); i++) {
                Log.i("mediafoldersss", String.valueOf(mediaFolders.size()));
            }


            // Same adapter and menu wiring as in setVideo, but over the list with placeholders
            // every ten folders.
            folderAdapter = new FolderAdapter(activity, mediaFolders, new FolderAdapter.CustomItemClickListener() {

                @Override
                public void onItemClickMenu(View v, final int position) {

                    // With this layout the first folder sits at position 2, and later folders are
                    // offset by the number of nulls before them.
                    final MediaFolder filepathobj = mediaFolders.get(position);
                    final ArrayList<MediaFile> filesofmedia = mediaFiles.get(position);
                    SheetMenu sheetMenu = SheetMenu.with(activity)
                            .setTitle(mediaFolders.get(position).getDisplayName())
                            .setMenu(R.menu.folder_file_menu)
                            .setClick(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItempos) {
                                    if (menuItempos.getItemId() == R.id.properties) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                        LayoutInflater inflater = activity.getLayoutInflater();
                                        View dialogView = inflater.inflate(R.layout.properties_folder_dialog, null);
                                        alertDialogBuilder.setTitle("Properties");
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setView(dialogView)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });

                                        TextView folder = (TextView) dialogView.findViewById(R.id.folder);
                                        TextView location = (TextView) dialogView.findViewById(R.id.location);
                                        TextView size = (TextView) dialogView.findViewById(R.id.size);
                                        TextView duration = (TextView) dialogView.findViewById(R.id.duration);
                                        TextView totalfiles = (TextView) dialogView.findViewById(R.id.totalfiles);

                                        folder.setText(filepathobj.getDisplayName());
                                        location.setText(filepathobj.getPath());
                                        size.setText(Util.getFileSize(filepathobj.getMediaSize()));
                                        duration.setText(Util.getFileDurationFormated(filepathobj.getMediaDuration()));
                                        totalfiles.setText(String.valueOf(filepathobj.getNumberOfMediaFiles()) + " Videos");

                                        AlertDialog alert = alertDialogBuilder.create();
                                        alert.show();
                                        Button positive1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        Button negetive1 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        positive1.setTextColor(Color.parseColor("#000000"));
                                        negetive1.setTextColor(Color.parseColor("#000000"));

                                    } else if (menuItempos.getItemId() == R.id.rename) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                        LayoutInflater inflater = activity.getLayoutInflater();
                                        View dialogView = inflater.inflate(R.layout.rename_dialog, null);

                                        alertDialogBuilder.setTitle("Rename To");
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setView(dialogView);

                                        // Same rename flow as in setVideo's handler; the field's
                                        // text is used as typed after the trimmed emptiness check.
                                        final EditText edittext1 = (EditText) dialogView.findViewById(R.id.edittext1);
                                        edittext1.setSelection(edittext1.getText().length());
                                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int id) {
                                                // Only blank input is rejected; otherwise the
                                                // folder's parent path and the from/to files are
                                                // derived as in setVideo's handler.
                                                if (edittext1.getText().toString().trim().length() != 0) {
                                                    String filelocation = filepathobj.getPath().substring(0, filepathobj.getPath().lastIndexOf("/"));
                                                    File from = new File(filelocation, filepathobj.getDisplayName());
                                                    File to = new File(filelocation, edittext1.getText().toString());
                                                    // Here too the stored paths below are rewritten only
                                                    // when the move on disk happened.
                                                    if (!from.renameTo(to)) {
                                                        Toasty.error(activity, "Rename failed.", Toast.LENGTH_SHORT, true).show();
                                                        return;
                                                    }

                                                    // Scanning and path rewriting follow the same order
                                                    // as in setVideo, old paths before new ones.
                                                    if (to.exists()) {
                                                        MediaScannerConnection.scanFile(activity, new String[]{to.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                            public void onScanCompleted(String path, Uri uri) {
                                                                Log.i("filedirectory", "file " + path + " was scanned seccessfully: " + uri);
                                                            }
                                                        });
                                                    }
                                                    for (int p = 0; p < filesofmedia.size(); p++) {
                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        intent.setData(Uri.fromFile(new File(filesofmedia.get(p).getPath())));
                                                        activity.sendBroadcast(intent);
                                                    }

                                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                                                    // The in-memory folder and its files are renamed in
                                                    // place, so the captured filesofmedia list holds the
                                                    // same updated objects if it is the same list.
                                                    filepathobj.setPath(filelocation + "/" + edittext1.getText().toString());
                                                    filepathobj.setDisplayName(edittext1.getText().toString());
                                                    for (MediaFile mediaFile :
                                                            mediaFiles.get(position)) {
                                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
                                                        mediaFile.setPath(filepathobj.getPath() + "/" + mediaFile.getFileName());
                                                        mediaFile.setFolderPath(filepathobj.getPath());
                                                        mediaFile.setFolderName(edittext1.getText().toString());
                                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
                                                    }
                                                    folderAdapter.notifyDataSetChanged();
                                                    Toasty.success(activity, "Rename successfully.", Toast.LENGTH_SHORT, true).show();
                                                    dialog.dismiss();
                                                } else {
                                                    Toasty.error(activity, "Please enter new folder name.", Toast.LENGTH_SHORT, true).show();
                                                }
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                        AlertDialog alert = alertDialogBuilder.create();
                                        alert.show();

                                        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        Button negetive = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        positive.setTextColor(Color.parseColor("#000000"));
                                        negetive.setTextColor(Color.parseColor("#000000"));
                                    } else if (menuItempos.getItemId() == R.id.delete) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                        LayoutInflater inflater = activity.getLayoutInflater();
                                        View dialogView = inflater.inflate(R.layout.delete_dialog, null);
                                        alertDialogBuilder.setTitle("Delete");
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setView(dialogView);

                                        // The deletion runs on disk first; a folder that is still
                                        // present afterwards leaves the lists untouched.
                                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                deleteDirectory(new File(filepathobj.getPath()));
                                                // A folder still on disk stays in the list.
                                                if (new File(filepathobj.getPath()).exists()) {
                                                    Toasty.error(activity, "Delete failed.", Toast.LENGTH_SHORT, true).show();
                                                    return;
                                                }
                                                // Both lists lose the entry at the same index;
                                                // placeholders stay where they were, so the
                                                // every-ten spacing is only restored by the next
                                                // rebuild.
                                                mediaFolders.remove(position);
                                                mediaFiles.remove(position);
                                                folderAdapter.notifyDataSetChanged();
                                                Toasty.success(activity, "Delete successfully.", Toast.LENGTH_SHORT, true).show();
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                        AlertDialog alert = alertDialogBuilder.create();
                                        alert.show();

                                        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        Button negetive = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        positive.setTextColor(Color.parseColor("#000000"));
                                        negetive.setTextColor(Color.parseColor("#000000"));
                                    }
                                    // Returned for every item, handled or not, as in setVideo.
                                    return false;
                                }
                            });
                    sheetMenu.show();
                }
            });

            // Vertical, not reversed; the ascending order comes from the query.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            listview_folder.setLayoutManager(mLayoutManager);
            listview_folder.setAdapter(folderAdapter);
            folderAdapter.notifyDataSetChanged();
        } else {
            // Empty state when the scan found no folder.
            listview_folder.setVisibility(View.GONE);
            ll_novideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs every time the screen becomes visible, including right after onCreate, so with the flag
     * set the list is built twice on first start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The flag is only read here, not reset, so every later onStart rebuilds while it stays
        // true.
        if (VideoListDisplayAdapter.bdeleterename) {
            setVideo();
        }
    }

    /**
     * Static references to the view and adapter would otherwise keep this destroyed screen
     * reachable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view and adapter let go of this screen, unless a newer one holds them.
        if (listview_folder != null && listview_folder.getContext() == this) {
            listview_folder = null;
            folderAdapter = null;
        }
    }

    /**
     * Returning true makes the sort menu appear in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    /**
     * The two sort items each trigger a full rebuild from MediaStore; any other item falls through
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.deceding: {
                // The check mark toggles on every tap, but the reload below runs either way, so
                // the check state does not decide the order.
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                // Descending order, with one leading placeholder and its exceptions caught inside
                // setVideo.
                setVideo();
                return true;
            }
            case R.id.acceding: {
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                // Ascending order, with placeholders every ten folders; an exception here is not
                // caught in setVideoasc.
                setVideoasc();
                return true;
            }
            default:
                // Items other than the two sort options get the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

}
