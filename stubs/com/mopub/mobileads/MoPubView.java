/*
 * Stand-in for MoPub's banner view MoPubView and its BannerAdListener
 * (com.mopub.mobileads.MoPubView), which are not served: loadAd shows a plain placeholder and
 * then tells the listener the banner loaded; tapping the placeholder tells it of the click.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        /**
         * Only the loaded and clicked callbacks exist here; MoPub's BannerAdListener also reports
         * failures, expansion and collapse.
         */
        void onBannerClicked(MoPubView banner);
    }

    private String adUnitId;
    private boolean testing;
    private Location location;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is fetched: every call shows the placeholder and reports loaded, so a banner never
     * fails here.
     */
    public void loadAd() {
        removeAllViews();
        View ad = AdPlaceholder.banner(getContext(), "MoPub " + adUnitId + (testing ? " (test)" : ""));
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(MoPubView.this);
                }
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
