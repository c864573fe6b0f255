/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry). Only
 * the members that the app calls; no ads are fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** A small "AdChoices" label. */
public class AdChoicesView extends TextView {
    /**
     * Ignores nativeAd and expandable. The SDK's view is a clickable AdChoices icon, not a text
     * label.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
