package com.soltador.gpuimage;

/**
 * A picture filter. Here filters work on the picture's pixels (OpenGL is not used): apply gets
 * the ARGB pixels of a width x height picture and changes them in place. This plain filter leaves
 * them as they are.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    public void apply(int[] pixels, int width, int height) {
    }
}
