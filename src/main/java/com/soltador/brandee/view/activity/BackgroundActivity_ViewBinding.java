/*
 * Finds the back and done buttons of a BackgroundActivity by id and stores them in its fields;
 * unbind sets those fields to null again. The one-argument constructor searches from the window's
 * decor view.
 */
package com.soltador.brandee.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class BackgroundActivity_ViewBinding implements Unbinder {
  private BackgroundActivity target;

  @UiThread
  public BackgroundActivity_ViewBinding(BackgroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundActivity_ViewBinding(BackgroundActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view is not a Button, and the quoted field name
    // appears in the error.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBtnBack'", Button.class);
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.done_btn, "field 'mBtnDone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnDone = null;
  }
}
