/*
 * Butterknife binding for the home screen: it finds seven views by id and assigns them to
 * MainActivity's fields, and unbind nulls them.
 */
package com.soltador.brandee.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window from its decor view, so it must run after setContentView, as
    // MainActivity.init does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing from the
    // layout or the view has another type.
    target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinatorylayout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
    target.savedLogoRecyclerView = Utils.findRequiredViewAsType(source, R.id.saved_logo_recyclerview, "field 'savedLogoRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.textHeader, "field 'txtHeader'", TextView.class);
    target.btnCreateLogo = Utils.findRequiredViewAsType(source, R.id.btn_create_logo, "field 'btnCreateLogo'", Button.class);
    target.btnLanguage = Utils.findRequiredViewAsType(source, R.id.btn_language, "field 'btnLanguage'", Button.class);
    target.btnStore = Utils.findRequiredViewAsType(source, R.id.btn_store, "field 'btnStore'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed view tree; code that uses them after unbind sees
    // null.
    target.mainCoordinatorLayout = null;
    target.savedLogoRecyclerView = null;
    target.emptyView = null;
    target.txtHeader = null;
    target.btnCreateLogo = null;
    target.btnLanguage = null;
    target.btnStore = null;
  }
}
