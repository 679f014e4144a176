/*
 * Shows a chosen bitmap in a GPU-rendered view with a blur filter followed by a brightness filter,
 * each driven by its own seek bar, and copies the filtered result into a preview image by
 * capturing the GPU view. The host must call setData before the view is created, because
 * onCreateView sizes the GPU view from the stored bitmap dimensions. The host may also register a
 * listener for the change-image button. Seek-bar callbacks move the filter adjusters, redraw and
 * refresh the preview, and getImageData renders the crop container into a bitmap with a
 * timestamped name.
 */
package com.soltador.brandee.view.fragments;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltador.brandee.R;
import com.soltador.brandee.model.enums.ActionTools;
import com.soltador.brandee.model.vo.BgImageVO;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.view.components.CustomSeekBar;
import com.soltador.brandee.view.components.TouchImageView;
import com.soltador.common.util.Logger;
import com.soltador.gpuimage.FilterType;
import com.soltador.gpuimage.GPUImageFilter;
import com.soltador.gpuimage.GPUImageFilterGroup;
import com.soltador.gpuimage.GPUImageView;
import com.soltador.gpuimage.utils.GPUImageFilterTools;

import java.util.Date;

public class ImageEditFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CustomSeekBar.OnSeekBarChangeListener {

    /**
     * Both filters are created in onCreateView and combined in one group. The adjusters turn
     * seek-bar integers into each filter's parameter, and while an adjuster is null its matching
     * callback does nothing.
     */
    private GPUImageFilter mBlurFilter;
    private GPUImageFilter mBrightnessFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjusterBlur;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjusterBrightness;
    /**
     * Receives change-image clicks. It may stay null, in which case clicks are ignored.
     */
    ImageEditListener mListener;

    @BindView(R.id.gpu_image_view)
    GPUImageView mGPUImageView;

    @BindView(R.id.crop_image_container)
    FrameLayout mCropImageContainer;

    @BindView(R.id.preview_image)
    TouchImageView mPreviewImage;

    @BindView(R.id.seek_bar_blur)
    SeekBar mSeekBarBlur;

    @BindView(R.id.seek_bar_brightness)
    CustomSeekBar mSeekBarBrightness;

    @BindView(R.id.image_edit_btn_change)
    ImageButton mChangeImage;

    @BindView(R.id.seek_bar_blur_value)
    TextView mTxtBlur;

    @BindView(R.id.seek_bar_brightness_value)
    TextView mTxtBrightness;

    Unbinder mUnbinder;
    /**
     * Set in onStop and cleared in onResume, so the GPU image is reloaded only on a resume that
     * follows a stop, not on the first resume.
     */
    private boolean isDidOnPause;
    /**
     * mOriginalBitmap holds the result of Bitmap.createBitmap on the passed bitmap and is what
     * onResume reloads. mBitmap is the passed reference, used for the first GPU image and the
     * initial preview.
     */
    private Bitmap mOriginalBitmap;
    private Bitmap mBitmap;
    private int mBitmapWidth, mBitmapHeight;
    private int imageId;

    /**
     * Must run before onCreateView, which sizes the GPU view from the width and height stored
     * here.
     */
    public void setData(Bitmap bitmap, int imageId) {
        this.mOriginalBitmap = Bitmap.createBitmap(bitmap);
        this.mBitmap = bitmap;
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        this.imageId = imageId;
    }

    public void setEditImageListener(ImageEditListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOriginalBitmap != null && mGPUImageView != null && isDidOnPause) {
            // Clears the image held by the GPU renderer before setting the kept bitmap again.
            mGPUImageView.getGPUImage().deleteImage();
            mGPUImageView.setImage(mOriginalBitmap);
            isDidOnPause = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isDidOnPause = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_edit, null, false);
        mUnbinder = ButterKnife.bind(this, view);
        Rect board = LogoUtils.getBoardDimension(getActivity());
        float boardRatio = (float) board.right / (float) board.bottom;

        ViewGroup.LayoutParams lp = mCropImageContainer.getLayoutParams();
        // The crop container becomes a square whose side is the board width minus 100 pixels, for
        // example 980 by 980 for a board 1080 wide. getImageData later renders it at this size.
        lp.width = board.right - 100;
        lp.height = board.right - 100;
        // The GPU view fills the screen width and keeps the bitmap's aspect ratio. For example, an
        // 800 by 600 bitmap gives a ratio of 1.333, so on a 1080-pixel-wide screen the height is
        // 1080 / 1.333 = 810.
        int width = getResources().getDisplayMetrics().widthPixels;
        float aspectRatio = (float) mBitmapWidth / (float) mBitmapHeight;
        float calculateHeight = width / aspectRatio;
        if (mBitmap != null) {
            ViewGroup.LayoutParams lpGPUImage = mGPUImageView.getLayoutParams();
            lpGPUImage.width = width;
            lpGPUImage.height = (int) calculateHeight;
            mGPUImageView.setImage(mBitmap);
        }

