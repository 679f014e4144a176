/*
 * Attaches the two views of an ActionToolsAdapter row holder to the row layout and later detaches
 * them. The constructor fills the holder's fields from the source view. unbind nulls those fields
 * and may run only once, because a second call finds no target and throws.
 */
package com.soltador.brandee.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;

public class ActionToolsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActionToolsAdapter.ViewHolder target;

  @UiThread
  public ActionToolsAdapter$ViewHolder_ViewBinding(ActionToolsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the row or has another view type,
    // so construction fails on such a layout.
    target.toolName = Utils.findRequiredViewAsType(source, R.id.tools_name, "field 'toolName'", TextView.class);
    target.toolImage = Utils.findRequiredViewAsType(source, R.id.tools_image, "field 'toolImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionToolsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolName = null;
    target.toolImage = null;
  }
}
