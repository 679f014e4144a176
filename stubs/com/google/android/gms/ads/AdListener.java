/* Stand-in for AdMob's AdListener (com.google.android.gms.ads.AdListener), which is not served. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
