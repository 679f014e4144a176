/*
 * Butter Knife binding for ImageSearchFragment. The constructor finds the five annotated views in
 * the inflated layout by id and writes them into the fragment's fields, and unbind nulls them
 * again.
 */
package com.soltador.brandee.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ImageSearchFragment_ViewBinding implements Unbinder {
  private ImageSearchFragment target;

  /**
   * Each lookup is required, so binding fails, with the quoted field name in the error, if the
   * layout lacks one of these ids or holds a view of another type.
   */
  @UiThread
  public ImageSearchFragment_ViewBinding(ImageSearchFragment target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.pixabay_text_search, "field 'mEditText'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view_image_search_result, "field 'mGridView'", GridViewWithHeaderAndFooter.class);
    target.mNoResults = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'mNoResults'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  /**
   * target is cleared first, so a second call throws. The footer button, the adapter and the other
   * unbound fields are left untouched.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImageSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mGridView = null;
    target.mNoResults = null;
    target.mProgressBar = null;
    target.mFragmentContainer = null;
  }
}
