/*
 * Connects each LogoHolder field to a view inside the inflated logo grid item, and later clears
 * those references. The constructor looks up sixteen ids in the source view and stores each result
 * in the matching holder field. unbind reverses this exactly once, nulling the same sixteen
 * fields, and throws if it is called again.
 */
package com.soltador.brandee.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;
import com.soltador.brandee.view.components.LogoPreviewLoadingIndicator;

public class LogoRecyclerAdapter$LogoHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets it back to null, which is how a second unbind
   * is detected.
   */
  private LogoRecyclerAdapter.LogoHolder target;

  /**
   * Each lookup throws when the id is missing from source, using the quoted description in its
   * message, so a layout without one of these ids fails here rather than later with a null field.
   * findRequiredViewAsType also casts the found view to the given class.
   */
  @UiThread
  public LogoRecyclerAdapter$LogoHolder_ViewBinding(LogoRecyclerAdapter.LogoHolder target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.logoTypeName = Utils.findRequiredViewAsType(source, R.id.logo_type_name, "field 'logoTypeName'", TextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.btn_Layout, "field 'buttonLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imageView'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'rootView'", CardView.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", ImageButton.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", ImageButton.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txtShare, "field 'txtShare'", TextView.class);
    target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txtEdit, "field 'txtEdit'", TextView.class);
    target.layoutSave = Utils.findRequiredViewAsType(source, R.id.layout_save, "field 'layoutSave'", LinearLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_circular, "field 'progressBar'", LogoPreviewLoadingIndicator.class);
    target.imagePriceTag = Utils.findRequiredViewAsType(source, R.id.img_price_tag, "field 'imagePriceTag'", ImageView.class);
    target.imageNewTag = Utils.findRequiredViewAsType(source, R.id.img_new_tag, "field 'imageNewTag'", ImageView.class);
    target.imageWatermark = Utils.findRequiredViewAsType(source, R.id.img_watermark, "field 'imageWatermark'", ImageView.class);
    // gridLines is declared as a plain View, so it needs only the lookup and no cast.
    target.gridLines = Utils.findRequiredView(source, R.id.item_grid_line, "field 'gridLines'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoRecyclerAdapter.LogoHolder target = this.target;
    // The field is read into a local and then nulled before the holder is cleared. A repeated call
    // therefore finds null and throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list mirrors the constructor's assignments. A field added there must also be nulled
    // here, or the holder keeps a reference to that view after unbinding.
    target.frameLayout = null;
    target.logoTypeName = null;
    target.buttonLayout = null;
    target.imageView = null;
    target.rootView = null;
    target.btnEdit = null;
    target.btnSave = null;
    target.txtShare = null;
    target.txtEdit = null;
    target.layoutSave = null;
    target.layoutEdit = null;
    target.progressBar = null;
    target.imagePriceTag = null;
    target.imageNewTag = null;
    target.imageWatermark = null;
    target.gridLines = null;
  }
}
