/*
 * Finds nine views of a CategoryActivity by id and assigns them to its fields: the grid, the three
 * buttons, the two text fields, the header and the two layouts. unbind sets the same fields to
 * null. Every lookup is required, so a missing id or a view of the wrong type fails at bind time,
 * and the quoted field name appears in the error. The one-argument constructor searches from the
 * window's decor view.
 */
package com.soltador.brandee.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also records whether the bindings are still
   * active.
   */
  private CategoryActivity target;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    // For example, if recyclerView_category exists but is not a RecyclerView, binding stops here
    // and names 'recyclerViewCategory'.
    target.recyclerViewCategory = Utils.findRequiredViewAsType(source, R.id.recyclerView_category, "field 'recyclerViewCategory'", RecyclerView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_gallery, "field 'toggleButton'", Button.class);
    target.generateLogo = Utils.findRequiredViewAsType(source, R.id.generateLogoBtn, "field 'generateLogo'", Button.class);
    target.editBrandName = Utils.findRequiredViewAsType(source, R.id.editBrandName, "field 'editBrandName'", EditText.class);
    target.editTagline = Utils.findRequiredViewAsType(source, R.id.editTagline, "field 'editTagline'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinatorylayout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'btnBack'", Button.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.textHeader, "field 'txtHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.recyclerViewCategory = null;
    target.toggleButton = null;
    target.generateLogo = null;
    target.editBrandName = null;
    target.editTagline = null;
    target.rootLayout = null;
    target.mainCoordinatorLayout = null;
    target.btnBack = null;
    target.txtHeader = null;
  }
}