        mBlurFilter = GPUImageFilterTools.createFilterForType(getActivity(), FilterType.BLUR);
        mBrightnessFilter = GPUImageFilterTools.createFilterForType(getActivity(), FilterType.BRIGHTNESS);
        mFilterAdjusterBlur = new GPUImageFilterTools.FilterAdjuster(mBlurFilter);
        mFilterAdjusterBrightness = new GPUImageFilterTools.FilterAdjuster(mBrightnessFilter);

        // Blur is added first, so brightness is applied to the blurred output, and one group keeps
        // both filters active on the single view.
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        gpuImageFilterGroup.addFilter(mBlurFilter);
        gpuImageFilterGroup.addFilter(mBrightnessFilter);
        mGPUImageView.setFilter(gpuImageFilterGroup);

        mSeekBarBlur.setOnSeekBarChangeListener(this);
        // Blur runs from 0 to the blur tool's maximum. Brightness uses a custom bar whose absolute
        // range is the brightness tool's minimum and maximum, starting at 0.0.
        mSeekBarBlur.setProgress(0);
        mSeekBarBlur.setMax(ActionTools.BLUR.getProgressMax());

        mSeekBarBrightness.setOnSeekBarChangeListener(this);
        mSeekBarBrightness.setProgress(0.0);
        mSeekBarBrightness.setAbsoluteMinMaxValue(ActionTools.BRIGHTNESS.getProgressMin(),
                ActionTools.BRIGHTNESS.getProgressMax());

        mChangeImage.setOnClickListener(this);

        // The preview first shows the unfiltered bitmap, then after one second it is replaced by a
        // capture of the GPU view.
        mPreviewImage.setImageBitmap(mBitmap);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                assignBitmapToPreviewImage();
            }
        }, 1000);

        return view;
    }


    /**
     * Only the blur bar reports here. Each change moves the blur filter and redraws, but the
     * preview is recaptured only for user drags, so programmatic progress changes leave it alone.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mFilterAdjusterBlur != null) {
            mFilterAdjusterBlur.adjust(progress);
            mGPUImageView.requestRender();
            mTxtBlur.setText(ActionTools.BLUR.getFormattedText(progress));
            if (fromUser) {
                assignBitmapToPreviewImage();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The bar converts its value to a percentage before the filter is adjusted, while the label
     * shows the raw value truncated to an int. Unlike blur, every change recaptures the preview.
     */
    @Override
    public void onSeekBarValueChange(CustomSeekBar bar, double value) {
        if (mFilterAdjusterBrightness != null) {
            mFilterAdjusterBrightness.adjust((int) bar.getPercentageValue(value));
            mGPUImageView.requestRender();
            mTxtBrightness.setText(ActionTools.BRIGHTNESS.getFormattedText((int) value));
            assignBitmapToPreviewImage();
        }
    }

    @Override
    public void onSeekBarStartTracking(CustomSeekBar bar, double value) {

    }

    @Override
    public void onSeekBarStopTracking(CustomSeekBar bar, double value) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_edit_btn_change:
                if (mListener != null)
                    mListener.onChangeImageClick();
                break;
            default:
                break;
        }
    }

    /**
     * Captures the GPU view's current rendering, with filters applied, into a new bitmap for the
     * preview. Any failure is printed and the preview keeps its previous image.
     */
    private void assignBitmapToPreviewImage() {
        try {
            Bitmap bitmap = mGPUImageView.capture();
            mPreviewImage.setImageBitmap(bitmap);
            Logger.printD("Image Width", bitmap.getWidth() + " : " + bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the crop container at its layout size into a bitmap and names it after the image id
     * plus the current time in milliseconds. For example, id 42 at time 1234 gives 42_1234.jpg, so
     * repeated saves of one image get distinct names unless they fall in the same millisecond.
     */
    public BgImageVO getImageData() {
        ViewGroup.LayoutParams lp = mCropImageContainer.getLayoutParams();
        Bitmap image = LogoUtils.getBitmap(mCropImageContainer, lp.width, lp.height);
        String imageName = String.valueOf(imageId);
        Date date = new Date();
        long timestamp = date.getTime();
        imageName = imageName + "_" + timestamp;
        BgImageVO vo = new BgImageVO();
        vo.setBitmap(image);
        vo.setFileName(imageName + ".jpg");
        return vo;
    }

    /**
     * Implemented by the host to react to the change-image button, for instance by closing this
     * editor.
     */
    public interface ImageEditListener {
        void onChangeImageClick();
    }

    /**
     * Unbinding nulls the bound views. An exception, such as one from a second unbind, is printed
     * rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mUnbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
