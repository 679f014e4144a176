package com.soltador.gpuimage;

/**
 * Adds the brightness (-1.0 to 1.0, 0 leaves the picture as it is) to the red, green and blue of
 * every pixel; alpha is kept.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int add = Math.round(255 * mBrightness);
        if (add == 0) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = clamp(((c >> 16) & 0xFF) + add);
            int g = clamp(((c >> 8) & 0xFF) + add);
            int b = clamp((c & 0xFF) + add);
            pixels[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
