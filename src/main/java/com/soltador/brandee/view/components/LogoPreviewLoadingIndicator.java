package com.soltador.brandee.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner a logo cell shows until its preview is drawn.
 */
public class LogoPreviewLoadingIndicator extends ProgressBar {

    public LogoPreviewLoadingIndicator(Context context) {
        super(context);
    }

    public LogoPreviewLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
