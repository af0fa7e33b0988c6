/*
 * Shows a list of Data items as thumbnail cards, with a native ad row wherever the position is 4
 * more than a multiple of 5. Binding a content row fills its texts, loads the thumbnail with
 * Glide, and passes thumbnail taps to the FunctionListener. Binding an ad row creates a new
 * NativeAd and starts loading it. When the ad loads, inflateAd builds the ad layout inside that
 * row's NativeAdLayout. The nativeAd and adView fields are shared by all ad rows, so only the most
 * recently requested ad passes the identity check in onAdLoaded.
 */
package vian.allformat.videoplayer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Data;
import vian.allformat.videoplayer.utilities.FunctionListener;
import vian.allformat.videoplayer.utilities.Util;

public class FBads_Adapter_vid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two must stay different.
     */
    private int MENU_ITEM_VIEW_TYPE = 0;
    private int AD_ITEM_VIEW_TYPE = 1;
    private Activity activity;
    private ArrayList<Data> mData;
    private FunctionListener flistener;
    /**
     * The ad most recently requested by any ad row. Each ad bind replaces it, and onAdLoaded
     * compares the loaded ad against it.
     */
    private NativeAd nativeAd;
    /**
     * The ad layout built by the latest inflateAd call; each call overwrites it.
     */
    private LinearLayout adView;

    public FBads_Adapter_vid(Activity activity, ArrayList<Data> DataList, FunctionListener functionListener) {
        this.activity = activity;
        this.mData = DataList;
        this.flistener = functionListener;
    }

    /**
     * Content rows inflate the thum layout and ad rows inflate the ad container layout. Any other
     * type returns null, but getItemViewType only yields the two codes.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.MENU_ITEM_VIEW_TYPE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thum, parent, false));
        }
        if (viewType != this.AD_ITEM_VIEW_TYPE) {
            return null;
        }
        return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ap_recyclerview_ad_fb, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == this.MENU_ITEM_VIEW_TYPE) {
            ViewHolder menuItemHolder = (ViewHolder) holder;
            // Content rows read mData using the adapter position directly.
            final Data data = this.mData.get(position);
            menuItemHolder.nameTextView.setText(data.getName());
            // These counters do not come from the Data. Each bind calls Util.RandomGen again and
            // appends a plus sign, so the text can differ when a row is rebound.
            menuItemHolder.tv_view.setText(Util.RandomGen() + "+");
            menuItemHolder.tv_download.setText(Util.RandomGen() + "+");
            menuItemHolder.tv_share.setText(Util.RandomGen() + "+");
            // Glide loads the thumbnail as a bitmap and center-crops it, showing the placeholder
            // drawable until the load finishes.
            Glide.with(this.activity).asBitmap().load(data.getThum()).centerCrop().placeholder(R.drawable.placeholder).into(menuItemHolder.iv_thumb);
            menuItemHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The Data captured at bind time is handed to the listener, not a position.
                    FBads_Adapter_vid.this.flistener.Listener(data);
                }
            });
        } else if (viewType == this.AD_ITEM_VIEW_TYPE) {
            final AdHolder adHolder = (AdHolder) holder;
            try {
                // A fresh ad is requested on every bind of an ad row, including rebinds after
                // scrolling. The placement id is read from a string resource.
                this.nativeAd = new NativeAd(this.activity, this.activity.getResources().getString(R.string.FBNatived));
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    public void onMediaDownloaded(Ad ad) {
                    }

                    public void onError(Ad ad, AdError adError) {
                    }

                    public void onAdLoaded(Ad ad) {
                        // If another ad row has bound since this request, the field holds the
                        // newer ad and this callback does nothing.
                        if (FBads_Adapter_vid.this.nativeAd != null && FBads_Adapter_vid.this.nativeAd == ad) {
                            // Fills the holder captured when this row was bound.
                            FBads_Adapter_vid.this.inflateAd(FBads_Adapter_vid.this.nativeAd, adHolder.ap_rlAdvertisement);
                        }
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                };
                this.nativeAd.setAdListener(nativeAdListener);
                // Loading is asynchronous and the result arrives through the listener. Any
                // exception while creating or loading is swallowed, so the row stays empty.
                this.nativeAd.loadAd();
            } catch (Exception e) {
            }
        }
    }

    private void inflateAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Detaches the ad from any views it was registered with before, so it can be registered
        // with the new layout at the end.
        nativeAd.unregisterView();
        this.adView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.native_ad_layout_1, nativeAdLayout, false);
        // The new view replaces what a recycled container held before.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(this.adView);
        LinearLayout adChoicesContainer = (LinearLayout) this.adView.findViewById(R.id.ad_choices_container);
        // The ad options view is inserted at index 0 of the choices container, ahead of any other
        // children.
        AdOptionsView adOptionsView = new AdOptionsView(this.activity, nativeAd, nativeAdLayout);
        try {
            // Errors while clearing the container are ignored.
            adChoicesContainer.removeAllViews();
        } catch (Exception e) {
        }
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = (AdIconView) this.adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) this.adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) this.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space even when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable; the media view and
        // icon are passed to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(this.adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public int getItemCount() {
        // Ad rows take positions inside this count rather than adding to it. For example, 10 items
        // give ad rows at positions 4 and 9.
        return this.mData.size();
    }

    // Every fifth row is an ad slot
    public int getItemViewType(int position) {
        // Positions 0 to 3 are content, 4 is an ad, 5 to 8 are content, 9 is an ad, and so on.
        return position % 5 == 4 ? this.AD_ITEM_VIEW_TYPE : this.MENU_ITEM_VIEW_TYPE;
    }

    public interface ClickHandler {
        void onItemClick(int i, Data data);
    }

    /**
     * Caches the views of a content row, found once in the thum layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;
        TextView nameTextView;
        TextView tv_download;
        TextView tv_share;
        TextView tv_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameTextView = (TextView) itemView.findViewById(R.id.title);
            this.iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            this.tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            this.tv_download = (TextView) itemView.findViewById(R.id.tv_download);
            this.tv_view = (TextView) itemView.findViewById(R.id.tv_view);
        }
    }

    /**
     * Holds the NativeAdLayout that inflateAd fills for an ad row.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout ap_rlAdvertisement;
        public TextView ap_tvLabel;

        AdHolder(View itemView) {
            super(itemView);
            this.ap_tvLabel = (TextView) itemView.findViewById(R.id.ap_tvLabel);
            this.ap_rlAdvertisement = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
        }
    }
}
