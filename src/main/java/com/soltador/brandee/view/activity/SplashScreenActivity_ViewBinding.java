/*
 * Looks up each of the splash activity's seven views by id under a root view and stores them in
 * its package-visible fields, then clears those fields and its own target reference on unbind.
 */
package com.soltador.brandee.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // With no root given, the window's decor view is used, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with a message naming
    // the field.
    target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinatorylayout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
    target.progressBarCircular = Utils.findRequiredViewAsType(source, R.id.progress_bar_circular, "field 'progressBarCircular'", ProgressBar.class);
    target.progressBarHorizontal = Utils.findRequiredViewAsType(source, R.id.progress_bar_horizontal, "field 'progressBarHorizontal'", ProgressBar.class);
    target.txtFooter = Utils.findRequiredViewAsType(source, R.id.txtFooter, "field 'txtFooter'", TextView.class);
    target.extractInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'extractInfoLayout'", LinearLayout.class);
    target.textExtractFileName = Utils.findRequiredViewAsType(source, R.id.text_extract_filename, "field 'textExtractFileName'", TextView.class);
    target.textExtractTitle = Utils.findRequiredViewAsType(source, R.id.text_extract_title, "field 'textExtractTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mainCoordinatorLayout = null;
    target.progressBarCircular = null;
    target.progressBarHorizontal = null;
    target.txtFooter = null;
    target.extractInfoLayout = null;
    target.textExtractFileName = null;
    target.textExtractTitle = null;
  }
}
