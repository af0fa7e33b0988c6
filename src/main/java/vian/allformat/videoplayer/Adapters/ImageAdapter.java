/*
 * Lists local media files, with Glide loading each one from its path and an overlay icon shown for
 * any name not ending in ".jpg". Tapping an item opens ImageDisplayShareActivity with the whole
 * list, the tapped position and the delete-visibility flag. setData swaps the backing list and
 * triggers a full rebind.
 */
package vian.allformat.videoplayer.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import vian.allformat.videoplayer.Activities.ImageDisplayShareActivity;
import vian.allformat.videoplayer.Models.AllPojo;
import vian.allformat.videoplayer.R;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AllPojo> itemList;
    private Activity activity;
    private int MENU_ITEM_VIEW_TYPE = 0;
    private int AD_ITEM_VIEW_TYPE = 1;
    /**
     * Passed unchanged to the display activity on each tap.
     */
    boolean isDeleteVisible = false;

    public ImageAdapter(Activity activity, ArrayList<AllPojo> itemList, RecyclerView rvList, boolean isDeleteVisible) {
        this.activity = activity;
        this.itemList = itemList;
        this.isDeleteVisible = isDeleteVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item, parent, false);
            return new ItemViewHolder(layout);
        }
        return null;
    }

    /**
     * Replaces the backing list wholesale and redraws every row; null is accepted because
     * getItemCount treats it as empty.
     */
    public void setData(ArrayList<AllPojo> itemList) {
        this.itemList = null;
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            final ItemViewHolder itemholder = (ItemViewHolder) holder;
            final AllPojo items = itemList.get(position);
            // The suffix check is case-sensitive: "a.jpg" hides the video overlay, while "a.JPG",
            // ".png" or ".mp4" show it.
            if (items.getStatus_name().endsWith(".jpg")) {
                itemholder.imgVideoView.setVisibility(View.GONE);
            } else {
                itemholder.imgVideoView.setVisibility(View.VISIBLE);
            }
            // The status name is treated as a file path and turned into a file Uri for Glide.
            Glide.with(activity).load(Uri.fromFile(new File(items.getStatus_name())))
                    .into(itemholder.ivVideo);
            itemholder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ImageDisplayShareActivity.class);
                    // The whole list goes as a Serializable extra, so every AllPojo must
                    // serialize; pos is the position captured at bind time, not re-read on click.
                    intent.putExtra("itemList", itemList);
                    intent.putExtra("pos", position);
                    intent.putExtra("isDeleteVisible",isDeleteVisible);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Any exception from starting the activity is caught and only printed, so the
                    // tap then has no visible effect.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (viewType == AD_ITEM_VIEW_TYPE) {
            AdHolder adHolder = (AdHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, e.g. after setData(null), reports zero items.
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the file-item type, whatever its position.
        return MENU_ITEM_VIEW_TYPE;
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public RelativeLayout rlAdvertisement;

        AdHolder(View v) {
            super(v);
            tvLabel = v.findViewById(R.id.tvLabel);
            rlAdvertisement = v.findViewById(R.id.rlAdvertisement);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CardView cvItem;
        public ImageView ivVideo, imgVideoView;

        public ItemViewHolder(View view) {
            super(view);
            cvItem = view.findViewById(R.id.cvItem);
            ivVideo = view.findViewById(R.id.vfriends_videos);
            imgVideoView = view.findViewById(R.id.img_video_view);
        }
    }
}
