package com.soltador.gpuimage.utils;

import android.content.Context;

import com.soltador.gpuimage.FilterType;
import com.soltador.gpuimage.GPUImageBlurBrightnessFilter;
import com.soltador.gpuimage.GPUImageBrightnessFilter;
import com.soltador.gpuimage.GPUImageFilter;
import com.soltador.gpuimage.GPUImageGaussianBlurFilter;

/**
 * Makes the filters of the image edit screen. New filters leave the picture as it is, matching
 * the sliders' starting places.
 */
public class GPUImageFilterTools {

    /**
     * The largest blur, in pixels between the blur's taps.
     */
    private static final float MAX_BLUR_SIZE = 4.0f;

    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case BLUR:
                return new GPUImageGaussianBlurFilter(0.0f);
            case BLUR_BRIGHTNESS:
                return new GPUImageBlurBrightnessFilter();
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Sets a filter from a slider's percentage (0 to 100): brightness from -1 to 1, blur from 0
     * to MAX_BLUR_SIZE. Other filters are not adjusted.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(final int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, MAX_BLUR_SIZE));
            }
        }

        private static float range(final int percentage, final float start, final float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
