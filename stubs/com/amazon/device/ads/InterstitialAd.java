/*
 * Stand-in for Amazon mobile ads' InterstitialAd (com.amazon.device.ads.InterstitialAd), which is
 * not served: loadAd tells the listener the ad loaded; showAd puts a plain placeholder over the
 * screen until it is closed, then tells the listener it was dismissed.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdPlaceholder;

public class InterstitialAd implements Ad {

    private final Activity activity;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdPlaceholder.fullScreen(activity, "Amazon interstitial", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
