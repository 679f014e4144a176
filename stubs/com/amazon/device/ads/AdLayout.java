/*
 * Stand-in for Amazon mobile ads' banner view AdLayout (com.amazon.device.ads.AdLayout), which is
 * not served: loadAd shows a plain placeholder of its size.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class AdLayout extends FrameLayout {

    private final AdSize adSize;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
    }

    public void loadAd(AdTargetingOptions options) {
        removeAllViews();
        addView(AdPlaceholder.banner(getContext(), "Amazon " + adSize.getWidth() + "x" + adSize.getHeight()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        removeAllViews();
    }
}
