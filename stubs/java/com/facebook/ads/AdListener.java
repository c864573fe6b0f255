/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry). Only
 * the members that the app calls; no ads are fetched.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
