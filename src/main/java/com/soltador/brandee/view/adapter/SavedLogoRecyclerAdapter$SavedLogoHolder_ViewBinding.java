/*
 * Connects each SavedLogoHolder field to a view inside the inflated saved-logo grid item, and
 * later clears those references. The constructor looks up seventeen ids in the source view and
 * assigns them to the holder. unbind nulls the same seventeen fields once and throws on a second
 * call.
 */
package com.soltador.brandee.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class SavedLogoRecyclerAdapter$SavedLogoHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets it back to null so that a repeat call can be
   * detected.
   */
  private SavedLogoRecyclerAdapter.SavedLogoHolder target;

  /**
   * Each lookup throws when its id is absent from source, and the quoted description names the
   * field in the error. findRequiredViewAsType also casts the found view to the stated class.
   */
  @UiThread
  public SavedLogoRecyclerAdapter$SavedLogoHolder_ViewBinding(SavedLogoRecyclerAdapter.SavedLogoHolder target,
      View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.logoSavedName = Utils.findRequiredViewAsType(source, R.id.logo_saved_name, "field 'logoSavedName'", TextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.btn_Layout, "field 'buttonLayout'", LinearLayout.class);
    target.logoSavedIcon = Utils.findRequiredViewAsType(source, R.id.logo_saved_icon, "field 'logoSavedIcon'", ImageView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txtDelete, "field 'txtDelete'", TextView.class);
    target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txtEdit, "field 'txtEdit'", TextView.class);
    // Here the progress bar is bound as a plain ProgressBar, so the layout's view at this id must
    // be one.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_circular, "field 'progressBar'", ProgressBar.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", LinearLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", ImageButton.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txtShare, "field 'txtShare'", TextView.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    target.imagePriceTag = Utils.findRequiredViewAsType(source, R.id.img_price_tag, "field 'imagePriceTag'", ImageView.class);
    target.imageWatermark = Utils.findRequiredViewAsType(source, R.id.img_watermark, "field 'imageWatermark'", ImageView.class);
    // gridLines is a plain View, so it is looked up without any cast.
    target.gridLines = Utils.findRequiredView(source, R.id.item_grid_line, "field 'gridLines'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedLogoRecyclerAdapter.SavedLogoHolder target = this.target;
    // The reference is nulled before clearing, so a second call meets the null check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments must stay in step with the constructor. A field bound there but left out
    // here stays referenced after unbinding.
    target.frameLayout = null;
    target.logoSavedName = null;
    target.buttonLayout = null;
    target.logoSavedIcon = null;
    target.txtDelete = null;
    target.txtEdit = null;
    target.progressBar = null;
    target.layoutDelete = null;
    target.layoutEdit = null;
    target.btnDelete = null;
    target.btnEdit = null;
    target.txtShare = null;
    target.layoutShare = null;
    target.btnShare = null;
    target.imagePriceTag = null;
    target.imageWatermark = null;
    target.gridLines = null;
  }
}
