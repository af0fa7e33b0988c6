/*
 * Drives a vertical RecyclerView of video rows, with optional ad slots and an optional header at
 * the top; the header holds a horizontal strip of the same videos plus category and language
 * buttons. getItemViewType picks one of three row kinds from each position and the two flags,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. Tapping a
 * video thumbnail builds a 20-entry playlist from the shared list and opens the player screen. The
 * header strip shows a reversed copy of the list and appends shuffled copies whenever its scroll
 * listener asks for more. Header buttons open a category or language screen, passing a list held
 * in static fields of the splash activity, but only when a network connection is present.
 */
package vian.allformat.videoplayer.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import vian.allformat.videoplayer.Activities.CategoryVideoListActivity;
import vian.allformat.videoplayer.Activities.LanguageVideoListActivity;
import vian.allformat.videoplayer.Activities.VideoPlayActivity;
import vian.allformat.videoplayer.ActivitySplash;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.EndlessRecyclerOnScrollListener;
import vian.allformat.videoplayer.utilities.Methods;

/**
 * Every position maps directly to an index in the list, so the item count is the list size; header
 * and ad slots take the place of list entries at those indexes instead of being added on top.
 */
public class VerticalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; all three
     * must agree on these values or a holder is cast to the wrong class.
     */
    private int MENU_ITEM_VIEW_TYPE = 0;
    private int AD_ITEM_VIEW_TYPE = 1;
    private int ANOTHER_RECYCLARVIEW = 2;

    /**
     * Used as the Glide context, to start screens and transitions, and to read the window size in
     * setSize.
     */
    private Activity activity;
    /**
     * Only listTrending is created here; list is the caller's list, assigned in the constructor.
     * listTrending feeds the header's horizontal adapter and is refilled on every header bind.
     */
    private ArrayList<VideoDetails> list, listTrending = new ArrayList<>();
    /**
     * Compared with "New Video" on every row bind and with equals, so it must not be null; it is
     * also shown as the header title and passed to the player.
     */
    private String categoryName;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Together these two flags fix the layout of positions in getItemViewType: showTrendingVideos
     * reserves position 0 for the header, showNativeAd inserts ad slots every seven positions.
     */
    private boolean showTrendingVideos, showNativeAd;
    /**
     * Read in the header holder's constructor to choose which button group is visible; it must not
     * be null.
     */
    private String buttonType;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up here.
     */
    public VerticalVideoAdapter(Activity activity, ArrayList<VideoDetails> list, String categoryName, boolean showTrendingVideos, String buttonType, boolean showNativeAd) {
        this.activity = activity;
        this.list = list;
        this.categoryName = categoryName;
        this.showTrendingVideos = showTrendingVideos;
        this.buttonType = buttonType;
        this.showNativeAd = showNativeAd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        // The row, ad row and header layouts each get their own holder type, matching the values
        // returned by getItemViewType.
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_video_list, viewGroup, false);
            viewHolder = new MyViewHolder(view);

        } else if (viewType == AD_ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ad_item, viewGroup, false);
            viewHolder = new AdHolder(view);

        } else if (viewType == ANOTHER_RECYCLARVIEW) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_trending_recyclerview, viewGroup, false);
            viewHolder = new AnotherHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the position rather than taken from the holder, so it stays
        // consistent with getItemViewType as long as the flags do not change after construction.
        int viewType = getItemViewType(position);

        if (viewType == MENU_ITEM_VIEW_TYPE) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The list entry at this position is read only for ordinary rows; at the header and ad
            // positions the matching list entries are not shown as rows.
            final VideoDetails data = list.get(position);

            // Loads the thumbnail center-cropped, showing a loading animation drawable from
            // resources until the real image arrives.
            Glide.with(activity).load(data.getThumbUrl())
                    .apply(new RequestOptions().centerCrop())
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(myViewHolder.imgVideoThumb);

            // One of these seven prefixes is picked at random on each bind, so the same row can
            // show a different prefix after it scrolls away and is bound again.
            String[] title = {"Trending Video", "Love Video", "Funny Video", "Hindi Video", "Sad Video", "Romantic Video", "Wedding Video"};
            int rand = new Random().nextInt(title.length);
            String nameTitle = title[rand];

            // Only the "New Video" category gets the random prefix; every other category shows the
            // name derived from the video URL alone.
            if (categoryName.equals("New Video")) {
                myViewHolder.tvVideoName.setText(nameTitle + " " + Methods.getVideoNameFromUrl(data.getVideoUrl()));
            } else {
                myViewHolder.tvVideoName.setText(Methods.getVideoNameFromUrl(data.getVideoUrl()));
            }

            // Bind replaces any listener set by an earlier bind, so a recycled holder always opens
            // the video it currently shows.
            myViewHolder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods.bounceClick(myViewHolder.imgVideoThumb);

                    // Stays empty when the list holds a single video, so the player then receives
                    // an empty playlist.
                    ArrayList<VideoDetails> listAll = new ArrayList<>();

                    // Playlist of 20 videos starting at the tapped one, wrapping around the list
                    if (list.size() > 1) {
                        // The position is read when the tap happens, not when the row was bound,
                        // so it reflects the row's current place in the adapter.
                        int pos = myViewHolder.getAdapterPosition();
                        // Always adds 20 entries, repeating videos when the list is shorter.
                        // Example: a list of 3 tapped at index 1 gives 1, 2, 0, 1, 2, 0, and so on
                        // until 20 entries. Entries at header and ad indexes are included too,
                        // since the loop reads list directly.
                        for (int i = 0; i < 20; i++) {
                            listAll.add(list.get(pos));
                            pos = pos + 1;
                            if (pos == list.size()) {
                                pos = 0;
                            }
                        }
                    }

                    // The tapped video's own URL, thumbnail and size travel as separate extras
                    // alongside the playlist.
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    // With CLEAR_TOP, if the player screen is already in the task, the screens
                    // above it are removed instead of another copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("videoUrl", data.getVideoUrl());
                    intent.putExtra("thumbUrl", data.getThumbUrl());
                    intent.putExtra("videoSize", data.getVideoSize());
                    intent.putExtra("categoryName", categoryName);
                    intent.putExtra("list", listAll);
                    activity.startActivity(intent);

                    // Must follow startActivity to apply the slide animation to that transition.
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

        } else if (viewType == AD_ITEM_VIEW_TYPE) {
            AdHolder adHolder = (AdHolder) holder;

        } else if (viewType == ANOTHER_RECYCLARVIEW) {

            // Header binding only runs when showTrendingVideos is set; getItemViewType returns
            // this type only under that flag as well.
            AnotherHolder mholder = (AnotherHolder) holder;

            if (showTrendingVideos) {

                mholder.tvCategoryName.setText(categoryName);

                // listTrending is a field, not a local, so it is emptied first: each bind of the
                // header shows the list once, reversed.
                listTrending.clear();
                listTrending.addAll(list);
                Collections.reverse(listTrending);

                // A new horizontal adapter and layout manager are created on every header bind,
                // each sharing the same listTrending instance.
                final HorizontalVideoAdapter horizontalVideoAdapter = new HorizontalVideoAdapter(activity, listTrending, categoryName);
                final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                mholder.rvTrendingVideos.setLayoutManager(horizontalLayoutManager);
                mholder.rvTrendingVideos.setAdapter(horizontalVideoAdapter);

                // Installed on every header bind, replacing the previous listener, so only one
                // endless-scroll handler is active on the strip.
                mholder.rvTrendingVideos.setOnScrollListener(new EndlessRecyclerOnScrollListener(horizontalLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        // A shuffled copy is used, so the vertical rows, which read list, keep
                        // their order.
                        ArrayList<VideoDetails> more = new ArrayList<>(list);
                        // Seeded with the current nanosecond clock so each load-more gives a
                        // different order.
                        Collections.shuffle(more, new Random(System.nanoTime()));
                        listTrending.addAll(more);
                        // Notifies only the appended range. Example: with 10 videos in list and 10
                        // already in listTrending, after the append the size is 20, so 10 items
                        // are reported inserted starting at index 10.
                        horizontalVideoAdapter.notifyItemRangeInserted(listTrending.size() - more.size(), more.size());
                    }
                });

                // Each category button follows the same pattern: check connectivity, then open the
                // category list screen with a fixed category name and the matching static list
                // from the splash activity, or show an error toast when offline.
                mholder.llLove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The check runs on each tap, not at bind time, so the button works again
                        // once the connection returns.
                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Love");
                            // The list comes from a static field on the splash activity, so it
                            // holds whatever was stored there before this tap.
                            intent.putExtra("list", ActivitySplash.catLove);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llBirthday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Birthday");
                            intent.putExtra("list", ActivitySplash.catBirthday);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llTrending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Trending");
                            intent.putExtra("list", ActivitySplash.catTrending);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llRomantic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Romantic");
                            intent.putExtra("list", ActivitySplash.catRomantic);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llCute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Cute");
                            intent.putExtra("list", ActivitySplash.catCute);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llEmotional.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Emotional");
                            intent.putExtra("list", ActivitySplash.catEmotional);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llSad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Sad");
                            intent.putExtra("list", ActivitySplash.catSad);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llHindi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Hindi");
                            intent.putExtra("list", ActivitySplash.catHindi);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llHeartBroken.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            // The name string is passed exactly as written here, and the receiving
                            // screen gets that exact text.
                            intent.putExtra("categoryName", "Heart Brocken");
                            intent.putExtra("list", ActivitySplash.catHeartBroken);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llFunny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Funny");
                            intent.putExtra("list", ActivitySplash.catFunny);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llGujarati.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Gujarati");
                            intent.putExtra("list", ActivitySplash.catGujarati);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llWedding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                            intent.putExtra("categoryName", "Wedding");
                            intent.putExtra("list", ActivitySplash.catWedding);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                // The language buttons mirror the category buttons but open the language list
                // screen and use the splash activity's language lists. Some names overlap with
                // category buttons and are told apart by the trailing underscore on the view
                // field.
                mholder.llGujarati_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Gujarati");
                            intent.putExtra("list", ActivitySplash.langGujarati);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llHindi_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Hindi");
                            intent.putExtra("list", ActivitySplash.langHindi);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llEnglish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "English");
                            intent.putExtra("list", ActivitySplash.langEnglish);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llPunjabi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Punjabi");
                            intent.putExtra("list", ActivitySplash.langPunjabi);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llMarathi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Marathi");
                            intent.putExtra("list", ActivitySplash.langMarathi);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llTamil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Tamil");
                            intent.putExtra("list", ActivitySplash.langTamil);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llTelugu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Telugu");
                            intent.putExtra("list", ActivitySplash.langTelugu);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llMalayalam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Malayalam");
                            intent.putExtra("list", ActivitySplash.langMalayalam);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llKanada.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            // The field is named llKanada while the name sent to the screen is
                            // "Kannada"; the two are independent, so either can change without
                            // affecting the other.
                            intent.putExtra("categoryName", "Kannada");
                            intent.putExtra("list", ActivitySplash.langKanada);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llBengali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Bengali");
                            intent.putExtra("list", ActivitySplash.langBengali);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llKashmiri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Kashmiri");
                            intent.putExtra("list", ActivitySplash.langKashmiri);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llSindhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Sindhi");
                            intent.putExtra("list", ActivitySplash.langSindhi);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mholder.llUrdu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Methods.isNetworkConnected(activity)) {
                            Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                            intent.putExtra("categoryName", "Urdu");
                            intent.putExtra("list", ActivitySplash.langUrdu);
                            activity.startActivity(intent);
                        } else {
                            Toasty.error(activity, "No internet connection.", Toasty.LENGTH_SHORT, true).show();
                        }
                    }
                });
            }
        }

        // Runs for every view type, header and ad slots included, after the type-specific binding.
        setAnimation(holder.itemView, position);
    }

    /**
     * Animates a view only the first time its position goes past the highest one animated so far.
     * Scrolling back up to rows already seen never animates them again; lastPosition lives for the
     * adapter's lifetime.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Called from the header holder's constructor, once per inflated header, before either button
     * group is shown or hidden. The usable width is the screen width minus the dp_40 dimension.
     * That value is split into thirds, so each button row fits three buttons across.
     */
    public void setSize(final LinearLayout llCategory, final LinearLayout llLanguage) {
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Example: a screen 1080 px wide with dp_40 resolving to 120 px leaves 960 px, so each
            // button gets 960 / 3 = 320 px; integer division drops any remainder.
            int width = size.x - activity.getResources().getDimensionPixelSize(R.dimen.dp_40);

            // Each button row shows three items across the available width
            for (int i = 0; i < llCategory.getChildCount(); i++) {
                View view = llCategory.getChildAt(i);
                // Only LinearLayout children are treated as button rows; within each row only the
                // first child is resized, and other child types are skipped.
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).getChildAt(0).getLayoutParams().width = width / 3;
                }
            }

            // Same sizing as the category group, using the same width computed above.
            for (int i = 0; i < llLanguage.getChildCount(); i++) {
                View view = llLanguage.getChildAt(i);
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).getChildAt(0).getLayoutParams().width = width / 3;
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (showTrendingVideos) {
            if (showNativeAd) {
                if (position == 0) {
                    return ANOTHER_RECYCLARVIEW;
                } else {
                    if (position % 7 == 0 && position != 0) {
                        return AD_ITEM_VIEW_TYPE;
                    } else {
                        return MENU_ITEM_VIEW_TYPE;
                    }
                }
            } else {
                if (position == 0) {
                    return ANOTHER_RECYCLARVIEW;
                } else {
                    return MENU_ITEM_VIEW_TYPE;
                }
            }
        } else {
            if (showNativeAd) {
                // Without the header the first ad lands at index 6, so the seventh visible item is
                // an ad, the same spacing used when the header is present.
                if (position % 7 == 6) {
                    return  AD_ITEM_VIEW_TYPE;
                } else {
                    return MENU_ITEM_VIEW_TYPE;
                }
            } else {
                return MENU_ITEM_VIEW_TYPE;
            }
        }
    }

    /**
     * Holds the thumbnail and title of an ordinary video row; its size is fixed once, when the
     * holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgVideoThumb;
        public TextView tvVideoName;

        public MyViewHolder(View view) {
            super(view);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            tvVideoName = view.findViewById(R.id.tvVideoName);

            // Thumbnail takes half the screen width and a third of its height
            final int display_width = itemView.getResources().getDisplayMetrics().widthPixels;
            final int display_height = itemView.getResources().getDisplayMetrics().heightPixels;
            int dp_1 = itemView.getResources().getDimensionPixelSize(R.dimen.dp_1);
            // Example: on a 1080 x 1920 px display with dp_1 resolving to 3 px, the thumbnail is
            // (1080 - 3) / 2 = 538 px wide and (1920 - 3) / 3 = 639 px high.
            int imgWidth = (display_width - dp_1) / 2;
            int imgHeight = (display_height - dp_1) / 3;

            // These sizes are set on the existing layout params without requesting a layout, so
            // they take effect when the new holder is first laid out.
            imgVideoThumb.getLayoutParams().width = imgWidth;
            imgVideoThumb.getLayoutParams().height = imgHeight;
        }
    }

    /**
     * Holds the label and container views found in the ad row layout.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public RelativeLayout rlAdvertisement;

        AdHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            rlAdvertisement = itemView.findViewById(R.id.rlAdvertisement);
        }
    }

    /**
     * Holder for the header row: the trending strip, its title, and two button groups, each with
     * one field per button.
     */
    public class AnotherHolder extends RecyclerView.ViewHolder {

        public LinearLayout llCategory, llLove, llBirthday, llTrending, llRomantic, llCute, llEmotional, llSad, llHindi, llHeartBroken, llFunny, llGujarati, llWedding;
        public LinearLayout llLanguage, llGujarati_, llHindi_, llEnglish, llPunjabi, llMarathi, llTamil, llTelugu, llMalayalam, llKanada, llBengali, llKashmiri, llSindhi, llUrdu;
        public RecyclerView rvTrendingVideos;
        public TextView tvCategoryName;

        AnotherHolder(View view) {
            super(view);

            // llCategory and llLanguage are the group containers whose children setSize resizes
            // and whose visibility depends on buttonType.
            llCategory = view.findViewById(R.id.llCategory);
                llLove = view.findViewById(R.id.llLove);
                llBirthday = view.findViewById(R.id.llBirthday);
                llTrending = view.findViewById(R.id.llTrending);
                llRomantic = view.findViewById(R.id.llRomantic);
                llCute = view.findViewById(R.id.llCute);
                llEmotional = view.findViewById(R.id.llEmotional);
                llSad = view.findViewById(R.id.llSad);
                llHindi = view.findViewById(R.id.llHindi);
                llHeartBroken = view.findViewById(R.id.llHeartBroken);
                llFunny = view.findViewById(R.id.llFunny);
                llGujarati = view.findViewById(R.id.llGujarati);
                llWedding = view.findViewById(R.id.llWedding);

            llLanguage = view.findViewById(R.id.llLanguage);
                llGujarati_ = view.findViewById(R.id.llGujarati_);
                llHindi_ = view.findViewById(R.id.llHindi_);
                llEnglish = view.findViewById(R.id.llEnglish);
                llPunjabi = view.findViewById(R.id.llPunjabi);
                llMarathi = view.findViewById(R.id.llMarathi);
                llTamil = view.findViewById(R.id.llTamil);
                llTelugu = view.findViewById(R.id.llTelugu);
                llMalayalam = view.findViewById(R.id.llMalayalam);
                llKanada = view.findViewById(R.id.llKanada);
                llBengali = view.findViewById(R.id.llBengali);
                llKashmiri = view.findViewById(R.id.llKashmiri);
                llSindhi = view.findViewById(R.id.llSindhi);
                llUrdu = view.findViewById(R.id.llUrdu);

            rvTrendingVideos = view.findViewById(R.id.rvTrendingVideos);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);

            // Sizing runs before the visibility choice, so both groups are sized even though at
            // most one is shown.
            setSize(llCategory, llLanguage);

            // "Category" shows only the category buttons, "Language" shows only the language
            // buttons, and any other value hides both; the trending strip and title stay visible
            // either way.
            if (buttonType.equals("Category")) {
                llCategory.setVisibility(View.VISIBLE);
                llLanguage.setVisibility(View.GONE);
            } else if (buttonType.equals("Language")) {
                llCategory.setVisibility(View.GONE);
                llLanguage.setVisibility(View.VISIBLE);
            } else {
                llCategory.setVisibility(View.GONE);
                llLanguage.setVisibility(View.GONE);
            }
        }
    }
}
