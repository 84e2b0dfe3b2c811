// Stand-in for the Google Mobile Ads interstitial, an ad service that cannot run here.
// Only the two members the app calls; no ad is ever loaded, so none is ever shown.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        // Always false here; the library returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
