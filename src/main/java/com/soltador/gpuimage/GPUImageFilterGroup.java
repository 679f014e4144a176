package com.soltador.gpuimage;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies its filters one after another, in the order they were added.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            mFilters.add(filter);
        }
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : mFilters) {
            filter.apply(pixels, width, height);
        }
    }
}
