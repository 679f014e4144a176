/*
 * An image button with a transparent background that holds one TargetVO, stored by setData and
 * returned by getData, and that can pulse by scaling itself about its centre. All three
 * constructors clear the background the same way, so the look does not depend on how the view is
 * built.
 */
package com.soltador.promo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import com.soltador.promo.TargetVO;

public class BadgeButton extends ImageButton {

    private TargetVO targetApp;

    public BadgeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public BadgeButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setData(TargetVO app) {
        targetApp = app;
    }

    public TargetVO getData() {
        return targetApp;
    }

    public void startAnimation() {

        // Scales from 75% to full size on both axes around the view's own centre, since both
        // pivots are 0.5 relative to itself.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1f, 0.75f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        // With INFINITE repeats in REVERSE mode, the button grows for one second and shrinks for
        // the next, and keeps doing so until the animation is cleared or replaced.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setFillBefore(false);

        // This calls View's startAnimation(Animation) overload, so it does not recurse into this
        // method.
        startAnimation(scaleAnimation);
    }
}
