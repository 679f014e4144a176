/*
 * Butter Knife binding for ImageEditFragment. The constructor finds each annotated view in the
 * inflated layout by id and writes it, cast to the field's type, straight into the fragment's
 * package-visible fields; unbind reverses this.
 */
package com.soltador.brandee.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;
import com.soltador.brandee.view.components.CustomSeekBar;
import com.soltador.brandee.view.components.TouchImageView;
import com.soltador.gpuimage.GPUImageView;

public class ImageEditFragment_ViewBinding implements Unbinder {
  private ImageEditFragment target;

  /**
   * Each lookup is required. The quoted field name is used in the error when the id is absent or
   * the view has another type, so a layout missing one of these ids fails at bind time.
   */
  @UiThread
  public ImageEditFragment_ViewBinding(ImageEditFragment target, View source) {
    this.target = target;

    target.mGPUImageView = Utils.findRequiredViewAsType(source, R.id.gpu_image_view, "field 'mGPUImageView'", GPUImageView.class);
    target.mCropImageContainer = Utils.findRequiredViewAsType(source, R.id.crop_image_container, "field 'mCropImageContainer'", FrameLayout.class);
    target.mPreviewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreviewImage'", TouchImageView.class);
    target.mSeekBarBlur = Utils.findRequiredViewAsType(source, R.id.seek_bar_blur, "field 'mSeekBarBlur'", SeekBar.class);
    target.mSeekBarBrightness = Utils.findRequiredViewAsType(source, R.id.seek_bar_brightness, "field 'mSeekBarBrightness'", CustomSeekBar.class);
    target.mTxtBlur = Utils.findRequiredViewAsType(source, R.id.seek_bar_blur_value, "field 'mTxtBlur'", TextView.class);
    target.mTxtBrightness = Utils.findRequiredViewAsType(source, R.id.seek_bar_brightness_value, "field 'mTxtBrightness'", TextView.class);
    target.mChangeImage = Utils.findRequiredViewAsType(source, R.id.image_edit_btn_change, "field 'mChangeImage'", ImageButton.class);
  }

  /**
   * Clears target before nulling the views, so a second call finds it null and throws. Afterwards
   * the fragment holds no reference to any of the eight bound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImageEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGPUImageView = null;
    target.mCropImageContainer = null;
    target.mPreviewImage = null;
    target.mSeekBarBlur = null;
    target.mSeekBarBrightness = null;
    target.mTxtBlur = null;
    target.mTxtBrightness = null;
    target.mChangeImage = null;
  }
}
