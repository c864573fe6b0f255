package top.alroza.songs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import top.alroza.songs.Configuration_Constant;
import top.alroza.songs.Model.youtube_video_model;
import top.alroza.songs.R;

/**
 * Interleaves video rows with Facebook native ad rows. Ad rows take adapter positions but have no
 * entry in the list.
 */
public class Videolist_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context mContext;
    private List<Object> mRecyclerViewItems;
    private static final int CONTENT_TYPE = 1;
    private static final int AD_TYPE = 0;

    public Videolist_Adapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        // Keeps the caller's list itself, so items the list appends show up after
        // notifyDataSetChanged().
        mRecyclerViewItems = recyclerViewItems;
    }
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title_text;
        private ImageView cover_image;

        MenuItemViewHolder(View view) {
            super(view);
            // find the widgets in the view
            cover_image = view.findViewById(R.id.cover_image);
            title_text = view.findViewById(R.id.title_text);
        }
    }

    /**
     * Each holder requests its own native ad once, when it is created. Binding it to another
     * position does not reload the ad.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private NativeAd nativeAd;
        private LinearLayout nativeAdContainer;
        private LinearLayout adView;

        AdViewHolder(View view) {
            super(view);
            nativeAd = new NativeAd(mContext,Configuration_Constant.Native_facebook);

            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback

                    if (nativeAd != null) {
                        // Clears any earlier registration before the views are registered again
                        // below.
                        nativeAd.unregisterView();
                    }

                    // Views are looked up inside this holder's own item view, so each ad row shows
                    // its own ad.
                    nativeAdContainer = view.findViewById(R.id.native_ad_unit);

                    LayoutInflater inflater = LayoutInflater.from(mContext);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = view.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = view.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = view.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = view.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
                    nativeAdCallToAction.setBackgroundResource(R.color.colorPrimary);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add adChoices icon
                    LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

            // Loading is asynchronous; until onAdLoaded runs, the row shows banner_ad_container as
            // inflated.
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }

    }

    @Override
    public int getItemCount() {
        // Adds the ad rows 4, 8, 12 ... that come before the last video: one before each started
        // group of three videos after the fourth, so 5 videos take 6 rows, the last at position 5.
        return mRecyclerViewItems.size() + (mRecyclerViewItems.size() - 2) / 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 4, 8, 12 and so on are ads, and position 0 is content. The click filter in
        // each list uses the same rule and must change with it.
        if (position % 4 == 0 && position > 0 ) {
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every type except CONTENT_TYPE, which means AD_TYPE, gets an ad holder.
        switch(viewType) {
            case CONTENT_TYPE:
                View menuItemView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.video_list, parent, false);
                return new MenuItemViewHolder(menuItemView);
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.banner_ad_container, parent, false);
                return new AdViewHolder(bannerLayoutView);
        }

    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders need no binding, because their content comes from their own ad load.
        switch(getItemViewType(position)) {
            case CONTENT_TYPE:
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // Uses the same position-to-index mapping as each list's playVideo: position 6
                // reads item 6 - 6/4 = 5.
                menuItemHolder.title_text.setText(((youtube_video_model) mRecyclerViewItems.get(
                        position-position/4)).getTxtVideoTitle());
                Glide.with(mContext).load(((youtube_video_model) mRecyclerViewItems.get(
                        position-position/4)).getThumbnailUrl()).into(menuItemHolder.cover_image);
            // The content case falls through to here, which does nothing.
            default:
                //none
        }
    }

}
