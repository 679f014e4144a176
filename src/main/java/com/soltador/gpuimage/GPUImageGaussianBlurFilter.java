package com.soltador.gpuimage;

/**
 * A Gaussian blur of nine taps, first across and then down the picture. The taps lie blurSize
 * pixels apart (0 leaves the picture as it is), with weights .05 .09 .12 .15 .18 .15 .12 .09 .05;
 * between pixels the colour is interpolated, and past the edges the edge pixel is repeated.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private static final float[] WEIGHTS = {0.05f, 0.09f, 0.12f, 0.15f, 0.18f, 0.15f, 0.12f, 0.09f, 0.05f};

    private float mBlurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        mBlurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        if (mBlurSize <= 0) {
            return;
        }
        int[] pass = new int[pixels.length];
        blur(pixels, pass, width, height, 1, width);
        blur(pass, pixels, height, width, width, 1);
    }

    /**
     * Blurs lines of length n (count of them) from src into dst; step is the distance between
     * neighbours in a line and lineStep between lines.
     */
    private void blur(int[] src, int[] dst, int n, int count, int step, int lineStep) {
        float[] sum = new float[4];
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                sum[0] = sum[1] = sum[2] = sum[3] = 0;
                for (int k = 0; k < WEIGHTS.length; k++) {
                    float pos = i + (k - 4) * mBlurSize;
                    pos = Math.max(0, Math.min(n - 1, pos));
                    int p0 = (int) pos;
                    int p1 = Math.min(n - 1, p0 + 1);
                    float f = pos - p0;
                    int c0 = src[base + p0 * step];
                    int c1 = src[base + p1 * step];
                    for (int ch = 0; ch < 4; ch++) {
                        int shift = ch * 8;
                        float v = ((c0 >>> shift) & 0xFF) * (1 - f) + ((c1 >>> shift) & 0xFF) * f;
                        sum[ch] += v * WEIGHTS[k];
                    }
                }
                int out = 0;
                for (int ch = 0; ch < 4; ch++) {
                    int v = Math.min(255, Math.round(sum[ch]));
                    out |= v << (ch * 8);
                }
                dst[base + i * step] = out;
            }
        }
    }
}
