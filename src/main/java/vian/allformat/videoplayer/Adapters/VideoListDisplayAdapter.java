/*
 * Shows the videos of one folder as rows of name, duration and size. A tap on a row calls play,
 * which starts VideoPlayActivity with every file of the folder as its related list. The row's menu
 * opens a sheet that leads to rename or delete; each asks for confirmation, changes the file on
 * disk, updates the shared list and the row, and sets bdeleterename.
 */
package vian.allformat.videoplayer.Adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import ru.whalemare.sheetmenu.SheetMenu;

import vian.allformat.videoplayer.Activities.VideoPlayActivity;
import vian.allformat.videoplayer.Models.MediaFile;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Methods;
import vian.allformat.videoplayer.utilities.Util;

/**
 * Rows of a folder's videos: a tap plays one, its menu renames or deletes the file.
 */
public class VideoListDisplayAdapter extends RecyclerView.Adapter<VideoListDisplayAdapter.ViewHolder> {

    /**
     * Set once a file was renamed or deleted, so that the folder list is built again.
     */
    public static boolean bdeleterename = false;

    private final Activity activity;
    private final ArrayList<MediaFile> files;
    private final String folderName;

    public VideoListDisplayAdapter(Activity activity, ArrayList<MediaFile> files, String folderName) {
        this.activity = activity;
        // The caller's list itself is kept, not a copy, so removals here also change the list the
        // activity holds.
        this.files = files;
        this.folderName = folderName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MediaFile file = files.get(position);
        holder.tvName.setText(file.getFileName());
        // Duration and size are formatted by Util and joined as "duration | size".
        holder.tvInfo.setText(Util.getFileDurationFormated(file.getDuration()) + " | " + Util.getFileSize(file.getSize()));
        holder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from onBindViewHolder, so it stays
                // right after rows above have been removed.
                play(holder.getAdapterPosition());
            }
        });
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed when the sheet opens; rename and delete both use this index.
                final int pos = holder.getAdapterPosition();
                SheetMenu.with(activity)
                        .setTitle(files.get(pos).getFileName())
                        .setMenu(R.menu.video_file_menu)
                        .setClick(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.rename) {
                                    rename(pos);
                                } else if (item.getItemId() == R.id.delete) {
                                    delete(pos);
                                }
                                return false;
                            }
                        }).show();
            }
        });
    }

    /**
     * Plays the local file the way DownloadedVideoActivity does, with the folder's files as the
     * related list.
     */
    private void play(int position) {
        // Each file becomes a VideoDetails whose video and thumbnail URLs are both the local path.
        ArrayList<VideoDetails> related = new ArrayList<>();
        for (MediaFile mediaFile : files) {
            VideoDetails details = new VideoDetails();
            details.setVideoUrl(mediaFile.getPath());
            details.setThumbUrl(mediaFile.getPath());
            related.add(details);
        }
        // The chosen file's path is also sent as its thumbnail, the same as in the related list.
        String path = files.get(position).getPath();
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoUrl", path);
        intent.putExtra("thumbUrl", path);
        intent.putExtra("categoryName", folderName);
        // VideoDetails is Serializable, so the whole list travels as an extra.
        intent.putExtra("list", related);
        activity.startActivity(intent);
    }

    private void rename(final int position) {
        final MediaFile file = files.get(position);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.rename_dialog, null);
        final EditText edittext = dialogView.findViewById(R.id.edittext1);
        // Prefilled with the current name from Methods.getVideoNameFromUrl.
        edittext.setText(Methods.getVideoNameFromUrl(file.getPath()));
        new AlertDialog.Builder(activity)
                .setTitle("Rename To")
                .setView(dialogView)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = edittext.getText().toString().trim();
                        // A blank name only shows an error; the dialog still closes, since
                        // AlertDialog buttons dismiss it on click.
                        if (name.length() == 0) {
                            Toasty.error(activity, "Please enter new file name.", Toast.LENGTH_SHORT, true).show();
                            return;
                        }
                        File from = new File(file.getPath());
                        // The old file's extension, from Methods.getExtensionFromUrl, is appended,
                        // so the user types only the base name, and the file stays in its parent
                        // folder.
                        File to = new File(from.getParentFile(), name + Methods.getExtensionFromUrl(file.getPath()));
                        // On failure the model keeps its old path and name.
                        if (from.renameTo(to)) {
                            // The model is updated so that later plays and renames use the new
                            // file.
                            file.setPath(to.getAbsolutePath());
                            file.setFileName(to.getName());
                            bdeleterename = true;
                            notifyItemChanged(position);
                            Toasty.success(activity, "Rename successfully.", Toast.LENGTH_SHORT, true).show();
                        } else {
                            Toasty.error(activity, "Could not rename the file.", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void delete(final int position) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete")
                .setView(activity.getLayoutInflater().inflate(R.layout.delete_dialog, null))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file's delete result is not checked: the row is removed either way.
                        new File(files.get(position).getPath()).delete();
                        files.remove(position);
                        bdeleterename = true;
                        // Only the removed row is animated out, and the later rows shift up one
                        // place.
                        notifyItemRemoved(position);
                        Toasty.success(activity, "Delete successfully.", Toast.LENGTH_SHORT, true).show();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Caches the row's views, so a bind does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View llVideo;
        final TextView tvName, tvInfo, tvMore;

        ViewHolder(View view) {
            super(view);
            llVideo = view.findViewById(R.id.llVideo);
            tvName = view.findViewById(R.id.tvName);
            tvInfo = view.findViewById(R.id.tvInfo);
            tvMore = view.findViewById(R.id.tvMore);
        }
    }
}
