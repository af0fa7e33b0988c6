/*
 * Lists media folders. Position 0 is a fixed status saver entry, null entries in folderlist are ad
 * rows, and every other entry is a folder row. Tapping a folder row opens VideoListDisplay with
 * that folder's files, taken from DashboardActivity.mediaFiles at the same position. The overflow
 * area only reports the tap to CustomItemClickListener. showpopup builds the Properties, Rename
 * and Delete menu, whose actions change the files on disk. Rename and Delete also update the
 * static lists and model objects in DashboardActivity, then refresh
 * DashboardActivity.folderAdapter. Because positions index folderlist, mediaFolders and mediaFiles
 * alike, those lists must stay aligned.
 */
package vian.allformat.videoplayer.Adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vian.allformat.videoplayer.Activities.DashboardActivity;
import vian.allformat.videoplayer.Activities.StatusWelcomeActivity;
import vian.allformat.videoplayer.Activities.VideoListDisplay;
import vian.allformat.videoplayer.Activities.WhatsappStatusSaverActivity;
import vian.allformat.videoplayer.Models.MediaFile;
import vian.allformat.videoplayer.Models.MediaFolder;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Util;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from the menu and ad codes, which are 0 and 1.
     */
    public static final int FIRST_VIEW_TYPE = 2;
    private final String TAG = "AdNativeBanner";
    CustomItemClickListener listener;
    private LinearLayout adView;
    Activity context;
    ArrayList<MediaFolder> folderlist;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int AD_ITEM_VIEW_TYPE = 1;
    /**
     * Static, so the file list of the last opened folder is held beyond this adapter's lifetime.
     */
    public static ArrayList<MediaFile> withputadvideofilelist = new ArrayList<>();

    public FolderAdapter(Activity activity, ArrayList<MediaFolder> arrayList, CustomItemClickListener customItemClickListener) {
        this.context = activity;
        this.folderlist = arrayList;
        this.listener = customItemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Maps each code from getItemViewType to its row layout: folder row, status saver entry,
        // or ad container.
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_folder_item, parent, false));
        } else if (viewType == FIRST_VIEW_TYPE) {
            return new FirstHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_saver_lay, parent, false));
        } else if (viewType == AD_ITEM_VIEW_TYPE) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_folder_ad, parent, false));
        }
        // Only the three view types from getItemViewType are inflated; anything else returns null.
        return null;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == MENU_ITEM_VIEW_TYPE) {
            final MyViewHolder vh = (MyViewHolder) holder;
            // The same position indexes DashboardActivity.mediaFiles in the click handler below,
            // so both lists must line up.
            MediaFolder mediaFolder = this.folderlist.get(position);

            vh.folder_nm.setText(mediaFolder.getDisplayName());
            // For example, a folder holding 12 files shows "12 Videos".
            vh.videoinfolder.setText(mediaFolder.getNumberOfMediaFiles() + " Videos");

            vh.ll_main_single.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Uses the position captured at bind time for both the static field and
                        // the extra. Exceptions such as an index out of range are printed, and the
                        // tap then does nothing.
                        FolderAdapter.withputadvideofilelist = DashboardActivity.mediaFiles.get(position);
                        String name = FolderAdapter.this.folderlist.get(position).getDisplayName();
                        Intent intent = new Intent(FolderAdapter.this.context, VideoListDisplay.class);
                        intent.putExtra("foldername", name);
                        // An ArrayList goes through the Serializable overload of putExtra, so the
                        // MediaFile elements must serialize for the launch to work.
                        intent.putExtra("foldersitems", DashboardActivity.mediaFiles.get(position));
                        FolderAdapter.this.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            vh.ll_more.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // No menu is opened here; the listener gets the tapped view and the row
                    // position.
                    FolderAdapter.this.listener.onItemClickMenu(view, position);
                }
            });

        } else if (viewType == FIRST_VIEW_TYPE) {
            ((FirstHolder) holder).ll_main_lay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Util.isFirstLaunch chooses between the welcome screen and the saver
                        // screen. Any exception while starting either one is swallowed.
                        if (Util.isFirstLaunch(context)) {
                            Intent intent = new Intent(FolderAdapter.this.context, StatusWelcomeActivity.class);
                            FolderAdapter.this.context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(FolderAdapter.this.context, WhatsappStatusSaverActivity.class);
                            FolderAdapter.this.context.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    public int getItemCount() {
        // Every row, including position 0 and the null ad placeholders, is an entry of folderlist,
        // so the count is its size.
        return this.folderlist.size();
    }

    /**
     * mypos indexes DashboardActivity.mediaFolders and mediaFiles, not this adapter's folderlist.
     * The folder and its file list are looked up once, and all three dialogs work on those same
     * objects.
     */
    public void showpopup(View view, final int mypos) {
        MediaFolder filepathobj = DashboardActivity.mediaFolders.get(mypos);
        final ArrayList<MediaFile> filesofmedia = DashboardActivity.mediaFiles.get(mypos);

        ListPopupWindow custompopup = new ListPopupWindow(this.context);
        List<HashMap<String, String>> aList = new ArrayList<>();

        // aList was just created, so this branch always runs. It adds Properties, Rename and
        // Delete in that order, and their indexes 0, 1 and 2 are what the click handler tests.
        if (aList.isEmpty()) {
            aList.clear();

            HashMap<String, String> hm = new HashMap<>();
            hm.put("name", "Properties");
            aList.add(hm);

            HashMap<String, String> hm2 = new HashMap<>();
            hm2.put("name", "Rename");
            aList.add(hm2);

            HashMap<String, String> hm3 = new HashMap<>();
            hm3.put("name", "Delete");
            aList.add(hm3);
        }

        // SimpleAdapter copies each map's "name" value into the textview. The override then sets a
        // white background and primary-colored text on every row.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this.context, aList, R.layout.single_popup_item, new String[]{"name"}, new int[]{R.id.textview}) {
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(FolderAdapter.this.context.getResources().getColor(R.color.white));
                ((TextView) view.findViewById(R.id.textview)).setTextColor(FolderAdapter.this.context.getResources().getColor(R.color.colorPrimary));
                return view;
            }
        };

        custompopup.setAnchorView(view);
        custompopup.setAdapter(simpleAdapter);
        // Converts 150 dp to pixels with rounding. For example, density 2.0 gives 300.5, which
        // becomes 300 px.
        custompopup.setWidth((int) ((this.context.getResources().getDisplayMetrics().density * 150.0f) + 0.5f));
        // Lines up the popup's right edge with the anchor's right edge. For example, an anchor 400
        // px wide and a popup 300 px wide give an offset of 100.
        custompopup.setHorizontalOffset(view.getWidth() - custompopup.getWidth());
        custompopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                if (position == 0) {

                    // properties dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(FolderAdapter.this.context);
                    // Inflated with no parent because the dialog supplies the container.
                    View promptsView = FolderAdapter.this.context.getLayoutInflater().inflate(R.layout.properties_folder_dialog, null);

                    builder.setTitle("Properties");
                    builder.setCancelable(false);
                    builder.setView(promptsView);

                    TextView folder = (TextView) promptsView.findViewById(R.id.folder);
                    TextView location = (TextView) promptsView.findViewById(R.id.location);
                    TextView size = (TextView) promptsView.findViewById(R.id.size);
                    TextView duration = (TextView) promptsView.findViewById(R.id.duration);
                    TextView totalfiles = (TextView) promptsView.findViewById(R.id.totalfiles);

                    folder.setText(filepathobj.getDisplayName());
                    location.setText(filepathobj.getPath());
                    // Util formats the raw size and duration stored on the folder for display.
                    size.setText(Util.getFileSize(filepathobj.getMediaSize()));
                    duration.setText(Util.getFileDurationFormated(filepathobj.getMediaDuration()));
                    totalfiles.setText(String.valueOf(filepathobj.getNumberOfMediaFiles()) + " Videos");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // The Properties dialog sets no negative button.
                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    okButton.setTextColor(Color.parseColor("#000000"));
                    Button noButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    noButton.setTextColor(Color.parseColor("#000000"));

                } else if (position == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FolderAdapter.this.context);
                    final View promptsView = FolderAdapter.this.context.getLayoutInflater().inflate(R.layout.rename_dialog, null);

                    builder.setTitle("Rename To");
                    builder.setCancelable(false);
                    builder.setView(promptsView);

                    final EditText edittext1 = (EditText) promptsView.findViewById(R.id.edittext1);
                    // Puts the cursor after any text already in the field.
                    edittext1.setSelection(edittext1.getText().length());
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialogInterface, int i) {

                            // A blank or whitespace-only name is rejected with a toast. The
                            // untrimmed text is what becomes the new name.
                            if (edittext1.getText().toString().trim().length() != 0) {
                                // The parent directory comes from cutting the path at its last
                                // slash. For example, "/storage/Movies/Old" gives
                                // "/storage/Movies", so the renamed folder stays beside where it
                                // was.
                                String filelocation = filepathobj.getPath().substring(0, filepathobj.getPath().lastIndexOf("/"));
                                File from = new File(filelocation, filepathobj.getDisplayName());
                                File to = new File(filelocation, edittext1.getText().toString());

                                // The model paths below are updated only when the rename
                                // happened on disk.
                                if (!from.renameTo(to)) {
                                    Toasty.error(FolderAdapter.this.context, "Rename failed.", Toast.LENGTH_SHORT, true).show();
                                    return;
                                }

                                // The folder is scanned under its new path.
                                if (to.exists()) {

                                    MediaScannerConnection.scanFile(FolderAdapter.this.context, new String[]{to.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("filedirectory", "file " + path + " was scanned seccessfully: " + uri);
                                        }
                                    });
                                }

                                // Scan requests go out for every file's old path, then for both
                                // the old and new folder paths.
                                for (int p = 0; p < filesofmedia.size(); p++) {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(Uri.fromFile(new File(filesofmedia.get(p).getPath())));
                                    FolderAdapter.this.context.sendBroadcast(mediaScanIntent);
                                }
                                FolderAdapter.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                                FolderAdapter.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                                // The folder's path and name change only after the disk rename has
                                // succeeded.
                                filepathobj.setPath(filelocation + "/" + edittext1.getText().toString());
                                filepathobj.setDisplayName(edittext1.getText().toString());
                                for (MediaFile mediaFile : DashboardActivity.mediaFiles.get(mypos)) {
                                    FolderAdapter.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
                                    // Each file's old path is broadcast before its path is rebuilt
                                    // as the new folder path plus the file name, and the new path
                                    // is broadcast after. For example, folder
                                    // "/storage/Movies/Clips" and file "a.mp4" give
                                    // "/storage/Movies/Clips/a.mp4".
                                    mediaFile.setPath(filepathobj.getPath() + "/" + mediaFile.getFileName());
                                    mediaFile.setFolderPath(filepathobj.getPath());
                                    mediaFile.setFolderName(edittext1.getText().toString());
                                    FolderAdapter.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
                                }
                                // Refreshes the adapter stored in DashboardActivity so its rows
                                // show the new name.
                                DashboardActivity.folderAdapter.notifyDataSetChanged();
                                Toasty.success(FolderAdapter.this.context, "Rename successfully.", Toast.LENGTH_SHORT, true).show();
                                dialogInterface.dismiss();

                            } else {
                                Toasty.error(FolderAdapter.this.context, "Please enter new folder name.", Toast.LENGTH_SHORT, true).show();
                            }

                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    okButton.setTextColor(Color.parseColor("#000000"));
                    Button noButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    noButton.setTextColor(Color.parseColor("#000000"));

                } else if (position == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FolderAdapter.this.context);
                    final View promptsView = FolderAdapter.this.context.getLayoutInflater().inflate(R.layout.delete_dialog, null);
                    builder.setTitle("Delete");
                    builder.setCancelable(false);
                    builder.setView(promptsView);

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // A folder still on disk after the delete stays in the list.
                            FolderAdapter.this.deleteDirectory(new File(filepathobj.getPath()));
                            if (new File(filepathobj.getPath()).exists()) {
                                Toasty.error(FolderAdapter.this.context, "Delete failed.", Toast.LENGTH_SHORT, true).show();
                                return;
                            }

                            // Both lists lose the entry at mypos, so their indexes still match.
                            DashboardActivity.mediaFolders.remove(mypos);
                            // Removal is by index, so mypos must still point at the same folder
                            // when Yes is pressed.
                            DashboardActivity.mediaFiles.remove(mypos);
                            DashboardActivity.folderAdapter.notifyDataSetChanged();
                            Toasty.success(FolderAdapter.this.context, "Delete successfully.", Toast.LENGTH_SHORT, true).show();

                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    okButton.setTextColor(Color.parseColor("#000000"));
                    Button noButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    noButton.setTextColor(Color.parseColor("#000000"));

                }
                // Closes the popup after any choice; a dialog it opened stays on screen.
                custompopup.dismiss();
            }
        });
        custompopup.show();
    }

    // Recursively deletes the folder, notifying the media scanner for each removed entry
    public boolean deleteDirectory(File dir) {

        // Deletion is depth-first, because File.delete does not remove a directory that still has
        // contents.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles gives null when the path is not a directory or cannot be read; this
            // returns true without deleting anything.
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The result of the recursive call is ignored. Only the final delete of the
                    // top directory decides the return value, and the caller checks existence
                    // instead.
                    deleteDirectory(files[i]);
                    // From KitKat on, a scan-file broadcast is sent for the removed path. Older
                    // versions send a media-mounted broadcast with the same uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(files[i]));
                        this.context.sendBroadcast(mediaScanIntent);
                    } else {
                        this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(files[i])));
                    }

                } else {
                    // A file that fails to delete is skipped silently, but a scan request is still
                    // sent for it.
                    files[i].delete();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(files[i]));
                        this.context.sendBroadcast(mediaScanIntent);
                    } else {
                        this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(files[i])));
                    }

                }
            }
        }
        // Returns false when the directory does not exist or still has entries left.
        return dir.delete();
    }


    /**
     * Implemented by the screen that hosts this adapter to react to the overflow tap on a folder
     * row.
     */
    public interface CustomItemClickListener {
        void onItemClickMenu(View view, int position);
    }

    /**
     * Caches the views of a folder row: its name, its video count, the tappable body and the
     * overflow area.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView folder_nm;
        LinearLayout ll_more;
        LinearLayout ll_main_single;
        TextView videoinfolder;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.folder_nm = (TextView) itemView.findViewById(R.id.folder_nm);
            this.videoinfolder = (TextView) itemView.findViewById(R.id.videoinfolder);
            this.ll_main_single = (LinearLayout) itemView.findViewById(R.id.ll_main_single);
            this.ll_more = (LinearLayout) itemView.findViewById(R.id.ll_more);

        }
    }

    /**
     * Holds the banner container of an ad row. onBindViewHolder does not fill it.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdLayout;

        AdHolder(View itemView) {
            super(itemView);
            this.nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.native_banner_ad_container);
        }
    }

    /**
     * Holds the tappable layout of the status saver entry at position 0.
     */
    public class FirstHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main_lay;

        FirstHolder(View itemView) {
            super(itemView);
            this.ll_main_lay = (LinearLayout) itemView.findViewById(R.id.ll_main_lay);

        }
    }

    // The first row is the status saver entry; the null placeholders after it are ad rows
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the status saver entry, whatever folderlist holds there.
        if (position == 0) {
            return FIRST_VIEW_TYPE;
        }
        // Reading folderlist here means the position must be within the list's bounds.
        if (this.folderlist.get(position) == null) {
            return AD_ITEM_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }
}
