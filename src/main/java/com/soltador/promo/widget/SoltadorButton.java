/*
 * An image button that plays the frame animation from R.anim.peel_animation and opens a
 * CrossPromoDialog on each tap. Every constructor goes through init, which sets the click
 * listener, clears background and padding, sets the image and queues the animation to start. The
 * background is cleared again when the view is attached to a window.
 */
package com.soltador.promo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.soltador.crosspromo.R;
import com.soltador.promo.dialog.CrossPromoDialog;

public class SoltadorButton extends ImageButton {
    public SoltadorButton(Context context) {
        super(context);
        init();
    }

    public SoltadorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoltadorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CrossPromoDialog(getContext()).show();
            }
        });
        setBackgroundColor(Color.TRANSPARENT);
        // startAnimation casts this drawable to AnimationDrawable, so the resource must define a
        // frame animation or the posted start throws ClassCastException.
        setImageResource(R.anim.peel_animation);
        setPadding(0, 0, 0, 0);
        startAnimation();
    }

    public void startAnimation() {
        // Posting defers the start to the view's message queue, so it runs after construction has
        // finished rather than inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) getDrawable()).start();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // Clears the background again on each attach, so a background set after construction is
        // replaced at that point.
        setBackgroundColor(Color.TRANSPARENT);
        super.onAttachedToWindow();
    }
}
