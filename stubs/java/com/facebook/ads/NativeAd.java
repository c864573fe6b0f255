/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry). Only
 * the members that the app calls; no ads are fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * loadAd reports onAdLoaded later on the main thread, with plain test-ad texts. Registered views
 * report onAdClicked when clicked.
 */
public class NativeAd implements Ad {
    public enum MediaCacheFlag { ALL }

    /** An ad image; the stand-in has no picture, so it is shown as a solid placeholder. */
    public static class Image {
    }

    private final String placementId;
    private AdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never fetches anything and never calls onError, so onAdLoaded always follows. The SDK
     * requests an ad, which can fail.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * These fixed texts replace the texts of a served ad.
     */
    public String getAdTitle() {
        return "Test Ad";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdBody() {
        return "Test ad for placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public Image getAdIcon() {
        return new Image();
    }

    /**
     * Paints a solid colour instead of downloading the image as the SDK does.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.rgb(0xFF, 0x98, 0x00)));
    }

    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
