/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry). Only
 * the members that the app calls; no ads are fetched.
 */
package com.facebook.ads;

/**
 * addTestDevice does nothing here, while the SDK's records the device hash for test ads.
 */
public class AdSettings {
    /** The stand-in shows only test ads, so it needs no list of test devices. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
