/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry). Only
 * the members that the app calls; no ads are fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Shows the ad's media as a plain solid placeholder. */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only paints gray, where the SDK's view shows the ad's image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(Color.rgb(0x9E, 0x9E, 0x9E));
    }
}
