/*
 * Groups a brightness filter and a Gaussian blur filter, added to the group in that order, and
 * keeps references to both so each setter forwards its value to the matching child.
 */
package com.soltador.gpuimage;

public class GPUImageBlurBrightnessFilter extends GPUImageFilterGroup {
    
    GPUImageGaussianBlurFilter mGaussianBlurFilter;
    GPUImageBrightnessFilter mBrightnessFilter;
	
	public GPUImageBlurBrightnessFilter(){
		// The no-argument form passes 0 for both blur size and brightness level.
		this(0,0);
	}

    public GPUImageBlurBrightnessFilter(float blurSize,float brightnessLevel) {
      mGaussianBlurFilter = new GPUImageGaussianBlurFilter(blurSize);
      mBrightnessFilter = new GPUImageBrightnessFilter(brightnessLevel);
      addFilter(mBrightnessFilter);
      addFilter(mGaussianBlurFilter);
    }
    
    public void setBlurBrightness(float blurSize,float brightnessLevel){
    	setBrightness(brightnessLevel);
    	setBlurSize(blurSize);
    }
    
    public void setBlurSize(float blurSize){
    	mGaussianBlurFilter.setBlurSize(blurSize);
    }
    
    public void setBrightness(float brightnessLevel){
    	mBrightnessFilter.setBrightness(brightnessLevel);
    }

}
