/*
 * Shows a list of VideoDetails as fixed-size horizontal cards, each with a Glide-loaded thumbnail
 * and a name parsed from the video URL. Tapping a card builds a wrap-around playlist that starts
 * at the tapped item. It then opens VideoPlayActivity with that playlist and the tapped video's
 * URL, thumbnail and size. Cards slide in the first time a position higher than any bound so far
 * appears. Card dimensions come from the screen size when each holder is created.
 */
package vian.allformat.videoplayer.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Random;

import vian.allformat.videoplayer.Activities.VideoPlayActivity;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Methods;

public class HorizontalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<VideoDetails> list;
    /**
     * This is the only view type served here; getItemViewType is not overridden, so RecyclerView's
     * default of 0 always matches it.
     */
    private int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Tracks the highest position animated so far; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastPosition = -1;
    private String categoryName;

    public HorizontalVideoAdapter(Activity activity, ArrayList<VideoDetails> list, String categoryName) {
        this.activity = activity;
        this.list = list;
        this.categoryName = categoryName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            // Here Inflating your recyclerview item layout
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.layout_horizontal_video_list, viewGroup, false);
            return new MyViewHolder(itemView);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int ViewType = getItemViewType(position);

        if (ViewType == MENU_ITEM_VIEW_TYPE) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            final VideoDetails data = list.get(position);

            // The image is center-cropped, and the loading GIF acts as a thumbnail request until
            // the real image arrives.
            Glide.with(activity).load(data.getThumbUrl())
                    .apply(new RequestOptions().centerCrop())
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(holder.imgVideoThumb);

            String[] videoGenres = new String[]{"Trending Video", "Love Video", "Funny Video", "Hindi Video", "Sad Video", "Romantic Video", "Wedding Video"};

            // A fresh genre is drawn on every bind, so a rebound card can show a different prefix
            // for the same video.
            Random rn = new Random();
            int genrePos = rn.nextInt(videoGenres.length);
            String videoGenre = videoGenres[genrePos];
            // Only the "New Video" category gets a prefix, e.g. "Funny Video " plus the parsed
            // name; categoryName must be non-null or equals throws.
            if (categoryName.equals("New Video")) {
                holder.tvVideoName.setText(videoGenre + " " + Methods.getVideoNameFromUrl(data.getVideoUrl()));
            } else {
                holder.tvVideoName.setText(Methods.getVideoNameFromUrl(data.getVideoUrl()));
            }

            holder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods.bounceClick(holder.imgVideoThumb);
                    ArrayList<VideoDetails> playlist = new ArrayList<>();

                    // Build a playlist of 20 videos starting at the clicked one, wrapping around
                    if (list.size() > 1) {
                        // The position is re-read at click time and wraps to 0 at the end, e.g. 5
                        // items tapped at index 3 give 3,4,0,1,2,3,… up to 20 entries, repeating
                        // videos when the list is shorter than 20. With one or zero items the
                        // playlist stays empty.
                        int mPosition = holder.getAdapterPosition();
                        for (int i = 0; i < 20; i++) {
                            playlist.add(list.get(mPosition));
                            mPosition++;
                            if (mPosition == list.size()) {
                                mPosition = 0;
                            }
                        }
                    }

                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", data.getVideoUrl());
                    intent.putExtra("thumbUrl", data.getThumbUrl());
                    intent.putExtra("videoSize", data.getVideoSize());
                    // The category extra is always "Trending Video", whatever this adapter's
                    // categoryName is.
                    intent.putExtra("categoryName", "Trending Video");
                    // The ArrayList travels as a Serializable extra, so every VideoDetails in it
                    // must serialize.
                    intent.putExtra("list", playlist);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        }

        // Runs after every bind, but only positions beyond lastPosition animate, so scrolling back
        // replays nothing.
        setAnimation(viewHolder.itemView, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgVideoThumb;
        public TextView tvVideoName;
        public LinearLayout llMain;

        public MyViewHolder(View view) {
            super(view);
            llMain = view.findViewById(R.id.llMain);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            tvVideoName = view.findViewById(R.id.tvVideoName);
            // Sizing uses the whole screen, not the parent. Width is (screenWidth - dp_1)/2.5, so
            // about two and a half cards fit; height is (screenHeight - dp_1)/3 with integer
            // division. For example, 1080x1920 with dp_1 = 3px gives 430x639.
            DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int space = itemView.getResources().getDimensionPixelSize(R.dimen.dp_1);
            int itemWidth = width - space;
            int itemHeight = (height - space)/3;
            ViewGroup.LayoutParams layoutParams = llMain.getLayoutParams();
            layoutParams.width = (int) (itemWidth / 2.5);
            layoutParams.height = itemHeight;

        }
    }
}
